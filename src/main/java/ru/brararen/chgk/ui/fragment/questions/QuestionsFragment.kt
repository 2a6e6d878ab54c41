/*
 * Shows questions in one RecyclerView that switches between a vertical list and a horizontal
 * pager. Tapping an item in list mode runs a 250 ms animator that expands the item and scrolls it
 * to the top, then turns the layout manager horizontal; back press reverses this, collapsing the
 * page and scrolling so it sits near the centre of the list. The mode moves LIST → TO_PAGER →
 * PAGER → TO_LIST → LIST through setListState, which updates the adapter, the menu and a
 * BehaviorSubject. selectedPage, the adapter's expandedPosition and the presenter's selection are
 * kept in step, and a null stateAnimator tells an animation's end handler that it was cancelled.
 */
package ru.brararen.chgk.ui.fragment.questions

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import ru.brararen.chgk.R
import ru.brararen.chgk.db.model.QuestionScope
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.fragment.base.BaseDelegateFragment
import ru.brararen.chgk.ui.fragment.questions.adapter.DividerItemDecoration
import ru.brararen.chgk.ui.fragment.questions.adapter.QuestionsAdapter
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.measure.QuestionItemMeasurer
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes
import ru.brararen.chgk.ui.fragment.questions.model.PagerMode
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState
import ru.brararen.chgk.ui.fragment.questions.widget.QuestionsRecyclerView
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionItemView
import ru.brararen.chgk.ui.mvp.PresenterFactory
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.animation.IntRange

class QuestionsFragment : BaseDelegateFragment(), QuestionsView {

  companion object {

    private val logger = LoggerFactory.createLogger(QuestionsFragment::class)

    /**
     * Saved bundle keys, written in onSaveInstanceState and read back in onCreate only when the
     * adapter already has items.
     */
    private const val SS_SELECTED_PAGE = "SS_SELECTED_PAGE" //NON-NLS
    private const val SS_LIST_STATE = "SS_LIST_STATE" //NON-NLS
    private const val SS_ANSWER_STATE = "SS_ANSWER_STATE" //NON-NLS

    /**
     * The flag travels in the arguments; onCreate reads it and passes it to setAnswersVisible on
     * the screen builder.
     */
    fun newInstance(favoritesScreen: Boolean = false): QuestionsFragment {
      val fragment = QuestionsFragment()
      val args = Bundle()
      args.putBoolean("ARG_FAVORITES_SCREEN", favoritesScreen)
      fragment.arguments = args
      return fragment
    }
  }

  private lateinit var component: QuestionsScreen

  private lateinit var recyclerView: QuestionsRecyclerView
  @set:Inject
  lateinit var questionsAdapter: QuestionsAdapter
  @set:Inject
  lateinit var activityNavigator: Navigator
  @set:Inject
  lateinit var imageViewerWrapper: ImagePopup
  /**
   * Both stay null until onCreateOptionsMenu runs, so every update to them uses safe calls.
   */
  private var shareMenuItem: MenuItem? = null
  private var favMenuItem: MenuItem? = null

  private var favoritesScreen: Boolean = false
  private lateinit var presenter: QuestionsPresenter

  private lateinit var layoutManager: QuestionsLayoutManager

  /**
   * Forwards share text from the presenter to the injected navigator, using the current activity.
   */
  private val presenterListener = object : QuestionsPresenter.Navigator {
    override fun shareText(text: String) {
      activityNavigator.shareText(activity, text)
    }
  }

