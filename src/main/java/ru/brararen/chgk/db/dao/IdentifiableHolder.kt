/*
 * Exposes one mutable AppPrefs entity that implementers can read and replace.
 */
package ru.brararen.chgk.db.dao

import ru.brararen.chgk.db.model.AppPrefs

interface IdentifiableHolder {
    var entity: AppPrefs
}
