package ru.brararen.chgk.ui.activity.favorites

import ru.brararen.chgk.ui.activity.base.ActivityContext

/**
 * createPresenter returns a FavoritesComponent built for the given activity context.
 */
interface FavoritesScreenComponent {
    fun createPresenter(activityContext: ActivityContext): FavoritesComponent
}
