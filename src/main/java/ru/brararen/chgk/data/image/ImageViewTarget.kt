package ru.brararen.chgk.data.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView

/**
 * Shows load results in a QuestionImageView. The view is disabled while a placeholder is shown and
 * enabled only when the real bitmap arrives.
 */
class ImageViewTarget(private val imageView: QuestionImageView) : ImageTarget {

    override fun onBitmapLoaded(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
        imageView.isEnabled = true
    }

    override fun onDrawableLoaded(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
        imageView.isEnabled = false
    }
}
