/*
 * Measures off-screen, themed copies of a question item's header and short-description views. It
 * combines their heights with dimension resources into an ItemSizes, which gives a row's height
 * without inflating a real item.
 */
package ru.brararen.chgk.ui.fragment.questions.measure

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import ru.brararen.chgk.R
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes
import ru.brararen.chgk.ui.fragment.questions.widget.text.HeaderTextView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionShortDescView

internal class QuestionItemMeasurer {

    fun measureItemLayout(context: Context): ItemSizes {
        // Wrapping the context in the item theme makes these views pick up the same styles as real
        // items.
        val theme = ContextThemeWrapper(context, R.style.QuestionItemViewTheme)
        val headerTextView = HeaderTextView(theme)
        headerTextView.minLines = 1
        // Both specs are UNSPECIFIED, so the view takes its natural size, which is at least one
        // line tall.
        headerTextView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val shortDescText = QuestionShortDescView(theme)
        // The description is sized to the configured line count even though it holds no text.
        shortDescText.minLines =
            theme.resources.getInteger(R.integer.question_short_desc_lines_count)
        shortDescText.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return ItemSizes(
            topPadding = theme.resources.getDimensionPixelSize(R.dimen.question_content_top_padding),
            bottomPadding = theme.resources.getDimensionPixelSize(R.dimen.question_content_bottom_padding),
            headerHeight = headerTextView.measuredHeight,
            headerBottomMargin = theme.resources.getDimensionPixelSize(R.dimen.question_header_bottom_margin),
            shortDescHeight = shortDescText.measuredHeight,
            dividerHeight = theme.resources.getDimensionPixelSize(R.dimen.questions_adapter_divider_height)
        )
    }

}
