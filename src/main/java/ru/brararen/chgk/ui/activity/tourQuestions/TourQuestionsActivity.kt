/*
 * Shows one tour's questions. onCreate builds the per-activity component from a retained or new
 * screen component, injects itself, gets the presenter through mvpDelegate, and sets up the
 * toolbar, drawer, swipe refresh, no-data view and a QuestionsFragment. The presenter drives the
 * screen through the TourQuestionsView calls. The fragment reports through its list-state stream
 * whether it shows LIST or PAGER mode. Both inputs land in shared fields (refreshing,
 * noDataVisible, displayMode), which the update helpers combine to set the swipe gesture, drawer
 * back arrow and no-data view. Back presses go to the fragment first.
 */
package ru.brararen.chgk.ui.activity.tourQuestions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import io.reactivex.functions.Consumer
import ru.brararen.chgk.R
import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.fragment.questions.QuestionsCallback
import ru.brararen.chgk.ui.fragment.questions.QuestionsFragment
import ru.brararen.chgk.ui.fragment.questions.QuestionsSource
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class TourQuestionsActivity : PresentedActivity(), TourQuestionsView,
    QuestionsCallback {

    companion object {

        /**
         * createIntent stores the tour's TitledId under this key and onCreate reads it back, so
         * both must use it.
         */
        private val EXTRA_TOUR_INFO = "EXTRA_TOUR_INFO"

        /**
         * onCreate reads this extra as a non-null TitledId, so the activity is meant to be started
         * with an intent built here.
         */
        fun createIntent(context: Context, tourInfo: TitledId): Intent {
            val intent = Intent(context, TourQuestionsActivity::class.java)
            intent.putExtra(EXTRA_TOUR_INFO, tourInfo)
            return intent
        }
    }

    /**
     * These fields are not assigned in this class; onCreate calls component.inject(this) before
     * any of them is used.
     */
    lateinit var toolbarDelegate: ToolbarHelper
    lateinit var mainDrawerDelegate: MainDrawerDelegate
    lateinit var imageLoader: ImageLoader

    private lateinit var screenComponent: ScreenComponent
    private lateinit var component: TourQuestionsComponent

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var containerView: View

    private lateinit var noDataView: View

    /**
     * These hold the last values pushed by the presenter, so the update helpers can recompute the
     * UI when only displayMode changes.
     */
    private var noDataVisible: Boolean = false
    private var refreshing: Boolean = false

    private val presenterCallback = PresenterCallback()
    private lateinit var presenter: TourQuestionsPresenter

    private lateinit var questionsFragment: QuestionsFragment
    /**
     * Stays LIST until the fragment's list-state stream reports a different mode.
     */
    private var displayMode: PagerMode = PagerMode.LIST

    private val logger: Logger = LoggerFactory.createLogger(TourQuestionsActivity::class)
    private val router = Navigator.instance

    override fun getScreenComponent(): Any {
        return screenComponent
    }

    fun getTourComponent(): TourQuestionsComponent {
        return component
    }

    // Reuse a previously retained screen component if there is one
    private fun resolveScreenComponent(): ScreenComponent {
        // The nullable cast turns an absent retained component into null, which makes the method
        // fall back to a fresh one from appComponent.
        var screenComponent: ScreenComponent? = getRetainedComponent() as ScreenComponent?
        if (screenComponent == null) {
            screenComponent = appComponent.tourQuestionsScreenComponent()
        }

        return screenComponent
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The component is built and injected before super.onCreate runs, so the injected
        // delegates are already set for the rest of the setup.
        screenComponent = resolveScreenComponent()

        val builder = screenComponent.builder().setActivityModule(ActivityContext(this))
        // Reads the extra written by createIntent; the result is typed non-null, so the intent
        // must carry it.
        val tourInfo: TitledId = intent.extras.getParcelable(EXTRA_TOUR_INFO)
        this.component = builder.setTourInfo(tourInfo).build()
        this.component.inject(this)

        super.onCreate(savedInstanceState)
        // The factory is handed to mvpDelegate, which decides when to call it; when called, it
        // takes the presenter from this activity's component.
        presenter = mvpDelegate.getPresenter(object : PresenterFactory<TourQuestionsPresenter> {
            override fun get(): TourQuestionsPresenter {
                return component.getPresenter()
            }
        }, TourQuestionsPresenter::class.java)

        setContentView(R.layout.activity_tour_questions)

        toolbarDelegate.initToolbar()
        mainDrawerDelegate.show(mvpDelegate, DrawerItem.TOURNAMENTS)
        // The lambda reads questionsFragment only when back is handled, by which time the end of
        // onCreate has assigned it.
        mainDrawerDelegate.consumeBackCallback = { questionsFragment.handleBackPressed() }

        containerView = findViewById<View>(R.id.containerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // Pull-to-refresh calls presenter.refresh, which passes false as the loader's second
        // argument instead of true.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.refresh()
            }
        })

        noDataView = findViewById(R.id.noDataView)

        // The fragment manager may already hold the fragment under this tag after recreation;
        // reusing it avoids adding a second copy to the container.
        var fragment: QuestionsFragment? =
            fragmentManager.findFragmentByTag("QUESTIONS_TAG") as QuestionsFragment?
        if (fragment == null) {
            fragment = QuestionsFragment.newInstance()
            fragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, fragment, "QUESTIONS_TAG")
                .commit()
        }

        questionsFragment = fragment

        // Each mode reported by the fragment is stored first, then used to recompute swipe
        // enablement, the drawer back arrow and the no-data view.
        questionsFragment.getListStates().subscribe(Consumer<PagerMode> {
            displayMode = it
            updateSwipeRefresh()
            updateDrawerMode()
            updateNoDataView()
        })

        // start loads only once per presenter instance, so an activity recreated with the same
        // presenter does not trigger a second initial load.
        presenter.setNavigator(presenterCallback)
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        // The image loader is resumed here and paused in onPause, in step with the activity's
        // foreground state.
        imageLoader.resume()
    }

    override fun onPause() {
        super.onPause()
        imageLoader.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is true only when the activity is closing for good, so pending image loads
        // are kept across a destroy caused by recreation.
        if (isFinishing) {
            imageLoader.cancelAll();
        }
    }

    override fun showTitle(title: String) {
        toolbarDelegate.setTitle(title)
    }

    /**
     * The flag is stored before updateSwipeRefresh, which keeps the gesture enabled while a
     * refresh runs even in PAGER mode.
     */
    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        swipeRefreshLayout.setRefreshing(refreshing)
        updateSwipeRefresh()
    }

    override fun setNoData(noData: Boolean) {
        this.noDataVisible = noData
        updateNoDataView()
    }

    /**
     * Shows the error text briefly in a snackbar anchored to containerView.
     */
    override fun showError(error: TextProvider) {
        Snackbar.make(containerView, error.getText(), Snackbar.LENGTH_SHORT).show()
    }

    private fun updateSwipeRefresh() {
        // Example: in PAGER mode with refreshing false the gesture is disabled; in PAGER mode with
        // refreshing true it stays enabled until setRefreshing(false).
        swipeRefreshLayout.setEnabled(refreshing || displayMode == PagerMode.LIST)
    }

    private fun updateDrawerMode() {
        mainDrawerDelegate.setBackArrowShown(displayMode == PagerMode.PAGER)
    }

    /**
     * With no data in LIST mode the placeholder is shown. With no data in PAGER mode, the fragment
     * is switched to list mode instead of showing the placeholder over the pager. In every other
     * case the placeholder is hidden.
     */
    private fun updateNoDataView() {
        if (noDataVisible && displayMode == PagerMode.LIST) {
            noDataView.setVisibility(View.VISIBLE)
        } else if (noDataVisible && displayMode == PagerMode.PAGER) {
            questionsFragment.showListMode()
        } else {
            noDataView.setVisibility(View.GONE)
        }
    }

    /**
     * The tour component itself serves as the fragment's QuestionsSource.
     */
    override fun getQuestionsSource(): QuestionsSource {
        return getTourComponent()
    }

    override fun onBackPressed() {
        // The activity is closed through the navigator only when the fragment reports the press as
        // not handled.
        if (!questionsFragment.handleBackPressed()) {
            router.closeActivity(this)
        }
    }

    /**
     * Navigator declares no members, so this callback adds no behavior; it is only passed to
     * presenter.setNavigator.
     */
    private class PresenterCallback : TourQuestionsPresenter.Navigator
}
