/*
 * Loads the questions of one tour as a stream of Result values. It can emit the locally stored
 * questions first and then the outcome of a network fetch. The network path saves the fetched tour
 * and its questions in one transaction, keeping stored creation dates and stamping new update
 * dates. It then re-reads the questions from the repository, so the emitted list is what the
 * database holds. Failures do not end the stream: each branch turns an error into a Result with
 * the mapped message and an empty list.
 */
package ru.brararen.chgk.ui.activity.tourQuestions.questions

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.brararen.chgk.data.network.api.QuestionApi
import ru.brararen.chgk.db.dao.QuestionRepository
import ru.brararen.chgk.db.dao.TourRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.transaction.Transactor
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.network.ErrorMapper
import java.util.Date

class TourQuestionsLoader constructor (
        private val questionNetworkWorker: QuestionApi,
        private val questionRepository: QuestionRepository,
        private val tourRepository: TourRepository,
        private val dbTransaction: Transactor,
        private var errorMapper: ErrorMapper) {

    private val logger = LoggerFactory.createLogger(TourQuestionsLoader::class)

    /**
     * isLoading is true for the cache emission and false for the network one, so a consumer can
     * tell the last value of a cached load from the first.
     */
    data class Result(
            val userError: TextProvider,
            val questions: List<Question>,
            val isLoading: Boolean) {

        // True only when userError equals TextProvider.getEmpty().
        fun isNoError() = userError == TextProvider.getEmpty();
    }

    /**
     * With withCache, concatWith subscribes to the network source only after the cache source
     * completes, so the cache Result always comes first. subscribeOn(io) moves the blocking
     * repository reads and the transaction off the subscribing thread.
     */
    fun loadQuestions(parentId: Long, withCache: Boolean): Observable<Result> {
        return if (withCache) {
            loadFromCache(parentId)
                    .concatWith(loadFromNetwork(parentId))
                    .subscribeOn(Schedulers.io())
        } else {
            loadFromNetwork(parentId)
                    .subscribeOn(Schedulers.io())
        }
    }

    private fun loadFromCache(parentId: Long): Observable<Result> {
        // fromCallable defers the repository read until subscription, so building the Observable
        // touches no database.
        return Observable.fromCallable {
            questionRepository.getByParentId(parentId)
        }.map { questions ->
            Result(TextProvider.getEmpty(), questions, true)
        }.onErrorReturn { t ->
            Result(errorMapper.toErrorMessage(t), emptyList(), true)
        }
    }

    private fun loadFromNetwork(parentId: Long): Observable<Result> {
        // The source yields one value, destructured into the tour and its questions. Its side
        // effects below run before the map that re-reads from the database.
        return questionNetworkWorker.getTourQuestions(parentId)
                    .doOnSuccess { (tour, questions) ->
                        dbTransaction.runInTransaction {
                            val oldTour = tourRepository.getById(tour.id)
                            // The pack is looked up through the tour repository by packId and may
                            // be null, in which case every question gets a null note.
                            val pack = tourRepository.getById(tour.packId)
                            // One Date is shared, so the tour and all its questions saved in this
                            // pass carry the same timestamp.
                            val updateDate = Date()
                            tour.deletedAt = updateDate
                            // Records that are already stored keep their creation date
                            if (oldTour != null) {
                                tour.createdAt = oldTour.createdAt
                                tour.updatedAt = updateDate
                                tourRepository.update(tour);
                            } else {
                                tour.createdAt = updateDate
                                tour.updatedAt = tour.createdAt
                                tourRepository.insert(tour)
                            }
                            val tourName = tour.name;
                            val packName = pack?.name;
                            val date = tour.date;
                            // Each question copies the tour name, the pack name and the tour date
                            // before saving. For a tour named A in pack P, every question gets tag
                            // A and note P.
                            questions.forEach {
                                it.tag = tourName
                                it.note = packName
                                it.date = date

                                // This is an upsert by id: known questions keep createdAt and only
                                // refresh updatedAt, while new ones get createdAt equal to
                                // updatedAt.
                                val oldQuestion = questionRepository.getById(it.id)
                                if (oldQuestion != null) {
                                    it.createdAt = oldQuestion.createdAt
                                    it.updatedAt = updateDate
                                    questionRepository.update(it)
                                } else {
                                    it.createdAt = updateDate
                                    it.updatedAt = it.createdAt
                                    questionRepository.insert(it)
                                }
                            }
                        }
                    }
                    .map { questionRepository.getByParentId(parentId) }
                    .map { questions -> Result(TextProvider.getEmpty(), questions, false) }
                    .onErrorReturn { t -> Result(errorMapper.toErrorMessage(t), emptyList(), false) }
                    .toObservable()
    }

}
