/*
 * Each read of dateMapper returns a newly built DefaultDateMapper.
 */
package ru.brararen.chgk.data.date

class DateMapperProvider {
    val dateMapper: DateMapper
        get() = DefaultDateMapper()
}
