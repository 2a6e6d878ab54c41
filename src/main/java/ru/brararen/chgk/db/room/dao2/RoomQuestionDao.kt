/*
 * Reads, writes and searches questions. Each insert and update first goes through the base
 * repository for the Question row, then writes a lowercased copy of the text fields through
 * ftsQuestionDao under the question's own id. search builds one SELECT with SqlQueryBuilder from
 * four parts: a type filter, an inclusive date range, a LIKE test per field, and an order with a
 * page. That query reads back only ids. Each id is then loaded again through getById, so the
 * returned list keeps the query's order.
 */
package ru.brararen.chgk.db.room.dao2

import java.io.IOException
import ru.brararen.chgk.db.dao.QuestionRepository
import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.db.model.MatchMode
import ru.brararen.chgk.db.model.Question
import ru.brararen.chgk.db.model.SearchOrder
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.query.SqlQueryBuilder
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.QuestionEntity
import ru.brararen.chgk.db.room.entity.QuestionRow
import ru.brararen.chgk.db.room.mapper.LocalDateMapper
import ru.brararen.chgk.db.room.mapper.QuestionMapper
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapper

/**
 * Keeps the Question table and its FtsQuestion search index in step. Search joins the two on
 * Question.Id = FtsQuestion.rowid, so both rows must share one id.
 */
