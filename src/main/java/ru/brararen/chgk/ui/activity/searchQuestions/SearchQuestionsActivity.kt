/*
 * Drives the question search screen: it builds the screen's component, reusing a retained one when
 * present, injects itself and gets a presenter through mvpDelegate. It hosts a QuestionsFragment
 * that switches between list and pager modes. Each mode change re-derives the search field,
 * pull-to-refresh, back arrow, placeholders and filter item from shared state flags. The presenter
 * sets those flags through setEmpty, setPlaceholder and setLoading. Back presses the fragment does
 * not consume open the random pack screen.
 */
package ru.brararen.chgk.ui.activity.searchQuestions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import javax.inject.Inject
import ru.brararen.chgk.R
import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.activity.base.MainDrawerDelegate
import ru.brararen.chgk.ui.activity.base.PresentedActivity
import ru.brararen.chgk.ui.activity.base.ToolbarHelper
import ru.brararen.chgk.ui.activity.searchQuestions.widget.GestFrameLayout
import ru.brararen.chgk.ui.fragment.questions.QuestionsCallback
import ru.brararen.chgk.ui.fragment.questions.QuestionsFragment
import ru.brararen.chgk.ui.fragment.questions.QuestionsSource
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.util.KeyboardHelper
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class SearchQuestionsActivity : PresentedActivity(), SearchQuestionsView, QuestionsCallback {
    override fun setTitle(title: String) {
        super.setTitle(title)
    }

    override fun getQuestionsSource(): QuestionsSource = getComponent()

    fun getComponent(): SearchQuestionsComponent = component

    override fun onCreate(savedInstanceState: Bundle?) {
        screenComponent = resolveScreenComponent()
        component = screenComponent.createComponent(ActivityContext(this))
        component.inject(this)
        super.onCreate(savedInstanceState)

        // The factory lambda is handed to mvpDelegate, which decides when component.getPresenter
        // is actually called.
        presenter = mvpDelegate.getPresenter({ component.getPresenter() }, SearchQuestionsPresenter::class.java)
        setContentView(R.layout.activity_search_questions)
        toolbarDelegate.initToolbar()
        mainDrawerDelegate.show(mvpDelegate, DrawerItem.SEARCH)
        mainDrawerDelegate.setDrawerStateChangeListener(object: MainDrawerDelegate.DrawerStateChangeListener {
            override fun onDrawerStateChanged(state: Int) {
                keyboard.hideKeyboard()
            }

        })

        // The lambda reads questionsFragment only when it runs, so it is safe as long as the
        // drawer does not invoke it before the fragment is assigned below.
        mainDrawerDelegate.consumeBackCallback = { questionsFragment.handleBackPressed() }

        containerView = findViewById(R.id.containerView)
        containerView.onScrollDetectedListener = { keyboard.hideKeyboard() }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }

        noDataView = findViewById(R.id.noDataView)
        emptyQueryErrorView = findViewById(R.id.emptyQueryErrorView)

        searchView = findViewById(R.id.searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; the presenter learns
            // of the query only through text changes, on every keystroke.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                presenter.onQueryTextChanged(newText)
                return false
            }
        })

        // After recreation the fragment manager still holds the fragment under QUESTIONS_TAG, so
        // it is reused rather than adding a second copy.
        questionsFragment = fragmentManager.findFragmentByTag(QUESTIONS_TAG) as QuestionsFragment?
                ?: QuestionsFragment.newInstance().apply {
                    this@SearchQuestionsActivity.fragmentManager
                            .beginTransaction()
                            .add(R.id.fragmentContainer, this, QUESTIONS_TAG)
                            .commit()
                }
        // viewMode is stored first because every update helper below reads it. For example, a
        // PAGER emission hides the search field, shows the back arrow and hides the filter item.
        questionsFragment.getListStates().subscribe { mode ->
            viewMode = mode
            searchView.visibility = if (mode == PagerMode.LIST) View.VISIBLE else View.GONE
            updateSwipeRefreshEnabled()
            updateBackArrow()
            updateNoDataView()
            updateEmptyQueryView()
            updateFilterItemVisibility()
        }

        // The navigator is attached before initialize, so the presenter has a target for filter
        // requests from the start.
        presenter.setNavigator(viewCallback)
        presenter.initialize()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_questions_menu, menu)
        // The menu can be created after the first mode emission, so the item is kept nullable and
        // visibility is applied here as well.
        filterMenuItem = menu.findItem(R.id.filter)
        updateFilterItemVisibility()
        return true
    }

    override fun onResume() {
        super.onResume()
        imageLoader.resume()
    }

    override fun onPause() {
        super.onPause()
        imageLoader.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending image loads are cancelled only when the activity is really finishing, not on a
        // configuration change.
        if (isFinishing) {
            imageLoader.cancelAll()
        }
    }

    override fun onBackPressed() {
        // handleBackPressed returns true when the fragment consumed the press; otherwise the
        // random pack screen is opened.
        if (!questionsFragment.handleBackPressed()) {
            navigator.openRandomPack(this, true)
        }
    }

    private fun updateFilterItemVisibility() {
        filterMenuItem?.isVisible = viewMode == PagerMode.LIST
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.filter -> {
                // openFilter reaches viewCallback.onFilterRequested, which opens the search filter
                // screen.
                presenter.openFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun getScreenComponent(): Any = screenComponent

    override fun setEmpty(empty: Boolean) {
        noDataVisible = empty
        updateNoDataView()
    }

    override fun setPlaceholder(placeholder: Boolean) {
        emptyQueryVisible = placeholder
        updateEmptyQueryView()
    }

    override fun setLoading(loading: Boolean) {
        refreshing = loading
        swipeRefreshLayout.isRefreshing = loading
        updateSwipeRefreshEnabled()
    }

    override fun showError(error: TextProvider) {
        Snackbar.make(containerView, error.getText(), Snackbar.LENGTH_SHORT).show()
    }

    private fun updateSwipeRefreshEnabled() {
        // Refresh stays enabled while loading, even in pager mode: loading in PAGER gives true ||
        // false, which is enabled. Without loading, PAGER gives disabled.
        swipeRefreshLayout.isEnabled = refreshing || viewMode == PagerMode.LIST
    }

    private fun updateBackArrow() {
        mainDrawerDelegate.setBackArrowShown(viewMode == PagerMode.PAGER)
    }

    private fun updateEmptyQueryView() {
        // In pager mode the placeholder is not shown directly; the fragment is switched back to
        // list mode instead, and the view's visibility is left unchanged in that branch.
        if (emptyQueryVisible && viewMode == PagerMode.LIST) {
            emptyQueryErrorView.visibility = View.VISIBLE
        } else if (emptyQueryVisible && viewMode == PagerMode.PAGER) {
            questionsFragment.showListMode()
        } else {
            emptyQueryErrorView.visibility = View.GONE
        }
    }

    private fun updateNoDataView() {
        // The same rule as the empty-query view: no-data in pager mode forces list mode rather
        // than showing noDataView.
        if (noDataVisible && viewMode == PagerMode.LIST) {
            noDataView.visibility = View.VISIBLE
        } else if (noDataVisible && viewMode == PagerMode.PAGER) {
            questionsFragment.showListMode()
        } else {
            noDataView.visibility = View.GONE
        }
    }

    // Reuses the retained screen component if there is one, otherwise creates a new one
    private fun resolveScreenComponent(): SearchQuestionsComponentProvider =
            getRetainedComponent() as SearchQuestionsComponentProvider?
                    ?: appComponent.searchQuestionsScreenComponent()

    /**
     * Built when the activity object is constructed, so it already exists when onCreate passes it
     * to the presenter.
     */
    private val viewCallback = object: SearchQuestionsPresenter.SearchQuestionsNavigator {
        override fun onFilterRequested() { navigator.openSearchQuestionsFilter(this@SearchQuestionsActivity) }
    }

    private val logger: Logger = LoggerFactory.createLogger(SearchQuestionsActivity::class)

    @Inject lateinit var toolbarDelegate: ToolbarHelper
    @Inject lateinit var mainDrawerDelegate: MainDrawerDelegate
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var keyboard: KeyboardHelper

    private lateinit var screenComponent: SearchQuestionsComponentProvider
    private lateinit var component: SearchQuestionsComponent
    private lateinit var presenter: SearchQuestionsPresenter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var containerView: GestFrameLayout
    private lateinit var searchView: android.support.v7.widget.SearchView
    private lateinit var noDataView: View
    private lateinit var emptyQueryErrorView: View
    private var filterMenuItem: MenuItem? = null
    private lateinit var questionsFragment: QuestionsFragment
    /**
     * Starts as LIST until the fragment's first mode emission.
     */
    private var viewMode: PagerMode = PagerMode.LIST
    private var noDataVisible: Boolean = false
    private var emptyQueryVisible: Boolean = false
    private var refreshing: Boolean = false

    val navigator: Navigator = Navigator.instance

    companion object {
        /**
         * Key used to find an already attached fragment before adding a new one.
         */
        private const val QUESTIONS_TAG = "QUESTIONS_TAG"
        fun createIntent(context: Context): Intent = Intent(context, SearchQuestionsActivity::class.java)
    }

}
