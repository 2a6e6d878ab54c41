/*
 * Defers a favorite lookup into a Single that runs the repository's contains check each time it is
 * subscribed.
 */
package ru.brararen.chgk.ui.fragment.questions.favorite

import io.reactivex.Single
import ru.brararen.chgk.db.dao.FavoriteItemRepository

class FavoriteCheck(private val favoriteItemRepository: FavoriteItemRepository) {

    fun isFavorite(questionId: Long): Single<Boolean> = Single.fromCallable { favoriteItemRepository.contains(questionId) }

}
