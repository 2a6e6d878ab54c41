/*
 * Result sort order; SearchQuestionsFilter defaults to RELEVANCE.
 */
package ru.brararen.chgk.db.model

enum class SearchOrder {
    RELEVANCE, DATE
}
