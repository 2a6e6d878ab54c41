/*
 * Six question kinds; both filters default to including every one of them.
 */
package ru.brararen.chgk.db.model

enum class QuestionType {
    WHAT_WHERE_WHEN, BRAIN_RING, INTERNET, BESKRYLKA, OWN_GAME, ERUDITKA
}
