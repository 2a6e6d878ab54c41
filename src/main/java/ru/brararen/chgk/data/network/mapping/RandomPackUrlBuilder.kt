/*
 * Turns a RandomPackFilter into a request URL under the /xml/random endpoint. Each enabled filter
 * appends one path segment, in a fixed order: period, question types, difficulty, then limit.
 * Disabled filters add nothing. Example: with only types WHAT_WHERE_WHEN and INTERNET enabled and
 * no count filter, the result is the base URL plus "/xml/random/types13/limit36".
 */
package ru.brararen.chgk.data.network.mapping

import ru.brararen.chgk.data.network.ServerAddress
import java.util.Locale

import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter

class RandomPackUrlBuilder {

    fun buildRandomPackUrl(randomPackFilter: RandomPackFilter): String {
        val builder = StringBuilder()
        builder.append(ServerAddress.baseUrl).append("/xml/random")
        // Both ends of the period are appended together, each written as yyyy-MM-dd.
        if (randomPackFilter.usePeriodFilter) {
            builder.append("/from_").append(formatDate(randomPackFilter.fromDate))
            builder.append("/to_").append(formatDate(randomPackFilter.toDate))
        }
        if (randomPackFilter.useQuestionTypesFilter) {
            builder.append("/types")
            // Type codes are single digits joined with no separator, in list order. Null entries
            // and any other values add nothing.
            for (type in randomPackFilter.questionTypes) {
                if (type != null) {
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
        }
        // Difficulty maps to complexity1 for VERY_EASY through complexity5 for HARD.
        if (randomPackFilter.useDifficultyFilter) {
            when (randomPackFilter.difficulty) {
                Difficulty.VERY_EASY -> builder.append("/complexity1")
                Difficulty.EASY -> builder.append("/complexity2")
                Difficulty.NORMAL -> builder.append("/complexity3")
                Difficulty.DIFFICULT -> builder.append("/complexity4")
                Difficulty.HARD -> builder.append("/complexity5")
            }
        }
        if (randomPackFilter.useCountFilter) {
            builder.append("/limit").append(randomPackFilter.count)
        } else {
            // Without a count filter the limit is fixed at 36, so every URL ends with a limit
            // segment.
            builder.append("/limit").append(36)
        }
        return builder.toString()
    }

    /**
     * Zero-pads each part, so year 5, month 3, day 7 gives 0005-03-07. Locale.US keeps the digits
     * ASCII whatever the device locale is.
     */
    private fun formatDate(date: LocalDate): String {
        return java.lang.String.format(
            Locale.US,
            "%04d-%02d-%02d", date.year, date.month, date.dayOfMonth
        )
    }
}
