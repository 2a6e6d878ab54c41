/*
 * Text view whose default look comes from the questionTourNameStyle theme attribute.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.text

import android.content.Context
import android.util.AttributeSet
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.widget.CustomTextView

/**
 * Вью для названия тура в вопросы
 */
class QuestionTourNameView : CustomTextView {

    constructor(context: Context) : this(context, null)

    /**
     * Supplies questionTourNameStyle as defStyleAttr; the code-only constructor reaches it with
     * null attrs, so the themed style alone sets the look.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, R.attr.questionTourNameStyle)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
