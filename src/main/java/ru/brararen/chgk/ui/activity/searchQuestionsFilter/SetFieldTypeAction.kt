/*
 * Ticks or unticks one field type's checkbox on the view passed to accept.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import ru.brararen.chgk.db.model.FieldType
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry

/**
 * Both values are fixed at construction, so every accept call applies the same state.
 */
internal class SetFieldTypeAction(
    private val fieldType: FieldType,
    private val checked: Boolean
) : ViewRegistry.ViewConsumer<SearchQuestionsFilterView> {
    override fun accept(view: SearchQuestionsFilterView) {
        view.setFieldChecked(fieldType, checked)
    }
}
