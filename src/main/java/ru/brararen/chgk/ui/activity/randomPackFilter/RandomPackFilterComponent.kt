/*
 * Declares injection into the filter activity and access to its presenter.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

interface RandomPackFilterComponent {

    fun inject(activity: RandomPackFilterActivity)

    fun getPresenter(): RandomPackFilterPresenter

}
