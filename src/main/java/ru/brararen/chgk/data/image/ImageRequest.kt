/*
 * Runs one Picasso load into an ImageTarget through a small state machine: NONE, then STARTED and
 * RUNNING on start(), PAUSED when paused or offline, and COMPLETED or CANCELED at the end. A
 * failed load is retried after a delay while the device is online and the request is resumed. The
 * online flag comes from a NetworkManager observable that is observed on the main thread. Every
 * state change goes to stateListener, which an ImageLoader uses to track active requests. The
 * check() calls throw IllegalStateException when a callback or transition arrives in a state these
 * rules do not allow.
 */
package ru.brararen.chgk.data.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.support.v7.content.res.AppCompatResources
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import ru.brararen.chgk.data.image.LoadState.COMPLETED
import ru.brararen.chgk.data.image.LoadState.NONE
import ru.brararen.chgk.data.image.LoadState.PAUSED
import ru.brararen.chgk.data.image.LoadState.RUNNING
import ru.brararen.chgk.data.image.LoadState.STARTED
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.network.NetworkManager

class ImageRequest(
        private val picasso: Picasso,
        private val networkManager: NetworkManager,
        private val context: Context,
        private val handler: Handler,
        private val stateListener: (ImageRequest, LoadState) -> Unit,
        private val uri: Uri,
        private val imageTarget: ImageTarget,
        private val placeholderResId: Int
) {

    private companion object {
        /**
         * Delay before retrying a failed load: a failure at time t is retried at t + 5000 ms if
         * the request is still online and resumed.
         */
        private const val REPEAT_TIMEOUT = 5000L
    }

    private val log = LoggerFactory.createLogger(ImageRequest::class)
    private var subscription: Disposable = Disposables.empty()
    /**
     * False until the first connection value arrives, so a failure before then moves the request
     * to PAUSED instead of retrying.
     */
    private var connected = false
    /**
     * Tracks the caller's pause and resume apart from the network, so coming back online restarts
     * only a resumed request.
     */
    private var resumed = true
    private var state = NONE

    // a single instance, so that removeCallbacks() finds the posted retry
    private val retryAction = Runnable { repeat() }
    private val target: Target = object : Target {
        // Only the first onPrepareLoad reaches imageTarget, so a later load from repeat(), which
        // sets no placeholder, cannot replace the placeholder shown by start().
        private var prepared = false

        override fun onPrepareLoad(drawable: Drawable?) {
            log.verbose("onPrepareLoad, uri = $uri")
            check(state == RUNNING) { "Illegal state = $state" }
            if (!prepared) {
                prepared = true
                imageTarget.onDrawableLoaded(drawable)
            }
        }

        override fun onBitmapFailed(drawable: Drawable?) {
            log.error("onBitmapFailed, uri = $uri")
            check(state == RUNNING) { "Illegal state = $state" }
            // Retries only while online and resumed; otherwise parks in PAUSED, so that
            // setConnected() or resume() can restart the load later.
            if (connected && resumed) {
                handler.postDelayed(retryAction, REPEAT_TIMEOUT)
            } else {
                setState(PAUSED)
            }
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            log.verbose("onBitmapLoaded, uri = $uri")
            check(state == RUNNING) { "Illegal state = $state" }
            imageTarget.onBitmapLoaded(bitmap)
            setState(LoadState.COMPLETED)
        }
    }

    fun start() {
        log.verbose("start, uri = $uri")
        // Refuses a second start, which would add another network subscription and a second load.
        if (state != NONE) {
            log.error("request already has been started")
            return
        }

        // Subscribes before loading so that connection changes are seen; notifyStateChanged
        // disposes the subscription once the request completes or is canceled.
        subscription = networkManager.connectionStateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { setConnected(it) }
        // Both states are reported: STARTED makes an ImageLoader add the request to its list, and
        // RUNNING marks the load as in flight.
        setState(STARTED)
        setState(RUNNING)

        val requestCreator = picasso.load(uri)
        if (placeholderResId != 0) {
            requestCreator.placeholder(AppCompatResources.getDrawable(context, placeholderResId))
        }
        requestCreator.into(target)
    }

    private fun repeat() {
        log.verbose("repeat, uri = $uri")
        check(state == RUNNING) { "Illegal state = $state" }
        picasso.load(uri)
                .into(target)
    }

    fun cancel() {
        log.verbose("cancel, uri = $uri")
        // Stops the Picasso load and any pending retry before reporting CANCELED, so neither can
        // call back into a canceled request.
        picasso.cancelRequest(target)
        handler.removeCallbacks(retryAction)
        setState(LoadState.CANCELED)
    }

    fun resume() {
        log.verbose("resume, uri = $uri")
        if (resumed) {
            log.verbose("request is already resumed, uri = $uri")
            return
        }

        resumed = true
        if (state == RUNNING) {
            log.verbose("request is already running, uri = $uri")
            return
        }
        check(state == PAUSED) { "Illegal state = $state" }

        // While offline the request stays PAUSED, and setConnected(true) restarts it later.
        if (connected) {
            setState(RUNNING)
            // Reloads through repeat() posted to the handler instead of calling it directly.
            handler.post(retryAction)
        }
    }

    fun pause() {
        log.verbose("pause, uri = $uri")
        if (!resumed) {
            log.verbose("request is already resumed, uri = $uri")
            return
        }

        resumed = false
        picasso.cancelRequest(target)
        handler.removeCallbacks(retryAction)
        setState(PAUSED)
    }

    // Loading of a resumed request follows the network state: stops when offline, restarts when online
    private fun setConnected(connected: Boolean) {
        // Ignores a repeated value, including an initial false, because connected already starts
        // false.
        if (this.connected == connected) {
            log.verbose("connected state = $connected is already set, uri = $uri")
            return
        }

        this.connected = connected
        if (resumed) {
            if (this.connected) {
                if (state == RUNNING) {
                    log.verbose("request is already running, uri = $uri")
                } else {
                    check(state == PAUSED) { "Illegal state = $state" }
                    setState(RUNNING)
                    handler.post(retryAction)
                }
            } else {
                check(state == RUNNING) { "Illegal state = $state" }
                picasso.cancelRequest(target)
                handler.removeCallbacks(retryAction)
                setState(PAUSED)
            }
        } else {
            // A paused request ignores connection changes; resume() checks the connection itself.
            check(state == PAUSED) { "Illegal state = $state" }
        }
    }

    private fun setState(newState: LoadState) {
        // Skipping a state that is already set keeps listeners from seeing duplicates; for
        // example, cancel() called twice reports CANCELED once.
        if (state != newState) {
            state = newState
            notifyStateChanged(state)
        }
    }

    private fun notifyStateChanged(newState: LoadState) {
        log.verbose("onStateChanged, state = $newState, uri = $uri")
        // Terminal states end the network subscription, so no further connection changes reach
        // this request.
        if (newState == COMPLETED || newState == LoadState.CANCELED) {
            subscription.dispose()
        }
        stateListener.invoke(this, newState)
    }
}
