/*
 * The six fields that SearchQuestionsFilter.fieldTypes may include, all of them by default.
 */
package ru.brararen.chgk.db.model

enum class FieldType {
    QUESTION, ANSWER, ALLOWED, COMMENT, SOURCE, AUTHOR
}
