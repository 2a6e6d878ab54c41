/*
 * Declares how a RandomPackComponent is built from an ActivityContext.
 */
package ru.brararen.chgk.ui.activity.randomPack

import ru.brararen.chgk.ui.activity.base.ActivityContext

interface RandomPackComponentFactory {

    fun createComponent(activityContext: ActivityContext): RandomPackComponent
}
