/*
 * Adapts a Kotlin lambda into a checked-change listener, passing the button and its new state
 * straight through.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter

import android.widget.CompoundButton

internal class CheckChangeListener(
    private val callback: (CompoundButton, Boolean) -> Unit
): CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        callback.invoke(button, isChecked)

}
