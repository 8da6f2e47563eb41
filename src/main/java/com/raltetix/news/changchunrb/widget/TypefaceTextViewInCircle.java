/*
 * Subclass of TypefaceTextView with the same two constructors and no added behaviour, so it gets
 * the app font the same way.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text in the app font, used by the topic circle and the register screen.
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

    public TypefaceTextViewInCircle(Context context) {
        super(context);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
