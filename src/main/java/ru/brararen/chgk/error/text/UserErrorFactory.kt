package ru.brararen.chgk.error.text

typealias UserErrorFactory = TextProvider.UserErrorFactory
