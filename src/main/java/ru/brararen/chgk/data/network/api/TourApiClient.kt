/*
 * Loads a tournament node over HTTP and reduces it to the node's tour plus a list of tours.
 * loadTours drives one or two requests through loadTour, which fetches the XML and hands the first
 * tournament element to TourParser. getTours wraps this in a deferred Single, so nothing is
 * fetched before subscription.
 */
package ru.brararen.chgk.data.network.api

import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import ru.brararen.chgk.data.network.mapping.TourUrlBuilder
import ru.brararen.chgk.data.network.model.ApiException
import ru.brararen.chgk.data.network.model.TourData
import ru.brararen.chgk.data.network.parser.TourParser
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import java.io.StringReader

class TourApiClient constructor(
    private val httpClient: OkHttpClient
): TourApi {
    private val logger: Logger = LoggerFactory.createLogger(TourApiClient::class)

    private val tourParser = TourParser()
    private val tourUrlBuilder = TourUrlBuilder()

    /**
     * Returns the node's own tour paired with its children's tours when it has no questions.
     * Otherwise the pair holds a one-element list filled by a second request.
     */
    fun loadTours(parentId: Long): Pair<Tour, List<Tour>> {
        val tourData = loadTour(parentId)
        return if (tourData.questions.isEmpty()) {
            Pair(tourData.tour, tourData.children.map { it.tour })
        } else {
            // The tour holds questions directly: load the pack of its first question instead
            val packId = tourData.questions[0].packId!!
            Pair(tourData.tour, arrayListOf(loadTour(packId).tour))
        }
    }

    override fun getTours(parentId: Long): Single<Pair<Tour, List<Tour>>> {
        return Single.fromCallable {
            loadTours(parentId)
        }
    }

    private fun loadTour(parentId: Long): TourData {
        val url = tourUrlBuilder.buildTourUrl(parentId)
        val request = Request.Builder().url(url).build()

        val response = httpClient.newCall(request).execute()
        val body = response.body()

        if (!response.isSuccessful || body == null) {
            body?.close()
            throw ApiException(response.code())
        }

        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(StringReader(body.string()))

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            val name = parser.name
            if (parser.eventType == XmlPullParser.START_TAG) {
                // The first tournament start tag is parsed and returned. For any other tag,
                // continue in the else branch resumes the while loop. If no tournament tag is
                // found, the ApiException below carries the success status code.
                return when (name) {
                    "tournament" -> tourParser.parseTour(parser, name, true)
                    else -> continue
                }
            }
        }
        throw ApiException(response.code())
    }
}
