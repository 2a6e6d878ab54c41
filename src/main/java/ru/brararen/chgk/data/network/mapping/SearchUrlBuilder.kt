/*
 * Builds a question-search URL under /xml/search/questions from a filter, a free-text query and a
 * page number. Optional parts become path segments in a fixed order: query, any_word, types,
 * sort_date, field letters, period, then limit. The page always goes last, as a query parameter.
 * Example: query "a b", types [BRAIN_RING] and page 2 give the base URL plus
 * "/xml/search/questions/a%20b/types2?page=2".
 */
package ru.brararen.chgk.data.network.mapping

import ru.brararen.chgk.data.network.ServerAddress
import java.net.URLEncoder
import java.util.Locale

import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.FieldType

class SearchUrlBuilder {
    fun buildSearchUrl(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        page: Long
    ): String {
        val builder = StringBuilder()
        builder.append(ServerAddress.baseUrl).append("/xml/search/questions")
        // Skipping an empty query avoids an empty path segment ("//"). The query is one encoded
        // segment, so "?", "#" or "/" in it stay part of the query.
        if (query.isNotEmpty()) {
            // URLEncoder does form encoding and turns spaces into '+', so the replace changes them
            // to %20 for a path. A literal '+' is already encoded as %2B, so the replace does not
            // touch it.
            builder.append("/").append(URLEncoder.encode(query, "UTF-8").replace("+", "%20"))
        }
        // Only ANY_WORD writes a segment; any other match mode adds nothing.
        if (searchQuestionsFilter.matchMode == MatchMode.ANY_WORD) {
            builder.append("/any_word")
        }
        if (searchQuestionsFilter.useQuestionTypesFilter) {
            builder.append("/types")
            // Uses the same digit codes as the random-pack builder, joined in list order with no
            // separators.
            for (type in searchQuestionsFilter.questionTypes) {
                when (type) {
                    QuestionType.WHAT_WHERE_WHEN -> builder.append(1)
                    QuestionType.BRAIN_RING -> builder.append(2)
                    QuestionType.INTERNET -> builder.append(3)
                    QuestionType.BESKRYLKA -> builder.append(4)
                    QuestionType.OWN_GAME -> builder.append(5)
                    QuestionType.ERUDITKA -> builder.append(6)
                    else -> {
                    }
                }
            }
        }
        // Only DATE ordering is written; any other order adds nothing.
        if (searchQuestionsFilter.sortOrder == SearchOrder.DATE) {
            builder.append("/sort_date")
        }
        if (searchQuestionsFilter.useFieldTypesFilter) {
            builder.append("/")
            // Field letters follow a single slash with no prefix, so QUESTION and ANSWER give
            // "/QA".
            for (fieldType in searchQuestionsFilter.fieldTypes) {
                when (fieldType) {
                    FieldType.QUESTION -> builder.append('Q')
                    FieldType.ANSWER -> builder.append('A')
                    FieldType.ALLOWED -> builder.append('Z')
                    FieldType.COMMENT -> builder.append('C')
                    FieldType.SOURCE -> builder.append('S')
                    FieldType.AUTHOR -> builder.append('U')
                    else -> {
                    }
                }
            }
        }
        if (searchQuestionsFilter.usePeriodFilter) {
            builder.append("/from_").append(formatDate(searchQuestionsFilter.fromDate))
            builder.append("/to_").append(formatDate(searchQuestionsFilter.toDate))
        }
        // Unlike the random-pack builder, this adds no limit segment when the count filter is off.
        if (searchQuestionsFilter.useCountFilter) {
            builder.append("/limit").append(searchQuestionsFilter.count)
        }
        // The page goes after every path part because it is a query parameter, not a path segment.
        builder.append("?page=").append(page)
        return builder.toString()
    }

    /**
     * Writes zero-padded yyyy-MM-dd, with ASCII digits forced by Locale.US.
     */
    private fun formatDate(date: LocalDate): String {
        return java.lang.String.format(
            Locale.US,
            "%04d-%02d-%02d", date.year, date.month, date.dayOfMonth
        )
    }
}
