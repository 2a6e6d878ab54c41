/*
 * Five levels whose ordinals follow the declared order; RandomPackFilter defaults to NORMAL.
 */
package ru.brararen.chgk.db.model

enum class Difficulty {
    VERY_EASY, EASY, NORMAL, DIFFICULT, HARD
}
