package ru.brararen.chgk.db.room.entity

/** Элемент с ключом и значением */
class KeyValue(val key: String, val value: String?)
