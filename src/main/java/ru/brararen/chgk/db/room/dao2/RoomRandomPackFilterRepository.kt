/*
 * Stores and reads RandomPackFilter models as ViewSettings rows through the FavoriteDao taken from
 * the database. save picks insert or update by looking the id up first. observeById maps each row
 * the DAO emits to a model.
 */
package ru.brararen.chgk.db.room.dao2

import io.reactivex.Observable
import ru.brararen.chgk.db.dao.RandomPackFilterRepository
import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao.FavoriteDao
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.ViewSettings
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapper

class RoomRandomPackFilterRepository(roomDb: AppDatabase, private val randomPackFilterMapper: RandomPackFilterMapper) : EntityRepository<RandomPackFilter, ViewSettings, Long>(roomDb), RandomPackFilterRepository {
    val randomPackFilterDao: FavoriteDao
        get() = database.randomPackFilterDao

    override val dao: Writer<ViewSettings>
        get() = randomPackFilterDao
    override val mapper: RandomPackFilterMapper
        get() = randomPackFilterMapper

    /**
     * save treats a null result here as no row with that id.
     */
    override fun getById(id: Long): RandomPackFilter? {
        return randomPackFilterMapper.toModel(randomPackFilterDao.getById(id))
    }

    override fun observeById(id: Long): Observable<RandomPackFilter> {
        // If the mapper returns null, the stream ends with an error.
        return randomPackFilterDao.observeById(id).map { mapper.toModel(it)!! }.toObservable()
    }

    /**
     * Inserts when no row has this id, otherwise updates. The lookup and the write are separate
     * calls.
     */
    override fun save(randomPackFilter: RandomPackFilter) {
        if (
            getById(randomPackFilter.id) == null
        ) {
            // insert and update come from EntityRepository; only the choice between them is made
            // here.
            insert(randomPackFilter)
        } else {
            update(randomPackFilter)
        }
    }
}
