/*
 * Builds QuestionSimpleTextView instances for the ViewPool base. Acquire hands back a free pooled
 * view when there is one and calls create only when all are taken, so views built here are reused
 * until release marks them free again.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.pool

import android.content.Context
import android.view.ViewGroup
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionContentLayout
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionSimpleTextView

class ScoreViewPool(private val context: Context) : ViewPool<QuestionSimpleTextView>() {

    public override fun create(): QuestionSimpleTextView {
        return createTextView()
    }

    /**
     * Overridable hook behind create; each view it returns stays owned by the pool.
     */
    protected open fun createTextView(): QuestionSimpleTextView {
        val view = QuestionSimpleTextView(context)
        // Preset params make every text view take the full parent width and wrap its height.
        view.layoutParams = QuestionContentLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }
}
