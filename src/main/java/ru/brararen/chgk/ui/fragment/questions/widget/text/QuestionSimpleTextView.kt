/*
 * Text view whose default look comes from the questionSimpleTextStyle theme attribute.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.text

import android.content.Context
import android.util.AttributeSet
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.widget.CustomTextView

/**
 * Вью для вопроса, ответа, номера вопроса и разбоа по вопросу
 */
class QuestionSimpleTextView : CustomTextView {

    constructor(context: Context) : this(context, null)

    /**
     * Both shorter constructors end here, supplying questionSimpleTextStyle as defStyleAttr, so
     * explicit XML attributes still override the themed style.
     */
    constructor(
        context: Context, attrs: AttributeSet?
    ) : this(context, attrs, R.attr.questionSimpleTextStyle)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
}
