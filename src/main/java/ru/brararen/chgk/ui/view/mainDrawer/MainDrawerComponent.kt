/*
 * Gives the drawer view its injection hook, its presenter source, and the presenter manager its
 * MvpDelegate needs.
 */
package ru.brararen.chgk.ui.view.mainDrawer

import ru.brararen.chgk.ui.mvp.cache.PresenterManager

interface MainDrawerComponent {

    val presenter: MainDrawerPresenter

    fun inject(view: MainDrawerView)

    val presenterManager: PresenterManager
}
