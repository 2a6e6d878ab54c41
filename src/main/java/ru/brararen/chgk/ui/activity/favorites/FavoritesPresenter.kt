/*
 * Drives the favorites screen: it loads the saved questions and pushes them as a first page into
 * the questions event bus, and it mirrors each delete from that bus into the favorites store.
 * start does this setup only once, and refresh reloads the list. Each of the three disposables
 * holds one kind of pending work, and a new request of that kind cancels the old one; destroy
 * cancels all of them. A finished removal is kept in lastDeletedItem so that undoDelete can re-add
 * the item at its old position and push it back to the list.
 */
package ru.brararen.chgk.ui.activity.favorites

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import ru.brararen.chgk.favorites.FavoriteAdder
import ru.brararen.chgk.favorites.FavoriteRemover
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.favorites.loader.FavoritesLoader
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.DeletedItem
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter

class FavoritesPresenter constructor(viewState: FavoritesViewState,
                                     private val favoritesLoader: FavoritesLoader,
                                     private val questionsStore: QuestionsEventBus,
                                     private val addToFavoriteInteractor: FavoriteAdder,
                                     private val removeFromFavoriteInteractor: FavoriteRemover)
    : BasePresenter<FavoritesView, FavoritesViewState>(viewState) {
    private val logger = LoggerFactory.createLogger(FavoritesPresenter::class)
    /**
     * Guards start so that a second call neither reloads the list nor opens a second subscription
     * to the delete stream.
     */
    private var started = false
    /**
     * Last removed item, kept so undoDelete can re-add it at its old position. It is null when
     * there is nothing to restore.
     */
    private var lastDeletedItem: DeletedItem? = null

    /**
     * Each disposable starts out already disposed, so the dispose call before each reassignment
     * does nothing the first time.
     */
    private var questionsDisposable = Disposables.disposed()
    private var favoriteDisposable = Disposables.disposed()
    private var loadDisposable = Disposables.disposed()

    fun start() {
        if (!started) {
            started = true
            subscribeToQuestions()
        }
    }

    private fun subscribeToQuestions() {
        loadFavorites()

        questionsDisposable = questionsStore.getDeleteItems()
                .subscribe { deletedItem ->
                    favoriteDisposable.dispose()
                    // Disposing first cancels any remove or undo still in flight, so a removal and
                    // a re-add never run at once; lastDeletedItem changes only after the removal
                    // completes.
                    favoriteDisposable = removeFromFavoriteInteractor.removeFavorite(deletedItem.question.question.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete { lastDeletedItem = deletedItem
                                // For example, removing the only favorite gives remainingCount 0,
                                // which turns the empty state on.
                                view.setEmpty(deletedItem.remainingCount == 0)
                                view.showDataChanged() }
                            .subscribe()
                }
    }

    fun refresh() {
        loadFavorites()
    }

    fun undoDelete() {
        lastDeletedItem?.let { deletedItem ->
            favoriteDisposable.dispose()
            // The stored position is passed back so the item is re-added where it was.
            favoriteDisposable = addToFavoriteInteractor.addFavorite(deletedItem.question.question.id, deletedItem.position)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // The list gets the item back. Clearing lastDeletedItem stops a second
                        // undo from adding it twice.
                        questionsStore.pushDeletedItemForRecover(deletedItem)
                        view.setEmpty(false)
                        lastDeletedItem = null
                    }
                    .subscribe()
        }
    }

    private fun loadFavorites() {
        loadDisposable.dispose()
        // A new load cancels any running one, so only the latest result reaches the view.
        loadDisposable = favoritesLoader.load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.setLoading(true)
                    view.setEmpty(false)
                    // An empty page with noData false clears the old items without showing the
                    // no-data state while loading.
                    questionsStore.pushQuestionsPage(QuestionsFirstPage(questions = emptyList(), noData = false, loadMoreInfo = LoadMoreInfo(false, TextProvider.getEmpty()))) }
                .subscribe({
                    if (it.isSuccess) {
                        val isEmpty = it.questions.isEmpty()
                        questionsStore.pushQuestionsPage(QuestionsFirstPage(questions = it.questions, noData = isEmpty, loadMoreInfo = LoadMoreInfo(false, TextProvider.getEmpty())))
                        view.setEmpty(isEmpty)
                    } else {
                        view.showError(it.userError)
                        // On failure the error goes to the view only. The list receives an empty
                        // page with no error, so it does not show the error a second time.
                        questionsStore.pushQuestionsPage(QuestionsFirstPage(questions = emptyList(), noData = true, loadMoreInfo = LoadMoreInfo(false, TextProvider.getEmpty())))
                        view.setEmpty(true)
                    }
                    // Loading ends on both branches.
                    view.setLoading(false)
                    }, ErrorConsumer)
    }

    override fun destroy() {
        super.destroy()
        loadDisposable.dispose()
        questionsDisposable.dispose()
        favoriteDisposable.dispose()
    }

    // Forwards load errors to the global RxJava error handler, if one is set.
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // If no global handler is set, the throwable is dropped.
            RxJavaPlugins.getErrorHandler()?.accept(throwable)
        }
    }

}
