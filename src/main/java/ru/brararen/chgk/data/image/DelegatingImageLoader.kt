/*
 * Passes request creation to a base loader, while both this loader and the base record every state
 * change, so each keeps its own list of requests.
 */
package ru.brararen.chgk.data.image

class DelegatingImageLoader(private val base: ImageLoader): ImageLoader() {

    override fun createRequest(path: String, stateListener: (ImageRequest, LoadState) -> Unit): RequestCreator {
        return base.createRequest(path, stateListener)
    }

    override fun onStateChanged(request: ImageRequest, state: LoadState) {
        super.onStateChanged(request, state)
        base.onStateChanged(request, state)
    }

}
