/*
 * A CustomTextView styled by default through R.attr.questionAnswerSimpleTextView. Its link spans
 * respond to taps because LinkMovementMethod is installed in the three-argument constructor, which
 * the other two delegate to.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.text

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.widget.CustomTextView

class SimpleTextView : CustomTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.questionAnswerSimpleTextView)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        movementMethod = LinkMovementMethod.getInstance()
    }

}
