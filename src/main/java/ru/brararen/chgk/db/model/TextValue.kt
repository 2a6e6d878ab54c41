package ru.brararen.chgk.db.model

/**
 * One block of a question's text: a Link (image), a Title (handout) or a Description (text).
 */
sealed class TextValue
