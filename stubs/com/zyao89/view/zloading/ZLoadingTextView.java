package com.zyao89.view.zloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the loading text view (not served by a registry): a plain TextView.
 */
public class ZLoadingTextView extends TextView {

    public ZLoadingTextView(Context context) {
        super(context);
    }

    public ZLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
