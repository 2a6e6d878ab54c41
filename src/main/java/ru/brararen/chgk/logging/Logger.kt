/*
 * Minimal logging contract: verbose messages and errors with or without a throwable.
 */
package ru.brararen.chgk.logging

interface Logger{
    fun verbose(
        message: String?)

    fun error(
        message: String?, e: Throwable?)

    fun error(
        message: String?)
}
