/*
 * Creates image requests backed by a Picasso instance whose downloads go through NetworkDownloader
 * wrapping an OkHttp3Downloader. initPicasso() must run before createRequest(), because picasso is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package ru.brararen.chgk.data.image

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import ru.brararen.chgk.network.NetworkManager

class PicassoImageLoader(
        private val context: Context,
        private val handler: Handler,
        private val networkManager: NetworkManager
) : ImageLoader() {

    private lateinit var picasso: Picasso

    fun initPicasso() {
        picasso = Picasso.Builder(context)
                .downloader(NetworkDownloader(OkHttp3Downloader(context)))
                .indicatorsEnabled(true)
                .loggingEnabled(true)
                .build()
        // Picasso allows a global singleton to be set only once per process, so calling
        // initPicasso() a second time throws.
        Picasso.setSingletonInstance(picasso)
    }

    override fun createRequest(path: String, stateListener: (ImageRequest, LoadState) -> Unit): RequestCreator {
        val uri = Uri.parse(path)
        return RequestCreator(picasso, networkManager, context, handler, stateListener, uri)
    }
}
