/*
 * Drives a random-pack screen. It loads a stored filter once and loads questions with it. It
 * reloads when the stored filter changes or the user refreshes or retries. Each load runs on an io
 * thread and is delivered on the main thread. The resulting list goes to QuestionsEventBus as a
 * single first page, while the loading, empty and error states go to the view. The last loaded
 * list is kept in questions, so a failed load leaves it in place. destroy disposes all three
 * subscriptions.
 */
package ru.brararen.chgk.ui.activity.randomPack

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.plugins.RxJavaPlugins
import ru.brararen.chgk.db.dao.RandomPackFilterRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.randomPack.loader.RandomPackLoader
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class RandomPackPresenter(
    viewState: RandomPackViewState,
    private val randomPackLoader: RandomPackLoader,
    private val randomPackFilterRepository: RandomPackFilterRepository,
    private val questionsStore: QuestionsEventBus
) : BasePresenter<RandomPackView, RandomPackViewState>(viewState) {

    private val logger: Logger = LoggerFactory.createLogger(RandomPackPresenter::class)
    /**
     * Each Disposable starts empty, so destroy and the dispose at the start of loadQuestions can
     * run before any subscription exists.
     */
    private var loadDisposable: Disposable = Disposables.empty()
    private var filterDisposable: Disposable = Disposables.empty()
    private var questionsDisposable: Disposable = Disposables.empty()
    private var navigator: Listener? = null
    /**
     * Last successfully loaded list. It is republished while loading and after a failure, so the
     * screen keeps showing it.
     */
    private var questions: List<Question> = emptyList()
    // The default filter until the stored one is loaded, so a refresh before that still loads.
    private var randomPackFilter: RandomPackFilter = RandomPackFilter()
    private var questionsLoaded = false

    fun setNavigator(navigator: Listener) {
        this.navigator = navigator
    }

    /**
     * Runs the startup chain at most once per presenter. The flag is set before the asynchronous
     * load starts, so a second call during loading does nothing.
     */
    fun initialize() {
        if (!questionsLoaded) {
            questionsLoaded = true
            loadRandomPackFilter()
        }
    }

    private fun loadRandomPackFilter() {
        // Reads the filter stored under id 1 on an io thread. When the repository returns null, it
        // uses a default filter.
        loadDisposable = Single.fromCallable { randomPackFilterRepository.getById(1) ?: RandomPackFilter() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // Must be assigned before loadQuestions and observeFilterChanges run, because
                    // both read this field.
                    randomPackFilter = it
                    // true lets the loader return the stored pack instead of fetching, once a pack
                    // has been fetched before.
                    loadQuestions(true)
                    // Observation starts only after the stored filter is known, so the check below
                    // can drop an emission equal to it.
                    observeFilterChanges()
                },
                ErrorLogger
            )
    }

    private fun observeFilterChanges() {
        // The != check drops emissions equal to the current filter, so only a changed filter
        // causes a reload. Such a reload always skips the cache.
        filterDisposable = randomPackFilterRepository.observeById(1)
            .filter { it != randomPackFilter }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                randomPackFilter = it
                loadQuestions(false)
            })
    }

    fun openFilter() {
        navigator?.onFilterRequested()
    }

    fun onRefresh() {
        loadQuestions(false)
    }

    fun onRetry() {
        loadQuestions(false)
    }

    private fun loadQuestions(withCache: Boolean) {
        // Disposing the previous load first means only the newest request can update questions and
        // the view. For example, a refresh during a filter-triggered load cancels that load.
        questionsDisposable.dispose()
        questionsDisposable = randomPackLoader.loadRandomPack(randomPackFilter, withCache)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits after subscribeOn, so this block runs on the thread that
                // calls loadQuestions, not on io.
                view.setLoading(true)
                view.setEmpty(false)
                val loadMoreInfo = LoadMoreInfo(
                    dataExists = false,
                    error = TextProvider.getEmpty()
                )
                // Republishes the previous list with isEmpty false, so the old questions stay
                // visible and no empty state shows during loading. dataExists false means no
                // further page is offered.
                questionsStore.pushQuestionsPage(QuestionsFirstPage(questions, false, loadMoreInfo))
            }
            .subscribe(Consumer {
                // The loader reports failures through userError rather than as an Rx error.
                // isSuccess is true only when that error equals the empty text.
                if (it.isSuccess) {
                    questions = it.questions
                    val isEmpty = questions.isEmpty()
                    val loadMoreInfo = LoadMoreInfo(
                        dataExists = false,
                        error = TextProvider.getEmpty()
                    )
                    questionsStore.pushQuestionsPage(QuestionsFirstPage(questions, isEmpty, loadMoreInfo))
                    view.setEmpty(isEmpty)
                } else {
                    view.showError(it.userError)
                    // On failure the previous list is kept, and the empty state shows only if
                    // nothing was loaded before. For example, a failing first load shows the error
                    // together with the empty state.
                    val isEmpty = questions.isEmpty()
                    val loadMoreInfo = LoadMoreInfo(
                        dataExists = false,
                        error = TextProvider.getEmpty()
                    )
                    questionsStore.pushQuestionsPage(QuestionsFirstPage(questions, isEmpty, loadMoreInfo))
                    view.setEmpty(isEmpty)
                }
                // Loading is cleared for success and failure results alike.
                view.setLoading(false)
            }, ErrorReporter)
    }

    override fun destroy() {
        super.destroy()
        loadDisposable.dispose()
        filterDisposable.dispose()
        questionsDisposable.dispose()
    }

    /**
     * Forwards to the global RxJava error handler when one is set. When none is set, the error is
     * dropped.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(t)
        }
    }

    /**
     * Same forwarding as ErrorLogger, used for errors of the question load.
     */
    private object ErrorReporter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(t)
        }
    }

    /**
     * Until setNavigator is called, openFilter does nothing.
     */
    interface Listener {
        fun onFilterRequested()
    }
}
