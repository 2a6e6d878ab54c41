/*
 * Shows a random question pack through a QuestionsFragment, driven by RandomPackPresenter.
 * onCreate reuses a component factory retained across configuration changes, or creates one, then
 * builds a per-activity component, injects the activity and gets the presenter via mvpDelegate.
 * The fragment's list/pager mode stream and the presenter's empty flag together decide menu
 * visibility, the back arrow and the no-data view. The presenter reports back through setLoading,
 * setEmpty and showError, and through a Listener for filter requests. The image loader is paused
 * and resumed with the activity and cancelled only when the activity finishes.
 */
package ru.brararen.chgk.ui.activity.randomPack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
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
import ru.brararen.chgk.ui.fragment.questions.QuestionsCallback
import ru.brararen.chgk.ui.fragment.questions.QuestionsFragment
import ru.brararen.chgk.ui.fragment.questions.QuestionsSource
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class RandomPackActivity : PresentedActivity(), RandomPackView, QuestionsCallback {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RandomPackActivity::class.java)
        }
    }

    @Inject
    internal lateinit var toolbarDelegate: ToolbarHelper
    @Inject
    internal lateinit var mainDrawerDelegate: MainDrawerDelegate
    @Inject
    internal lateinit var imageLoader: ImageLoader

    val navigator: Navigator = Navigator.instance

    private val logger: Logger = LoggerFactory.createLogger(RandomPackActivity::class)

    private lateinit var questionsFragment: QuestionsFragment

    /**
     * Starts as LIST and is then replaced by each mode the fragment emits.
     */
    private var contentMode: PagerMode = PagerMode.LIST
    /**
     * Holds the last value from setEmpty; updateNoDataView combines it with contentMode.
     */
    private var noDataVisible: Boolean = false

    private lateinit var screenComponent: RandomPackComponentFactory
    private lateinit var component: RandomPackComponent

    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateMenuItems uses ?. on both
     * items.
     */
    private var filterItem: MenuItem? = null
    private var newPackItem: MenuItem? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var containerView: View
    private lateinit var noDataView: View

    private lateinit var presenter: RandomPackPresenter

    /**
     * The component is itself a QuestionsSource, so the fragment is served by it.
     */
    override fun getQuestionsSource(): QuestionsSource {
        return getComponent()
    }

    fun getComponent(): RandomPackComponent {
        return component
    }

    // Reuses the screen component kept across configuration changes, if any
    private fun createScreenComponent(): RandomPackComponentFactory {
        // When nothing is retained, as on a first launch, a fresh factory comes from appComponent.
        val result = getRetainedComponent()
                ?: return appComponent.randomPackComponentFactory()
        // The cast relies on the retained object being what getScreenComponent returned.
        return result as RandomPackComponentFactory
    }

    override fun getScreenComponent(): Any {
        return screenComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        screenComponent = createScreenComponent()
        // A new component is made on every onCreate, bound to this activity instance, even when
        // the factory is reused.
        component = screenComponent.createComponent(ActivityContext(this))
        component.inject(this)
        super.onCreate(savedInstanceState)

        // The anonymous factory reads component.presenter only when mvpDelegate calls get.
        presenter = mvpDelegate.getPresenter(
                object : PresenterFactory<RandomPackPresenter> {
                    override fun get(): RandomPackPresenter {
                        return component.presenter
                    }
                },
                RandomPackPresenter::class.java
        )

        setContentView(R.layout.activity_random_pack)

        toolbarDelegate.initToolbar()
        mainDrawerDelegate.show(mvpDelegate, DrawerItem.RANDOM_PACK)
        toolbarDelegate.setTitle(R.string.random_pack_title)

        // The drawer's back handling defers to the fragment, and the lambda yields
        // handleBackPressed's Boolean.
        mainDrawerDelegate.consumeBackCallback = {
            questionsFragment.handleBackPressed()
        }

        containerView = findViewById(R.id.containerView)

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // The swipe gesture is disabled, so the layout serves only as the loading indicator driven
        // by setLoading; its listener still routes a refresh to onRetry.
        swipeRefreshLayout.setEnabled(false)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            presenter.onRetry()
        })

        noDataView = findViewById(R.id.noDataView)

        // After recreation the fragment manager already holds the tagged fragment, so a second
        // copy is not added.
        var fragment: QuestionsFragment? = fragmentManager.findFragmentByTag("QUESTIONS_TAG") as QuestionsFragment?
        if (fragment == null) {
            fragment = QuestionsFragment.newInstance()
            fragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, "QUESTIONS_TAG")
                    .commit()
        }
        questionsFragment = fragment
        // Each emitted mode updates the menu, the back arrow and the no-data view together.
        questionsFragment.getListStates().subscribe({ pagerMode ->
            contentMode = pagerMode
            updateMenuItems()
            updateBackArrow()
            updateNoDataView()
        })

        // The listener is attached before initialize, so any filter request the presenter makes
        // reaches the navigator.
        presenter.setNavigator(presenterListener)
        presenter.initialize()


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.random_pack_menu, menu)

        filterItem = menu.findItem(R.id.filter)
        newPackItem = menu.findItem(R.id.newPack)

        // The menu may be created after the first mode was emitted, so visibility is applied again
        // here.
        updateMenuItems()

        return true
    }

    /**
     * An empty result in PAGER mode does not show the view over the pager; instead the fragment is
     * asked to switch to list mode, and the view is shown only while contentMode is LIST.
     */
    private fun updateNoDataView() {
        if (noDataVisible && contentMode == PagerMode.LIST) {
            noDataView.setVisibility(View.VISIBLE)
        } else if (noDataVisible && contentMode == PagerMode.PAGER) {
            questionsFragment.showListMode()
        } else {
            noDataView.setVisibility(View.GONE)
        }
    }

    private fun updateBackArrow() {
        // The back arrow is shown only in PAGER mode.
        mainDrawerDelegate.setBackArrowShown(contentMode == PagerMode.PAGER)
    }

    private fun updateMenuItems() {
        // Filter and new pack are offered only in list mode.
        filterItem?.isVisible = contentMode == PagerMode.LIST
        newPackItem?.isVisible = contentMode == PagerMode.LIST
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.filter -> {
                presenter.openFilter()
                true
            }
            R.id.newPack -> {
                // The menu action calls onRefresh, while the swipe listener calls onRetry.
                presenter.onRefresh()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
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
        // isFinishing is false when the activity is recreated for a configuration change, so
        // pending loads are cancelled only when the screen is really closing.
        if (isFinishing()) {
            imageLoader.cancelAll()
        }
    }

    override fun setLoading(loading: Boolean) {
        swipeRefreshLayout.setRefreshing(loading)
    }

    override fun setEmpty(empty: Boolean) {
        // The flag is stored and the no-data view is re-evaluated against the current mode.
        noDataVisible = empty
        updateNoDataView()
    }

    override fun showError(error: TextProvider) {
        Snackbar.make(containerView, error.getText(), Snackbar.LENGTH_SHORT).show()
    }

    private val presenterListener = object : RandomPackPresenter.Listener {

        override fun onFilterRequested() {
            // A filter request from the presenter is routed to the navigator with this activity.
            navigator.openRandomPackFilter(this@RandomPackActivity)
        }
    }

    override fun onBackPressed() {
        // The fragment gets the first chance, and the default back behaviour runs only when it
        // reports it did not handle the press.
        if (!questionsFragment.handleBackPressed()) {
            super.onBackPressed()
        }
    }
}
