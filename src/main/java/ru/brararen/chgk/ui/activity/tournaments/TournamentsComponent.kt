/*
 * Declares the component for the tournaments screen: its Builder takes the TitledId and
 * ActivityContext, and the built component supplies the presenter and injects the activity.
 */
package ru.brararen.chgk.ui.activity.tournaments

import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.ui.activity.base.ActivityContext

interface TournamentsComponent {


    interface Builder {
        fun setTourInfo(tourInfo: TitledId): Builder;

        fun setActivityModule(activityModule: ActivityContext) : Builder;

        fun build() : TournamentsComponent;
    }

    fun getPresenter() : TournamentsPresenter;

    fun inject(tournamentsActivity: TournamentsActivity)

}
