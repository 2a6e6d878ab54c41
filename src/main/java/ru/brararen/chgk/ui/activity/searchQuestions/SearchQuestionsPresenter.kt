/*
 * Drives a question search screen: it loads the stored filter with id 1 once, then runs a
 * first-page search whenever that filter, the debounced query text or a refresh calls for it, and
 * fetches further pages when the questions event bus asks for them. Results go two ways: question
 * pages are pushed to QuestionsEventBus as first or next pages, while loading, empty, placeholder
 * and error states go to the view state. page counts the pages loaded and loading keeps page
 * requests from overlapping. initialize must come first, since search reads searchQuestionsFilter,
 * which is only set by the initial load.
 */
package ru.brararen.chgk.ui.activity.searchQuestions

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import ru.brararen.chgk.db.dao.SearchQuestionsFilterRepository
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.searchQuestions.loading.SearchQuestionsLoader
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsNextPage
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter
import ru.brararen.chgk.ui.util.TextDebouncer

class SearchQuestionsPresenter constructor(
    viewState: SearchQuestionsViewState,
    private val searchQuestionsFilterRepository: SearchQuestionsFilterRepository,
    private val searchQuestionsLoader: SearchQuestionsLoader,
    private val questionsStore: QuestionsEventBus
) : BasePresenter<SearchQuestionsView, SearchQuestionsViewState>(viewState) {

    private var navigator: SearchQuestionsNavigator? = null
    /**
     * Guards initialize so the filter is loaded and the streams are subscribed just once, however
     * often it is called.
     */
    private var initialized = false

    private lateinit var searchQuestionsFilter: SearchQuestionsFilter
    /**
     * Index of the next page to request: search sets it to 1 after page 0 arrives, and loadMore
     * adds 1 after each page that loads.
     */
    private var page = 0L

    private val logger: Logger = LoggerFactory.createLogger(SearchQuestionsPresenter::class)

    /**
     * Each starts out already disposed, so the dispose calls in search and destroy do nothing
     * before a first subscription.
     */
    private var initialLoadDisposable = Disposables.disposed()
    private var filterDisposable = Disposables.disposed()
    private var storeDisposable = Disposables.disposed()
    private var searchDisposable = Disposables.disposed()
    private var loadMoreDisposable = Disposables.disposed()

    /**
     * Text from onQueryTextChanged reaches setQueryText only through this debouncer, which is
     * created with 300L.
     */
    private val queryDebouncer = TextDebouncer(300L) { setQueryText(it) }
    /**
     * True while a page request is in flight; loadMore returns early when it is set, and search
     * sets it without checking.
     */
    private val loading = AtomicBoolean()

    // state
    private var queryText = ""

    fun setNavigator(navigator: SearchQuestionsNavigator) {
        this.navigator = navigator
    }

    /**
     * Only the first call has an effect.
     */
    fun initialize() {
        if (!initialized) {
            initialized = true
            loadInitialFilter()
        }
    }

    /**
     * Falls back to a default SearchQuestionsFilter when id 1 has no row.
     */
    private fun loadInitialFilter() {
        initialLoadDisposable = Maybe
            .fromCallable { searchQuestionsFilterRepository.getById(1L) ?: SearchQuestionsFilter() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The filter is assigned before search, because search reads it, and the
                    // streams start only afterwards, so the change filter compares against the
                    // loaded value.
                    searchQuestionsFilter = it
                    search(reset = false)
                    subscribeFilterChanges()
                    subscribeQuestionsStore()
                },
                SearchInitErrorHandler)
    }

    private fun subscribeFilterChanges() {
        // Emissions equal to the filter already held are dropped, so seeing the current value
        // again starts no new search.
        filterDisposable = searchQuestionsFilterRepository.observeById(1L)
            .filter { searchQuestionsFilter != it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchQuestionsFilter = it
                search(reset = false)
            }
    }

    private fun subscribeQuestionsStore() {
        // Each new-page request from the bus turns into one loadMore call.
        storeDisposable = questionsStore.getNewPageRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadMore() }
    }

    fun openFilter() {
        navigator?.onFilterRequested()
    }

    /**
     * Runs the first-page search again with the current filter and query.
     */
    fun refresh() {
        search(reset = true)
    }

    fun onQueryTextChanged(queryText: String) {
        queryDebouncer.submitText(queryText)
    }

    private fun setQueryText(queryText: String) {
        this.queryText = queryText
        search(reset = false)
    }

    private fun search(reset: Boolean) {
        // Drops any pending request, so an older result cannot land after this one; loadMore also
        // stores its request in searchDisposable, so a pending next page is cancelled here too.
        searchDisposable.dispose()
        loadMoreDisposable.dispose()

        // A query made only of spaces, such as "   ", counts as blank: the placeholder is shown
        // and the list is replaced by an empty first page with noData false.
        if (queryText.trim().isEmpty()) {
            view.setPlaceholder(true)
            view.setLoading(false)
            view.setEmpty(false)

            val loadMoreInfo = LoadMoreInfo(
                dataExists = false,
                error = TextProvider.getEmpty()
            )
            questionsStore.pushQuestionsPage(
                QuestionsFirstPage(
                    questions = emptyList(),
                    noData = false,
                    loadMoreInfo = loadMoreInfo
                )
            )
        } else {
            view.setPlaceholder(false)

            // Set before subscribing, so a loadMore that comes in while the first page loads
            // returns early.
            loading.set(true)

            // The filter's count is the page size: a full page means more may follow, e.g. count
            // 20 with 20 results gives dataExists true, 13 results gives false.
            val pageSize = searchQuestionsFilter.count
            // The first page is always index 0; observeOn delivers the result on the main thread.
            searchDisposable = searchQuestionsLoader.loadQuestions(searchQuestionsFilter, queryText, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls search and clears the list while
                    // the spinner shows.
                    view.setLoading(true)
                    view.setEmpty(false)

                    val loadMoreInfo = LoadMoreInfo(
                        dataExists = false,
                        error = TextProvider.getEmpty()
                    )
                    questionsStore.pushQuestionsPage(
                        QuestionsFirstPage(
                            questions = emptyList(),
                            noData = false,
                            loadMoreInfo = loadMoreInfo
                        )
                    )
                }
                .subscribe({ result ->
                    if (result.isNoUserError()) {
                        val dataExists = pageSize == result.questions.size
                        val empty = result.questions.isEmpty()

                        val loadMoreInfo = LoadMoreInfo(
                            dataExists = dataExists,
                            error = TextProvider.getEmpty()
                        )
                        questionsStore.pushQuestionsPage(
                            QuestionsFirstPage(
                                questions = result.questions,
                                noData = empty,
                                loadMoreInfo = loadMoreInfo
                            )
                        )

                        // An empty result here is a successful search that matched nothing.
                        view.setEmpty(empty)

                        // The warning is shown only when it differs from the value
                        // TextProvider.getEmpty() returns.
                        if (result.networkAccessError != TextProvider.getEmpty()) {
                            view.showError(result.networkAccessError)
                        }
                    } else {
                        // On a user error the message is shown and the list becomes an empty first
                        // page with noData true.
                        view.showError(result.userError)

                        val loadMoreInfo = LoadMoreInfo(
                            dataExists = false,
                            error = TextProvider.getEmpty()
                        )
                        questionsStore.pushQuestionsPage(
                            QuestionsFirstPage(
                                questions = emptyList(),
                                noData = true,
                                loadMoreInfo = loadMoreInfo
                            )
                        )
                        view.setEmpty(true)
                    }
                    view.setLoading(false)
                    // The next loadMore asks for index 1.
                    page = 1
                    loading.set(false)
                }, SearchQueryErrorHandler)
        }
    }

    private fun loadMore() {
        // getAndSet both tests and claims the flag, so only one caller passes until it is cleared.
        if (loading.getAndSet(true)) {
            return
        }
        val pageSize = searchQuestionsFilter.count
        // Kept in searchDisposable, so a new search cancels this request.
        searchDisposable = searchQuestionsLoader.loadQuestions(searchQuestionsFilter, queryText, page)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // An empty next page with dataExists true is pushed while the request runs.
                val loadMoreInfo = LoadMoreInfo(
                    dataExists = true,
                    error = TextProvider.getEmpty()
                )
                questionsStore.pushQuestionsPage(
                    QuestionsNextPage(
                        questions = emptyList(),
                        loadMoreInfo = loadMoreInfo
                    )
                )
            }
            .subscribe({ result ->
                if (result.isNoUserError()) {
                    // Same full-page rule as search: with count 20, a page of 20 keeps dataExists
                    // true and a page of 7 sets it false.
                    val dataExists = pageSize == result.questions.size
                    val loadMoreInfo = LoadMoreInfo(
                        dataExists = dataExists,
                        error = TextProvider.getEmpty()
                    )
                    questionsStore.pushQuestionsPage(
                        QuestionsNextPage(
                            questions = result.questions,
                            loadMoreInfo = loadMoreInfo
                        )
                    )
                    // Only a loaded page moves on; a retry after a failure asks for the same page.
                    page++
                } else {
                    // A failed page keeps dataExists true and carries the user error, and page
                    // stays the same.
                    val loadMoreInfo = LoadMoreInfo(dataExists = true, error = result.userError)
                    questionsStore.pushQuestionsPage(
                        QuestionsNextPage(
                            questions = emptyList(),
                            loadMoreInfo = loadMoreInfo
                        )
                    )
                }
                loading.set(false)
            }, SearchLoadMoreErrorHandler)
    }

    /**
     * Ends all streams so no callback touches the view after destroy.
     */
    override fun destroy() {
        super.destroy()
        initialLoadDisposable.dispose()
        filterDisposable.dispose()
        storeDisposable.dispose()
        searchDisposable.dispose()
        loadMoreDisposable.dispose()
    }

    /**
     * navigator is nullable; openFilter() does nothing until setNavigator is called.
     */
    interface SearchQuestionsNavigator {
        fun onFilterRequested()
    }

    /**
     * Errors are passed to the global RxJavaPlugins handler when one is set; with none set they go
     * nowhere.
     */
    private object SearchInitErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(e)
        }
    }

    private object SearchQueryErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(e)
        }
    }

    private object SearchLoadMoreErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            RxJavaPlugins.getErrorHandler()?.accept(e)
        }
    }

}
