/*
 * Loads a tour's questions and publishes them to the shared questions bus. start runs the first
 * load only once and shows the tour title; refresh reloads. Each load first disposes the previous
 * one, subscribes on the io scheduler and handles results on the main thread. A result without an
 * error replaces items and is pushed as a first page. A result with an error is shown through the
 * view. On completion the view's no-data and refreshing flags are updated.
 */
package ru.brararen.chgk.ui.activity.tourQuestions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.tourQuestions.questions.TourQuestionsLoader
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class TourQuestionsPresenter(
    viewState: TourQuestionsViewState,
    private val tourQuestionsLoader: TourQuestionsLoader,
    private val questionsStore: QuestionsEventBus,
    private val tourInfo: TitledId
) : BasePresenter<TourQuestionsView, TourQuestionsViewState>(viewState) {

    private val logger: Logger = LoggerFactory.createLogger(TourQuestionsPresenter::class)

    /**
     * Keeps the last result that had no error, so a failed refresh leaves earlier questions, and
     * the no-data flag computed from them, in place.
     */
    var items: List<Question> = emptyList()
    private var loaded: Boolean = false
    /**
     * Starts already disposed, so the dispose call at the start of the first load does nothing.
     */
    private var loadDisposable: Disposable = Disposables.disposed()

    private var navigator: Navigator? = null

    fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    fun start() {
        // The loaded flag makes repeated start calls, such as one per recreated activity, trigger
        // only one initial load.
        if (!loaded) {
            loaded = true
            loadInitial()
        }
    }

    private fun loadInitial() {
        view.showTitle(tourInfo.title)
        loadQuestions(false)
    }

    fun refresh() {
        loadQuestions(true)
    }

    private fun loadQuestions(refresh: Boolean) {
        loadDisposable.dispose()
        // The second argument is !refresh: true for the initial load and false for
        // pull-to-refresh. Only the completion action clears refreshing and sets no-data from
        // items.
        loadDisposable = tourQuestionsLoader.loadQuestions(tourInfo.id, !refresh)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer<Disposable> { view.setRefreshing(true); view.setNoData(false) })
            .subscribe(
                Consumer {
                    // Success or failure is carried inside the emitted result; a result with an
                    // error leaves items unchanged.
                    if (it.isNoError()) {
                        items = it.questions
                        val noQuestions = it.questions.isEmpty()
                        // The page is pushed with a load-more value built from false and empty
                        // text, plus a flag set when the list is empty.
                        val loadMoreInfo: LoadMoreInfo = LoadMoreInfo(false, TextProvider.getEmpty())
                        questionsStore.pushQuestionsPage(
                            QuestionsFirstPage(
                                it.questions,
                                noQuestions,
                                loadMoreInfo
                            )
                        )
                    } else {
                        view.showError(it.userError)
                    }
                }, ErrorConsumer, Action { view.setNoData(items.isEmpty()); view.setRefreshing(false) })
    }


    /**
     * Forwards stream errors to RxJavaPlugins' global handler; if none is installed, the safe call
     * skips it.
     */
    private object ErrorConsumer : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(throwable)
        }

    }

    /**
     * Has no members; setNavigator only stores whichever instance it receives.
     */
    interface Navigator

}
