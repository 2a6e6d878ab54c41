/*
 * Turns AppPrefs into rows keyed by property name and back again. The getter scans every stored
 * row, and the setter writes the single flag as text.
 */
package ru.brararen.chgk.db.room.dao2

import ru.brararen.chgk.db.dao.IdentifiableHolder
import ru.brararen.chgk.db.model.AppPrefs
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.dao.TourDao
import ru.brararen.chgk.db.room.dao2.base.RoomRepository
import ru.brararen.chgk.db.room.entity.KeyValue

/**
 * Keeps AppPrefs in the AppProperty table, one row per property; a missing row reads as the
 * default.
 */
class RoomDatabaseOnlyRepository(roomDb: AppDatabase) : RoomRepository(roomDb), IdentifiableHolder {
    val appPropertyDao: TourDao
        get() = database.appPropertyDao

    override var entity: AppPrefs
        get() {
            val prefs = AppPrefs()
            // Rows with other keys are skipped, so unknown properties do not affect the result.
            for (property in appPropertyDao.getAll()) {
                if (property.key == FIRST_RANDOM_PACK_LOADED) {
                    // toBoolean gives true only for "true" in any letter case. If several rows
                    // share the key, the last one read wins.
                    prefs.isFirstRandomPackLoaded = property.value.toBoolean()
                }
            }
            return prefs
        }
        set(value) {
            save(KeyValue(FIRST_RANDOM_PACK_LOADED, value.isFirstRandomPackLoaded.toString()))
        }

    private fun save(property: KeyValue) {
        // Checking first makes a second save update the row rather than insert another.
        if (appPropertyDao.existsByKey(property.key)) {
            appPropertyDao.update(property)
        } else {
            appPropertyDao.insert(property)
        }
    }

    private companion object {
        const val FIRST_RANDOM_PACK_LOADED = "FirstRandomPackLoaded"
    }
}
