/*
 * Declares the converter between Reminder models and TagLinkEntity rows, adding no members.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Reminder
import ru.brararen.chgk.db.room.entity.TagLinkEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

interface SearchQuestionsItemMapper : Converter<Reminder, TagLinkEntity>
