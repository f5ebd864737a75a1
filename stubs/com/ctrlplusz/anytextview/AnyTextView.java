package com.ctrlplusz.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the AnyTextView library, which no registry here serves: a plain TextView that
 * layouts inflate.
 */
public class AnyTextView extends TextView {
    public AnyTextView(Context context) {
        super(context);
    }

    /**
     * The library's custom typeface attribute is ignored; only standard TextView attributes apply.
     */
    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
