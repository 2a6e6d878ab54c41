package ru.brararen.chgk.data.network.api

import QuestionServer
import android.net.Uri
import com.jakewharton.picasso.OkHttp3Downloader
import com.sun.net.httpserver.HttpServer
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.data.image.ImageUrls
import ru.brararen.chgk.data.image.NetworkDownloader
import ru.brararen.chgk.data.network.ServerAddress

/**
 * The app's own clients against the question server's stand-in (stubs/server/), started here on a
 * free port.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientsTest {

    companion object {
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = QuestionServer.start(0)
            ServerAddress.baseUrl = "http://127.0.0.1:${server.address.port}"
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
        }
    }

    @Test
    fun downloadsAnImageByItsName() {
        val downloader = NetworkDownloader(OkHttp3Downloader(RuntimeEnvironment.getApplication()))
        val response = downloader.load(Uri.parse(ImageUrls.buildUrl("krug.png")), 0)
        val expected = File("stubs/server/images/krug.png").readBytes()
        assertEquals(expected.size.toLong(), response.contentLength)
        assertArrayEquals(expected, response.inputStream.readBytes())
    }
}
