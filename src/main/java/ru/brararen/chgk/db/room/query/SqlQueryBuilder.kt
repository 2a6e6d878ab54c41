/*
 * Builds SQL text and its argument list side by side, then runs them as one query. Fragments are
 * appended in call order, so callers must call the methods in SQL order. where() and group() push
 * frames that track whether the current clause already has a term.
 */
package ru.brararen.chgk.db.room.query

import android.database.Cursor
import ru.brararen.chgk.db.room.AppDatabase

/**
 * Builds a SELECT statement piece by piece; values (inList, gte, lte, like, escape, limit, offset)
 * are bound as parameters. Inside where() and each group, a leading and()/or() is dropped, and a
 * group left empty stands for its neutral value: false for beginOrGroup, true otherwise.
 */
class SqlQueryBuilder {

    /**
     * isOr picks the empty value that group writes. hasTerms decides whether the next and() or
     * or() is written.
     */
    private class Frame(var isOr: Boolean = false, var hasTerms: Boolean = false)

    private val sql = StringBuilder()
    /**
     * bind and inList add a value in the same call that writes its ?, so args stay in placeholder
     * order.
     */
    private val args = mutableListOf<Any>()
    /**
     * where() pushes a frame it never pops. Each group pushes one and pops it when its block ends.
     */
    private val frames = ArrayDeque<Frame>()

    fun select() = append("SELECT ")

    fun column(name: String): SqlQueryBuilder {
        frames.lastOrNull()?.hasTerms = true
        return append(name)
    }

    fun from(table: String) = append(" FROM $table")

    fun join(table: String) = append(" JOIN $table")

    fun on() = append(" ON ")

    fun equal() = append(" = ")

    fun where(): SqlQueryBuilder {
        frames.addLast(Frame())
        return append(" WHERE ")
    }

    fun and() = conjunction(" AND ")

    fun or() = conjunction(" OR ")

    fun inList(values: List<String>): SqlQueryBuilder {
        args.addAll(values)
        return append(values.joinToString(",", " IN (", ")") { "?" })
    }

    fun gte(value: Int) = bind(" >= ?", value)

    fun lte(value: Int) = bind(" <= ?", value)

    fun like(pattern: String) = bind(" LIKE ?", pattern)

    fun escape(escape: String) = bind(" ESCAPE ?", escape)

    fun group(block: () -> Unit): SqlQueryBuilder {
        // Marks the enclosing clause as non-empty before the block runs, so a conjunction after
        // this group is kept.
        frames.lastOrNull()?.hasTerms = true
        val frame = Frame()
        frames.addLast(frame)
        append("(")
        block()
        frames.removeLast()
        if (!frame.hasTerms) {
            append(if (frame.isOr) "0" else "1")
        }
        return append(")")
    }

    fun beginOrGroup(): SqlQueryBuilder {
        // Throws NoSuchElementException when no frame is open, as before where().
        frames.last().isOr = true
        return this
    }

    fun beginAndGroup(): SqlQueryBuilder {
        frames.last().isOr = false
        return this
    }

    fun orderBy(column: String) = append(" ORDER BY $column")

    fun desc() = append(" DESC")

    fun limit(limit: Int) = bind(" LIMIT ?", limit)

    fun offset(offset: Int) = bind(" OFFSET ?", offset)

    fun build(): Query = Query(sql.toString(), args.toTypedArray())

    private fun conjunction(operator: String): SqlQueryBuilder {
        val frame = frames.lastOrNull()
        // Example: right after where(), and() writes nothing, and after a column it writes " AND
        // ". Outside any frame it is always written.
        return if (frame == null || frame.hasTerms) append(operator) else this
    }

    private fun bind(text: String, value: Any): SqlQueryBuilder {
        args.add(value)
        return append(text)
    }

    private fun append(text: String): SqlQueryBuilder {
        sql.append(text)
        return this
    }

    class Query(val sql: String, private val args: Array<Any>) {
        fun query(database: AppDatabase): Cursor = database.query(sql, args)
    }
}
