/*
 * Drives the screens' presenters and loaders against a real database and a fake in-process server,
 * with each view replaced by a proxy that records its last calls. Before each test the RxJava io
 * and main-thread schedulers are swapped for trampoline, so every chain runs synchronously on the
 * test thread; after it they are reset, so the hooks do not leak into other test classes. The fake
 * server records the pages and filters it is asked for, which lets tests assert on request order
 * and retries. Each test pins one rule a screen relies on: count bounds, date order,
 * default-filter fallback, paging with a retry, offline search, tour navigation and
 * cache-then-network loading.
 */
package ru.brararen.chgk.ui.activity

import android.database.sqlite.SQLiteException
import android.os.Looper
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.net.ConnectException
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brararen.chgk.data.date.DefaultDateMapper
import ru.brararen.chgk.data.network.api.QuestionApi
import ru.brararen.chgk.data.network.api.TourApi
import ru.brararen.chgk.db.dao.RandomPackFilterRepository
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionType
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.db.room.DatabaseProvider
import ru.brararen.chgk.db.room.dao2.RoomDatabaseOnlyRepository
import ru.brararen.chgk.db.room.dao2.RoomQuestionDao
import ru.brararen.chgk.db.room.dao2.RoomRandomPackFilterRepository
import ru.brararen.chgk.db.room.dao2.RoomRandomPackRepository
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsFilterRepository
import ru.brararen.chgk.db.room.dao2.RoomSearchQuestionsItemRepository
import ru.brararen.chgk.db.room.dao2.RoomTourRepository
import ru.brararen.chgk.db.room.mapper.LocalDateMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapperImpl
import ru.brararen.chgk.db.room.mapper.TourMapperImpl
import ru.brararen.chgk.db.room.support.RoomTransactionRunner
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.network.ErrorMapper
import ru.brararen.chgk.network.ResourceProvider
import ru.brararen.chgk.ui.activity.randomPack.RandomPackPresenter
import ru.brararen.chgk.ui.activity.randomPack.RandomPackView
import ru.brararen.chgk.ui.activity.randomPack.RandomPackViewState
import ru.brararen.chgk.ui.activity.randomPack.loader.RandomPackLoader
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterPresenter
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterView
import ru.brararen.chgk.ui.activity.randomPackFilter.RandomPackFilterViewState
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsPresenter
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsViewState
import ru.brararen.chgk.ui.activity.searchQuestions.errors.UserErrorBuilder
import ru.brararen.chgk.ui.activity.searchQuestions.loading.SearchQuestionsLoader
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterPresenter
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterView
import ru.brararen.chgk.ui.activity.searchQuestionsFilter.SearchQuestionsFilterViewState
import ru.brararen.chgk.ui.activity.tourQuestions.questions.TourQuestionsLoader
import ru.brararen.chgk.ui.activity.tournaments.TournamentsPresenter
import ru.brararen.chgk.ui.activity.tournaments.TournamentsViewState
import ru.brararen.chgk.ui.activity.tournaments.loader.TourLoader
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsNextPage

