/*
 * Adapts a Kotlin function to Callable so Room can run it.
 */
package ru.brararen.chgk.db.room.support

import java.util.concurrent.Callable

internal class TransactionCallable(private val body: () -> Any?) : Callable<Any?> {

    override fun call(): Any? {
        return body()
    }
}
