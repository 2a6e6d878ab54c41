/*
 * Robolectric tests that drive the question list on a 360 by 640 dp screen. showList inflates
 * fragment_questions in a plain activity, attaches a QuestionsAdapter to the recycler view and
 * fills it with three parsed questions and a footer; the tests then read card heights and the
 * texts actually shown. runPageAnimation plays a card's expand or collapse animation on a real
 * ValueAnimator and moves the main looper's clock past its end, so the final size can be checked.
 * The image test instead binds one card by itself, loads its picture over HTTP from a local
 * QuestionServer, and then opens and closes the full-screen viewer.
 */
package ru.brararen.chgk.ui.fragment.questions

import QuestionServer
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.brararen.chgk.R
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.data.image.PicassoImageLoader
import ru.brararen.chgk.data.network.ServerAddress
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.network.NetworkManager
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.measure.QuestionItemMeasurer
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState
import ru.brararen.chgk.ui.fragment.questions.widget.QuestionsRecyclerView
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionItemView
import ru.brararen.chgk.ui.fragment.questions.widget.loadmore.LoadMoreView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class QuestionCardsTest {

    /**
     * The activity is only built here; showList or controller.setup later moves it through its
     * lifecycle, so each test decides when creation happens.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java)
    /**
     * The theme is set before the activity is created, so every layout inflated later resolves its
     * attributes from AppTheme.
     */
    private val activity: Activity = controller.get().also { it.setTheme(R.style.AppTheme) }
    /**
     * Counts onLoadMore callbacks; JUnit makes a new instance for each test, so every test starts
     * from zero.
     */
    private var loadMoreRequests = 0
    /**
     * NoImages fails the test on any image request, so the lists built with this adapter must hold
     * text-only questions.
     */
    private val adapter = QuestionsAdapter(NoImages(), ImagePopup()).also {
        it.listener = object : QuestionsAdapter.QuestionClickListener {
            override fun onQuestionClick(page: AdapterItemView, position: Int) {}
            override fun onQuestionsAdded() {}
            override fun onLoadMore() { loadMoreRequests++ }
        }
    }

    /**
     * Runs what is queued on the main looper up to millis from now; with the default 0 only tasks
     * already due run, so animations and delayed posts need a positive value.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Walks the tree depth-first in child order, so the texts come out in layout order. isShown is
     * false under a hidden ancestor, so texts in collapsed sections drop out. Buttons are
     * TextViews and are collected too, which lets the tests click them by their label.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> if (view.isShown) listOf(view) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shownTexts(view: View) = texts(view).map { it.text.toString() }

    /** The list the fragment shows, with three questions and the load-more footer. */
    private fun showList(): QuestionsRecyclerView {
        controller.create()
        activity.setContentView(R.layout.fragment_questions)
        val recyclerView = activity.findViewById<QuestionsRecyclerView>(R.id.questionsRecyclerView)!!
        recyclerView.layoutManager = QuestionsLayoutManager(activity, 1, false)
        // The collapsed-card sizes are measured before any item is added; the first test compares
        // a collapsed card's height with their contentHeight.
        adapter.shortDescSizeInfo = QuestionItemMeasurer().measureItemLayout(activity)
        adapter.attachTo(recyclerView)
        // Ids 1 to 3 plus a footer that offers more give four rows, so the footer is child 3.
        adapter.replaceItems((1L..3L).map { fatQuestion(it) }, LoadMoreInfo(true, TextProvider.getEmpty()))
        // The window is laid out only once the activity is resumed and visible; idle() then runs
        // the pending layout, so the recycler has children for the assertions.
        controller.start().resume().visible()
        idle()
        return recyclerView
    }

    private fun runPageAnimation(animation: FloatAnimatorAdapter) {
        // The adapter serves as both update and end listener. With a 250 ms duration and a 300 ms
        // idle, the animator reaches its final value and fires its end callback before the size is
        // read.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(animation)
            addListener(animation)
            duration = 250
            start()
        }
        idle(300)
    }

    @Test
    fun theListShowsCollapsedCardsAndAsksForMoreAtTheEnd() {
        val recyclerView = showList()
        val card = recyclerView.getChildAt(0) as QuestionItemView
        assertEquals(adapter.shortDescSizeInfo.contentHeight, card.height)
        // A collapsed card shows the raw question text, "Question 1", without the two leading
        // spaces of its description block; that block, "  Question 1", appears only once the card
        // is expanded.
        assertEquals(listOf("Вопрос 1", "Question 1"), shownTexts(card))
        assertTrue(recyclerView.getChildAt(3) is LoadMoreView)
        // each of the last two questions asks when it is bound
        assertEquals(2, loadMoreRequests)
    }

    @Test
    fun aCardGrowsIntoAPageThatShowsAndHidesTheAnswerAndShrinksBack() {
        val recyclerView = showList()
        val card = recyclerView.getChildAt(0) as QuestionItemView
        val sizes = adapter.shortDescSizeInfo

        // Expanding to the recycler's full height makes the card fill the list like a page.
        // EXPANDED is set only after the animation, and idle() lets that state change lay out
        // before the texts are read.
        runPageAnimation(card.createExpandAnimation(recyclerView.height))
        assertEquals(recyclerView.height, card.height)
        card.setState(ExpandState.EXPANDED)
        idle()
        // The expanded card adds the tour line "Cup. Final." from fatQuestion and the show-answer
        // button, while the answer stays hidden.
        assertEquals(listOf("Вопрос 1", "  Question 1", "Cup. Final.", "Показать ответ"), shownTexts(card))

        // The button is found by its label. The 300 ms idle runs everything the click posts before
        // answerState is checked.
        texts(card).first { it.text == "Показать ответ" }.performClick()
        idle(300)
        assertEquals(ExpandState.EXPANDED, card.answerState)
        assertTrue(shownTexts(card).containsAll(listOf("  Answer 1", "Комментарий:", "  Comment 1", "Скрыть ответ")))

        texts(card).first { it.text == "Скрыть ответ" }.performClick()
        idle(300)
        assertEquals(ExpandState.COLLAPSED, card.answerState)
        assertFalse(shownTexts(card).contains("  Answer 1"))

        // Collapsing takes the same measured sizes the adapter used, so the card must end at
        // exactly contentHeight.
        runPageAnimation(card.createCollapseAnimation(sizes))
        assertEquals(sizes.contentHeight, card.height)
    }

    @Test
    fun anImageInTheTextLoadsAndOpensFullScreenThenClosesBackToItsThumbnail() {
        // Port 0 gets a free port. start(int) reads stubs/server/questions.xml relative to the
        // working folder and serves krug.png from the images folder beside it, so the test must
        // run from the project folder.
        val server = QuestionServer.start(0)
        // ServerAddress.baseUrl is global state, so the old value is kept and put back in finally.
        // Otherwise later tests would point at a stopped server.
        val address = ServerAddress.baseUrl
        ServerAddress.baseUrl = "http://127.0.0.1:${server.address.port}"
        try {
            controller.setup()
            val loader = PicassoImageLoader(activity, Handler(Looper.getMainLooper()), NetworkManager(activity))
            loader.initPicasso()
            val popup = ImagePopup()
            // The popup is attached to the activity before the card gets it; the dialog it shows
            // is the one ShadowDialog finds after the click.
            popup.attach(activity)
            val context = ContextThemeWrapper(activity, R.style.QuestionItemViewTheme)
            val card = QuestionItemView(context, QuestionItemMeasurer().measureItemLayout(activity), loader, popup)
            activity.setContentView(card, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The question blocks are swapped for a description and one Link, so the card holds
            // exactly one QuestionImageView, which single() checks.
            val question = fatQuestion(1).copy(questionBlocks = listOf(Description("  Look:"), Link("krug.png")))
            card.bind(question, ExpandState.EXPANDED, ExpandState.COLLAPSED, 1)
            val image = images(card).single()
            // The download completes off the main thread, so the loop alternates between draining
            // the main looper and real sleeps for up to 10 s of wall time. An enabled image is the
            // sign the test uses for a finished load.
            val until = System.currentTimeMillis() + 10000
            while (!image.isEnabled && System.currentTimeMillis() < until) {
                idle(10)
                Thread.sleep(10)
            }
            assertTrue("the image is loaded", image.isEnabled && image.bitmap != null)

            image.performClick()
            idle(300)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // While the viewer is open, imageTaken is true. Back must clear it, which shows the
            // thumbnail got its image back.
            assertTrue("the viewer has taken the image", image.imageTaken)

            dialog.onBackPressed()
            idle(300)
            assertFalse(dialog.isShowing)
            assertFalse(image.imageTaken)
        } finally {
            // Stops the server with no delay; the finally block also runs when an assertion fails,
            // so the port never stays open.
            server.stop(0)
            ServerAddress.baseUrl = address
        }
    }

    /**
     * Unlike texts, this keeps hidden views as well, since only the one image view is wanted.
     */
    private fun images(view: View): List<QuestionImageView> = when (view) {
        is QuestionImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { images(view.getChildAt(it)) }
        else -> emptyList()
    }
}
