/*
 * A CustomTextView whose shorter constructors pass R.attr.questionHandoutStyle as the default
 * style attribute, so the theme supplies its look when layout XML sets none.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.text

import android.content.Context
import android.util.AttributeSet
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.widget.CustomTextView

class HandoutTextView : CustomTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.questionHandoutStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