  /**
   * After items are inserted or removed, re-selects the page at the centre once the change has
   * been laid out (hence the post). It is registered in onCreateView and unregistered in
   * onDestroyView.
   */
  private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
      recyclerView.post { recyclerView.selectCenterPage() }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
      recyclerView.post { recyclerView.selectCenterPage() }
    }
  }

  /**
   * Measured once in onCreate; its totalHeight is the collapsed item height used by the divider
   * decoration and by the scroll math in animateToList.
   */
  private lateinit var shortDescSizeInfo: ItemSizes

  private var selectedPage: Int = 0
  private var isFavorite: Boolean = false
  /**
   * Non-null only while a mode transition runs. The posted end handlers treat null as "cancelled"
   * and skip the final mode switch.
   */
  private var stateAnimator: ValueAnimator? = null
  /**
   * Kept as a field because pager mode sets the item animator to null and list mode has to put
   * this one back.
   */
  private val listItemAnimator = DefaultItemAnimator()
  private var listState: PagerMode = PagerMode.LIST
  /**
   * Replays the latest mode to each new subscriber of getListStates.
   */
  private val listStatesSubject = BehaviorSubject.create<PagerMode>()

  override fun setPosition(position: Int) {
    recyclerView.scrollToPosition(position)
  }

  /**
   * Injection runs before super.onCreate and before the adapter, presenter and navigator are used
   * below.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    val sharedComponent = (activity as QuestionsCallback).getQuestionsSource()
    favoritesScreen = arguments.getBoolean("ARG_FAVORITES_SCREEN")
    component = sharedComponent
        .questionsScreenBuilder()
        .setAnswersVisible(favoritesScreen)
        .build()
    component.inject(this)
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    presenter = mvpDelegate.getPresenter(object : PresenterFactory<QuestionsPresenter> {
      override fun get(): QuestionsPresenter = component.getPresenter()
    }, QuestionsPresenter::class.java)
    shortDescSizeInfo = QuestionItemMeasurer().measureItemLayout(activity)
    questionsAdapter.shortDescSizeInfo = shortDescSizeInfo
    presenter.setNavigator(presenterListener) //TODO set null on destroy
    presenter.start()
    // This local shadows the field and only reaches it through setListState at the end. With an
    // empty adapter, saved state is ignored and the screen starts on page 0, collapsed, in LIST. A
    // null bundle gives the same defaults.
    var listState = PagerMode.LIST
    when {
      questionsAdapter.isEmpty() -> {
        selectedPage = 0
        questionsAdapter.expandedPosition = selectedPage
        questionsAdapter.expandState = ExpandState.COLLAPSED
      }
      else -> {
        selectedPage = savedInstanceState?.getInt(SS_SELECTED_PAGE) ?: 0
        questionsAdapter.expandedPosition = selectedPage
        // Only stable values are ever saved (see stableListState and answerStateForCenter), so a
        // transitional mode is never restored.
        questionsAdapter.expandState = savedInstanceState?.getSerializable(SS_ANSWER_STATE) as ExpandState? ?: ExpandState.COLLAPSED
        listState = savedInstanceState?.getSerializable(SS_LIST_STATE) as PagerMode? ?: PagerMode.LIST
      }
    }
    setListState(listState)
    imageViewerWrapper.attach(activity)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_questions, container, false)
    // A click starts the pager transition only in LIST; it is ignored during a transition and in
    // pager mode. onQuestionsAdded scrolls back to selectedPage in pager mode, so the page being
    // shown stays in view after an insert.
    questionsAdapter.listener = object : QuestionsAdapter.QuestionClickListener {
      override fun onQuestionClick(pageView: AdapterItemView, position: Int) {
        if (listState == PagerMode.LIST) {
          animateToPager(position, pageView)
        }
      }

      override fun onLoadMore() {
        presenter.refresh()
      }

      override fun onQuestionsAdded() {
        if (listState == PagerMode.PAGER) {
          setPosition(selectedPage)
        }
      }
    }
    questionsAdapter.registerAdapterDataObserver(adapterObserver)
    recyclerView = view.findViewById(R.id.questionsRecyclerView)
    // horizontal (pager) or vertical (list)
    val orientation = if (listState == PagerMode.PAGER) LinearLayoutManager.HORIZONTAL else LinearLayoutManager.VERTICAL
    // The orientation comes from listState as restored in onCreate, so a rotation in pager mode
    // reopens horizontally.
    layoutManager = QuestionsLayoutManager(activity, orientation, false)
    recyclerView.layoutManager = layoutManager
    questionsAdapter.attachTo(recyclerView)
    recyclerView.itemAnimator = listItemAnimator
    recyclerView.addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.list_divider), shortDescSizeInfo))
    // Paging keeps selectedPage, the adapter's expanded item, the menu and the presenter on the
    // same position.
    recyclerView.addOnPageSelectedListener(object : QuestionsRecyclerView.OnPageSelectedListener {
      override fun onPageSelected(position: Int) {
        logger.verbose("onPageChanged position:$position")
        selectedPage = position
        questionsAdapter.expandedPosition = position
        updateMenuVisibility()
        presenter.selectPosition(selectedPage)
      }
    })
    return view
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.questions_menu, menu)
    shareMenuItem = menu.findItem(R.id.shareBtn)
    favMenuItem = menu.findItem(R.id.favBtn)
    // Menu state may have changed while the items were null, so the current visibility and
    // favourite icon are applied here.
    updateMenuVisibility()
    setFavorite(isFavorite)
    super.onCreateOptionsMenu(menu, inflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.shareQuestionBtn -> { presenter.shareQuestion(QuestionScope.QUESTION) ; true}
      R.id.shareAnswerBtn -> { presenter.shareQuestion(QuestionScope.ANSWER) ; true}
      R.id.shareAllBtn -> { presenter.shareQuestion(QuestionScope.ALL) ; true}
      // Toggles based on the cached isFavorite. The flag itself changes only when setFavorite is
      // called.
      R.id.favBtn -> {
        if (isFavorite) presenter.removeFromFavorites()
        else presenter.addToFavorites()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cancelling makes the animator call onAnimationEnd, which posts its handler. stateAnimator is
    // set to null before that posted handler runs, so it takes the "canceled" branch and does not
    // switch modes on a detached view.
    cancelChangeStateAnimation()
    questionsAdapter.detach()
    questionsAdapter.unregisterAdapterDataObserver(adapterObserver)
  }

  private fun cancelChangeStateAnimation() {
    logger.verbose("cancelChangeStateAnimation")
    stateAnimator?.cancel()
    stateAnimator = null
  }

  /**
   * The flag is stored even before the menu exists, so onCreateOptionsMenu can apply it later.
   */
  override fun setFavorite(favorite: Boolean) {
    isFavorite = favorite
    if(isFavorite) {
      favMenuItem?.setIcon(R.drawable.ic_action_remove_from_favorites)
      favMenuItem?.setTitle(R.string.questions_menu_remove_from_favorites)
    } else {
      favMenuItem?.setIcon(R.drawable.ic_add_to_favorites)
      favMenuItem?.setTitle(R.string.questions_menu_add_to_favorites)
    }
  }

  fun updateMenuVisibility() {
    val id = questionsAdapter.getItemId(selectedPage)
    // The items are shown only in PAGER and only when the selected position has an id other than
    // NO_ID or Long.MIN_VALUE. In LIST and during either transition they are hidden.
    val visible = id != RecyclerView.NO_ID && id != Long.MIN_VALUE && listState == PagerMode.PAGER
    shareMenuItem?.isVisible = visible
    favMenuItem?.isVisible = visible
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(SS_SELECTED_PAGE, selectedPage)
    // The saved values are the target states, so an interrupted animation restores as finished.
    outState.putSerializable(SS_LIST_STATE, stableListState)
    outState.putSerializable(SS_ANSWER_STATE, answerStateForCenter)
  }

  override fun onDestroy() {
    super.onDestroy()
    imageViewerWrapper.dismiss()
  }

  /**
   * Returns true when back is used to start the collapse to the list. It returns false in LIST and
   * in both transitional states, leaving back to the caller.
   */
  fun handleBackPressed(): Boolean {
    return if (listState == PagerMode.PAGER) {
      animateToList()
    } else {
      false
    }
  }

  /**
   * Maps each transitional mode to its target, e.g. TO_PAGER → PAGER.
   */
  private val stableListState: PagerMode
    get() = when (listState) {
      PagerMode.LIST, PagerMode.TO_LIST -> PagerMode.LIST
      PagerMode.PAGER, PagerMode.TO_PAGER -> PagerMode.PAGER
    }

  /**
   * Reads the answer state of the centre page only in PAGER when that child is a QuestionItemView,
   * mapping animating states to their targets. Every other case gives COLLAPSED.
   */
  private val answerStateForCenter: ExpandState
    get() {
      if (listState == PagerMode.PAGER) {
        val child = recyclerView.getCenterXChild()
        if (child is QuestionItemView) {
          return when (child.answerState) {
            ExpandState.COLLAPSED, ExpandState.TO_COLLAPSED -> ExpandState.COLLAPSED
            ExpandState.EXPANDED, ExpandState.TO_EXPANDED -> ExpandState.EXPANDED
          }
        }
      }
      return ExpandState.COLLAPSED
    }

  private fun animateToPager(position: Int, pageView: AdapterItemView) {
    switchToPagerMode(position)
    // The scroll runs from 0 to the tapped item's top. Each frame asks for the target minus what
    // the tracker has seen scrolled so far; for example, a target of 150 after 120 px already
    // scrolled gives scrollBy(0, 30). This keeps the total on target even if some frames scroll
    // less than asked.
    val scrollRange = IntRange(0, pageView.getTop())
    val scrollDistanceTracker = ScrollDistanceTracker()
    recyclerView.addOnScrollListener(scrollDistanceTracker)
    val scrollAnimation = object : FloatAnimatorAdapter() {
      override fun onFloatValue(value: Float) {
        val scroll = scrollRange.interpolate(value)
        val dx = scroll - scrollDistanceTracker.scrolledDistance
        recyclerView.scrollBy(0, dx)
      }

      override fun onAnimationEnd(animation: Animator) {
        logger.verbose("startToPagerAnimation - onAnimationEnd")
        // Posted so that removing the listener and switching modes happen after the current frame,
        // not inside the animator callback.
        recyclerView.post {
          recyclerView.removeOnScrollListener(scrollDistanceTracker)
          if (stateAnimator == null) {
            logger.verbose("startToPagerAnimation - animation was canceled")
          } else {
            stateAnimator = null
            logger.verbose("startToPagerAnimation - handling onAnimationEnd")
            showPagerPage(position)
          }
        }
      }
    }
    // The expand animation and the scroll animation both listen to one 0→1 animator, so they share
    // progress and the same end and cancel events.
    val pageAnimation = pageView.createExpandAnimation(recyclerView.measuredHeight)
    stateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener(pageAnimation)
      addUpdateListener(scrollAnimation)
      addListener(pageAnimation)
      addListener(scrollAnimation)
      duration = 250
      start()
    }
  }

  /**
   * Always returns true, so a back press that reaches here is consumed.
   */
  private fun animateToList(): Boolean {
    prepareListTransition()
    // The centre child must be an AdapterItemView; any other view type would fail this cast.
    val pageView: AdapterItemView = recyclerView.getCenterXChild() as AdapterItemView
    // Scroll so that the selected item ends up centered, clamped to the list bounds
    val currentOffset = selectedPage * shortDescSizeInfo.totalHeight
    val middleOfThePageOnCenter = shortDescSizeInfo.totalHeight / 2 - recyclerView.height / 2
    val endScroll = currentOffset + middleOfThePageOnCenter
    val lastItemY = shortDescSizeInfo.totalHeight * questionsAdapter.itemCount
    val maxScroll = lastItemY - recyclerView.height
    val listScroll = minOf(maxOf(0, endScroll), maxScroll)
    val scrollDistance = listScroll - currentOffset
    val scrollRange = IntRange(0, scrollDistance)
    val scrollOffsetTracker = ScrollOffsetTracker()
    recyclerView.addOnScrollListener(scrollOffsetTracker)
    val scrollAnimation = object : FloatAnimatorAdapter() {
      override fun onFloatValue(value: Float) {
        val scroll = scrollRange.interpolate(value)
        val diff = scroll - scrollOffsetTracker.scrolledDistance
        recyclerView.scrollBy(0, diff)
      }

      override fun onAnimationEnd(animation: Animator) {
        logger.verbose("startToListAnimation - onAnimationEnd")
        recyclerView.post {
          recyclerView.removeOnScrollListener(scrollOffsetTracker)
          if (stateAnimator == null) {
            logger.verbose("startToListAnimation - animation was canceled")
          } else {
            stateAnimator = null
            logger.verbose("startToListAnimation - handling onAnimationEnd")
            showListMode()
          }
        }
      }
    }
    val pageAnimation = pageView.createCollapseAnimation(shortDescSizeInfo)
    stateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener(pageAnimation)
      addUpdateListener(scrollAnimation)
      addListener(pageAnimation)
      addListener(scrollAnimation)
      duration = 250
      start()
    }
    return true
  }

  /**
   * The list item animator is restored in a post, after the relayout caused by the orientation
   * change.
   */
  fun showListMode() {
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
    setListState(PagerMode.LIST)
    recyclerView.blockTouches = false
    recyclerView.post {
      recyclerView.itemAnimator = listItemAnimator
    }
  }

  /**
   * Touches are blocked and item animations are turned off for the whole transition. The selection
   * is pushed to the presenter, the adapter and the view before the adapter is told TO_PAGER.
   */
  private fun switchToPagerMode(position: Int) {
    recyclerView.blockTouches = true
    recyclerView.itemAnimator = null
    selectedPage = position
    presenter.selectPosition(selectedPage)
    questionsAdapter.expandedPosition = selectedPage
    recyclerView.selectedPageIndex = selectedPage
    setListState(PagerMode.TO_PAGER)
  }

  /**
   * The selected item is pinned to offset 0 before the orientation flips, so the pager opens on
   * it. Item animations stay off in pager mode.
   */
  fun showPagerPage(position: Int) {
    layoutManager.scrollToPositionWithOffset(position, 0)
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
    setListState(PagerMode.PAGER)
    recyclerView.blockTouches = false
    recyclerView.itemAnimator = null
  }

  /**
   * Stops any fling, blocks touches and pins the selected page to the top before going vertical.
   * The collapse then starts from the layout that animateToList's offset math assumes.
   */
  private fun prepareListTransition() {
    recyclerView.stopScroll()
    recyclerView.blockTouches = true
    layoutManager.scrollToPositionWithOffset(selectedPage, 0)
    questionsAdapter.expandedPosition = selectedPage
    setListState(PagerMode.TO_LIST)
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
  }

  /**
   * Sums only vertical dy from onScrolled, starting at 0 when attached. animateToList uses it to
   * work out how much of its scroll is still left.
   */
  class ScrollOffsetTracker : RecyclerView.OnScrollListener() {

    var scrolledDistance: Int = 0
      private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      scrolledDistance += dy
    }
  }

  /**
   * Same vertical dy sum, used by animateToPager for its expand scroll.
   */
  class ScrollDistanceTracker : RecyclerView.OnScrollListener() {

    var scrolledDistance: Int = 0
      private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      scrolledDistance += dy
    }
  }

  /**
   * The single place where the mode changes. The field is set first, so updateMenuVisibility sees
   * the new mode; subscribers are notified last.
   */
  private fun setListState(mode: PagerMode) {
    listState = mode
    questionsAdapter.setState(mode)
    updateMenuVisibility()
    listStatesSubject.onNext(mode)
  }

  /**
   * Because the subject is a BehaviorSubject, a subscriber gets the current mode right away and
   * then each later change.
   */
  fun getListStates(): Observable<PagerMode> {
    return listStatesSubject
  }
}
