/*
 * Creates loggers backed by AndroidLogger, named by a string or by a class's simple name.
 */
package ru.brararen.chgk.logging

import kotlin.reflect.KClass

object LoggerFactory {
    fun createLogger(name: String): Logger {
        return AndroidLogger(name)
    }

    @JvmStatic
    fun createLogger(clazz: Class<*>): Logger {
        return createLogger(clazz.simpleName)
    }

    fun createLogger(kClass: KClass<*>): Logger {
        return createLogger(kClass.java)
    }
}
