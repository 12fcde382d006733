package com.solvilin.client.Helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Loads icon fonts from assets and applies them to views. Each asset is read once and then kept,
 * so repeated calls for "FontAwesome/font_a.ttf" share one Typeface.
 */
public class FontManager {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface getTypeface(Context context, String font) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(font);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
                typefaceCache.put(font, typeface);
            }
            return typeface;
        }
    }

    /**
     * A TextView gets the typeface itself; a ViewGroup passes it to every TextView inside it, at
     * any depth. Other views, and null, are left alone.
     */
    public static void markAsIconContainer(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markAsIconContainer(vg.getChildAt(i), typeface);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
    }
}
