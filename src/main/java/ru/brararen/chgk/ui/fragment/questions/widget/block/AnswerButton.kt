/*
 * Declares the answer button as an AlphaView with its own default style attribute.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.block

import android.content.Context
import android.util.AttributeSet
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.fragment.questions.widget.text.AlphaView

/**
 * The show / hide answer button of a question card. The group alpha fades it with the card, the
 * local alpha dims it while the other button of the pair is the active one.
 */
class AnswerButton : AlphaView {

    constructor(context: Context) : this(context, null)

    /**
     * Supplies R.attr.questionAnswerButtonStyle as the default style attribute, so the theme can
     * style all answer buttons through that one attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.questionAnswerButtonStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
