/*
 * Tests the device feature checks in CheckSupport against Robolectric's adjustable shadows:
 * cameras registered with ShadowCamera, plus the NFC feature, phone type and vibrator switched on
 * and off.
 */
package com.velletec.vonvon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CheckSupportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void camerasAreCountedWhateverTheirFacing() {
        // No camera exists at first. Camera 0 with a default CameraInfo makes hasCamera true, but
        // hasFronCamera turns true only once a second camera is added, although both are set up
        // the same way, so it counts cameras and does not read their facing.
        assertEquals(false, CheckSupport.hasCamera());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        assertEquals(true, CheckSupport.hasCamera());
        assertEquals(false, CheckSupport.hasFronCamera());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        assertEquals(true, CheckSupport.hasFronCamera());
    }

    @Test
    public void reportsWhatTheDeviceDeclaresBothWays() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Each check runs with its feature on and then off, so a method that returns a constant
        // fails one of the two passes.
        for (boolean has : new boolean[]{true, false}) {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, has);
            // Only the phone type changes for hasSim here: GSM must read as present and
            // PHONE_TYPE_NONE as absent.
            shadowOf(telephony).setPhoneType(has ? TelephonyManager.PHONE_TYPE_GSM : TelephonyManager.PHONE_TYPE_NONE);
            shadowOf(vibrator).setHasVibrator(has);
            assertEquals(has, CheckSupport.hasNFC(app));
            assertEquals(has, CheckSupport.hasSim(app));
            assertEquals(has, CheckSupport.hasVibrate(app));
        }
    }
}
