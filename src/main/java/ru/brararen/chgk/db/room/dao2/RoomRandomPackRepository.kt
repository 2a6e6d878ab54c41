/*
 * Keeps the random pack as LinkEntity rows through RandomPackDao. Items are written as Marker
 * models with the item mapper but read back by getAll as Question models. clear empties the whole
 * pack in one call.
 */
package ru.brararen.chgk.db.room.dao2

import ru.brararen.chgk.db.dao.RandomPackItemRepository
import ru.brararen.chgk.db.model.Marker
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao.RandomPackDao
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.LinkEntity
import ru.brararen.chgk.db.room.mapper.QuestionMapper
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapper

/**
 * Writes go through the inherited insert and update, using the dao and mapper below.
 */
class RoomRandomPackRepository(roomDb: AppDatabase, private val randomPackItemMapper: RandomPackItemMapper, private val questionMapper: QuestionMapper) : EntityRepository<Marker, LinkEntity, Long>(roomDb), RandomPackItemRepository {
    val randomPackItemDao: RandomPackDao
        get() = database.randomPackItemDao

    override val dao: Writer<LinkEntity>
        get() = randomPackItemDao
    override val mapper: RandomPackItemMapper
        get() = randomPackItemMapper

    override fun clear() {
        // Removes every row through clear() rather than deleting row by row.
        randomPackItemDao.clear()
    }

    /**
     * The !! throws if the mapper gives null instead of a list.
     */
    override fun getAll(): List<Question> {
        // Rows are mapped with questionMapper, not with the item mapper used for writes.
        return questionMapper.toModels(randomPackItemDao.getAll())!!
    }
}
