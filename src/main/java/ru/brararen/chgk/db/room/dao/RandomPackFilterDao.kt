package ru.brararen.chgk.db.room.dao

import io.reactivex.Flowable
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.RandomPackFilterEntity

/**
 * getById may return null; observeById gives a Flowable of RandomPackFilterEntity.
 */
interface RandomPackFilterDao : Writer<RandomPackFilterEntity> {

    abstract fun getById(id: Long): RandomPackFilterEntity?


    abstract fun observeById(id: Long): Flowable<RandomPackFilterEntity>
}
