/*
 * Sends log calls to android.util.Log under a tag cut from the given name, and appends the stack
 * trace of any throwable to the message.
 */
package ru.brararen.chgk.logging

import android.util.Log

internal class AndroidLogger (name: String): Logger {
    private val tag = truncate(name)

    override fun verbose(message: String?) {
        logVerbose(message, null)
    }

    fun logVerbose(message: String?, t: Throwable?) {
        Log.v(tag, formatMessage(message, t))
    }

    override fun error(message: String?) {
        error(message, null)
    }

    override fun error(message: String?, e: Throwable?) {
        Log.e(tag, formatMessage(message, e))
    }

    private fun truncate(tag: String): String{
        // A 30-character name keeps only its first 23 characters.
        return if (tag.length > maxTagLength) tag.subSequence(0, maxTagLength).toString() else tag
    }

    private fun formatMessage(message: String?, e: Throwable?): String {
        var message = message
        // A null message is logged as empty text, so an error with only a throwable still prints
        // the trace.
        if (message == null) {
            message = ""
        }
        if (e != null) {
            message += "\n" + Log.getStackTraceString(e)
        }
        return message
    }

    companion object {
        private val maxTagLength = 23
    }
}
