/*
 * Hides the soft keyboard by asking the input method manager, fetched once on first use, to close
 * input for the window of the view that currently has focus.
 */
package ru.brararen.chgk.ui.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

class KeyboardHelper(private val activity: Activity) {

    private val imm: InputMethodManager by lazy {
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    fun hideKeyboard() {
        val focusedView = activity.currentFocus
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }
}
