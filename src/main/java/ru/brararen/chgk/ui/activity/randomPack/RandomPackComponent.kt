package ru.brararen.chgk.ui.activity.randomPack

import ru.brararen.chgk.ui.fragment.questions.QuestionsSource

/**
 * Per-activity component that also acts as the QuestionsSource handed to the fragment.
 */
interface RandomPackComponent : QuestionsSource {
    fun inject(activity: RandomPackActivity)

    val presenter: RandomPackPresenter
}