/** The rules the screens' jobs rest on, through their presenters, view states and loaders on the real database. */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built per test method, as JUnit creates a new instance for each one.
     */
    private val database = DatabaseProvider().createDatabase(context)
    private val questions = RoomQuestionDao(database, QuestionMapperImpl(), LocalDateMapperImpl(), QuestionTypeMapperImpl())
    private val tours = RoomTourRepository(database, TourMapperImpl())
    /**
     * Lets the loaders group their database writes into transactions.
     */
    private val transactor = RoomTransactionRunner(database)

    /** The server's answers: page 1 of a search fails once, every other request succeeds. */
    private val server = object : QuestionApi, TourApi {
        // Every page number asked for, in call order, including the one that failed.
        val searchedPages = mutableListOf<Long>()

        override fun searchQuestions(searchQuestionsFilter: SearchQuestionsFilter, query: String, pageNumber: Long): Single<List<Question>> {
            searchedPages += pageNumber
            // The count includes the request just added, so only the first request for page 1
            // fails and any later one succeeds.
            if (pageNumber == 1L && searchedPages.count { it == 1L } == 1) return Single.error(ConnectException())
            // Returns filter.count questions with ids pageNumber * 100 + i; page 2 with a count of
            // 20 gives ids 201 to 220, so an id shows which page it came from.
            return Single.just((1..searchQuestionsFilter.count).map { Question(pageNumber * 100 + it, question = "$query $it") })
        }

        override fun getTours(parentId: Long): Single<Pair<Tour, List<Tour>>> =
            Single.just(Tour(parentId) to listOf(Tour(1, parentId, "leaf", position = 0), Tour(2, parentId, "cup", position = 3)))

        override fun getTourQuestions(parentId: Long): Single<Pair<Tour, List<Question>>> =
            Single.just(Tour(parentId, 2, "tour") to listOf(Question(701, parentId), Question(702, parentId)))

        val packFilters = mutableListOf<RandomPackFilter>()

        override fun getRandomPack(randomPackFilter: RandomPackFilter): Single<List<Question>> {
            // Records each filter the random pack was asked for.
            packFilters += randomPackFilter
            return Single.just(listOf(Question(301, 30), Question(302, 30)))
        }
    }

    /** A screen that records the last arguments of each call it gets. */
    private inline fun <reified V> screen(shown: MutableMap<String, List<Any?>>): V =
        Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, args ->
            shown[method.name] = args?.toList() ?: emptyList()
            // Returning null suits view methods that return nothing.
            null
        } as V

    @Before
    fun runRxInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Needed as well, since presenters deliver results on the main-thread scheduler.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun close() {
        // The hooks are global, so they are reset before anything else is torn down.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        database.close()
    }

    @Test
    fun randomPackFilterEditsReachTheScreenAndApplySavesThem() {
        val repository = RoomRandomPackFilterRepository(database, RandomPackFilterMapperImpl())
        val presenter = RandomPackFilterPresenter(RandomPackFilterViewState(), ResourceProvider(context), repository, DefaultDateMapper())
        val shown = mutableMapOf<String, List<Any?>>()
        presenter.attach(screen<RandomPackFilterView>(shown))
        // Reads the stored or default filter into the view state, so the edits that follow apply
        // to it.
        presenter.load()
        presenter.setTypesEnabled(true)
        presenter.setQuestionType(QuestionType.INTERNET, false)
        // A value beyond the Int range is applied and the screen is then told "36", so an
        // out-of-range entry is replaced by that bound.
        presenter.updateCountText("99999999999")
        presenter.applyCount()
        assertEquals(listOf("36"), shown["setCountText"])
        presenter.updateCountText("12")
        presenter.applyCount()
        // Index 4 is expected to be saved as Difficulty.HARD.
        presenter.selectComplexityType(4)
        presenter.setPeriodEnabled(true)
        presenter.setFromDate(LocalDate(2010, 5, 10))
        // an end before the start pulls the start back
        presenter.setToDate(LocalDate(2010, 5, 5))
        // Only save writes row 1; the edits before it live in the view state alone.
        presenter.save()

        val saved = repository.getById(1)!!
        assertTrue(saved.useQuestionTypesFilter && saved.usePeriodFilter)
        assertFalse(QuestionType.INTERNET in saved.questionTypes)
        assertEquals(12, saved.count)
        assertEquals(Difficulty.HARD, saved.difficulty)
        // The end date of 5 May pulled the start back to the same day.
        assertEquals(LocalDate(2010, 5, 5) to LocalDate(2010, 5, 5), saved.fromDate to saved.toDate)
        assertEquals(listOf(true), shown["setTypesEnabled"])
        assertEquals(listOf("12"), shown["setCountText"])
        // The screen was told the pulled-back start, not the 10 May that was entered.
        assertEquals(listOf(LocalDate(2010, 5, 5)), shown["setFromDate"])
    }

    @Test
    fun aRefreshWhenTheStoredFilterFailedToLoadAsksWithTheDefaultFilter() {
        // Every call on this repository throws, so the stored filter can never be read.
        val unreadable = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RandomPackFilterRepository::class.java)) { _, _, _ ->
            throw SQLiteException("unreadable")
        } as RandomPackFilterRepository
        val loader = RandomPackLoader(server, transactor, questions,
            RoomRandomPackRepository(database, RandomPackItemMapperImpl(), QuestionMapperImpl()), RoomDatabaseOnlyRepository(database), ErrorMapper(context))
        val presenter = RandomPackPresenter(RandomPackViewState(), loader, unreadable, QuestionsEventBus())
        val shown = mutableMapOf<String, List<Any?>>()
        presenter.attach(screen<RandomPackView>(shown))
        // initialize fails to load the filter, yet the refresh that follows still has to ask the
        // server.
        presenter.initialize()
        presenter.onRefresh()

        // Exactly one request went out, and it carried a default RandomPackFilter.
        assertEquals(listOf(RandomPackFilter()), server.packFilters)
        // setEmpty(false) follows from the two questions the server returned.
        assertEquals(listOf(false), shown["setEmpty"])
    }

    @Test
    fun searchFilterApplySavesEveryTime() {
        val repository = RoomSearchQuestionsFilterRepository(database, SearchQuestionsFilterMapperImpl())
        val shown = mutableMapOf<String, List<Any?>>()
        // Each round builds a new presenter, as a reopened screen would, and ensureLoaded reads
        // row 1 before the edits, so each round starts from what the previous save stored.
        fun apply(edit: SearchQuestionsFilterPresenter.() -> Unit) =
            SearchQuestionsFilterPresenter(SearchQuestionsFilterViewState(), repository, DefaultDateMapper()).run {
                attach(screen<SearchQuestionsFilterView>(shown))
                ensureLoaded()
                edit()
                applyCount()
                save()
            }
        // The first round saves even though only an out-of-range count was entered.
        apply { setCountTextValue("99999999999") }
        // The count of 5 replaces whatever the first round stored.
        apply { onFieldsSwitched(true); setFieldType(FieldType.AUTHOR, false); setCountTextValue("5") }
        apply { setSearchType(MatchMode.ANY_WORD); setOrderType(SearchOrder.DATE) }

        val saved = repository.getById(1)!!
        // The field settings from round two survived round three, so each save built on the loaded
        // filter.
        assertTrue(saved.useFieldTypesFilter)
        assertFalse(FieldType.AUTHOR in saved.fieldTypes)
        assertEquals(5, saved.count)
        assertEquals(MatchMode.ANY_WORD to SearchOrder.DATE, saved.matchMode to saved.sortOrder)
        assertEquals(listOf(true), shown["setFieldsEnabled"])
    }

    @Test
    fun searchPagesOnAndRetriesAFailedPage() {
        val bus = QuestionsEventBus()
        val loader = SearchQuestionsLoader(server, questions, transactor,
            RoomSearchQuestionsItemRepository(database, SearchQuestionsItemMapperImpl(), QuestionMapperImpl()), UserErrorBuilder(context))
        val presenter = SearchQuestionsPresenter(SearchQuestionsViewState(),
            RoomSearchQuestionsFilterRepository(database, SearchQuestionsFilterMapperImpl()), loader, bus)
        // Subscribed before anything runs, so every page the bus carries is recorded.
        val pages = bus.getQuestionsPage().test()
        presenter.initialize()
        presenter.onQueryTextChanged("cup")
        // Advancing the main looper's clock by 300 ms lets the pending query change run and fetch
        // page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Three next-page requests: page 1 fails, the second request retries page 1 and the third
        // asks for page 2.
        repeat(3) { bus.requestNextPage() }

        assertEquals(listOf(0L, 1L, 1L, 2L), server.searchedPages)
        // Keeps only pages that carry questions or an error, dropping those with neither.
        val nextPages = pages.values().filterIsInstance<QuestionsNextPage>().filter { it.questions.isNotEmpty() || it.loadMoreInfo.error != TextProvider.getEmpty() }
        // The failed page 1 brings an error and no questions, then the retried page 1 and page 2
        // each bring filter.count = 20.
        assertEquals(listOf(0, 20, 20), nextPages.map { it.questions.size })
        // Ids starting at 101 and 201 show that the retry fetched page 1 again rather than
        // skipping on to page 2.
        assertEquals(listOf(101L, 201L), nextPages.drop(1).map { it.questions.first().id })
    }

    @Test
    fun aFailedFirstPageFallsBackToTheLocalSearch() {
        // The only question stored locally, whose text holds the word searched for.
        questions.insert(Question(900, 1, QuestionType.WHAT_WHERE_WHEN, "Offline text", date = LocalDate(2001, 3, 5)))
        // Delegates everything to the fake server except search, which always fails.
        val offline = object : QuestionApi by server {
            override fun searchQuestions(searchQuestionsFilter: SearchQuestionsFilter, query: String, pageNumber: Long): Single<List<Question>> =
                Single.error(ConnectException())
        }
        val loader = SearchQuestionsLoader(offline, questions, transactor,
            RoomSearchQuestionsItemRepository(database, SearchQuestionsItemMapperImpl(), QuestionMapperImpl()), UserErrorBuilder(context))

        // Page 0 fails on the network, and the loader is expected to search the local database
        // instead; "offline" finds "Offline text" despite the case.
        val result = loader.loadQuestions(SearchQuestionsFilter(), "offline", 0).blockingGet()

        assertEquals(listOf(900L), result.questions.map { it.id })
        // The result counts as free of user errors, yet networkAccessError is set, so local
        // results can be shown while the network failure is noted.
        assertTrue(result.isNoUserError())
        assertFalse(result.networkAccessError == TextProvider.getEmpty())
    }

    @Test
    fun aTourWithoutChildrenOpensItsQuestionsAndOneWithChildrenTheNextLevel() {
        // The root is tour 0, titled "root", and its children come from the fake server.
        val presenter = TournamentsPresenter(TournamentsViewState(), TitledId(0, "root"), TourLoader(tours, server, transactor, ErrorMapper(context)))
        val opened = mutableListOf<String>()
        presenter.setNavigator(object : TournamentsPresenter.Navigator {
            override fun onTourSelected(tourInfo: TitledId) { opened += "questions of ${tourInfo.title}" }
            override fun onTourMenuOpened(tourInfo: TitledId) { opened += "level ${tourInfo.title}" }
        })
        // Loads the children of tour 0: "leaf" and "cup".
        presenter.start()
        presenter.onTourClicked(0)
        presenter.onTourClicked(1)

        // Index 0 is "leaf" and opens its questions; index 1 is "cup" and opens the next level.
        assertEquals(listOf("questions of leaf", "level cup"), opened)
    }

    @Test
    fun tourQuestionsComeFromTheCacheThenTheNetwork() {
        val loader = TourQuestionsLoader(server, questions, tours, transactor, ErrorMapper(context))

        // With an empty cache, tour 7 first emits a loading state with no questions, then the two
        // questions from the network.
        val first = loader.loadQuestions(7, true).test().values()
        val again = loader.loadQuestions(7, true).test().values()

        // Loading emissions come first, then finished ones.
        assertEquals(listOf(true to 0, false to 2), first.map { it.isLoading to it.questions.size })
        // The second call shows the two cached questions while loading, then the network result
        // again.
        assertEquals(listOf(true to 2, false to 2), again.map { it.isLoading to it.questions.size })
        // The cached question's tag is the name of the tour the server returned with the
        // questions.
        assertEquals("tour", again[0].questions[0].tag)
    }
}
