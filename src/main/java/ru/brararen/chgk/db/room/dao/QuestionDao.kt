/*
 * Writes QuestionEntity rows and reads one by id, null when absent, or a list per tour id.
 */
package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.QuestionEntity

interface QuestionDao : Writer<QuestionEntity> {

    abstract fun getById(id: Long): QuestionEntity?

    abstract fun getByTour(tourId: Long): List<QuestionEntity>
}
