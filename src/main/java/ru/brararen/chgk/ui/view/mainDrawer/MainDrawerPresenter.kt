/*
 * Pushes the drawer's starting state to its view exactly once. The first setParams stores the item
 * holder, marks the presenter as initialized and calls initialize, which selects the holder's item
 * and sends the version.
 */
package ru.brararen.chgk.ui.view.mainDrawer

import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItemHolder

class MainDrawerPresenter
constructor(mainDrawerViewState: MainDrawerViewState)
    : BasePresenter<MainDrawerContract, MainDrawerViewState>(mainDrawerViewState) {

    private val logger: Logger = LoggerFactory.createLogger(MainDrawerPresenter::class)

    private var initialized = false

    private lateinit var mainDrawerParams: DrawerItemHolder

    // Only the first call has any effect, and later holders are dropped. This is also the only
    // place mainDrawerParams is assigned, so initialize never reads it while it is still unset.
    fun setParams(mainDrawerParams: DrawerItemHolder) {
        if (!initialized) {
            initialized = true
            this.mainDrawerParams = mainDrawerParams
            initialize()
        }
    }

    private fun initialize() {
        logger.verbose("onInitialize")

        view.setSelectedItem(mainDrawerParams.item)
        // Version name and code are hard-coded
        view.showAppVersion("0.0.1", 5)
    }

}
