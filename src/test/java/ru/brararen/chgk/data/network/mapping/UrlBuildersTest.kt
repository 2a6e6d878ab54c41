/*
 * Checks, without any network, the exact URLs the request builders produce from filter objects.
 * Each enabled filter adds its own path segment in a fixed order, disabled filters add nothing,
 * and the search page goes into a page query parameter. base is read from ServerAddress when the
 * test instance is created, so the expected strings follow whatever base URL is current then.
 */
package ru.brararen.chgk.data.network.mapping

import java.util.EnumSet
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.brararen.chgk.data.network.ServerAddress
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter

class UrlBuildersTest {
    private val base = ServerAddress.baseUrl

    @Test
    fun randomPackWithEveryPartOffAsksForThirtySix() {
        // The count of 5 is ignored because useCountFilter is off, so the URL falls back to
        // limit36.
        assertEquals("$base/xml/random/limit36", RandomPackUrlBuilder().buildRandomPackUrl(RandomPackFilter(count = 5)))
    }

    @Test
    fun randomPackWithEveryPartOn() {
        val filter = RandomPackFilter(
            usePeriodFilter = true, fromDate = LocalDate(2010, 1, 1), toDate = LocalDate(2015, 12, 31),
            useQuestionTypesFilter = true, questionTypes = EnumSet.allOf(QuestionType::class.java),
            useDifficultyFilter = true, difficulty = Difficulty.VERY_EASY,
            useCountFilter = true, count = 12
        )
        // Segment order is period, types, complexity, then limit. Every question type together
        // gives types123456, and VERY_EASY gives complexity1.
        assertEquals(
            "$base/xml/random/from_2010-01-01/to_2015-12-31/types123456/complexity1/limit12",
            RandomPackUrlBuilder().buildRandomPackUrl(filter)
        )
    }

    @Test
    fun eachDifficultyAsksForItsOwnLevel() {
        val levels = Difficulty.values().map { difficulty ->
            RandomPackUrlBuilder().buildRandomPackUrl(RandomPackFilter(useDifficultyFilter = true, difficulty = difficulty))
                .substringAfter("/complexity").substringBefore('/')
        }
        // Levels follow the enum's declaration order, with the first value giving 1 and the fifth
        // giving 5.
        assertEquals(listOf("1", "2", "3", "4", "5"), levels)
    }

    @Test
    fun searchWithEveryPartOff() {
        val builder = SearchUrlBuilder()
        // The query becomes a single path segment, so its space, question mark and slash must be
        // percent-encoded. pathSegments decodes them back for the comparison.
        val url = HttpUrl.get(builder.buildSearchUrl(SearchQuestionsFilter(), "кот пёс? а/б", 0))
        assertEquals(listOf("xml", "search", "questions", "кот пёс? а/б"), url.pathSegments())
        assertEquals("0", url.queryParameter("page"))
        // An empty query adds no segment at all, and the page parameter still appears.
        assertEquals("$base/xml/search/questions?page=2", builder.buildSearchUrl(SearchQuestionsFilter(), "", 2))
    }

    @Test
    fun searchWithEveryPartOn() {
        val filter = SearchQuestionsFilter(
            matchMode = MatchMode.ANY_WORD,
            useQuestionTypesFilter = true, questionTypes = EnumSet.allOf(QuestionType::class.java),
            sortOrder = SearchOrder.DATE,
            useFieldTypesFilter = true, fieldTypes = EnumSet.allOf(FieldType::class.java),
            usePeriodFilter = true, fromDate = LocalDate(2000, 1, 1), toDate = LocalDate(2018, 12, 31),
            useCountFilter = true, count = 15
        )
        // After the encoded query, the segments follow in this order: match mode, types, sort,
        // fields, period, limit. The page stays a query parameter.
        assertEquals(
            "$base/xml/search/questions/%D0%BA%D0%BE%D1%82/any_word/types123456/sort_date/QAZCSU/from_2000-01-01/to_2018-12-31/limit15?page=3",
            SearchUrlBuilder().buildSearchUrl(filter, "кот", 3)
        )
    }

    @Test
    fun toursOfBothBuildersAreTheTourDocument() {
        // Both tour builders must produce the same tour document URL for the same id.
        assertEquals("$base/tour/42/xml", TourUrlBuilder().buildTourUrl(42))
        assertEquals("$base/tour/42/xml", TourUrlFactory().buildTourUrl(42))
    }
}
