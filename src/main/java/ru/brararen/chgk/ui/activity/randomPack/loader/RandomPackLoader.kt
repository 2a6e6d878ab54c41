/*
 * Produces a random pack of questions as a LoadResult, either from the stored pack or by fetching
 * it from QuestionApi. A fetch saves the questions and replaces the stored pack items in one
 * transaction. It then reads all stored items back, so the returned list is whatever the item
 * repository holds. The local, server and network loads each end in onErrorReturn. That step turns
 * a thrown error into a LoadResult with a userError from ErrorMapper and no questions.
 */
package ru.brararen.chgk.ui.activity.randomPack.loader

import io.reactivex.Single
import java.util.Date
import ru.brararen.chgk.data.network.api.QuestionApi
import ru.brararen.chgk.db.dao.IdentifiableHolder
import ru.brararen.chgk.db.dao.QuestionRepository
import ru.brararen.chgk.db.dao.RandomPackItemRepository
import ru.brararen.chgk.db.model.Marker
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.transaction.Transactor
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.network.ErrorMapper

class RandomPackLoader(
    private val questionNetworkWorker: QuestionApi,
    private val dbTransaction: Transactor,
    private val questionRepository: QuestionRepository,
    private val randomPackItemRepository: RandomPackItemRepository,
    private val appPropertiesRepository: IdentifiableHolder,
    private var errorMapper: ErrorMapper
) {

    fun loadRandomPack(randomPackFilter: RandomPackFilter, withCache: Boolean): Single<LoadResult> {
        if (withCache) {
            // Use the stored pack once a pack has been loaded from the server, otherwise fetch one
            return Single.defer {
                // Inside defer the flag is read when the Single is subscribed, not when
                // loadRandomPack is called.
                val appProperties = appPropertiesRepository.entity
                if (appProperties.isFirstRandomPackLoaded) {
                    return@defer loadFromLocal()
                } else {
                    return@defer fetchFromServer(randomPackFilter)
                }
            }
        }
        // With withCache false a new pack is always fetched and replaces the stored one, but the
        // first-load flag is left unchanged.
        return loadFromNetwork(randomPackFilter)
    }

    private fun loadFromLocal(): Single<LoadResult> {
        // Returns whatever items are stored, which may be an empty list. A repository failure
        // becomes an error result.
        return Single.fromCallable { randomPackItemRepository.getAll() }
            .map { LoadResultMapper.mapToResult(it) }
            .onErrorReturn { LoadResult(userError = errorMapper.toErrorMessage(it), questions = emptyList()) }
    }

    private fun fetchFromServer(filter: RandomPackFilter): Single<LoadResult> {
        return loadFromNetwork(filter)
            .doOnSuccess {
                // The flag is set only for a result without an error, so after a failed first
                // fetch the next cached load fetches again.
                if (it.isSuccess) {
                    val appProperties = appPropertiesRepository.entity
                    appProperties.isFirstRandomPackLoaded = true
                    appPropertiesRepository.entity = appProperties
                }
            }
            .onErrorReturn { LoadResult(userError = errorMapper.toErrorMessage(it), questions = emptyList()) }
    }

    private fun loadFromNetwork(filter: RandomPackFilter): Single<LoadResult> {
        return questionNetworkWorker.getRandomPack(filter)
            .doOnSuccess { dbTransaction.runInTransaction { saveQuestions(it) } }
            .map { randomPackItemRepository.getAll() }
            .map { FilterResultMapper.mapToFilterResult(it) }
            .onErrorReturn { LoadResult(userError = errorMapper.toErrorMessage(it), questions = emptyList()) }
    }

    private fun saveQuestions(questions: List<Question>) {
        // Old pack items are removed first, inside the same transaction, so only items for this
        // response remain.
        randomPackItemRepository.clear()
        val now = Date()
        for (question in questions) {
            // Existing questions keep their original createdAt and get updatedAt set to now; new
            // ones get both set to now. For example, a question stored at T0 and fetched again at
            // T1 ends with createdAt T0 and updatedAt T1.
            val existingQuestion = questionRepository.getById(question.id)
            if (existingQuestion != null) {
                question.createdAt = existingQuestion.createdAt
                question.updatedAt = now
                questionRepository.update(question)
            } else {
                question.createdAt = now
                question.updatedAt = question.createdAt
                questionRepository.insert(question)
            }
            val marker = Marker()
            marker.remoteId = question.id
            // All markers written in one save share the same timestamp.
            marker.date = now
            randomPackItemRepository.insert(marker)
        }
    }

    private object LoadResultMapper {
        fun mapToResult(questions: List<Question>): LoadResult =
            LoadResult(userError = TextProvider.getEmpty(), questions = questions)
    }

    private object FilterResultMapper {
        fun mapToFilterResult(questions: List<Question>): LoadResult =
            LoadResult(userError = TextProvider.getEmpty(), questions = questions)
    }

    data class LoadResult(val userError: TextProvider, val questions: List<Question>) {
        /**
         * Success means userError equals the empty text. Both mappers produce that value for a
         * result without an error.
         */
        val isSuccess: Boolean get() = userError == TextProvider.getEmpty()

        override fun toString(): String = "Result(userError=$userError, questions=$questions)"
    }
}
