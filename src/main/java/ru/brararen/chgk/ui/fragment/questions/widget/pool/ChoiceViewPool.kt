package ru.brararen.chgk.ui.fragment.questions.widget.pool

import android.content.Context
import android.view.ViewGroup
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionContentLayout
import ru.brararen.chgk.ui.fragment.questions.widget.text.SimpleTextView

class ChoiceViewPool(private val context: Context) : ViewPool<SimpleTextView>() {
    /**
     * Callers should use acquire(); calling this directly builds a view outside the pool.
     */
    public override fun create(): SimpleTextView {
        return createLinkTextView()
    }

    protected open fun createLinkTextView(): SimpleTextView {
        val view = SimpleTextView(context)
        // Preset params make every pooled link text view fill its parent's width and wrap its
        // height.
        view.layoutParams = QuestionContentLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT

        )
        return view
    }
}
