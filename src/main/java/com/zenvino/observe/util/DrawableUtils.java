/*
 * Tints a drawable through DrawableCompat; callers must use the returned wrapper, which may differ
 * from the argument.
 */
package com.zenvino.observe.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable setTint(Drawable drawable, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

}
