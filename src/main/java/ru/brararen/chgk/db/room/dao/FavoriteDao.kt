package ru.brararen.chgk.db.room.dao

import io.reactivex.f_2
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.ViewSettings

/**
 * getById may return null; observeById gives an f_2 of ViewSettings.
 */
interface FavoriteDao : Writer<ViewSettings> {

    abstract fun getById(id: Long): ViewSettings?


    abstract fun observeById(id: Long): f_2<ViewSettings>
}
