/*
 * Wraps a Kotlin lambda as a Runnable so a Handler can post it.
 */
package ru.brararen.chgk.ui.util

class CallbackRunnable(private val callback: () -> Unit) : Runnable {

    override fun run() {
        callback.invoke()
    }

}
