/*
 * A favorites store. dao and mapper hand this repository's own DAO and FavoriteItemMapper to the
 * base class, while reads, counts and deletion call the DAO directly. Favorites are keyed by
 * question id, not by Record id.
 */
package ru.brararen.chgk.db.room.dao2

import ru.brararen.chgk.db.dao.FavoriteItemRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Record
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao.ChampionshipDao
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.AuxEntity
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapper
import ru.brararen.chgk.db.room.mapper.QuestionMapper

/**
 * Favorites: writes Record rows, reads the favorite questions back in their order.
 */
class RoomFavoritesRepository(roomDb: AppDatabase, private val favoriteItemMapper: FavoriteItemMapper, private val questionMapper: QuestionMapper) : EntityRepository<Record, AuxEntity, Long>(roomDb), FavoriteItemRepository {
    val favoriteItemDao: ChampionshipDao
        get() = database.favoriteItemDao

    override val dao: Writer<AuxEntity>
        get() = favoriteItemDao
    override val mapper: FavoriteItemMapper
        get() = favoriteItemMapper

    override fun getAll(): List<Question> {
        // The !! throws NullPointerException if the mapper returns null instead of a list.
        return questionMapper.toModels(favoriteItemDao.getAll())!!
    }

    override fun contains(questionId: Long): Boolean {
        // Any positive count means present, so duplicate rows for one question still give true.
        return favoriteItemDao.countByQuestionId(questionId) > 0
    }

    /**
     * The highest order number in use, 0 when there are no favorites.
     */
    override fun count(): Int {
        return favoriteItemDao.getMaxOrderNumber()
    }

    override fun deleteById(questionId: Long) {
        // Takes a question id, the same key that contains checks.
        favoriteItemDao.deleteByQuestionId(questionId)
    }
}
