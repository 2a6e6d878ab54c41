/*
 * Unlike QuestionsNextPage, this first page of questions also carries a noData flag.
 */
package ru.brararen.chgk.ui.fragment.questions.model

import ru.brararen.chgk.db.model.Question

data class QuestionsFirstPage(
    override val questions: List<Question>,
    val noData: Boolean,
    override val loadMoreInfo: LoadMoreInfo
): QuestionsPage()
