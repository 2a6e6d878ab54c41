/*
 * Two ways a search text's words can match; SearchQuestionsFilter defaults to ALL_WORDS.
 */
package ru.brararen.chgk.db.model

enum class MatchMode {
    ALL_WORDS, ANY_WORD
}
