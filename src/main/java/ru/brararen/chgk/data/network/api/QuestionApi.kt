/*
 * Reactive contract for fetching questions: a tour's questions together with the tour itself, a
 * random pack matching a filter, or one page of search results for a query.
 */
package ru.brararen.chgk.data.network.api

import io.reactivex.Single
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.Tour

interface QuestionApi {
    fun getTourQuestions(parentId: Long): Single<Pair<Tour, List<Question>>>
    fun getRandomPack(randomPackFilter: RandomPackFilter): Single<List<Question>>
    fun searchQuestions(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long
    ): Single<List<Question>>
}
