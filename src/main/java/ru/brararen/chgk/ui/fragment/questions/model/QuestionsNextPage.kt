/*
 * A further page of questions, carrying only the shared list and loadMoreInfo.
 */
package ru.brararen.chgk.ui.fragment.questions.model

import ru.brararen.chgk.db.model.Question

data class QuestionsNextPage(
    override val questions: List<Question>,
    override val loadMoreInfo: LoadMoreInfo
): QuestionsPage()
