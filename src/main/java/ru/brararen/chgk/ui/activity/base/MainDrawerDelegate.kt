/*
 * Connects the activity's drawer layout and main drawer view to the toolbar's navigation button.
 * show() has to run after the activity has set its content view, because it looks the drawer views
 * up by id and fills the lateinit fields that the click listeners read. A click on a drawer item
 * stores a navigation step in onDrawerClosedAction and closes the drawers. drawerListener runs
 * that step once the drawer reports it is closed. The toolbar button opens the drawer, or, while
 * the back arrow shows, passes the click to consumeBackCallback and closes the activity if the
 * callback does not handle it.
 */
package ru.brararen.chgk.ui.activity.base

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.view.View
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.activity.Navigator
import ru.brararen.chgk.ui.mvp.MvpDelegate
import ru.brararen.chgk.ui.view.mainDrawer.MainDrawerView
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItemHolder

class MainDrawerDelegate(
        private val activity: Activity,
        private val activityNavigator: Navigator,
        private val toolbarDelegate: ToolbarHelper) {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var mainDrawerView: MainDrawerView
    private var drawerItem: DrawerItem? = null
    private var stateChangeListener: DrawerStateChangeListener? = null
    /**
     * Returns true when the host handled the back-arrow click. A null callback counts as not
     * handled.
     */
    var consumeBackCallback: (() -> Boolean)? = null
    /**
     * Holds a single pending step, so a second item click before the drawer closes replaces the
     * first.
     */
    private var onDrawerClosedAction: (() -> Unit)? = null
    private var backArrowShown = false

    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }

        override fun onDrawerOpened(drawerView: View) {
        }

        override fun onDrawerClosed(drawerView: View) {
            // The action runs once and is then cleared, so later closes that follow no item click
            // do not navigate again.
            if (onDrawerClosedAction != null) {
                onDrawerClosedAction!!.invoke()
                onDrawerClosedAction = null
            }
        }

        override fun onDrawerStateChanged(newState: Int) {
            if (stateChangeListener != null) {
                stateChangeListener!!.onDrawerStateChanged(newState)
            }
        }
    }

    private val drawerInteractionListener = object : MainDrawerView.MainDrawerInteractionListener {
        override fun onRandomPackClick() {
            // If the clicked item is the current screen, nothing is queued and the drawer only
            // closes. For example, with drawerItem FAVORITES, tapping Favorites just closes the
            // drawer.
            if (drawerItem != DrawerItem.RANDOM_PACK) {
                onDrawerClosedAction = {
                    activityNavigator.openRandomPack(
                            activity,
                            false)
                }
            }
            drawerLayout.closeDrawers()
        }

        override fun onFavoritesClick() {
            if (drawerItem != DrawerItem.FAVORITES) {
                onDrawerClosedAction = { activityNavigator.openFavorites(activity) }
            }
            drawerLayout.closeDrawers()
        }

        override fun onTournamentsClick() {
            if (drawerItem != DrawerItem.TOURNAMENTS) {
                onDrawerClosedAction = { activityNavigator.openTournaments(activity) }
            }
            drawerLayout.closeDrawers()
        }

        override fun onSearchClick() {
            if (drawerItem != DrawerItem.SEARCH) {
                onDrawerClosedAction = { activityNavigator.openSearchQuestions(activity) }
            }
            drawerLayout.closeDrawers()
        }

        override fun onLicenseClick() {
            if (drawerItem != DrawerItem.LICENSE) {
                onDrawerClosedAction = { activityNavigator.openLicense(activity) }
            }
            drawerLayout.closeDrawers()
        }

        // This item has no current-item check, so Contact Us always queues navigation.
        override fun onContactUsClick() {
            onDrawerClosedAction = { activityNavigator.openContactUs(activity) }
            drawerLayout.closeDrawers()
        }
    }

    private val navigationClickListener = View.OnClickListener {
        if (backArrowShown) {
            val handled = consumeBackCallback?.invoke() ?: false
            if (!handled) {
                activityNavigator.closeActivity(activity)
            }
        } else {
            drawerLayout.openDrawer(mainDrawerView)
        }
    }

    /**
     * A null drawerItem matches no item, so every item navigates. The item is also wrapped in
     * DrawerItemHolder for the drawer view.
     */
    fun show(parent: MvpDelegate, drawerItem: DrawerItem? = null, backArrowShown: Boolean = false) {
        this.drawerItem = drawerItem
        setBackArrowShown(backArrowShown)
        toolbarDelegate.setNavigationOnClickListener(navigationClickListener)
        drawerLayout = activity.findViewById(R.id.drawerLayout)
        drawerLayout.addDrawerListener(drawerListener)
        mainDrawerView = activity.findViewById(R.id.mainDrawer)
        mainDrawerView.setInteractionListener(drawerInteractionListener)
        mainDrawerView.initPresenter(parent, "MainDrawer")
        mainDrawerView.setParams(DrawerItemHolder(drawerItem))
    }

    /**
     * Can be called again after show(). It switches both the icon and what navigationClickListener
     * does.
     */
    fun setBackArrowShown(shown: Boolean) {
        backArrowShown = shown
        if (shown) {
            toolbarDelegate.setNavigationIcon(R.drawable.ic_toolbar_back)
        } else {
            toolbarDelegate.setNavigationIcon(R.drawable.ic_toolbar_menu)
        }
    }

    fun setDrawerStateChangeListener(drawerStateChangeListener: DrawerStateChangeListener) {
        stateChangeListener = drawerStateChangeListener
    }

    interface DrawerStateChangeListener {
        fun onDrawerStateChanged(newState: Int)
    }

    companion object
}
