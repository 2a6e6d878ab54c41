/*
 * Writes QuestionRow objects into the FtsQuestion table through FtsDao's insert and update,
 * supplying the table name, the key column and the row-to-column mapping.
 */
package ru.brararen.chgk.db.room.fts

import android.content.ContentValues
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.fts.support.FtsDao
import ru.brararen.chgk.db.room.entity.QuestionRow

class FtsQuestionDao(roomDatabase: AppDatabase) : FtsDao<QuestionRow, Long>(roomDatabase) {
    override val tableName: String
        get() = "FtsQuestion"

    /**
     * Replaces the base default Id, so update matches rows by SQLite's rowid; for example, id 42
     * gives the clause rowid = ? with the argument "42".
     */
    override val primaryKeyColumn: String
        get() = "rowid"

    /** Преобразование сущности в контент values */
    override fun toContentValues(entity: QuestionRow): ContentValues {
        val cv = ContentValues()
        cv.put("rowid", entity.id)
        cv.put("Text", entity.text)
        cv.put("Answer", entity.answer)
        cv.put("PassCriteria", entity.passCriteria)
        cv.put("Authors", entity.authors)
        cv.put("Sources", entity.sources)
        cv.put("Comments", entity.comments)
        return cv
    }

    companion object
}
