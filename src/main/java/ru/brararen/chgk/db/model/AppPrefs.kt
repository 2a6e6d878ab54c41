/*
 * Holds a single flag that starts false until something sets it.
 */
package ru.brararen.chgk.db.model

/**
 * The app's own properties; an absent property reads as its default.
 */
class AppPrefs {
    var isFirstRandomPackLoaded: Boolean = false
}
