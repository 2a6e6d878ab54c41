/*
 * Custom drawer panel that inflates its menu layout, forwards each menu tap to an optional
 * listener, and renders what the presenter sends through MainDrawerContract. The owner builds it,
 * then calls initPresenter with the parent MvpDelegate and an id to obtain the presenter. Only
 * after that does it call setParams to pass the item holder. Selection and version text come back
 * through setSelectedItem and showAppVersion.
 */
package ru.brararen.chgk.ui.view.mainDrawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import ru.brararen.chgk.R
import ru.brararen.chgk.di.AppComponentHolder
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.ui.mvp.MvpDelegate
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItem
import ru.brararen.chgk.ui.view.mainDrawer.menu.DrawerItemHolder

class MainDrawerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MainDrawerContract {

    private val component: MainDrawerComponent = AppComponentHolder.appComponent().mainDrawerComponent()
    private val menuRandomPack: TextView
    private val menuFavorites: TextView
    private val menuTournaments: TextView
    private val menuSearch: TextView
    private val menuLicense: TextView
    private val menuContactUs: TextView
    private val appVersion: TextView
    private val mvpDelegate: MvpDelegate
    private val logger: Logger = LoggerFactory.createLogger(MainDrawerView::class.java)

    /**
     * Assigned only in initPresenter, so calling setParams any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MainDrawerPresenter

    /**
     * Stays null until setInteractionListener is called; until then each click lambda's safe call
     * makes taps do nothing.
     */
    private var interactionListener: MainDrawerInteractionListener? = null

    init {
        component.inject(this)
        View.inflate(this.context, R.layout.view_drawer_main, this)

        menuRandomPack = findViewById(R.id.menuItemRandomPack)
        menuRandomPack.setOnClickListener {
            interactionListener?.onRandomPackClick()
        }

        menuFavorites = findViewById(R.id.menuItemFavorites)
        menuFavorites.setOnClickListener {
            interactionListener?.onFavoritesClick()
        }

        menuTournaments = findViewById(R.id.menuItemTournaments)
        menuTournaments.setOnClickListener {
            interactionListener?.onTournamentsClick()
        }

        menuSearch = findViewById(R.id.menuItemSearch)
        menuSearch.setOnClickListener {
            interactionListener?.onSearchClick()
        }

        menuLicense = findViewById(R.id.menuItemLicense)
        menuLicense.setOnClickListener {
            interactionListener?.onLicenseClick()
        }

        menuContactUs = findViewById(R.id.menuItemContactUs)
        menuContactUs.setOnClickListener {
            interactionListener?.onContactUsClick()
        }

        // The version label gets no click listener; its only input is showAppVersion.
        appVersion = findViewById(R.id.appVersion)

        // Built last, once all child views exist, from the component's presenter manager with this
        // view as the contract target.
        mvpDelegate = MvpDelegate(component.presenterManager, this)
    }

    fun initPresenter(parent: MvpDelegate, id: String) {
        mvpDelegate.attachChild(parent, id)
        // The lambda is passed to the delegate as a presenter factory, so component.presenter is
        // read only if the delegate invokes it.
        presenter = mvpDelegate.getPresenter({ component.presenter }, MainDrawerPresenter::class.java)
    }

    fun setInteractionListener(interactionListener: MainDrawerInteractionListener) {
        this.interactionListener = interactionListener
    }

    fun setParams(mainDrawerParams: DrawerItemHolder) {
        presenter.setParams(mainDrawerParams)
    }

    /**
     * A null item changes nothing. A listed item only switches its own entry's selected flag on
     * and leaves the other entries as they are. Any value not listed falls to else and changes
     * nothing.
     */
    override fun setSelectedItem(drawerItem: DrawerItem?) {
        if (drawerItem != null) {
            when (drawerItem) {
                DrawerItem.RANDOM_PACK -> menuRandomPack.isSelected = true
                DrawerItem.FAVORITES -> menuFavorites.isSelected = true
                DrawerItem.TOURNAMENTS -> menuTournaments.isSelected = true
                DrawerItem.SEARCH -> menuSearch.isSelected = true
                DrawerItem.LICENSE -> menuLicense.isSelected = true
                else -> {}
            }
        }
    }

    override fun showAppVersion(name: String, versionCode: Int) {
        // Fills the main_drawer_app_version resource with the name and code, for example 0.0.1 and
        // 5 as sent by the presenter.
        appVersion.text = resources.getString(R.string.main_drawer_app_version, name, versionCode)
    }

    interface MainDrawerInteractionListener {
        fun onRandomPackClick()

        fun onFavoritesClick()

        fun onTournamentsClick()

        fun onSearchClick()

        fun onLicenseClick()

        fun onContactUsClick()
    }

}
