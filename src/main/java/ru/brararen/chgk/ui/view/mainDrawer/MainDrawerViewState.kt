/*
 * Sits between the presenter and the real drawer views. It implements the contract itself, keeps
 * the last selected item and version, and forwards each call to every registered view through
 * forEachView.
 */
package ru.brararen.chgk.ui.view.mainDrawer

import ru.brararen.chgk.ui.mvp.registry.ViewRegistry
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem

class MainDrawerViewState constructor() : ViewRegistry<MainDrawerContract>(), MainDrawerContract {

    private var selectedItem: DrawerItem? = null
    private var versionName = ""
    private var versionCode = 0

    /**
     * A view added later is brought up to date by replaying the stored state. Before any call,
     * that state is a null selection and the starting values of the version fields.
     */
    override fun onViewAdded(view: MainDrawerContract) {
        view.setSelectedItem(selectedItem)
        view.showAppVersion(versionName, versionCode)
    }

    override fun onViewRemoved(view: MainDrawerContract) {}

    override fun setSelectedItem(drawerItem: DrawerItem?) {
        selectedItem = drawerItem
        forEachView { view -> view.setSelectedItem(selectedItem) }
    }

    override fun showAppVersion(name: String, versionCode: Int) {
        this.versionName = name
        this.versionCode = versionCode
        forEachView { view -> view.showAppVersion(versionName, this.versionCode) }
    }

}