class RoomQuestionDao(
    roomDb: AppDatabase,
    private val questionMapper: QuestionMapper,

    private val localDateMapper: LocalDateMapper,
    private val questionTypeMapper: QuestionTypeMapper

) : EntityRepository<Question, QuestionEntity, Long>(roomDb), QuestionRepository {

    /**
     * Both getters read from database on each access. dao and mapper are the members that
     * EntityRepository requires.
     */
    val questionDao: ru.brararen.chgk.db.room.dao.QuestionDao
        get() = database.questionDao
    override val dao: Writer<QuestionEntity>
        get() = questionDao
    override val mapper: QuestionMapper
        get() = questionMapper

    override fun getByParentId(tourId: Long): List<Question> {
        val result = questionDao.getByTour(tourId)
        // Throws if the mapper returns null instead of a list.
        return questionMapper.toModels(result)!!
    }

    override fun getById(id: Long): Question? {
        val result = questionDao.getById(id)
        return questionMapper.toModel(result)
    }

    /**
     * The model must already carry its id. toFtsEntity takes the index rowid from model.id, not
     * from the id returned here.
     */
    override fun insert(model: Question): Long {
        // The Question row goes in first, and its returned id is what the caller gets back.
        val id = super.insert(model)
        database.ftsQuestionDao.insert(toFtsEntity(model))
        return id
    }

    override fun update(model: Question) {
        super.update(model)
        // The index row is rewritten along with the main row, so text search sees the new values.
        database.ftsQuestionDao.update(toFtsEntity(model))
    }

    /**
     * Returns one page of questions. Take types A and B, fields QUESTION and ANSWER, query "x y"
     * and ANY_WORD. The WHERE then becomes Question.Type IN (?,?) AND Question.TourPlayedAt >= ?
     * AND Question.TourPlayedAt <= ? AND ((FtsQuestion.Text LIKE ? ESCAPE ? OR FtsQuestion.Text
     * LIKE ? ESCAPE ?) OR (FtsQuestion.Answer LIKE ? ESCAPE ? OR FtsQuestion.Answer LIKE ? ESCAPE
     * ?)).
     */
    @Throws(IOException::class)
    override fun search(filter: SearchQuestionsFilter, query: String, page: Long): List<Question> {
        val qb = SqlQueryBuilder()
        qb.select().column("Question.Id")
            .from("Question").join("FtsQuestion").on()
            .column("Question.Id").equal().column("FtsQuestion.rowid")

        qb.where()

        // When the flag is off, the filter's own list is ignored and the defaults apply. The same
        // rule picks the dates and the field types below.
        val defQuestionTypes = if (filter.useQuestionTypesFilter) filter.questionTypes else SearchQuestionsFilter.Defaults.defaultQuestionTypes

        // Each type becomes the stored Type value. A type the mapper cannot convert throws here.
        val questionTypes = defQuestionTypes
            .map { type -> questionTypeMapper.fromQuestionType(type)!! }

        qb.column("Question.Type").inList(questionTypes)
        val defFromDate = when  {
            filter.usePeriodFilter -> filter.fromDate
            else -> SearchQuestionsFilter.Defaults.defaultFromDate
        }
        val defToDate = when  {
            filter.usePeriodFilter -> filter.toDate
            else -> SearchQuestionsFilter.Defaults.defaultToDate
        }


        // Both bounds are inclusive and are compared as the Int values localDateMapper produces. A
        // null from it throws.
        qb.and().column("Question.TourPlayedAt")
            .gte(localDateMapper.fromLocalDate(defFromDate)!!)

        qb.and().column("Question.TourPlayedAt")
            .lte(localDateMapper.fromLocalDate(defToDate)!!)

        val fieldTypes = if (filter.useFieldTypesFilter) filter.fieldTypes else SearchQuestionsFilter.Defaults.defaultFieldTypes

        // The outer group is an OR group, so with no field types it stays empty and becomes (0),
        // and the search then returns nothing.
        qb.and().group {
            qb.beginOrGroup()

            // Tokens are lowercased to match the lowercased index columns. Splitting on single
            // spaces leaves empty pieces for repeated spaces, and those are dropped. The backslash
            // is escaped first so the escapes added after it are not doubled. Example: "50%_off"
            // becomes "%50\%\_off%".
            val tokens = query.lowercase()
                .split(' ')
                .filter { s -> s.isNotEmpty() }
                .map { s ->
                    "%" + s.replace("\\", "\\\\")
                        .replace("%", "\\%")
                        .replace("_", "\\_") + "%"
                }

            // Fields are OR'ed together, so a question is found when any one listed field matches.
            for (fieldType in fieldTypes) {
                // For the first field the or() is dropped, because the outer group has no terms
                // yet. group() then marks it as having one, so later fields get OR.
                qb.or().group {
                    // ANY_WORD needs one token in the field. Any other mode needs every token in
                    // that same field.
                    if (filter.matchMode == MatchMode.ANY_WORD) {
                        // With a blank query there are no tokens, so this group stays empty and
                        // becomes (0), and the field never matches.
                        qb.beginOrGroup()

                        for (token in tokens) {
                            // Every FieldType in the filter must have an entry in fieldTypesMap,
                            // or this throws.
                            qb.or().column(fieldTypesMap[fieldType]!!)
                                .like(token).escape("\\")
                        }
                    } else {
                        // With a blank query this group becomes (1), so the text test passes for
                        // every question.
                        qb.beginAndGroup()

                        for (token in tokens) {
                            qb.and().column(fieldTypesMap[fieldType]!!)
                                .like(token).escape("\\")
                        }
                    }
                }
            }
        }


        //Sort
        if (filter.sortOrder == SearchOrder.DATE) {
            // Newest first in both orders.
            qb.orderBy("TourPlayedAt").desc()
        } else {
            qb.orderBy("LocalUpdatedAt").desc()
        }

        //Limit
        val offset = (filter.count * page).toInt()
        // page counts from zero: count 20 and page 2 give LIMIT 20 OFFSET 40.
        qb.limit(filter.count).offset(offset)

        val result = mutableListOf<Question>()
        val cursor = qb.build().query(database)
        // use closes the cursor even if mapping throws.
        cursor.use {
            while (cursor.moveToNext()) {
                // Each id is loaded on its own. An id with no Question row throws here.
                result.add(getById(cursor.getLong(0))!!)
            }
        }


        return result
    }

    /**
     * The column searched for each FieldType. All of them hold the lowercased text written by
     * toFtsEntity.
     */
    private val fieldTypesMap = hashMapOf(
        FieldType.QUESTION to "FtsQuestion.Text",
        FieldType.ANSWER to "FtsQuestion.Answer",
        FieldType.ALLOWED to "FtsQuestion.PassCriteria",
        FieldType.AUTHOR to "FtsQuestion.Authors",
        FieldType.SOURCE to "FtsQuestion.Sources",
        FieldType.COMMENT to "FtsQuestion.Comments"
    )

    /**
     * Values are lowercased so that LIKE on lowercased tokens matches regardless of case. Null
     * fields stay null.
     */
    private fun toFtsEntity(question: Question): QuestionRow {
        val entity = QuestionRow()

        entity.id = question.id
        entity.text = question.question?.lowercase()
        entity.answer = question.answer?.lowercase()
        entity.passCriteria = question.allowed?.lowercase()
        entity.authors = question.author?.lowercase()
        entity.sources = question.source?.lowercase()
        entity.comments = question.comment?.lowercase()

        return entity
    }


}
