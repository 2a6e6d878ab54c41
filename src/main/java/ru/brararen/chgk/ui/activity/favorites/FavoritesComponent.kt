/*
 * Gives FavoritesActivity its injection, presenter and questions source.
 */
package ru.brararen.chgk.ui.activity.favorites

import ru.brararen.chgk.ui.fragment.questions.QuestionsSource

interface FavoritesComponent : QuestionsSource {

  fun inject(activity: FavoritesActivity)

  fun getPresenter(): FavoritesPresenter
}
