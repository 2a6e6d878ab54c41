/*
 * Keeps one image viewer dialog along with the state needed to show it again after a new Context
 * is attached. show stores the tag, bitmap and callback, then opens a zoomable dialog. attach
 * reopens the dialog without zoom while a tag is still set. Dialog transitions go through a fixed
 * proxy, so updateCallback can swap the real callback while the dialog stays open.
 */
package ru.brararen.chgk.ui.fragment.questions.items

import android.content.Context
import android.graphics.Bitmap
import ru.brararen.chgk.ui.imageviewer.ImageViewerDialog
import ru.brararen.chgk.ui.widget.ZoomImageView

class ImagePopup {

    private var dialog: ImageViewerDialog? = null
    private var imageTag: String? = null
    private var context: Context? = null
    private var bitmap: Bitmap? = null
    private var callback: ZoomImageView.TransitionCallback? = null
    /**
     * The dialog always holds this same object, which forwards to whatever callback is current, or
     * does nothing while it is null.
     */
    private val callbackProxy = object: ZoomImageView.TransitionCallback {

        override fun onShown() {
            this@ImagePopup.callback?.onShown()
        }

        override fun onDismissed() {
            this@ImagePopup.callback?.onDismissed()
        }

        override fun getThumbnailBounds(): ZoomImageView.ImageBounds? {
            return this@ImagePopup.callback?.getThumbnailBounds()
        }

    }

    fun attach(context: Context) {
        this.context = context
        if (imageTag != null) {
            showDialog(false)
        }
    }

    fun dismiss() {
        // The listener is removed first, so this dismissal keeps imageTag and a later attach can
        // reopen the dialog.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        callback = null
        context = null
    }

    fun updateCallback(imageTag: String, callback: ZoomImageView.TransitionCallback) {
        // Only a callback for the tag being shown is taken, and it is told onShown at once.
        if (this.imageTag == imageTag) {
            this.callback = callback
            callbackProxy.onShown()
        }
    }

    private fun showDialog(allowZoom: Boolean) {
        val ctx = context
        dialog = if (ctx != null) ImageViewerDialog(ctx, bitmap, callbackProxy, allowZoom) else null
        dialog?.setOnDismissListener {
            imageTag = null
            callback = null
        }
        dialog?.show()
    }

    fun show(imageTag: String, bitmap: Bitmap?, callback: ZoomImageView.TransitionCallback) {
        this.imageTag = imageTag
        this.bitmap = bitmap
        this.callback = callback
        showDialog(true)
    }

}
