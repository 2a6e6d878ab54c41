/*
 * Runs the app's network clients against the local question server from the test stubs. The server
 * is started once for the class on port 0, so the system picks a free port, and that real port is
 * written into ServerAddress.baseUrl. Each test calls a client, blocks on its single result and
 * checks ids and fields against the server's fixed data. The tests cover random pack filtering,
 * paged search, the tour tree, tour questions with a missing tour, connection reuse and image
 * download.
 */
package ru.brararen.chgk.data.network.api

import QuestionServer
import android.net.Uri
import com.jakewharton.picasso.OkHttp3Downloader
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.EnumSet
import okhttp3.OkHttpClient
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.data.image.ImageUrls
import ru.brararen.chgk.data.image.NetworkDownloader
import ru.brararen.chgk.data.network.ServerAddress
import ru.brararen.chgk.data.network.model.ApiException
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.SearchQuestionsFilter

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
            // Must run before any request, because the clients built here are given no address of
            // their own.
            ServerAddress.baseUrl = "http://127.0.0.1:${server.address.port}"
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
        }
    }

    private val questionApi = QuestionApiClient(OkHttpClient())

    @Test
    fun randomPackHonoursTypesPeriodComplexityAndCount() {
        val brainRing = EnumSet.of(QuestionType.BRAIN_RING)
        val byPeriod = questionApi.getRandomPack(RandomPackFilter(
            useQuestionTypesFilter = true, questionTypes = brainRing,
            usePeriodFilter = true, fromDate = LocalDate(2012, 7, 15), toDate = LocalDate(2012, 12, 31),
            useCountFilter = true, count = 3
        )).blockingGet()
        // Count 3 is asked for but only two ids come back, so the limit acts as an upper bound on
        // what matches the period and type.
        assertEquals(setOf(221L, 222L), byPeriod.map { it.id }.toSet())
        assertTrue(byPeriod.all { it.questionType == QuestionType.BRAIN_RING && it.packId == 22L })

        val byComplexity = questionApi.getRandomPack(RandomPackFilter(
            useQuestionTypesFilter = true, questionTypes = brainRing, useDifficultyFilter = true, difficulty = Difficulty.NORMAL
        )).blockingGet()
        // With the type and difficulty filters on and no count, exactly one question matches.
        assertEquals(listOf(212L), byComplexity.map { it.id })
    }

    @Test
    fun searchReturnsTheAskedPageOfTheMatches() {
        val filter = SearchQuestionsFilter(
            useFieldTypesFilter = true, fieldTypes = EnumSet.of(FieldType.AUTHOR), useCountFilter = true, count = 2
        )
        // Page index 1 is the second page. With 2 matches per page, the author search leaves one
        // question there.
        val secondPage = questionApi.searchQuestions(filter, "Иванов", 1).blockingGet()
        assertEquals(listOf(122L), secondPage.map { it.id })
        val question = secondPage[0]
        assertEquals(listOf("Рим", "Иван Иванов (Москва)", "Кубок Города", "Тур 2"),
            listOf(question.answer, question.author, question.note, question.tag))
        assertEquals(LocalDate(2005, 5, 1), question.date)
    }

    @Test
    fun tourTreeListsTheChildTours() {
        // Tour id 0 is the tree's root, and its children are the top-level tournaments.
        val (root, children) = TourApiClient(OkHttpClient()).getTours(0).blockingGet()
        assertEquals(0L, root.id)
        assertEquals(listOf(1L, 2L, 3L, 4L), children.map { it.id })
        assertEquals("Кубок Города" to 2, children[0].name to children[0].position)
        assertTrue(children.all { it.packId == 0L })
    }

    @Test
    fun tourQuestionsAreTheTourWithItsQuestionsAndAnUnknownTourFails() {
        val (tour, questions) = questionApi.getTourQuestions(11).blockingGet()
        assertEquals(11L to 0, tour.id to tour.position)
        assertEquals(listOf(101L, 102L, 103L), questions.map { it.id })
        assertTrue(questions.all { it.packId == 11L })
        // The handout text comes through with its tags and line breaks intact.
        assertTrue(questions[2].question!!.contains("<раздатка>\nА Б В Г Д\n</раздатка>"))

        // An unknown tour must fail with an ApiException that carries the HTTP status, not succeed
        // with an empty result.
        val error = questionApi.getTourQuestions(99).test().errors().single()
        assertEquals(404, (error as ApiException).code)
    }

    @Test
    fun tourLoadsHandTheirConnectionBackToThePool() {
        // All four loads share one client and its pool. Exactly one connection, and that one idle,
        // shows each response, including both error responses, released its connection for reuse.
        val client = OkHttpClient()
        QuestionApiClient(client).getTourQuestions(11).blockingGet()
        TourApiClient(client).getTours(0).blockingGet()
        // an unknown tour: the server's error page is left unread
        QuestionApiClient(client).getTourQuestions(99).test().assertError(ApiException::class.java)
        TourApiClient(client).getTours(99).test().assertError(ApiException::class.java)
        assertEquals(1, client.connectionPool().connectionCount())
        assertEquals(1, client.connectionPool().idleConnectionCount())
    }

    @Test
    fun downloadsAnImageByItsName() {
        val downloader = NetworkDownloader(OkHttp3Downloader(RuntimeEnvironment.getApplication()))
        val response = downloader.load(Uri.parse(ImageUrls.buildUrl("krug.png")), 0)
        val expected = File("stubs/server/images/krug.png").readBytes()
        // The reported length and the bytes must both match the file the server serves from the
        // stubs.
        assertEquals(expected.size.toLong(), response.contentLength)
        assertArrayEquals(expected, response.inputStream.readBytes())
    }
}
