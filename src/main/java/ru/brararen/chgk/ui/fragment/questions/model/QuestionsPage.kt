/*
 * Sealed base that gives every page a question list and loadMoreInfo.
 */
package ru.brararen.chgk.ui.fragment.questions.model

import ru.brararen.chgk.db.model.Question

sealed class QuestionsPage {

    abstract val questions: List<Question>

    abstract val loadMoreInfo: LoadMoreInfo

}
