/*
 * Delays text delivery on a Handler bound to the creating thread, so the listener receives only
 * text that stays unchanged for delayMillis.
 */
package ru.brararen.chgk.ui.util

import android.os.Handler

class TextDebouncer(
    private val delayMillis: Long,
    private val listener: (String) -> Unit
) {

    private val handler = Handler()
    private var pendingAction: Runnable? = null
    private var text: String = ""

    // Delivers the text after delayMillis; a newer text replaces the pending delivery
    fun submitText(text: String) {
        // Submitting the same text again is ignored and leaves any pending delivery scheduled.
        if (this.text == text) {
            return
        }
        this.text = text
        pendingAction?.let { handler.removeCallbacks(it) }
        val action = CallbackRunnable {
            listener.invoke(text)
            pendingAction = null
        }
        pendingAction = action
        handler.postDelayed(action, delayMillis)
    }
}
