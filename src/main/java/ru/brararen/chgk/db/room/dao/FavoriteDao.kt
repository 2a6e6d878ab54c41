package ru.brararen.chgk.db.room.dao

import io.reactivex.Flowable
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.ViewSettings

/**
 * getById may return null; observeById gives a Flowable of ViewSettings.
 */
interface FavoriteDao : Writer<ViewSettings> {

    abstract fun getById(id: Long): ViewSettings?


    abstract fun observeById(id: Long): Flowable<ViewSettings>
}
