/*
 * One of three scopes, with ordinals in declaration order.
 */
package ru.brararen.chgk.db.model

enum class QuestionScope {
    QUESTION, ANSWER, ALL
}
