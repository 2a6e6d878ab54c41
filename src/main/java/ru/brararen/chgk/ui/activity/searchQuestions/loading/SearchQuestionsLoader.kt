/*
 * Loads one page of question search results, trying the network first and falling back to the
 * local database. It then reads the page back from a list of saved search items. Each call runs
 * four steps in a chain: it resets the offline flag, loads remotely or from cache (writing item
 * links inside a transaction), counts the items, and reads the range between the previous and the
 * new count. pageOffset, itemCount and offlineMode carry over between calls, so pages need to be
 * requested one after another starting at 0.
 */
package ru.brararen.chgk.ui.activity.searchQuestions.loading

import io.reactivex.Single
import ru.brararen.chgk.data.network.api.QuestionApi
import ru.brararen.chgk.db.dao.QuestionRepository
import ru.brararen.chgk.db.dao.SearchQuestionsItemRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Reminder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.transaction.Transactor
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.searchQuestions.errors.UserErrorBuilder
import java.util.Date

class SearchQuestionsLoader(
    private val questionNetworkWorker: QuestionApi,
    private val questionRepository: QuestionRepository,
    private val dbTransaction: Transactor,
    private val searchQuestionsItemRepository: SearchQuestionsItemRepository,
    private var userErrorBuilder: UserErrorBuilder
) {
    /**
     * These are the start and end of the current page among the saved search items; the end left
     * by one load becomes the start of the next page.
     */
    private var pageOffset: Long = 0
    private var itemCount: Long = 0

    // Следующая загрузка произойдёт после изменения фильтрации, если с сервера пришла ошибка
    private var offlineMode = false
    /**
     * Holds the message about the latest network failure, which is returned alongside the page
     * even when the page itself came from the cache.
     */
    private var networkAccessError: TextProvider = TextProvider.getEmpty()
    private val logger: Logger = LoggerFactory.createLogger(SearchQuestionsLoader::class)

    fun loadQuestions(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long
    ): Single<Result> {
        // Page 0 always turns offline mode off, so a new search tries the network again; later
        // pages stay offline only if the first page failed. The old network message is cleared on
        // every call.
        val resetErrorResultFlowable = Single.fromCallable {
            pageNumber != 0L && offlineMode
        }
            .doOnSuccess { isOffline ->
                offlineMode = isOffline
                networkAccessError = TextProvider.getEmpty()
            }

        val loadedQuestionsFlowable = resetErrorResultFlowable.flatMap { isOffline ->
            if (isOffline) {
                loadFromCache(searchQuestionsFilter, query, pageNumber)
            } else {
                fetchRemote(searchQuestionsFilter, query, pageNumber)
                    .doOnError { throwable ->
                        offlineMode = pageNumber == 0L
                        networkAccessError = userErrorBuilder.create(throwable, pageNumber)
                    }
                    .onErrorResumeNext { throwable -> // Для первой страницы берём вопросы из кеша
                        if (pageNumber == 0L) {
                            loadFromCache(searchQuestionsFilter, query, pageNumber)
                        } else {
                            Single.error<List<Question>>(throwable)
                        }
                    }
            }
        }

        // Example: page 0 saves 20 links, so the offset is 0 and itemCount is 20. Page 1 adds 20
        // more, the count becomes 40, the offset takes the old 20, and the page reads items 20 to
        // 40.
        val savedPageLinksFlowable = loadedQuestionsFlowable
            // Читаем счётчик после сохранения
            .map { searchQuestionsItemRepository.count() }
            .doOnSuccess { lastCount ->
                pageOffset = if (pageNumber != 0L) itemCount else 0
                itemCount = lastCount
            }

        val questionsInPageFlowable = savedPageLinksFlowable.map {
            searchQuestionsItemRepository.getBetween(pageOffset, itemCount)
        }

        // Any remaining error, such as a failed later page or a database failure, becomes an empty
        // page with a message for this page number. The subscriber never sees the error, and
        // pageOffset and itemCount stay unchanged.
        return questionsInPageFlowable
            .map { questions ->
                Result(
                    TextProvider.getEmpty(),
                    questions,
                    networkAccessError
                )
            }
            .onErrorReturn { throwable ->
                Result(
                    userErrorBuilder.create(throwable, pageNumber),
                    emptyList(),
                    networkAccessError
                )
            }
            .doOnSubscribe { }
    }

    private fun fetchRemote(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long
    ): Single<List<Question>> {
        // Only a successful response is cached. Questions and their search links are written in
        // one transaction, and page 0 clears the old links first.
        return questionNetworkWorker.searchQuestions(searchQuestionsFilter, query, pageNumber)
            .doOnSuccess { questions ->
                dbTransaction.runInTransaction {
                    cacheQuestions(questions, pageNumber == 0L)
                }
            }
    }

    private fun loadFromCache(
        searchQuestionsFilter: SearchQuestionsFilter,
        query: String,
        pageNumber: Long
    ): Single<List<Question>> {
        // This path only records search links for the page, because the question rows are already
        // in the database.
        return Single.fromCallable {
            questionRepository.search(
                searchQuestionsFilter,
                query,
                pageNumber
            )
        }
            .doOnSuccess { questions ->
                dbTransaction.runInTransaction {
                    recordPageLinks(questions, pageNumber == 0L)
                }
            }
    }

    /**
     * Known questions keep their createdAt and get a fresh updatedAt; new ones get both set to the
     * same moment. Each question also gets one search link with that moment, in response order.
     */
    private fun cacheQuestions(questions: List<Question>, clearLinks: Boolean) {
        if (clearLinks) {
            searchQuestionsItemRepository.clear()
        }

        val now = Date()
        for (question in questions) {
            val cachedQuestion =
                questionRepository.getById(question.id)

            if (cachedQuestion != null) {
                question.createdAt = cachedQuestion.createdAt
                question.updatedAt = now

                questionRepository.update(question)
            } else {
                question.createdAt = now
                question.updatedAt = question.createdAt

                questionRepository.insert(question)
            }

            val searchQuestionsItem = Reminder()
            searchQuestionsItem.remoteId = question.id
            searchQuestionsItem.date = now
            searchQuestionsItemRepository.insert(searchQuestionsItem)
        }
    }

    private fun recordPageLinks(questions: List<Question>, clearLinks: Boolean) {
        if (clearLinks) {
            searchQuestionsItemRepository.clear()
        }

        val now = Date()
        for (question in questions) {
            val searchQuestionsItem = Reminder()
            searchQuestionsItem.remoteId = question.id
            searchQuestionsItem.date = now
            searchQuestionsItemRepository.insert(searchQuestionsItem)
        }
    }

    data class Result(
        val userError: TextProvider,
        val questions: List<Question>,
        val networkAccessError: TextProvider
    ) {

        /**
         * This is true only when userError is the provider from TextProvider.getEmpty, which the
         * success path sets, including after a fallback to the cache.
         */
        fun isNoUserError(): Boolean {
            return userError == TextProvider.getEmpty()
        }
    }
}
