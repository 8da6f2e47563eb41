/*
 * EditText that calls TypefaceTextView.applyTypeface in its constructor, so it uses the same
 * cached Typeface as the text views.
 */
package com.raltetix.news.changchunrb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText drawn in the app font.
 */
public class TypefaceEditText extends EditText {

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.applyTypeface(this);
    }
}
