package ru.brararen.chgk.ui.fragment.questions.widget.item

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import ru.brararen.chgk.R
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.data.image.ImageLoader
import ru.brararen.chgk.db.model.Description
import ru.brararen.chgk.db.model.Link
import ru.brararen.chgk.db.model.TextValue
import ru.brararen.chgk.db.model.Title
import ru.brararen.chgk.error.FatQuestion
import ru.brararen.chgk.ui.fragment.questions.items.ImagePopup
import ru.brararen.chgk.ui.fragment.questions.model.ItemSizes
import ru.brararen.chgk.ui.fragment.questions.widget.AdapterItemView
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState
import ru.brararen.chgk.ui.fragment.questions.widget.animation.AnswerButtonGroupState
import ru.brararen.chgk.ui.fragment.questions.widget.animation.FadeState
import ru.brararen.chgk.ui.fragment.questions.widget.animation.MeasuredHeightState
import ru.brararen.chgk.ui.fragment.questions.widget.animation.ShortDescState
import ru.brararen.chgk.ui.fragment.questions.widget.block.AnswerButton
import ru.brararen.chgk.ui.fragment.questions.widget.factory.page.ContentViewPoolFactory
import ru.brararen.chgk.ui.fragment.questions.widget.factory.page.HeaderViewPoolFactory
import ru.brararen.chgk.ui.fragment.questions.widget.pool.AnswerViewPool
import ru.brararen.chgk.ui.fragment.questions.widget.pool.ChoiceViewPool
import ru.brararen.chgk.ui.fragment.questions.widget.pool.HintViewPool
import ru.brararen.chgk.ui.fragment.questions.widget.pool.ScoreViewPool
import ru.brararen.chgk.ui.fragment.questions.widget.text.AnswerLabelView
import ru.brararen.chgk.ui.fragment.questions.widget.text.HeaderTextView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionImageView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionShortDescView
import ru.brararen.chgk.ui.fragment.questions.widget.text.QuestionTourNameView
import ru.brararen.chgk.ui.widget.ZoomImageView

/**
 * One question card. In the list (COLLAPSED) it shows the header and the first lines of the
 * question; as a pager page (EXPANDED) the whole question, the tour name and the show / hide
 * answer buttons with the answer, comment, sources and authors, scrolling when taller than the
 * page. The TO_* states are run by the animations of [createExpandAnimation] and
 * [createCollapseAnimation].
 */
