package ru.brararen.chgk.data.date

class DateMapperProvider {
    /**
     * Each read of this property creates a new DefaultRepository; no instance is shared.
     */
    val dateMapper: DateMapper
        get() = DefaultRepository()
}
