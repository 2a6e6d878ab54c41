/*
 * Turns a failure from a question search into a message for the user. The exception type picks the
 * kind of error, and the page number picks between first-page and next-page wording. The chosen
 * string is resolved and wrapped in a TextProvider, and every throwable is logged before it is
 * sorted.
 */
package ru.brararen.chgk.ui.activity.searchQuestions.errors

import android.content.Context
import ru.brararen.chgk.R
import ru.brararen.chgk.data.network.model.ApiException
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.network.ErrorMapper
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class UserErrorBuilder(private val context: Context) {
    private val logger: Logger = LoggerFactory.createLogger(ErrorMapper::class)

    /**
     * A pageNumber of 0 selects the first-page strings; any other value, negative ones included,
     * selects the next-page strings.
     */
    fun create(throwable: Throwable, pageNumber: Long): TextProvider {
        logger.error("fromThrowable", throwable)
        val textId: Int
        // The branches are tested in order, so an ApiException is judged by its status code, and
        // anything unmatched falls to the unknown-error text.
        when (throwable) {
            is ApiException -> {
                // Ошибки шлюза (502–504) показываем как ошибку соединения
                if (throwable.code >= 502 && throwable.code <= 504) {
                    textId = if (pageNumber == 0L)
                        R.string.search_questions_first_page_error_connect
                    else
                        R.string.search_questions_next_page_error_connect
                } else {
                    textId = if (pageNumber == 0L)
                        R.string.search_questions_first_page_error_server
                    else
                        R.string.search_questions_next_page_error_server
                }
            }
            is SocketTimeoutException -> textId = if (pageNumber == 0L)
                R.string.search_questions_first_page_error_timeout
            else
                R.string.search_questions_next_page_error_timeout
            is ConnectException -> textId = if (pageNumber == 0L)
                R.string.search_questions_first_page_error_connect
            else
                R.string.search_questions_next_page_error_connect
            is UnknownHostException -> textId = if (pageNumber == 0L)
                R.string.search_questions_first_page_error_no_internet_connection
            else
                R.string.search_questions_next_page_error_no_internet_connection
            else -> textId = if (pageNumber == 0L)
                R.string.search_questions_first_page_error_unknown
            else
                R.string.search_questions_next_page_error_unknown
        }
        // The string is resolved once here and stored, so getText returns the same text on every
        // call.
        return TextUserError(context.getString(textId))
    }

    private class TextUserError(private val message: String) : TextProvider {
        override fun getText(): String = message
    }
}
