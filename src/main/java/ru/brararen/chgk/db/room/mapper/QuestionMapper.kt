/*
 * Declares the converter between Question models and QuestionEntity rows, adding no members.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.room.entity.QuestionEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

interface QuestionMapper : Converter<Question, QuestionEntity>
