/*
 * Keeps a list of active image requests so that they can be paused, resumed or canceled together.
 * load() gives subclasses a listener that routes each request's state changes into onStateChanged.
 * That method adds a request on STARTED and drops it on COMPLETED or CANCELED.
 */
package ru.brararen.chgk.data.image

import ru.brararen.chgk.logging.LoggerFactory

abstract class ImageLoader {

    private val log = LoggerFactory.createLogger("ImageLoader@${hashCode()}")
    private val requests: MutableList<ImageRequest> = mutableListOf()

    abstract fun createRequest(path: String, stateListener: (ImageRequest, LoadState) -> Unit): RequestCreator

    fun load(path: String): RequestCreator {
        return createRequest(path) { request, state -> onStateChanged(request, state) }
    }

    fun loadByName(imageName: String): RequestCreator {
        return load(ImageUrls.buildUrl(imageName))
    }

    fun resume() {
        log.verbose("resume")
        requests.forEach { it.resume() }
    }

    fun pause() {
        log.verbose("pause")
        requests.forEach { it.pause() }
    }

    fun cancelAll() {
        // Iterates over a copy because each cancel() reports CANCELED, which removes that request
        // from the list during the loop.
        requests.toList().forEach { it.cancel() }
    }

    open fun onStateChanged(request: ImageRequest, state: LoadState) {
        log.verbose("onStateChanged, state = $state")
        when (state) {
            LoadState.STARTED -> requests.add(request)
            LoadState.COMPLETED -> requests.remove(request)
            LoadState.CANCELED -> requests.remove(request)
            else -> {
            }
        }
    }
}
