/*
 * Pairs a removed question with its position and a remaining count.
 */
package ru.brararen.chgk.ui.fragment.questions.model

import ru.brararen.chgk.error.FatQuestion

data class DeletedItem(
    val question: FatQuestion,
    val position: Int,
    val remainingCount: Int
)
