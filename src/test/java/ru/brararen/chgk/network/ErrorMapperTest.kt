/*
 * Checks which user message ErrorMapper.toErrorMessage picks for each kind of failure, reading the
 * expected strings from the app's resources. HTTP errors arrive as ApiException with a status
 * code, while network failures arrive as the java.net exceptions.
 */
package ru.brararen.chgk.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.R
import ru.brararen.chgk.data.network.model.ApiException

@RunWith(RobolectricTestRunner::class)
class ErrorMapperTest {

    @Test
    fun mapsEachKindOfFailureToItsMessage() {
        val context = RuntimeEnvironment.getApplication()
        val mapper = ErrorMapper(context)
        fun text(throwable: Throwable) = mapper.toErrorMessage(throwable).getText()

        // Only 502 and 504 count as connection trouble.
        assertEquals(context.getString(R.string.error_connect), text(ApiException(502)))
        assertEquals(context.getString(R.string.error_connect), text(ApiException(504)))
        assertEquals(context.getString(R.string.error_server), text(ApiException(404)))
        // 505 is in the 5xx range too but maps to the server message, so the choice goes by exact
        // code rather than by range.
        assertEquals(context.getString(R.string.error_server), text(ApiException(505)))
        // SocketTimeoutException, ConnectException and UnknownHostException are all IOException
        // subclasses, so each needs its own message ahead of the general case.
        assertEquals(context.getString(R.string.error_timeout), text(SocketTimeoutException()))
        assertEquals(context.getString(R.string.error_connect), text(ConnectException()))
        assertEquals(context.getString(R.string.error_no_internet_connection), text(UnknownHostException()))
        // Any other IOException falls through to the unknown-error message.
        assertEquals(context.getString(R.string.error_unknown), text(IOException()))
    }
}
