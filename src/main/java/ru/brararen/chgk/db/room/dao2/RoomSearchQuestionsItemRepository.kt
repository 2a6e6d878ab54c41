/*
 * Holds the current search result list as TagLinkEntity rows through StatsDao. Items are written
 * as Reminder models and read back as Question models, one page at a time, with getBetween. count
 * gives the total and clear removes every row at once.
 */
package ru.brararen.chgk.db.room.dao2

import ru.brararen.chgk.db.dao.SearchQuestionsItemRepository
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.Reminder
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao.StatsDao
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.TagLinkEntity
import ru.brararen.chgk.db.room.mapper.QuestionMapper
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapper

/**
 * Writes use the inherited insert and update with searchQuestionsItemMapper.
 */
class RoomSearchQuestionsItemRepository(roomDb: AppDatabase, private val searchQuestionsItemMapper: SearchQuestionsItemMapper, private val questionMapper: QuestionMapper) : EntityRepository<Reminder, TagLinkEntity, Long>(roomDb), SearchQuestionsItemRepository {
    val searchQuestionsItemDao: StatsDao
        get() = database.searchQuestionsItemDao

    override val dao: Writer<TagLinkEntity>
        get() = searchQuestionsItemDao
    override val mapper: SearchQuestionsItemMapper
        get() = searchQuestionsItemMapper

    override fun clear() {
        // Removes every row through clear().
        searchQuestionsItemDao.clear()
    }

    override fun getBetween(offset: Long, limit: Long): List<Question> {
        // offset and limit go to getBetween unchanged. Rows are mapped with questionMapper, not the
        // item mapper used for writes.
        val page = searchQuestionsItemDao.getBetween(offset, limit)
        // The !! throws if the mapper gives null instead of a list.
        return questionMapper.toModels(page)!!
    }

    /**
     * The total number of stored rows, with no paging applied.
     */
    override fun count(): Long {
        return searchQuestionsItemDao.count()
    }
}
