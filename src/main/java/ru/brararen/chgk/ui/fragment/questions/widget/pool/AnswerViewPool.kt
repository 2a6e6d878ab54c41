/*
 * Builds HandoutTextView instances for the ViewPool base. Acquire reuses a free pooled view and
 * calls create only when every pooled view is taken, so each view is built once, with the context
 * passed to the constructor.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.pool

import android.content.Context
import android.view.ViewGroup
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionContentLayout
import ru.brararen.chgk.ui.fragment.questions.widget.text.HandoutTextView

class AnswerViewPool(private val context: Context) : ViewPool<HandoutTextView>() {

    public override fun create(): HandoutTextView {
        return createHandoutView()
    }

    /**
     * Overridable hook behind create; an override must still return a view with layout params a
     * QuestionContentLayout can use.
     */
    protected open fun createHandoutView(): HandoutTextView {
        val view = HandoutTextView(context)
        // Preset params make every handout view match the parent width and wrap its content height.
        view.layoutParams = QuestionContentLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }
}
