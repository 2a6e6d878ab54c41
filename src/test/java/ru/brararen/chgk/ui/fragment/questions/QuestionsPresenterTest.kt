/*
 * Tests QuestionsPresenter from the outside. start() builds a presenter, attaches a recording view
 * and a navigator that collects shared texts, starts it and then pushes a two-question first page
 * on the bus. The tests then read the adapter's ids, the star and position the view last received,
 * the Room favorites and the streams the bus emits. Because every scheduler is trampoline, each
 * push, database call and callback finishes before the next line runs, so plain assertions need no
 * waiting.
 */
package ru.brararen.chgk.ui.fragment.questions

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.db.model.LocalDate
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.QuestionScope
import ru.brararen.chgk.db.room.DatabaseProvider
import ru.brararen.chgk.db.room.dao2.RoomFavoritesRepository
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionMapperImpl
import ru.brararen.chgk.error.QuestionTextParser
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.favorites.FavoriteAdder
import ru.brararen.chgk.favorites.FavoriteRemover
import ru.brararen.chgk.network.ShareFormatter
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter
import ru.brararen.chgk.ui.fragment.questions.favorite.FavoriteCheck
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.items.QuestionsEventBus
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsFirstPage
import ru.brararen.chgk.ui.fragment.questions.model.QuestionsNextPage

