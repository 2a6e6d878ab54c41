package ru.brararen.chgk.ui.fragment.questions.widget.loadmore

import android.content.Context
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import ru.brararen.chgk.R
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.error.text.TextProvider
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes
import ru.brararen.chgk.ui.fragment.questions.model.LoadMoreInfo
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState
import ru.brararen.chgk.ui.fragment.questions.widget.item.RowHeightAnimation

/**
 * The footer row of the questions list: a progress indicator while the next page loads, or the
 * load error with a repeat button. Like a question card it can grow into a pager page.
 */
class LoadMoreView(context: Context, private val shortDescSizeInfo: ItemSizes) : FrameLayout(context), AdapterItemView {

    private val progressBar = ProgressBar(context)
    private val errorText = AppCompatTextView(context)
    private val repeatButton = AppCompatButton(context)
    private val errorGroup = LinearLayout(context)

    init {
        errorText.gravity = Gravity.CENTER
        repeatButton.setText(R.string.questions_load_more_repeat)
        errorGroup.orientation = LinearLayout.VERTICAL
        errorGroup.gravity = Gravity.CENTER_HORIZONTAL
        errorGroup.addView(errorText)
        errorGroup.addView(repeatButton)
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setOnRepeatLoadListener(listener: () -> Unit) {
        repeatButton.setOnClickListener { listener() }
    }

    /**
     * The "no error" value means the next page is loading; any other shows its text and the
     * repeat button.
     */
    fun bind(info: LoadMoreInfo, state: ExpandState) {
        val loading = info.error == TextProvider.getEmpty()
        progressBar.visibility = if (loading) VISIBLE else GONE
        errorGroup.visibility = if (loading) GONE else VISIBLE
        errorText.text = info.error.getText()
        when (state) {
            ExpandState.COLLAPSED -> RowHeightAnimation.setHeight(this, shortDescSizeInfo.contentHeight)
            ExpandState.EXPANDED -> RowHeightAnimation.setHeight(this, ViewGroup.LayoutParams.MATCH_PARENT)
            else -> {
            }
        }
    }

    override fun createExpandAnimation(targetHeight: Int): FloatAnimatorAdapter = RowHeightAnimation(this, height, targetHeight)

    override fun createCollapseAnimation(sizes: ItemSizes): FloatAnimatorAdapter =
        RowHeightAnimation(this, height, sizes.contentHeight)
}
