/*
 * Three scopes in declared order, so ordinals run GLOBAL 0, CHAMPIONSHIP 1, TOUR 2.
 */
package ru.brararen.chgk.db.model

enum class Scope {
    GLOBAL, CHAMPIONSHIP, TOUR
}