/** The presenter over the real adapter, event bus and favorites database, with Rx run at once. */
@RunWith(RobolectricTestRunner::class)
class QuestionsPresenterTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new database is made for every test instance, because JUnit builds one per test; reset
     * closes it afterwards.
     */
    private val database = DatabaseProvider().createDatabase(context)
    private val favorites = RoomFavoritesRepository(database, FavoriteItemMapperImpl(), QuestionMapperImpl())
    private val bus = QuestionsEventBus()
    private val adapter = QuestionsAdapter(NoImages(), ImagePopup())
    private val shared = ArrayList<String>()
    /**
     * Keeps only the last value the presenter pushed for the star and for the position; -1 means
     * no position was pushed.
     */
    private val view = object : QuestionsView {
        var starred = false
        var shownPosition = -1
        override fun setFavorite(isFavorite: Boolean) { starred = isFavorite }
        override fun setPosition(position: Int) { shownPosition = position }
    }
    private val noMore = LoadMoreInfo(false, TextProvider.getEmpty())
    private val firstPage = QuestionsFirstPage(listOf(question(1), question(2)), false, noMore)

    /**
     * The "(pic: N.jpg)" text is what the parser turns into a Link block. Note "Cup", tag "Final."
     * and the date 5 March 2001 combine into the tour line "Cup. Final. 05-03-2001".
     */
    private fun question(id: Long) = Question(id = id, question = "Question $id (pic: $id.jpg)", answer = "Answer $id",
        source = "Source $id", comment = "Comment $id", author = "Author $id", note = "Cup", tag = "Final.",
        date = LocalDate(2001, 3, 5))

    private fun ids() = (0 until adapter.itemCount).map { adapter.getItemId(it) }

    /**
     * The page is pushed only after attach, setNavigator and start, so it reaches a presenter that
     * already has its view and navigator.
     */
    private fun start(favoritesScreen: Boolean = false) = QuestionsPresenter(QuestionsViewState(), favoritesScreen, bus,
        QuestionTextParser(context), adapter, ShareFormatter(), FavoriteAdder(favorites), FavoriteRemover(favorites),
        FavoriteCheck(favorites)
    ).also {
        it.attach(view)
        it.setNavigator(object : QuestionsPresenter.Navigator {
            override fun shareText(text: String) { shared.add(text) }
        })
        it.start()
        bus.pushQuestionsPage(firstPage)
    }

    @Before
    fun runAtOnce() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Restores the real schedulers, so other test classes in the same JVM are not left on
        // trampoline.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        database.close()
    }

    @Test
    fun pagesReachTheListParsedOnceAndTheEndAsksForTheNextPage() {
        val presenter = start()
        assertEquals(listOf(1L, 2L), ids())
        val card = adapter.getItem(0)!!
        assertEquals("Cup. Final. 05-03-2001", card.tourName)
        assertEquals(Link("1.jpg"), card.questionBlocks[1])
        // The parser keeps the two-space indent the answer text is shown with.
        assertEquals("  Answer 1", (card.answerBlocks.single() as Description).descriptionText.toString())

        adapter.removeItem(1)
        // Question 2 was just removed, so if the same page object replaced the items again, id 2
        // would come back; the single id left shows the repeat was ignored.
        bus.pushQuestionsPage(firstPage)
        assertEquals("the same first page again is dropped", listOf(1L), ids())
        bus.pushQuestionsPage(QuestionsNextPage(listOf(question(3)), noMore))
        assertEquals(listOf(1L, 3L), ids())

        // Subscribes before refresh(), so the test sees the one request that refresh sends.
        val requests = bus.getNewPageRequest().test()
        presenter.refresh()
        requests.assertValueCount(1)
    }

    @Test
    fun theStarFollowsTheDatabase() {
        val presenter = start()
        // Position 0 is question 1; the new database holds no favorites, so the star starts off.
        presenter.selectPosition(0)
        assertFalse(view.starred)
        presenter.addToFavorites()
        assertTrue(view.starred)
        assertTrue(favorites.contains(1))

        // The star is looked up per selected question: it is off for question 2, which was never
        // added, and on again for question 1.
        presenter.selectPosition(1)
        assertFalse(view.starred)
        presenter.selectPosition(0)
        assertTrue(view.starred)
        presenter.removeFromFavorites()
        assertFalse(view.starred)
        assertFalse(favorites.contains(1))
        assertEquals("outside the favorites screen the list keeps the question", listOf(1L, 2L), ids())
    }

    @Test
    fun shareHandsTheQuestionTheAnswerOrBothToTheNavigator() {
        val presenter = start()
        presenter.selectPosition(1)
        presenter.shareQuestion(QuestionScope.QUESTION)
        presenter.shareQuestion(QuestionScope.ANSWER)
        presenter.shareQuestion(QuestionScope.ALL)
        // Destructuring needs at least three texts, which arrive in call order: question, answer,
        // all.
        val (question, answer, all) = shared
        // The Link from "(pic: 2.jpg)" comes out as an image URL containing /images/db/2.jpg, and
        // the tour line goes with the question part.
        assertTrue(question, question.contains("Question 2") && question.contains("/images/db/2.jpg") && question.contains("Cup. Final."))
        assertFalse(question.contains("Answer 2"))
        assertTrue(answer, answer.contains("Answer 2") && answer.contains("Source 2"))
        assertTrue(answer, answer.contains("Комментарий:\n  Comment 2") && answer.contains("Автор(ы):\n  Author 2"))
        assertFalse(answer.contains("Question 2"))
        assertTrue(all, all.contains("Question 2") && all.contains("Answer 2"))
    }

    @Test
    fun aRemovedFavoriteLeavesTheListAndUndoPutsItBack() {
        val presenter = start(favoritesScreen = true)
        // Subscribes before the removal, so the delete event is caught as it is emitted.
        val deleted = bus.getDeleteItems().test()
        val removed = adapter.getItem(0)
        presenter.selectPosition(0)
        presenter.removeFromFavorites()
        assertEquals(listOf(2L), ids())
        assertEquals(0, view.shownPosition)
        // The event carries the removed question, its old position 0 and one remaining item,
        // question 2.
        val item = deleted.values().single()
        assertEquals(removed, item.question)
        assertEquals(0, item.position)
        assertEquals(1, item.remainingCount)

        bus.pushDeletedItemForRecover(item)
        assertEquals(listOf(1L, 2L), ids())

        presenter.destroy()
        // A second push of the same item after destroy leaves the list as it was, so the presenter
        // no longer acts on the bus.
        bus.pushDeletedItemForRecover(item)
        assertEquals("a destroyed presenter puts nothing back", listOf(1L, 2L), ids())
    }
}
