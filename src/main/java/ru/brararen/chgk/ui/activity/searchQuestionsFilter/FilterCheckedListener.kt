/*
 * Adapts a Kotlin lambda to CompoundButton.OnCheckedChangeListener, passing on each checked-state
 * change with the button typed as a plain View.
 */
package ru.brararen.chgk.ui.activity.searchQuestionsFilter

import android.view.View
import android.widget.CompoundButton

internal class FilterCheckedListener(private val callback: (buttonView: View, isChecked: Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        callback(buttonView, isChecked)
    }
}
