/*
 * Loads typefaces from the app's assets through one static map keyed by path, so repeated requests
 * for a path return the very same Typeface object. A load that fails is never stored, so every
 * later request for that path tries the asset again.
 */
package com.talrorix.awesomephotoeditor.canvas_txt;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces of the app's asset fonts, each loaded once and kept by its path.
 */
public class MyFontC {

    private static final HashMap<String, Typeface> cache = new HashMap<>();

    // Null when the asset can't be loaded.
    public static Typeface getTypeface(Context context, String path) {
        Typeface typeFace = cache.get(path);
        if (typeFace == null) {
            try {
                typeFace = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                return null;
            }
            cache.put(path, typeFace);
        }
        return typeFace;
    }
}
