/*
 * Probes device hardware and reports each capability as a boolean through static methods with no
 * shared state. Most ask the package manager whether a fixed feature constant is declared, the two
 * camera checks count cameras through the legacy Camera API, and the SIM and vibrator checks fetch
 * a system service from the given context and query it.
 */
package com.velletec.vonvon.util;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

public class CheckSupport {

	/**
	 * Counts cameras through the legacy Camera API, so a camera facing either way makes this true;
	 * a device with zero cameras returns false.
	 */
	public static boolean hasCamera() {
		int numCam = Camera.getNumberOfCameras();
		return numCam > 0;
	}

	/**
	 * Judges a front camera only by count: with 2 cameras this returns true, with 1 it returns
	 * false, and no camera's facing is inspected.
	 */
	public static boolean hasFronCamera() {
		int numCam = Camera.getNumberOfCameras();
		return numCam > 1;
	}

	/**
	 * Asks the package manager whether the device declares this hardware feature; the other
	 * feature checks below follow the same pattern with a different constant.
	 */
	public static boolean hasGPSDevice(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}
	
	
	public static boolean hasWifi(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
	}
	
	public static boolean hasBlueTooth(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
	}

	/**
	 * Uses the radio phone type rather than a SIM state: any type other than none, such as GSM or
	 * CDMA, yields true.
	 */
	public static boolean hasSim(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context 
	               .getSystemService(Context.TELEPHONY_SERVICE); 
		int phoneType = telephonyManager.getPhoneType();
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
		    return false;
		} else {
			return true;	
		}
	}
	
	public static boolean hasSensorACC(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
	}

	public static boolean hasSensorCompass(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
	}
	
	public static boolean hasMicro(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
	}

	public static boolean hasSensorLight(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
	}
	
	public static boolean hasSensorProximity(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
	}
	
	public static boolean hasSensorPressure(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER);
	}
	
	public static boolean hasNFC(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
	}
	
	// Always reports a rotation sensor as present
	public static boolean hasSensorRontation(Context context) {
		context.getPackageManager();
	    return true;
	}
	
	public static boolean hasFlash(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	public static boolean hasStepDetector(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
	}
	
	public static boolean hasStepCounter(Context context) {
	    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
	}
	
	public static boolean hasVibrate(Context context) {
		 Vibrator mVibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		 return mVibrator.hasVibrator();
	}

}
