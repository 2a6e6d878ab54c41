/*
 * Declares how a favorites component is created from an activity context.
 */
package ru.brararen.chgk.ui.activity.favorites

import ru.brararen.chgk.ui.activity.base.ActivityContext

/**
 * createComponent returns a FavoritesComponent built for the given activity context.
 */
interface FavoritesScreenComponent {
    fun createComponent(activityContext: ActivityContext): FavoritesComponent
}