class QuestionItemView(
    context: Context,
    private val shortDescSizeInfo: ItemSizes,
    private val imageLoader: ImageLoader,
    private val imagePopup: ImagePopup
) : FrameLayout(context), AdapterItemView {

    /** The answer's state: shown, hidden, or on the way. */
    var answerState: ExpandState = ExpandState.COLLAPSED
        private set
    private var state = ExpandState.COLLAPSED

    private val blockMargin = resources.getDimensionPixelSize(R.dimen.question_block_margin)

    private val scrollView = ScrollView(context)
    private val content = QuestionContentLayout(context)
    private val header = HeaderTextView(context)
    private val headerState = MeasuredHeightState()
    /** The first lines of the question, shown over the first block while the card is collapsed. */
    private val preview = QuestionShortDescView(context)
    private val previewState = FadeState(shortDescSizeInfo)
    private val firstBlockState = ShortDescState(shortDescSizeInfo)
    private val tourName = QuestionTourNameView(context)
    private val showAnswerButton = AnswerButton(context)
    private val hideAnswerButton = AnswerButton(context)
    private val answerButtonsState = AnswerButtonGroupState(showAnswerButton, hideAnswerButton)
    private val answerSection = QuestionContentLayout(context)
    private val answerLabel = label(R.string.question_label_answer)
    private val passCriteriaLabel = label(R.string.question_label_pass_criteria)
    private val commentLabel = label(R.string.question_label_comment)
    private val sourceLabel = label(R.string.question_label_source)
    private val authorLabel = label(R.string.question_label_author)

    private val textViews = ScoreViewPool(context)
    private val linkTextViews = ChoiceViewPool(context)
    private val handoutViews = AnswerViewPool(context)
    private val imageViews = HintViewPool(context)
    private val blockStates = HeaderViewPoolFactory()
    private val answerStates = ContentViewPoolFactory()
    private val answerSectionState = answerStates.acquire()
    private val images = ArrayList<QuestionImageView>()

    private var answerAnimator: ValueAnimator? = null

    init {
        setBackgroundResource(R.color.question_card_background)
        val contentPadding = resources.getDimensionPixelSize(R.dimen.question_content_horizontal_padding)
        content.setPadding(contentPadding, shortDescSizeInfo.topPadding, contentPadding, shortDescSizeInfo.bottomPadding)
        scrollView.addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // The header line's bottom margin is part of the header, as the item measurer counts it.
        header.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.question_header_bottom_margin))
        header.layoutParams = blockParams(0)
        preview.maxLines = resources.getInteger(R.integer.question_short_desc_lines_count)
        preview.ellipsize = TextUtils.TruncateAt.END
        preview.setPadding(contentPadding, 0, contentPadding, 0)
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, shortDescSizeInfo.shortDescHeight).also {
            it.topMargin = shortDescSizeInfo.contentHeight - shortDescSizeInfo.bottomPadding - shortDescSizeInfo.shortDescHeight
        })
        previewState.attachView(preview)

        tourName.layoutParams = blockParams(blockMargin)
        showAnswerButton.setText(R.string.question_show_answer)
        showAnswerButton.layoutParams = blockParams(blockMargin)
        showAnswerButton.setOnClickListener { animateAnswer(true) }
        hideAnswerButton.setText(R.string.question_hide_answer)
        hideAnswerButton.layoutParams = blockParams(blockMargin)
        hideAnswerButton.setOnClickListener { animateAnswer(false) }
        answerSection.layoutParams = blockParams(0)
        answerSectionState.attachView(answerSection)
    }

    fun bind(question: FatQuestion, state: ExpandState, answerState: ExpandState, orderNumber: Int) {
        cancelAnswerAnimation()
        imageLoader.cancelAll()
        images.clear()
        listOf(textViews, linkTextViews, handoutViews, imageViews, blockStates).forEach { it.release() }
        content.clear()
        answerSection.clear()

        setOrderNumber(orderNumber)
        preview.text = question.questionBlocks
            .mapNotNull { (it as? Description)?.descriptionText?.trim() ?: (it as? Title)?.titleText?.trim() }
            .joinToString(" ")
        tourName.text = question.tourName

        content.addView(header, headerState)
        blockViews(question.questionBlocks, false).forEachIndexed { index, view ->
            content.addView(view, if (index == 0) firstBlockState else blockStates.acquire())
        }
        content.addView(tourName, blockStates.acquire())
        content.addView(showAnswerButton, answerButtonsState)
        content.addView(answerSection)

        addSection(answerLabel, question.answerBlocks, false)
        addSection(passCriteriaLabel, question.passCriteriaBlocks, false)
        addSection(commentLabel, question.commentBlocks, false)
        addSection(sourceLabel, question.sourceBlocks, true)
        addSection(authorLabel, question.authorBlocks, false)
        answerSection.addView(hideAnswerButton)

        this.answerState = if (answerState == ExpandState.EXPANDED) ExpandState.EXPANDED else ExpandState.COLLAPSED
        setState(state)
    }

    /** The page state: collapsed in the list, expanded in the pager. */
    fun setState(state: ExpandState) {
        this.state = state
        images.forEach { it.setExpandState(state) }
        when (state) {
            ExpandState.COLLAPSED -> {
                cancelAnswerAnimation()
                answerState = ExpandState.COLLAPSED
                applyAnswerState()
                scrollView.scrollTo(0, 0)
                content.showCollapsed()
                previewState.resetToStart()
                RowHeightAnimation.setHeight(this, shortDescSizeInfo.contentHeight)
            }
            ExpandState.EXPANDED -> {
                content.showExpanded()
                previewState.resetToEnd()
                applyAnswerState()
                RowHeightAnimation.setHeight(this, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> {
            }
        }
    }

    fun setOrderNumber(number: Int) {
        header.text = context.getString(R.string.question_header, number)
    }

    /**
     * Grows the card to a page of the given height, bringing in the rest of the question.
     */
    override fun createExpandAnimation(targetHeight: Int): FloatAnimatorAdapter = PageAnimation(height, targetHeight, true)

    /**
     * Shrinks the page back to a list card of the given sizes; the answer is hidden at once.
     */
    override fun createCollapseAnimation(sizes: ItemSizes): FloatAnimatorAdapter =
        PageAnimation(height, sizes.contentHeight, false)

    /**
     * Taps on a list card go to the card itself (its click opens the pager); only a page passes
     * touches to its content.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return state != ExpandState.EXPANDED || super.onInterceptTouchEvent(ev)
    }

    /**
     * Shows or hides the answer section with an animation; only a settled page does it.
     */
    private fun animateAnswer(show: Boolean) {
        val from = if (show) ExpandState.COLLAPSED else ExpandState.EXPANDED
        if (state != ExpandState.EXPANDED || answerState != from) return
        answerState = if (show) ExpandState.TO_EXPANDED else ExpandState.TO_COLLAPSED
        answerSectionState.measureWidth = content.width - content.paddingLeft - content.paddingRight
        if (show) {
            setShowButtonActive(false)
            answerSectionState.resetToEnd()
            answerSectionState.applyForward()
        } else {
            answerSectionState.applyBackward()
            answerSectionState.finishForward()
        }
        val listener = object : FloatAnimatorAdapter() {
            private var cancelled = false

            override fun onFloatValue(value: Float) {
                answerSectionState.setProgress(value)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                answerAnimator = null
                if (cancelled) return
                if (show) answerSectionState.resetToEnd() else answerSectionState.finishBackward()
                answerState = if (show) ExpandState.EXPANDED else ExpandState.COLLAPSED
                applyAnswerState()
            }
        }
        answerAnimator = ValueAnimator.ofFloat(if (show) 0f else 1f, if (show) 1f else 0f).apply {
            duration = ANSWER_ANIMATION_DURATION
            addUpdateListener(listener)
            addListener(listener)
            start()
        }
    }

    private fun cancelAnswerAnimation() {
        answerAnimator?.cancel()
    }

    /** Shows or hides the answer section at once, as the answer state says. */
    private fun applyAnswerState() {
        val shown = answerState == ExpandState.EXPANDED
        if (shown) answerSectionState.resetToEnd() else answerSectionState.resetToStart()
        setShowButtonActive(!shown)
    }

    /** While the answer is shown the show button is dimmed and does nothing. */
    private fun setShowButtonActive(active: Boolean) {
        showAnswerButton.isEnabled = active
        showAnswerButton.setLocalAlpha(if (active) 1f else INACTIVE_BUTTON_ALPHA)
    }

    private fun addSection(label: AnswerLabelView, blocks: List<TextValue>, links: Boolean) {
        if (blocks.isEmpty()) return
        answerSection.addView(label)
        blockViews(blocks, links).forEach { answerSection.addView(it) }
    }

    /**
     * Text goes to a simple text view (with clickable links for sources), a handout to a handout
     * view, an image link to an image view that loads it.
     */
    private fun blockViews(blocks: List<TextValue>, links: Boolean): List<View> {
        val views = ArrayList<View>()
        for (block in blocks) {
            val view: View = when (block) {
                is Description -> (if (links) linkTextViews.acquire() else textViews.acquire()).also { it.text = block.descriptionText }
                is Title -> handoutViews.acquire().also { it.text = block.titleText }
                is Link -> imageView(block.url)
            }
            (view.layoutParams as QuestionContentLayout.LayoutParams).topMargin = if (views.isEmpty()) 0 else blockMargin
            views.add(view)
        }
        return views
    }

    private fun imageView(url: String): QuestionImageView {
        val view = imageViews.acquire()
        view.clear()
        view.imageTaken = false
        view.setExpandState(state)
        images.add(view)
        val thumbnail = Thumbnail(view)
        view.setOnClickListener { imagePopup.show(url, view.bitmap, thumbnail) }
        imagePopup.updateCallback(url, thumbnail)
        imageLoader.loadByName(url).placeholder(R.drawable.question_image_placeholder).into(view)
        return view
    }

    private fun label(text: Int): AnswerLabelView = AnswerLabelView(context).also {
        it.setText(text)
        it.layoutParams = blockParams(blockMargin)
    }

    private fun blockParams(topMargin: Int) = QuestionContentLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    ).also { it.topMargin = topMargin }

    /**
     * Runs the card's height and its content between the list and the page; the content's
     * progress is 0 collapsed and 1 expanded in both directions.
     */
    private inner class PageAnimation(from: Int, to: Int, private val expand: Boolean) :
        RowHeightAnimation(this@QuestionItemView, from, to) {

        override fun onAnimationStart(animation: Animator) {
            setState(if (expand) ExpandState.TO_EXPANDED else ExpandState.TO_COLLAPSED)
            scrollView.scrollTo(0, 0)
            if (expand) {
                content.startExpand()
                previewState.resetToEnd()
                previewState.applyForward()
            } else {
                cancelAnswerAnimation()
                answerState = ExpandState.COLLAPSED
                applyAnswerState()
                content.startCollapse()
                previewState.applyBackward()
                previewState.finishForward()
            }
        }

        override fun onFloatValue(value: Float) {
            super.onFloatValue(value)
            val progress = if (expand) value else 1 - value
            content.setProgress(progress, layoutParams.height)
            previewState.setProgress(progress)
        }
    }

    /**
     * The image as the full-screen viewer sees it: hidden while the viewer shows it, and where it
     * is on screen for the viewer's zoom from and back to it.
     */
    private class Thumbnail(private val view: QuestionImageView) : ZoomImageView.TransitionCallback {
        override fun onShown() {
            view.imageTaken = true
        }

        override fun onDismissed() {
            view.imageTaken = false
        }

        override fun getThumbnailBounds(): ZoomImageView.ImageBounds? {
            if (!view.isAttachedToWindow) return null
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val rect = RectF(view.displayedImageRect)
            rect.offset(location[0].toFloat(), location[1].toFloat())
            return ZoomImageView.ImageBounds(rect, view.imageCornerRadius)
        }
    }

    private companion object {
        const val ANSWER_ANIMATION_DURATION = 250L
        const val INACTIVE_BUTTON_ALPHA = 0.5f
    }
}
