/*
 * Seeds a newly created database: it inserts a root row into Tour, then creates an FTS4 virtual
 * table over the question text fields.
 */
package ru.brararen.chgk.db.room.support

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.RoomDatabase
import android.content.ContentValues

class InitialDataCallback : RoomDatabase.Callback() {

    /**
     * Room calls this only when the database file is first created, not on later opens or
     * migrations.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        insertRootTour(db)
        createFtsTable(db)
    }

    private fun insertRootTour(db: SupportSQLiteDatabase) {
        val values = ContentValues()
        // The root tour has Id 0 and ParentId 0, so it is its own parent.
        values.put("Id", 0)
        values.put("ParentId", 0)
        values.put("Title", "Root")
        values.put("Number", 0)
        values.put("QuestionsNum", 0)
        values.put("ChildrenNum", 0)
        db.insert("Tour", 0, values)
    }

    private fun createFtsTable(db: SupportSQLiteDatabase) {
        // Raw SQL creates this table directly, since it is a full-text virtual table rather than
        // an entity.
        db.execSQL("CREATE VIRTUAL TABLE FtsQuestion USING fts4 (" +
                "   Text," +
                "  Answer," +
                "  PassCriteria," +
                "  Authors," +
                "  Sources," +
                "  Comments)")
    }
}
