/*
 * Full-screen, undimmed dialog that shows a bitmap in a ZoomImageView. The view controls closing,
 * so the back key and the view's own dismissal both end with the dialog dismissed.
 */
package ru.brararen.chgk.ui.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.widget.ZoomImageView

class ImageViewerDialog(
    context: Context,
    private val bitmap: Bitmap?,
    private val source: ZoomImageView.TransitionCallback?,
    private val allowZoom: Boolean
) : Dialog(context, R.style.ImageViewerWindow) {

    private lateinit var imageViewer: ZoomImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.0f)
        super.onCreate(savedInstanceState)
        imageViewer = ZoomImageView(context)
        setContentView(imageViewer)
        window.setLayout(MATCH_PARENT, MATCH_PARENT)
        imageViewer.setOnDismissListener { dismiss() }
        imageViewer.showImage(bitmap, source, allowZoom)
    }

    override fun onBackPressed() {
        // Back lets the view run its own dismissal, and its listener then closes the dialog.
        imageViewer.dismiss()
    }
}
