/*
 * Lets callers wrap several writes in one database transaction.
 */
package ru.brararen.chgk.db.transaction

/**
 * Runs body in one database transaction and returns its result; an exception rolls it back.
 */
interface Transactor {
    fun <T> runInTransaction(body: () -> T): T
}
