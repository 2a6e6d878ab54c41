/*
 * Turns a failure into a message for the user. It logs the throwable, chooses a localized string
 * by exception type (and by HTTP code for API errors), and wraps the string in a TextProvider that
 * returns fixed text.
 */
package ru.brararen.chgk.network

import android.content.Context
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import ru.brararen.chgk.R
import ru.brararen.chgk.data.network.model.ApiException
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory

class ErrorMapper(
        private val context: Context
) {
    private val logger: Logger = LoggerFactory.createLogger(ErrorMapper::class)
    
    /**
     * Every call logs the throwable as an error before mapping, even for known network cases.
     */
    fun toErrorMessage(throwable: Throwable): TextProvider {
        logger.error("fromThrowable", throwable)
        // Example: an ApiException with code 503 maps to error_connect, while code 500 or 404 maps
        // to error_server. A plain IOException that matches none of the types falls through to
        // error_unknown.
        return when (throwable) {
            // Gateway errors are reported as connection problems
            is ApiException -> when (throwable.code) {
                in 502..504 -> TextErrorMessage(context.getString(R.string.error_connect))
                else -> TextErrorMessage(context.getString(R.string.error_server))
            }
            is SocketTimeoutException -> TextErrorMessage(context.getString(R.string.error_timeout))
            is ConnectException -> TextErrorMessage(context.getString(R.string.error_connect))
            is UnknownHostException -> TextErrorMessage(context.getString(R.string.error_no_internet_connection))
            else -> TextErrorMessage(context.getString(R.string.error_unknown))
        }
    }
    
    /**
     * The string is resolved once at mapping time, so a later locale change does not alter a
     * message that was already built.
     */
    private class TextErrorMessage(private val message: String) : TextProvider {
        override fun getText(): String = message
    }
}
