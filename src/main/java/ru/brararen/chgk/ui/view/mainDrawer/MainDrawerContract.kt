/*
 * Declares the two updates the drawer presenter pushes to a view: the highlighted menu item and
 * the version label.
 */
package ru.brararen.chgk.ui.view.mainDrawer

import ru.brararen.chgk.ui.mvp.view.MvpView
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

interface MainDrawerContract : MvpView {

    fun showAppVersion(name: String, versionCode: Int)

    fun setSelectedItem(drawerItem: DrawerItem?)

}
