/*
 * Shows the favorite questions screen. It builds or reuses a screen component, injects itself from
 * that component, gets a FavoritesPresenter through mvpDelegate and hosts a QuestionsFragment. The
 * presenter reports through the FavoritesView methods. Its empty flag, together with the
 * fragment's list or pager mode, decides whether the no-data view shows, and the mode also decides
 * whether the drawer shows a back arrow. Image loading follows resume and pause and is cancelled
 * only when the activity finishes.
 */
package ru.brararen.chgk.ui.activity.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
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
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class FavoritesActivity : PresentedActivity(), FavoritesView, QuestionsCallback {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, FavoritesActivity::class.java)
    }
  }

  /**
   * This is the presenter's last empty flag. updateEmptyState reads it together with contentMode.
   */
  private var emptyStateVisible = false
  lateinit var toolbarDelegate: ToolbarHelper
  lateinit var mainDrawerDelegate: MainDrawerDelegate
  lateinit var imageLoader: ImageLoader

  private lateinit var screenComponent: FavoritesScreenComponent
  private lateinit var component: FavoritesComponent

  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  private lateinit var containerView: View
  private lateinit var noDataView: View

  private lateinit var presenter: FavoritesPresenter
  private lateinit var questionsFragment: QuestionsFragment

  private val logger: Logger = LoggerFactory.createLogger(FavoritesActivity::class)
  private val activityNavigator: Navigator = Navigator.instance

  /**
   * Stays LIST until the fragment's mode stream first emits.
   */
  private var contentMode = PagerMode.LIST

  override fun getQuestionsSource(): FavoritesComponent {
    return component
  }

  override fun getScreenComponent(): Any {
    return screenComponent
  }

  /**
   * The component is resolved and injection runs before super.onCreate, so the injected fields are
   * set before any base-class code runs.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    screenComponent = resolveScreenComponent()
    component = screenComponent.createComponent(ActivityContext(this))
    component.inject(this)
    super.onCreate(savedInstanceState)
    // The factory leaves creating the presenter to component.getPresenter().
    presenter = mvpDelegate.getPresenter(object : PresenterFactory<FavoritesPresenter> {
      override fun get(): FavoritesPresenter {
        return component.getPresenter()
      }
    }, FavoritesPresenter::class.java)

    setContentView(R.layout.activity_favorites)
    toolbarDelegate.initToolbar()
    // Must follow setContentView, because show() finds the drawer views by id.
    mainDrawerDelegate.show(mvpDelegate, DrawerItem.FAVORITES, false)
    toolbarDelegate.setTitle(R.string.favorites_title)
    // The lambda reads questionsFragment only when the back arrow is clicked, and the field is
    // assigned further down in onCreate.
    mainDrawerDelegate.consumeBackCallback = { questionsFragment.handleBackPressed() }

    containerView = findViewById(R.id.containerView)

    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    // The user cannot start a refresh by swiping, but setLoading can still show the spinner.
    swipeRefreshLayout.isEnabled = false
    swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }

    noDataView = findViewById(R.id.noDataView)

    // After recreation, the fragment manager already holds the tagged fragment. Reusing it keeps a
    // second copy from being added.
    var fragment: QuestionsFragment? = fragmentManager.findFragmentByTag("QUESTIONS_TAG") as QuestionsFragment?
    if (fragment == null) {
      fragment = QuestionsFragment.newInstance(true)
      fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, "QUESTIONS_TAG")
          .commit()
    }
    questionsFragment = fragment

    // Each mode change recomputes the drawer icon and the empty state. For example, PAGER shows
    // the back arrow and LIST shows the menu icon.
    questionsFragment.getListStates().subscribe { mode ->
      contentMode = mode
      updateDrawerState()
      updateEmptyState()
    }
    // Runs after the views and the subscription are set up, so presenter callbacks find
    // initialized views.
    presenter.start()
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
    // A recreation that is not finishing keeps queued image loads and only cancels them when the
    // activity is really finishing.
    if (isFinishing) {
      imageLoader.cancelAll()
    }
  }

  private fun resolveScreenComponent(): FavoritesScreenComponent {
    // On first creation a new component comes from appComponent. After recreation, the retained
    // instance is cast and reused.
    return if (lastCustomNonConfigurationInstance == null) appComponent.favoritesComponent() else
      lastCustomNonConfigurationInstance as FavoritesScreenComponent
  }

  private fun updateEmptyState() {
    // If empty in LIST mode, the no-data view shows. If empty in PAGER mode, the fragment is asked
    // to switch to list mode and the no-data view is left unchanged. If not empty, the view is
    // hidden.
    if ((emptyStateVisible && contentMode == PagerMode.LIST)) {
      noDataView.visibility = View.VISIBLE
    } else if (emptyStateVisible && contentMode == PagerMode.PAGER) {
      questionsFragment.showListMode()
    } else {
      noDataView.visibility = View.GONE
    }
  }

  private fun updateDrawerState() {
    mainDrawerDelegate.setBackArrowShown(contentMode == PagerMode.PAGER)
  }

  override fun setLoading(loading: Boolean) {
    swipeRefreshLayout.isRefreshing = loading
  }

  override fun setEmpty(empty: Boolean) {
    emptyStateVisible = empty
    updateEmptyState()
  }

  override fun showError(error: TextProvider) {
    Snackbar.make(containerView, error.getText(), Snackbar.LENGTH_SHORT).show()
  }

  override fun showDataChanged() {
    Snackbar.make(containerView, R.string.favorites_question_deleted, Snackbar.LENGTH_SHORT)
        .setAction(R.string.favorites_undo_delete) {
          presenter.undoDelete()
          // Besides restoring through the presenter, in LIST mode the undo also moves the fragment
          // to pager page 0.
          if (contentMode == PagerMode.LIST) {
            questionsFragment.showPagerPage(0)
          }
        }
        .show()
  }

  override fun onBackPressed() {
    // The fragment gets the back press first, and the activity's default handling runs only if the
    // fragment returns false.
    if (!questionsFragment.handleBackPressed()) {
      super.onBackPressed()
    }
  }
}
