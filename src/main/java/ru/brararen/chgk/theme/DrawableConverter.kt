/*
 * Turns a drawable into a bitmap and returns null only for a null drawable.
 */
package ru.brararen.chgk.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableConverter {

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn into a new bitmap of its
     * intrinsic size (at least 1x1, for shapes and colours that have none).
     */
    fun toBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        // The drawable's own bitmap object is returned directly, not copied.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(
            Math.max(1, drawable.intrinsicWidth),
            Math.max(1, drawable.intrinsicHeight),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds must cover the canvas, since draw paints inside the drawable's current bounds.
        // This changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

}
