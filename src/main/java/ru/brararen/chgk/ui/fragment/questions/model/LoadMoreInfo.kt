/*
 * Pairs a flag saying whether data exists with an error TextProvider.
 */
package ru.brararen.chgk.ui.fragment.questions.model

import ru.brararen.chgk.error.text.TextProvider

data class LoadMoreInfo(
    val dataExists: Boolean,
    val error: TextProvider
)
