package ru.brararen.chgk.db.room.dao

import io.reactivex.f_2
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.LayoutEntity

/**
 * getById may return null; observeById gives an f_2 of LayoutEntity.
 */
interface SearchDao : Writer<LayoutEntity> {

    abstract fun getById(id: Long): LayoutEntity?

    abstract fun observeById(id: Long): f_2<LayoutEntity>
}
