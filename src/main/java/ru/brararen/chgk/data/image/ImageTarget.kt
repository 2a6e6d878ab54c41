package ru.brararen.chgk.data.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * Receives the result of a load: the final bitmap or the placeholder drawable.
 */
interface ImageTarget {
    fun onBitmapLoaded(bitmap: Bitmap?)

    fun onDrawableLoaded(drawable: Drawable?)
}
