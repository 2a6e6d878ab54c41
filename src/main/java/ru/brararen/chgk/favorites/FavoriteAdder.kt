package ru.brararen.chgk.favorites

import io.reactivex.Completable
import ru.brararen.chgk.db.dao.FavoriteItemRepository
import ru.brararen.chgk.db.model.Record
import java.util.Date

/**
 * Adds a question id to favorites inside a Completable, so nothing runs until it is subscribed. An
 * id that is already stored is skipped. Without count, the new record's count is the current
 * number of favorites plus one; for example, 3 stored favorites give 4.
 */
class FavoriteAdder(private val favoriteItemRepository: FavoriteItemRepository) {

    fun addFavorite(id: Long, count: Int? = null): Completable {
        return Completable.fromAction {
            if (!favoriteItemRepository.contains(id)) {
                val newCount = count ?: (favoriteItemRepository.count() + 1)
                val record = Record()
                record.remoteId = id
                record.count = newCount
                record.date = Date()

                favoriteItemRepository.insert(record)
            }
        }
    }

}
