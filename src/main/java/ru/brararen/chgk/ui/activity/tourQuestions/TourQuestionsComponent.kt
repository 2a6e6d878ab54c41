package ru.brararen.chgk.ui.activity.tourQuestions

import ru.brararen.chgk.error.TitledId
import ru.brararen.chgk.ui.activity.base.ActivityContext
import ru.brararen.chgk.ui.fragment.questions.QuestionsSource

/**
 * Per-activity graph built from a ScreenComponent. It also acts as the QuestionsSource returned by
 * getQuestionsSource.
 */
interface TourQuestionsComponent : QuestionsSource {

    fun inject(activity: TourQuestionsActivity)

    fun getPresenter(): TourQuestionsPresenter

    /**
     * onCreate sets both the activity module and the tour info before calling build.
     */
    interface Builder {

        fun setActivityModule(activityModule: ActivityContext): Builder

        fun setTourInfo(tourInfo: TitledId): Builder

        fun build(): TourQuestionsComponent

    }

}
