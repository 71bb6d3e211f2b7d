/*
 * Holds one piece of editor text as public fields that callers read and set directly. The paint is
 * anti-aliased, sized at construction and carries the typeface, while xPos and yPos stay at zero
 * until a caller sets them.
 */
package com.talrorix.awesomephotoeditor.canvas_txt;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The text that the photo editor draws: its message, paint, font and position.
 */
public class TextData {

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // "Preview Text" stands for "no message yet", as in MyFontFragment.
    public String message = "Preview Text";
    public String fontPath;
    public float xPos;
    public float yPos;

    public TextData(float fontSize) {
        textPaint.setTextSize(fontSize);
    }

    // The path is recorded either way; the paint takes the typeface only if it loads.
    public void setTextFont(String path, Context context) {
        fontPath = path;
        Typeface typeFace = MyFontC.getTypeface(context, path);
        if (typeFace != null) {
            textPaint.setTypeface(typeFace);
        }
    }
}
