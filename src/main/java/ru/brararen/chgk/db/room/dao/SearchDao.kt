package ru.brararen.chgk.db.room.dao

import io.reactivex.Flowable
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.LayoutEntity

/**
 * getById may return null; observeById gives a Flowable of LayoutEntity.
 */
interface SearchDao : Writer<LayoutEntity> {

    abstract fun getById(id: Long): LayoutEntity?

    abstract fun observeById(id: Long): Flowable<LayoutEntity>
}
