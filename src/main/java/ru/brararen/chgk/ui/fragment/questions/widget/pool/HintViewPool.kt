package ru.brararen.chgk.ui.fragment.questions.widget.pool

import android.content.Context
import android.view.ViewGroup
import ru.brararen.chgk.ui.fragment.questions.widget.item.QuestionContentLayout
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView

class HintViewPool(private val context: Context) : ViewPool<QuestionImageView>() {

    /**
     * Public override; a view built here is not registered unless it comes through acquire().
     */
    public override fun create(): QuestionImageView {
        return createImageView()
    }

    protected open fun createImageView(): QuestionImageView {
        val view = QuestionImageView(context)
        // Preset params make every image view span the parent width and size its height to content.
        view.layoutParams = QuestionContentLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

}
