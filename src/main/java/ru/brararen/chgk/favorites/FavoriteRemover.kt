package ru.brararen.chgk.favorites

import io.reactivex.Completable
import ru.brararen.chgk.db.dao.FavoriteItemRepository

/**
 * Deletes a favorite by question id lazily: the repository call runs only when the returned
 * Completable is subscribed.
 */
class FavoriteRemover(private val favoriteItemRepository: FavoriteItemRepository) {

    fun removeFavorite(questionId: Long): Completable {
        return Completable.fromAction {
            favoriteItemRepository.deleteById(questionId)
        }
    }
}
