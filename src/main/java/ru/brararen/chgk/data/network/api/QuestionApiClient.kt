/*
 * Implements QuestionApi over HTTP. Each blocking load method builds a URL from its arguments,
 * runs a synchronous OkHttp call and pulls domain objects out of the XML reply with a pull parser.
 * QuestionParser handles question elements and TourParser handles a tournament element. Each
 * Single-returning override only wraps the matching load method, so no network work happens until
 * subscription.
 */
package ru.brararen.chgk.data.network.api

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ru.brararen.chgk.data.network.mapping.RandomPackUrlBuilder
import ru.brararen.chgk.data.network.mapping.SearchUrlBuilder
import ru.brararen.chgk.data.network.mapping.TourUrlFactory
import ru.brararen.chgk.data.network.model.ApiException
import ru.brararen.chgk.data.network.parser.QuestionParser
import ru.brararen.chgk.data.network.parser.TourParser
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.Tour
import java.io.StringReader

class QuestionApiClient constructor(
    private val httpClient: OkHttpClient
) : QuestionApi {
    private val questionParser = QuestionParser()
    private val tourParser = TourParser()
    private val randomPackUrlBuilder = RandomPackUrlBuilder()
    private val tourQuestionsUrlBuilder = TourUrlFactory()
    private val searchUrlBuilder = SearchUrlBuilder()

    /**
     * Blocks the calling thread for both the request and the parse, so call it off the main thread
     * or through getRandomPack. A non-success status or a missing body raises ApiException with
     * the HTTP code.
     */
    fun loadRandomPack(randomPackFilter: RandomPackFilter): List<Question> {
        val url = randomPackUrlBuilder.buildRandomPackUrl(randomPackFilter)
        val request = Request.Builder().url(url).build()

        val response = httpClient.newCall(request).execute()
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            body?.close()
            throw ApiException(response.code())
        }

        // The whole body is read into a string before parsing. A new parser is created for each
        // call, so concurrent calls share no parser state.
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(body.string()))

        val questions = mutableListOf<Question>()
        // Every question start tag at any depth is handed to QuestionParser, and other events are
        // skipped. A reply with no question elements yields an empty list, not an error.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (name) {
                    "question" -> questions.add(questionParser.parseQuestion(parser))
                }
            }
        }
        return questions
    }

    override fun getRandomPack(randomPackFilter: RandomPackFilter): Single<List<Question>> {
        // fromCallable defers the request until subscription and turns a thrown ApiException or IO
        // error into onError.
        return Single.fromCallable {
            loadRandomPack(randomPackFilter)
        }
    }

    /**
     * Uses the same request, error and parse steps as loadRandomPack. Only the URL differs, built
     * from the filter, the query text and the page number.
     */
    fun loadSearchQuestions(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long,
    ): List<Question> {
        val url = searchUrlBuilder.buildSearchUrl(searchQuestionsFilter, query, pageNumber)
        val request = Request.Builder().url(url).build()

        val response = httpClient.newCall(request).execute()
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            body?.close()
            throw ApiException(response.code())
        }

        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(body.string()))

        val questions = mutableListOf<Question>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (name) {
                    "question" -> questions.add(questionParser.parseQuestion(parser))
                }
            }
        }
        return questions
    }

    override fun searchQuestions(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long,
    ): Single<List<Question>> {
        return Single.fromCallable {
            loadSearchQuestions(searchQuestionsFilter, query, pageNumber)
        }
    }

    /**
     * Unlike the other loads, this parses only the first tournament element and returns its tour
     * and questions as a pair.
     */
    fun loadTourQuestions(parentId: Long): Pair<Tour, List<Question>> {
        val url = tourQuestionsUrlBuilder.buildTourUrl(parentId)
        val request = Request.Builder().url(url).build()

        val response = httpClient.newCall(request).execute()
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            body?.close()
            throw ApiException(response.code())
        }

        var result: Pair<Tour, List<Question>>? = null

        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(body.string()))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                // A tournament tag is parsed, and then break stops the loop. Any other start tag
                // reaches continue, which skips the break and keeps scanning.
                when (name) {
                    "tournament" -> result = tourParser.parseTour(parser, name, false).let { tourData ->
                        Pair(tourData.tour, tourData.questions)
                    }
                    else -> continue
                }
                break
            }
        }
        // A successful reply with no tournament element still fails here, and the ApiException
        // carries the success code, for example 200.
        if (result == null) {
            throw ApiException(response.code())
        }
        return result
    }

    override fun getTourQuestions(parentId: Long): Single<Pair<Tour, List<Question>>> {
        return Single.fromCallable {
            loadTourQuestions(parentId)
        }
    }
}
