/*
 * Collects the options for one image load in builder style. into() builds an ImageRequest for the
 * given view and starts it at once, so the returned request is already RUNNING.
 */
package ru.brararen.chgk.data.image

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.squareup.picasso.Picasso
import ru.brararen.chgk.network.NetworkManager
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView

class RequestCreator(
        private val picasso: Picasso,
        private val networkManager: NetworkManager,
        private val context: Context,
        private val handler: Handler,
        private val stateListener: (ImageRequest, LoadState) -> Unit,
        private val uri: Uri
) {

    /**
     * Zero means no placeholder, and ImageRequest then skips setting one.
     */
    private var placeholderResId: Int = 0

    fun placeholder(resId: Int): RequestCreator {
        this.placeholderResId = resId
        return this
    }

    fun into(imageView: QuestionImageView): ImageRequest {
        val request = ImageRequest(picasso, networkManager, context, handler, stateListener, uri, ImageViewTarget(imageView), placeholderResId)
        request.start()
        return request
    }
}
