/*
 * Drives the app's user journeys end to end under Robolectric. Every test gets a fresh local
 * question server, started before it and stopped after it, launches the launcher through AppHost,
 * then presses toolbar menu items, drawer items, list rows and card buttons. Robolectric does not
 * run started screens by itself: next builds each one from the intent the previous activity
 * started and records its controller in screens. visit uses those controllers to pause, stop,
 * restart and destroy in the order Android would. until advances the main looper in 16 ms steps
 * and draws the window between checks, so asynchronous loads and layout settle before assertions.
 */
package ru.brararen.chgk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.brararen.chgk.data.License
import ru.brararen.chgk.ui.activity.favorites.FavoritesActivity
import ru.brararen.chgk.ui.activity.license.LicenseActivity
import ru.brararen.chgk.ui.activity.randomPack.RandomPackActivity
import ru.brararen.chgk.ui.activity.searchQuestions.SearchQuestionsActivity
import ru.brararen.chgk.ui.activity.tourQuestions.TourQuestionsActivity
import ru.brararen.chgk.ui.activity.tournaments.TournamentsActivity
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionItemView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView
import ru.brararen.chgk.ui.imageviewer.ImageViewerDialog
import ru.brararen.chgk.ui.widget.ZoomImageView

/**
 * The jobs of the app, each through the app as it joins itself: started from its launcher (AppHost),
 * the stand-in question server on a free port, the user's presses on the real views and menus, the
 * screens they start built from the started intents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JobsTest {

    /**
     * Replaced for every test, so a test that stops the server early, such as the failure test,
     * leaves the next test unaffected.
     */
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = AppHost.startServer()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    // ------------------------------------------------------------------------------ random pack

    @Test
    fun randomPackShowsAPackAndNewPackAnother() {
        val launcher = launch()
        until(launcher) { cards(launcher).isNotEmpty() }
        // The first pack's texts are kept so the later wait passes only once a different pack has
        // replaced them, not merely once cards are showing.
        val first = texts(launcher)
        press(launcher, R.id.newPack)
        until(launcher) { cards(launcher).isNotEmpty() && texts(launcher) != first }
    }

    @Test
    fun randomPackFilterApplyChangesWhatThePackAsksFor() {
        val launcher = launch()
        // Requiring more than two cards first means the later count of exactly two proves the
        // filter took effect, rather than matching what the default pack already showed.
        until(launcher) { cards(launcher).size > 2 }
        press(launcher, R.id.filter)
        // The filter runs as its own activity. The lambda switches the count filter on, sets 2 and
        // applies, and visit then requires the filter screen to have finished itself before the
        // launcher resumes.
        visit(launcher) { filter ->
            filter.findViewById<View>(R.id.countSwitcher).performClick()
            filter.findViewById<EditText>(R.id.count).setText("2")
            filter.findViewById<View>(R.id.applyBtn).performClick()
        }
        until(launcher) { cards(launcher).size == 2 }
    }

    // ------------------------------------------------------------------------------ search

    @Test
    fun searchShowsResultsAndTheNextPageAndABlankQueryThePlaceholder() {
        val search = fromDrawer(launch(), R.id.menuItemSearch)
        // Before any query is typed, the placeholder is already shown.
        assertTrue(search.findViewById<View>(R.id.emptyQueryErrorView).isShown)
        // Small pages, so the results take more than one.
        press(search, R.id.filter)
        visit(search) { filter ->
            filter.findViewById<View>(R.id.pageSizeSwitcher).performClick()
            filter.findViewById<EditText>(R.id.pageSize).setText("2")
            filter.findViewById<View>(R.id.applyBtn).performClick()
        }

        // setQuery with submit false only changes the text, so the results that follow show the
        // screen searches on text changes alone.
        type(search, "какой")
        // The list's end asks for the next page by itself.
        until(search) { cards(search).size > 2 }
        assertFalse(search.findViewById<View>(R.id.emptyQueryErrorView).isShown)
        // Every preview must contain the query. The distinct check fails if any question appears
        // twice across the loaded pages, for example when a page is appended twice.
        assertTrue(previews(search).all { it.contains("какой", ignoreCase = true) })
        assertEquals(previews(search).distinct(), previews(search))

        // A blank query must clear the list and bring the placeholder back, rather than search for
        // a space.
        type(search, " ")
        until(search) { search.findViewById<View>(R.id.emptyQueryErrorView).isShown && cards(search).isEmpty() }
    }

    @Test
    fun searchFilterApplyRerunsTheSearch() {
        val search = fromDrawer(launch(), R.id.menuItemSearch)
        type(search, "какой")
        until(search) { cards(search).isNotEmpty() }
        // Captured before the order changes. The assertNotEquals below makes sure the date order
        // really differs, so the final wait cannot pass without the rerun.
        val byRelevance = previews(search)
        press(search, R.id.filter)
        visit(search) { filter ->
            filter.findViewById<View>(R.id.orderTypeDate).performClick()
            filter.findViewById<View>(R.id.applyBtn).performClick()
        }
        // The same questions, the latest tournament's first.
        val byDate = listOf("Какой прибор показывает, где север?", "Какой газ растения поглощают на свету?",
            "[Ведущему: раздать листы.] А Б В Г Д Какой буквы на листе, по мнению автора, не хватает?",
            "Какой город стоит на семи холмах и на реке Тибр?")
        assertNotEquals(byDate, byRelevance)
        until(search) { previews(search) == byDate }
    }

    // ------------------------------------------------------------------------------ tournaments

    @Test
    fun tournamentsShowTheTreeAChildLevelAndATourQuestions() {
        val root = fromDrawer(launch(), R.id.menuItemTournaments)
        until(root) { rows(root).isNotEmpty() }
        // The top level of the tournament tree, in the order the local server returns it.
        assertEquals(listOf("Кубок Города", "Брейн-ринг «Летний»", "Студенческая лига", "Интернет-турнир «Сеть»"), rows(root))
        tapRow(root, "Кубок Города")
        // The row tap only queues a started intent. next builds the child screen, which for a
        // tournament with tours is again a TournamentsActivity.
        val cup = next(root) as TournamentsActivity
        until(cup) { rows(cup).isNotEmpty() }
        assertEquals(listOf("Тур 1", "Тур 2"), rows(cup))
        tapRow(cup, "Тур 2")
        // A tour with no child tours opens its question list instead.
        val tour = next(cup) as TourQuestionsActivity
        until(tour) { cards(tour).size == 2 }
        assertEquals(listOf("Сколько ног у паука?", "Какой город стоит на семи холмах и на реке Тибр?"), previews(tour))
    }

    // ------------------------------------------------------------------------------ question cards

    @Test
    fun answerShowsAndHides() {
        val tour = tourQuestions()
        openCard(tour, 0)
        // A freshly opened card must not show the answer yet.
        assertFalse(texts(cards(tour)[0]).contains("Круг"))
        // tapUntil returns false on every round in which it taps, so until keeps stepping the
        // looper. The button is pressed again only while the answer text has not yet appeared or
        // disappeared.
        until(tour) { tapUntil(tour, R.string.question_show_answer) { it.contains("Круг") } }
        until(tour) { tapUntil(tour, R.string.question_hide_answer) { !it.contains("Круг") } }
    }

    /**
     * Whether the first card's texts pass [done]; if not, taps the card's [button] when it shows.
     * The card is looked up on each try, as the page may still be settling or bound anew.
     */
    private fun tapUntil(activity: Activity, button: Int, done: (List<String>) -> Boolean): Boolean {
        // An empty list, for example one still loading, counts as not done rather than failing the
        // test.
        val card = cards(activity).firstOrNull() ?: return false
        if (done(texts(card))) return true
        // The show and hide buttons are found by their visible label. A button that is not shown
        // yet is skipped this round, so nothing is clicked.
        find<TextView>(card).firstOrNull { it.isShown && it.text.toString() == activity.getString(button) }?.performClick()
        return false
    }

    @Test
    fun aFavoriteAddedFromACardShowsOnFavoritesAndUndoBringsBackItsRemoval() {
        val tour = tourQuestions()
        openCard(tour, 1)
        press(tour, R.id.favBtn)
        // Back closes the opened card page, and the list's menu has no favorite button. Waiting
        // for that button to hide confirms the page closed before leaving for favorites.
        tour.onBackPressed()
        until(tour) { !menuItem(tour, R.id.favBtn).isVisible }

        // Reached from the tour screen's drawer, so the favorite must have been stored where the
        // favorites screen reads it.
        val favorites = fromDrawer(tour, R.id.menuItemFavorites)
        until(favorites) { previews(favorites) == listOf("Этот металл плавится в тёплой руке. Назовите его.") }
        openCard(favorites, 0)
        press(favorites, R.id.favBtn)
        // Removing the only favorite must both empty the list and show the undo text. Pressing
        // that text must restore exactly the same question.
        until(favorites) { cards(favorites).isEmpty() && texts(favorites).contains(favorites.getString(R.string.favorites_undo_delete)) }
        viewWithText(favorites.window.decorView, R.string.favorites_undo_delete).performClick()
        until(favorites) { cards(favorites).size == 1 }
        assertTrue(texts(favorites).contains("Этот металл плавится в тёплой руке. Назовите его."))
    }

    @Test
    fun shareHandsTheQuestionTextOn() {
        val tour = tourQuestions()
        openCard(tour, 1)
        assertTrue(menuItem(tour, R.id.shareBtn).isVisible)
        // The shareBtn item is checked visible, then shareQuestionBtn is pressed, so the share
        // entry is reached through that menu. The started intent must be ACTION_SEND carrying the
        // opened second card's question text.
        press(tour, R.id.shareQuestionBtn)
        until(tour) { shadowOf(tour).peekNextStartedActivity() != null }
        val share = shadowOf(tour).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Этот металл плавится в тёплой руке. Назовите его."))
    }

    @Test
    fun anImageOpensFullScreen() {
        val tour = tourQuestions()
        openCard(tour, 0)
        val image = find<QuestionImageView>(cards(tour)[0]).single()
        // The click waits until the bitmap has loaded from the local server, so the viewer has an
        // image to open.
        until(tour) { image.bitmap != null }
        image.performClick()
        // The viewer must fill the screen: both window dimensions are MATCH_PARENT, and exactly
        // one zoomable image view is shown.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ImageViewerDialog && dialog.isShowing)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.height)
        assertTrue(find<ZoomImageView>(dialog.window!!.decorView).single().isShown)
    }

    // ------------------------------------------------------------------------------ license, drawer

    @Test
    fun licenseShowsPage1AndFollowsTheLinkToPage2() {
        val license = fromDrawer(launch(), R.id.menuItemLicense)
        val webView = license.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl is the URL the activity loaded on creation, the first license page.
        assertEquals(License.LICENSE_1.url, shadowOf(webView).lastLoadedUrl)
        val page1 = license.assets.open("licenses/license_1.html").reader().readText()
        // The bundled first page must contain a link to the second page's URL, so the interception
        // below matches a real link.
        assertTrue(page1.contains("href=\"${License.LICENSE_2.url}\""))
        // The page's link tapped: the WebView asks its client.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, License.LICENSE_2.url))
        assertEquals(License.LICENSE_2.url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun eachDrawerItemOpensItsScreenAndContactUsBuildsTheEmail() {
        val launcher = launch()
        val screens = mapOf(
            R.id.menuItemSearch to SearchQuestionsActivity::class.java,
            R.id.menuItemFavorites to FavoritesActivity::class.java,
            R.id.menuItemTournaments to TournamentsActivity::class.java,
            R.id.menuItemLicense to LicenseActivity::class.java)
        // Each drawer item is opened from the launcher. mapOf keeps insertion order, so the last
        // screen built is the license screen, which then checks the random pack item from a screen
        // other than the launcher.
        var screen: Activity = launcher
        for ((item, screenClass) in screens) {
            screen = fromDrawer(launcher, item)
            assertEquals(screenClass, screen.javaClass)
            // The screen's own item is the selected one in its drawer.
            assertTrue(screen.findViewById<View>(item).isSelected)
        }
        assertTrue(fromDrawer(screen, R.id.menuItemRandomPack) is RandomPackActivity)

        // Contact us starts a chooser that wraps a mailto SENDTO intent. Its subject and a body
        // naming the Android version are carried in the URI's scheme-specific part.
        drawerItem(launcher, R.id.menuItemContactUs)
        val chooser = shadowOf(launcher).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        val mail = email.data!!
        assertEquals("mailto", mail.scheme)
        assertTrue(mail.schemeSpecificPart.startsWith("contact@app.example?subject=Обратная связь"))
        assertTrue(mail.schemeSpecificPart.substringAfter("&body=").contains("Версия Android: "))
    }

    // ------------------------------------------------------------------------------ failures

    @Test
    fun aFailingServerShowsTheErrorTextNotACrash() {
        // Stopping the server before the launch makes the first load fail to connect. The error
        // text must appear and no cards may show.
        server.stop(0)
        val launcher = launch()
        until(launcher) { texts(launcher).contains(launcher.getString(R.string.error_connect)) }
        assertTrue(cards(launcher).isEmpty())
    }

    // ------------------------------------------------------------------------------ the user's hands

    /** Runs the app until the condition holds, its clock going on and its window drawn frame by frame. */
    private fun until(activity: Activity, condition: () -> Boolean) {
        // The 1x1 canvas is made once and reused. Drawing into it runs the window's draw pass on
        // every step, and the pixels are never read.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        AppHost.waitFor {
            // Each step runs the main looper's tasks that fall due within one 16 ms frame,
            // including delayed callbacks, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
            condition()
        }
    }

    /**
     * Controllers of every screen built here, keyed by activity, so visit can later move an
     * activity between lifecycle states. Entries are never removed during a test.
     */
    private val screens = HashMap<Activity, ActivityController<Activity>>()

    private fun launch(): Activity = AppHost.launch().also { screens[it.get()] = it }.get()

    /** The screen the activity started, built as Android would from its intent. */
    @Suppress("UNCHECKED_CAST")
    private fun next(activity: Activity): Activity {
        val intent = shadowOf(activity).nextStartedActivity
        // setup runs create, start, postCreate, resume and visible, like a real launch. The class
        // comes from the intent's component, so an intent without an explicit component throws on
        // the !!.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return screen.also { screens[it.get()] = it }.get()
    }

    /** Goes to the screen the activity started and, once the user has closed it, back to the activity. */
    private fun visit(activity: Activity, use: (Activity) -> Unit) {
        val screen = next(activity)
        // The caller is paused and stopped before the lambda runs, as if the new screen covered
        // it.
        screens.getValue(activity).pause().stop()
        use(screen)
        // The screen must have finished itself, for example after apply. The helper then destroys
        // it through its controller and restarts and resumes the caller.
        assertTrue(screen.isFinishing)
        screens.getValue(screen).pause().stop().destroy()
        screens.getValue(activity).restart().resume()
    }

    private fun menuItem(activity: Activity, id: Int) = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    /** Presses a visible item of the toolbar's menu (the activity's and its fragments'). */
    private fun press(activity: Activity, id: Int) {
        // Fragments can add their items only after a load, so the press waits until the item
        // exists and is visible. performIdentifierAction returns false when nothing handled the
        // item, which fails the test.
        until(activity) { menuItem(activity, id)?.isVisible == true }
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0))
    }

    /** Opens the drawer with the toolbar's button and presses the item. */
    private fun drawerItem(activity: Activity, item: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The toolbar's navigation button is its only ImageButton. single fails if there is none
        // or more than one.
        find<ImageButton>(activity.findViewById(R.id.toolbar)).single().performClick()
        until(activity) { drawer.isDrawerOpen(GravityCompat.START) }
        activity.findViewById<View>(item).performClick()
        // Every drawer item used here starts an activity, so the press is complete once a started
        // intent is queued. peek leaves the intent in place for next or the caller to take.
        until(activity) { shadowOf(activity).peekNextStartedActivity() != null }
    }

    private fun fromDrawer(activity: Activity, item: Int): Activity {
        drawerItem(activity, item)
        return next(activity)
    }

    private fun type(search: Activity, query: String) {
        search.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
    }

    /** The first tour's questions, from the tournament tree. */
    private fun tourQuestions(): Activity {
        val root = fromDrawer(launch(), R.id.menuItemTournaments)
        until(root) { rows(root).isNotEmpty() }
        tapRow(root, "Кубок Города")
        val cup = next(root)
        until(cup) { rows(cup).isNotEmpty() }
        tapRow(cup, "Тур 1")
        val tour = next(cup)
        until(tour) { cards(tour).isNotEmpty() }
        return tour
    }

    /** Taps a card of the list: it opens as a page, with the page's menu. */
    private fun openCard(activity: Activity, index: Int) {
        cards(activity)[index].performClick()
        until(activity) { menuItem(activity, R.id.favBtn)?.isVisible == true }
    }

    private fun rows(activity: Activity): List<String> = texts(activity.findViewById<View>(R.id.recyclerView))

    /** A tap on the tournament list's row, as the touch screen delivers it. */
    private fun tapRow(activity: Activity, title: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The row is matched when its whole text list is exactly the title. first throws if no
        // laid-out row matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == listOf(title) }
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the row's centre go through the RecyclerView's own touch
        // dispatch, reaching whatever listener the app attached to the rows.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        until(activity) { shadowOf(activity).peekNextStartedActivity() != null }
    }

    /**
     * Empty when the activity has no question list. Only shown item views count, so hidden or
     * detached cards are left out.
     */
    private fun cards(activity: Activity): List<QuestionItemView> =
        activity.findViewById<View>(R.id.questionsRecyclerView)?.let { find<QuestionItemView>(it) }.orEmpty().filter { it.isShown }

    /** The question's first lines on each card of the list. */
    private fun previews(activity: Activity): List<String> = cards(activity).map { texts(it)[1] }

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Trimmed so assertions compare text without surrounding whitespace.
     */
    private fun texts(view: View) = AppHost.texts(view).map { it.trim() }

    private fun viewWithText(root: View, text: Int): View =
        find<TextView>(root).first { it.isShown && it.text.toString() == root.context.getString(text) }

    private inline fun <reified T : View> find(view: View): List<T> = views(view).filterIsInstance<T>()

    /**
     * Walks the tree depth first, each parent before its children, and includes hidden views.
     * Callers filter on isShown where it matters.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
