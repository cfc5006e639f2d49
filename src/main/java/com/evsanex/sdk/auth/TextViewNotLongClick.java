/*
 * A TextView that cannot be long-clicked: long-click is turned off when the view is built, and
 * performLongClick always reports it as unhandled.
 */
package com.evsanex.sdk.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不响应长按的 TextView
 */
public class TextViewNotLongClick extends TextView {

    public TextViewNotLongClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    @Override
    public boolean performLongClick() {
        return false;
    }
}
