/*
 * Turns question pages from an event bus into parsed, display-ready items for an adapter, and runs
 * share and favorite actions for the selected question. start() subscribes once to two bus
 * streams. The first carries pages, whose text fields are parsed on a computation thread before
 * they replace or extend the adapter's items on the main thread. The second carries deleted items
 * to put back. selectPosition must run before the share and favorite methods, which act on the
 * position and id it stores, and destroy disposes every subscription.
 */
package ru.brararen.chgk.ui.fragment.questions

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionScope
import ru.brararen.chgk.error.FatQuestion
import ru.brararen.chgk.error.QuestionTextParser
import ru.brararen.chgk.favorites.FavoriteAdder
import ru.brararen.chgk.favorites.FavoriteRemover
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.network.ShareFormatter
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsDataSource
import ru.brararen.chgk.ui.fragment.questions.favorite.FavoriteCheck
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.DeletedItem
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsNextPage
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class QuestionsPresenter(private val viewState: QuestionsViewState,
                         private val favoritesScreen: Boolean,
                         private val questionsStore: QuestionsEventBus,
                         private val textParser: QuestionTextParser,
                         private val questionsAdapter: QuestionsDataSource,
                         private val questionShareTextBuilder: ShareFormatter,
                         private val addToFavoriteInteractor: FavoriteAdder,
                         private val removeFromFavoriteInteractor: FavoriteRemover,
                         private val checkFavoriteInteractor: FavoriteCheck)
    : BasePresenter<QuestionsView, QuestionsViewState>(viewState) {

    private val logger = LoggerFactory.createLogger(QuestionsPresenter::class)

    /**
     * Guards initialize so that repeated start() calls subscribe only once.
     */
    private var started = false
    private var lastFirstPage: QuestionsFirstPage? = null
    /**
     * Set by the host; while it is null, formatted share text is dropped.
     */
    private var navigator: Navigator? = null

    private var loadDisposable = Disposables.empty()
    private var recoverDisposable = Disposables.empty()
    private var shareDisposable = Disposables.empty()
    private var addFavoriteDisposable = Disposables.empty()
    private var checkFavoriteDisposable = Disposables.empty()

    /**
     * Before any selectPosition call these are -1, which is not the Long.MIN_VALUE marker that the
     * guards reject.
     */
    private var selectedPosition = -1
    private var selectedQuestionId = -1L

    /**
     * Receives the finished share text from shareQuestion.
     */
    interface Navigator {
        fun shareText(text: String)
    }

    fun start() {
        if (!started) {
            started = true
            initialize()
        }
    }

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    private fun initialize() {
        logger.verbose("favoritesScreen = $favoritesScreen")
        subscribeToQuestions()
        subscribeToStoreUpdates()
    }

    private fun subscribeToQuestions() {
        // Next pages always pass the filter. A first page passes unless it equals lastFirstPage,
        // which a next page resets to null, so a repeated identical first page is skipped only if
        // no next page came in between. A first page replaces the adapter's items and a next page
        // appends, each with its load-more info.
        loadDisposable = questionsStore.getQuestionsPage()
                .observeOn(Schedulers.computation())
                .filter { it !is QuestionsFirstPage || lastFirstPage != it }
                .doOnNext { lastFirstPage = it as? QuestionsFirstPage }
                .map { page ->
                    page to page.questions.map { question ->
                        val questionBlocks = textParser.parse(question.question)
                        val answerBlocks = textParser.parse(question.answer)
                        val passCriteriaBlocks = textParser.parse(question.allowed)
                        val authorBlocks = textParser.parse(question.author)
                        val sourceBlocks = textParser.parse(question.source)
                        val commentBlocks = textParser.parse(question.comment)
                        FatQuestion(question,
                                buildTourTitle(question),
                                questionBlocks,
                                answerBlocks,
                                passCriteriaBlocks,
                                commentBlocks,
                                sourceBlocks,
                                authorBlocks)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (page, fatQuestions) ->
                    when (page) {
                        is QuestionsFirstPage -> questionsAdapter.replaceItems(fatQuestions, page.loadMoreInfo)
                        is QuestionsNextPage -> questionsAdapter.appendItems(fatQuestions, page.loadMoreInfo)
                    }
                }, {
                    // Under Rx rules an error ends this stream, so no further pages arrive after
                    // it; the error is only logged.
                    logger.error("questions error", it)
                })
    }

    private fun subscribeToStoreUpdates() {
        // Re-inserts each item the bus emits for recovery at the position it carries.
        recoverDisposable = questionsStore.getDeletedItemsForRecover()
                .subscribe {
                    questionsAdapter.addItem(it.position, it.question)
                }
    }

    /**
     * Joins note, tag and date with '. ' separators, adding a dot only where the previous part
     * lacks one. Example: note "Tour 1", tag "Moscow", day 5, month 3, year 2010 gives "Tour 1.
     * Moscow. 05-03-2010". Without the date it gives "Tour 1. Moscow.", since a final dot is added
     * only when the title does not end with the date.
     */
    private fun buildTourTitle(question: Question): String {
        var needsDot = false
        val builder = StringBuilder()

        question.note?.let {
            needsDot = true
            builder.append(it)
        }

        question.tag?.let {
            if (needsDot) {
                if (builder[builder.length - 1] != '.') {
                    builder.append('.')
                }
                builder.append(' ')
            }

            needsDot = true
            builder.append(it)
        }

        question.date?.let {
            if (needsDot) {
                if (builder[builder.length - 1] != '.') {
                    builder.append('.')
                }
                builder.append(' ')
            }

            // the date ends the title without a trailing dot
            needsDot = false
            // Day and month are zero-padded to two digits; the year is appended as is.
            if (it.dayOfMonth < 10) {
                builder.append('0')
            }
            builder.append(it.dayOfMonth)
            builder.append('-')
            if (it.month < 10) {
                builder.append('0')
            }
            builder.append(it.month)
            builder.append('-')
                    .append(it.year)
        }

        // Closes a title that ends with the note or tag with a single dot.
        if (needsDot) {
            if (builder[builder.length - 1] != '.') {
                builder.append('.')
            }
        }

        return builder.toString()
    }

    /**
     * Only asks the bus for the next page; the result arrives through the page stream subscribed
     * in start().
     */
    fun refresh() {
        questionsStore.requestNextPage()
    }

    fun shareQuestion(shareType: QuestionScope) {
        if (selectedQuestionId == Long.MIN_VALUE) {
            throw IllegalArgumentException("Method shouldn't be called for LOAD_MORE_ID")
        }

        // Nothing is shared if the adapter has no item at the selected position.
        val question = questionsAdapter.getItem(selectedPosition) ?: return

        // Formatting runs on an io thread; the text reaches the navigator on the main thread, and
        // a failure goes to the global Rx error handler.
        shareDisposable = Single.fromCallable { questionShareTextBuilder.format(question, shareType) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ text ->
                    navigator?.shareText(text)
                }, {
                    RxJavaPlugins.getErrorHandler()?.accept(it)
                })
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        selectedQuestionId = questionsAdapter.getItemId(position)

        // Cancels a check still running for the previous selection so its late result cannot
        // overwrite this one's flag.
        checkFavoriteDisposable.dispose()
        // Long.MIN_VALUE is the id of the load-more item
        if (selectedQuestionId == Long.MIN_VALUE) {
            viewState.setFavorite(false)
        } else {
            checkFavoriteDisposable = checkFavoriteInteractor.isFavorite(selectedQuestionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        viewState.setFavorite(it)
                    }
        }
    }

    fun addToFavorites() {
        // Adding is not allowed on the favorites screen or for the load-more row.
        if (favoritesScreen) {
            throw IllegalStateException("Method shouldn't be called")
        }
        if (selectedQuestionId == Long.MIN_VALUE) {
            throw IllegalArgumentException("Method shouldn't be called for LOAD_MORE_ID")
        }

        // Drops a pending check and any earlier add or remove, so neither can change the flag
        // after this request.
        checkFavoriteDisposable.dispose()
        addFavoriteDisposable.dispose()
        addFavoriteDisposable = addToFavoriteInteractor.addFavorite(selectedQuestionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Sets the flag as soon as subscribe is called, before the io work completes.
                    viewState.setFavorite(true)
                }
                .subscribe()
    }

    fun removeFromFavorites() {
        if (selectedQuestionId == Long.MIN_VALUE) {
            throw IllegalArgumentException("Method shouldn't be called for LOAD_MORE_ID")
        }

        if (favoritesScreen) {
            // On the favorites screen the row leaves the adapter at once, the view is pointed at
            // the same position if rows remain, and the item is published with its position and
            // the remaining count.
            questionsAdapter.removeItem(selectedPosition)?.let {
                if (questionsAdapter.getItemCount() != 0) {
                    viewState.setPosition(selectedPosition)
                }

                questionsStore.pushDeletedItem(
                        DeletedItem(
                                it,
                                selectedPosition,
                                questionsAdapter.getItemCount()
                        )
                )
            }
        } else {
            checkFavoriteDisposable.dispose()
            addFavoriteDisposable.dispose()
            // Elsewhere the question stays listed; the favorite is removed in the background and
            // the flag is cleared at once.
            addFavoriteDisposable = removeFromFavoriteInteractor.removeFavorite(selectedQuestionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        viewState.setFavorite(false)
                    }
                    .subscribe()
        }
    }

    override fun destroy() {
        super.destroy()
        // Disposes every stream so no callback reaches the adapter or view after destruction.
        loadDisposable.dispose()
        recoverDisposable.dispose()
        shareDisposable.dispose()
        addFavoriteDisposable.dispose()
        checkFavoriteDisposable.dispose()
    }
}
