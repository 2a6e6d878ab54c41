package ru.brararen.chgk.ui.fragment.questions.widget.text

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.max
import kotlin.math.min
import ru.brararen.chgk.R
import ru.brararen.chgk.animation.FloatAnimatorAdapter
import ru.brararen.chgk.animation.IntRange
import ru.brararen.chgk.logging.LoggerFactory
import ru.brararen.chgk.logging.Logger
import ru.brararen.chgk.theme.DrawableConverter
import ru.brararen.chgk.theme.ThemeAttributes
import ru.brararen.chgk.ui.fragment.questions.widget.ExpandState

/**
 * Вью для изображений в вопросах
 */
class QuestionImageView : View {

    private val logger: Logger =
        LoggerFactory.createLogger(QuestionImageView::class)

    /**
     * Состояние вопроса. Используется для анимаций - как мы анимируем установку нового битмапа,
     * зависит от текущего состояния вопроса. При состоянии [ExpandState.TO_EXPANDED] или
     * [ExpandState.TO_COLLAPSED] установка нового битмапа откладывается до смены состояния
     * (сразу устанавливается только null). При состоянии [ExpandState.EXPANDED]
     * анимируем разворотом, при [ExpandState.COLLAPSED] - без анимации.
     */
    private var state: ExpandState = ExpandState.COLLAPSED

    /**
     * Entering a transition cancels any running swap animation and re-queues the shown bitmap, so
     * it is re-applied with consistent sizes once the state settles.
     */
    fun setExpandState(state: ExpandState) {
        this.state = state
        when (state) {
            ExpandState.COLLAPSED -> {
                pendingBitmap?.apply {
                    setBitmapWithoutAnimation(this)
                }
            }
            ExpandState.EXPANDED -> {
                pendingBitmap?.apply {
                    setBitmapWithAnimation(this)
                }
            }
            ExpandState.TO_EXPANDED, ExpandState.TO_COLLAPSED -> {
                // A cancelled animation leaves collapsedWidth/Height and the source rects at
                // intermediate values; only in that case is the current bitmap stored as pending.
                if (cancelAnimation()) {
                    pendingBitmap = bitmap
                }
            }
            else -> {
            }
        }
    }

    /** Битмап, который сейчас отображен */
    var bitmap: Bitmap? = null
        private set

    /** Битмап, который установим после смены состояния */
    private var pendingBitmap: Bitmap? = null

    /** Используемая сейчас анимация */
    private var animator: ValueAnimator? = null

    /** Отрисовщик для отображения действительного битмапа */
    private var bitmapPaint = Paint()

    /** Отрисовщик  для отображения предудущего битмапа */
    private var previousPaint = Paint()

    /**
     * Отступ вокруг изображения, в котором рисуется рамка [borderDrawable].
     */
    private val padding = ThemeAttributes.getDimensionPixelSize(context, R.attr.questionImagePadding)

    /**
     * Радиус углов скругленной вьюхи с картинокой.
     */
    val imageCornerRadius = ThemeAttributes.getDimensionPixelSize(context, R.attr.questionImageCornerRadius).toFloat()

    /** Сдвиг отрисовываемого изображения от левого верхнего угла вьюхи */
    private var offsetX = 0f
    private var offsetY = 0f

    /** Сдвиг предыдущего отрисовываемого изображения от левого верхнего угла вьюхи */
    private var previousOffsetX = 0f
    private var previousOffsetY = 0f

    /** Коэффициенты масштабирования битмапа при отрисовке */
    private var scale = 1f
    private var previousScale = 1f

    /**
     * Размеры битмапа после уменьшения под ширину вьюхи и исходные размеры битмапа
     */
    private var scaledWidth = 0
    private var scaledHeight = 0
    private var bitmapWidth = 0
    private var bitmapHeight = 0

    /**
     * Прямоугольники, которые задают напрямоугольные вырезы из битмапов (мы их рисуем,
     * когда скейлим, а ширина вьюхи не позволяет показать все изображение).
     */
    private var bitmapSrcRect = Rect()
    private var previousSrcRect = Rect()

    /**
     * Максимально возможная ширина, которую мы обсчитываем при первом обмере.
     * Сохраняем и сравниваем при последующих обмерах, если что-то изменилось, то вызываем
     * установку нового битмапа, которая учтет новые ограничения
     */
    private var maxWidth = 0

    /** Кисть зелёного цвета (при отрисовке не используется) */
    private val placeholderPaint = Paint()

    /**
     * Прямоугольник, в котором отображается текущий битмап
     */
    val displayedImageRect: RectF
        get() = RectF(offsetX, offsetY, viewWidth - offsetX, viewHeight - offsetY)

    /** Ширина и высота вьюхи */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Текущие размеры области изображения. Во время анимации меняются
     * от предыдущих размеров до новых.
     */
    private var collapsedWidth = 0
    private var collapsedHeight = 0

    /**
     * Размеры предыдущего изображения, от которых начинается анимация
     */
    private var fromImageWidth = 0
    private var fromImageHeight = 0

    /**
     * Clip path
     */
    private val clipBounds = RectF()
    private var clipPath = Path()

    /**
     * mutate() keeps state changes on this drawable from being shared with other drawables loaded
     * from the same resource.
     */
    private val borderDrawable = resources.getDrawable(R.drawable.bg_image_view).mutate()

    var imageTaken: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        placeholderPaint.color = Color.GREEN

        // Software layer so that canvas.clipPath in onDraw takes effect; clipPath is not supported
        // by hardware acceleration on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Обсчитывает значения, которые необходимы, чтобы рисовать уменьшенную версию битмапа.
     * Уменьшения проиходят из-за ограниченности ширины вьюхи ([maxWidth]).
     */
    private fun computeScaledSize() {
        // Example: maxWidth 1080, padding 16 gives 1048; a 2000x1000 bitmap becomes 1048x524 with
        // scale 0.524. Integer division truncates the height.
        val maxViewWidth = maxWidth - padding * 2

        when {
            // не влезает в вьюху, уменьшаем
            bitmapWidth != 0 && bitmapWidth > maxViewWidth -> {
                scaledWidth = maxViewWidth
                scaledHeight = (bitmapHeight * scaledWidth) / bitmapWidth
            }
            // влезает, просто отображаем
            else -> {
                scaledWidth = bitmapWidth
                scaledHeight = bitmapHeight
            }
        }

        // коэффы для отображения в зависимости от заданных значений
        scale = if (bitmapWidth == 0) 1f else scaledWidth.toFloat() / bitmapWidth
    }

    /**
     * Обновляет сдвиг изображения для цетрирования
     */
    private fun updateOffsets() {
        // без битмапа сдвиг нулевой
        if (bitmap == null) {
            offsetX = 0f
            offsetY = 0f
        } else {
            // Centres the image. Example: view 1080x556, scaled 1048x524 gives offsets 16, 16.
            offsetX = (viewWidth - scaledWidth) / 2f
            offsetY = (viewHeight - scaledHeight) / 2f
        }

        if (previousBitmap == null) {
            previousOffsetX = 0f
            previousOffsetY = 0f
        } else {
            // The outgoing image is centred by its old scaled size, which was captured before
            // computeScaledSize ran.
            previousOffsetX = (viewWidth - fromImageWidth) / 2f
            previousOffsetY = (viewHeight - fromImageHeight) / 2f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        this.viewWidth = w
        this.viewHeight = h

        updateOffsets()
        updateBounds()
    }

    private fun updateBounds() {
        // Uses the animated collapsed size, not the final scaled size, so the frame and clip
        // follow the animation. The border extends padding beyond the clip on each side.
        val left = (viewWidth - collapsedWidth) / 2
        val top = (viewHeight - collapsedHeight) / 2

        borderDrawable.setBounds(
            left - padding,
            top - padding,
            viewWidth - left + padding,
            viewHeight - top + padding)

        clipBounds.left = left.toFloat()
        clipBounds.top = top.toFloat()
        clipBounds.right = (viewWidth - left).toFloat()
        clipBounds.bottom = (viewHeight - top).toFloat()

        clipPath.reset()
        // Rounded rectangle whose quadratic corners use the corner point as control point.
        clipPath
            .apply {
                moveTo(clipBounds.left + imageCornerRadius, clipBounds.top)
                lineTo(clipBounds.right - imageCornerRadius, clipBounds.top)
                quadTo(clipBounds.right, clipBounds.top,
                    clipBounds.right, clipBounds.top + imageCornerRadius)
                lineTo(clipBounds.right, clipBounds.bottom - imageCornerRadius)
                quadTo(clipBounds.right, clipBounds.bottom,
                    clipBounds.right - imageCornerRadius, clipBounds.bottom)
                lineTo(clipBounds.left + imageCornerRadius, clipBounds.bottom)
                quadTo(clipBounds.left, clipBounds.bottom,
                    clipBounds.left, clipBounds.bottom - imageCornerRadius)
                lineTo(clipBounds.left, clipBounds.top + imageCornerRadius)
                quadTo(clipBounds.left, clipBounds.top,
                    clipBounds.left + imageCornerRadius, clipBounds.top)
                close()
            }
    }

    /** Обсчитывает значения, связанные c размерами битмапов */
    private fun updateBitmapSize() {
        // A new Rect is created every time, so a reference previously handed to previousSrcRect
        // keeps the old bounds.
        bitmap.apply {
            if (this == null) {
                bitmapWidth = 0
                bitmapHeight = 0
                bitmapSrcRect = Rect(0, 0, 0, 0)
            } else {
                bitmapWidth = this@apply.width
                bitmapHeight = this@apply.height
                bitmapSrcRect = Rect(
                    0,
                    0,
                    this@apply.width,
                    this@apply.height
                )
            }
        }
    }

    /**
     * Cancels first so that no further animation frame overwrites the sizes reset here.
     */
    fun clear() {
        cancelAnimation()
        setBitmapWithoutAnimation(null)
    }

    /**
     * Устанавливает битмап. Как именно он будет установлен, зависит от состояния [state]:
     * в состоянии [ExpandState.EXPANDED] новый битмап устанавливается с анимацией.
     */
    fun setImageBitmap(bitmap: Bitmap?) {
        setBitmapInternal(bitmap)
    }

    fun setImageDrawable(drawable: Drawable?) {
        setBitmapInternal(DrawableConverter.toBitmap(drawable))
    }

    private fun setBitmapInternal(newBitmap: Bitmap?) {
        when {
            // свернуто - устанавливаем сразу
            (state == ExpandState.COLLAPSED) -> {
                setBitmapWithoutAnimation(newBitmap)
            }
            // вернем как только закончится смена состояния
            (state == ExpandState.TO_EXPANDED) || (state == ExpandState.TO_COLLAPSED) -> {
                // Null is applied at once even during a transition; only non-null bitmaps wait for
                // the state change.
                if (newBitmap == null) {
                    setBitmapWithoutAnimation(newBitmap)
                } else {
                    pendingBitmap = newBitmap
                }
            }
            state == ExpandState.EXPANDED -> {
                // если нет больше ничего, то просто устанавливаем, нет ничего, чтобы анимировать
                if (bitmap == null) {
                    setBitmapWithoutAnimation(newBitmap)
                } else {
                    setBitmapWithAnimation(newBitmap)
                }
            }
        }
    }

    /** Сбрасывает состояние анимаций */
    private fun resetAnimationState() {
        // collapsedWidth/Height are not reset, so a following animation starts from the size
        // currently on screen.
        previousBitmap = null
        previousOffsetX = 0f
        previousScale = 1f
        fromImageWidth = 0
        previousOffsetY = 0f
        fromImageHeight = 0

        previousPaint.alpha = 255

        offsetX = 0f
        offsetY = 0f
        bitmapPaint.alpha = 255
    }

    /**
     * Устанавливает данный битмап без анимации. Используется,
     * когда текущая картинка отсутствует или вопрос в состоянии [ExpandState.COLLAPSED]
     */
    private fun setBitmapWithoutAnimation(newBitmap: Bitmap?) {
        // The area jumps straight to the new scaled size, and pending work is dropped.
        resetAnimationState()
        pendingBitmap = null

        bitmap = newBitmap
        updateBitmapSize()
        computeScaledSize()
        collapsedWidth = scaledWidth
        collapsedHeight = scaledHeight

        updateOffsets()
        updateBounds()
        requestLayout()
        invalidate()
    }

    /**
     * Меняет текущий битмап с анимацией: размеры области плавно меняются
     * от предыдущих к новым, а битмапы растворяются друг в друге.
     */
    private fun setBitmapWithAnimation(newBitmap: Bitmap?) {
        resetAnimationState()
        pendingBitmap = null

        previousBitmap = bitmap
        // Safe to share the reference: updateBitmapSize below gives bitmapSrcRect a fresh Rect.
        previousSrcRect = bitmapSrcRect

        bitmap = newBitmap
        updateBitmapSize()

        previousPaint.alpha = 255
        bitmapPaint.alpha = 0

        // Order matters: scale and scaledWidth/Height still describe the outgoing bitmap here and
        // are overwritten by computeScaledSize.
        previousScale = scale
        fromImageWidth = scaledWidth
        fromImageHeight = scaledHeight

        computeScaledSize()
        updateOffsets()

        startAnimation()
    }

    /**
     * Обновляет максимальную ширину и, если она изменилась, заново устанавливает текущий битмап,
     * чтобы учесть новые ограничения.
     */
    private fun setMaxWidth(newMaxWidth: Int) {
        // Only a real width change re-applies the bitmap, so repeated measure passes with the same
        // width do not reset the state.
        if (maxWidth != newMaxWidth) {
            maxWidth = newMaxWidth
            // A swap still running would overwrite the sizes set for the new width.
            cancelAnimation()

            // обновит значения, которые зависят от новой ширины
            setBitmapWithoutAnimation(bitmap)
        }
    }

    /**
     * Используется для запуска анимированного изменения форма вьюхи при динамическом
     * обновлении битмапа с предыдущего [previousBitmap] на текущий [bitmap]
     * (анимируем форму вьюхи и растворение битмапов).
     * Просто анимируем флоат [0;1], по которому и вычисляем сдвиги.
     */
    private fun startAnimation() {
        // A swap still running is cancelled first, so only this animation sets the sizes.
        cancelAnimation()
        // Starts from the collapsed size, which may be an intermediate size if an earlier
        // animation was cancelled.
        val startWidth = collapsedWidth
        val endWidth = scaledWidth
        val startHeight = collapsedHeight
        val endHeight = scaledHeight

        val widthRange = IntRange(startWidth, endWidth)
        val heightRange = IntRange(startHeight, endHeight)
        val alphaRange = IntRange(0, 255)

        val adapter = object : FloatAnimatorAdapter() {
            override fun onFloatValue(value: Float) {
                collapsedWidth = widthRange.interpolate(value)
                // Converts the visible width into source pixels. Example: collapsedWidth 524,
                // previousScale 0.5 gives 1048; for a 2000 px bitmap, 476 px are cropped from each
                // side.
                val widthScaledPrevious = (collapsedWidth / previousScale).toInt()
                val widthScaledCurrent = (collapsedWidth / scale).toInt()

                val previousImageWidth = previousBitmap?.width ?: 0
                val currentImageWidth = bitmap?.width ?: 0

                // max(0, …) means no crop when the area is wider than the bitmap; symmetric
                // cropping keeps the visible slice centred.
                val cropPrevious = max(0, (previousImageWidth - widthScaledPrevious) / 2)
                val cropCurrent = max(0, (currentImageWidth - widthScaledCurrent) / 2)

                previousSrcRect.left = cropPrevious
                previousSrcRect.right = previousImageWidth - cropPrevious
                bitmapSrcRect.left = cropCurrent
                bitmapSrcRect.right = currentImageWidth - cropCurrent

                collapsedHeight = heightRange.interpolate(value)

                val alphaCommon = alphaRange.interpolate(value)
                bitmapPaint.alpha = alphaCommon
                // The two alphas always sum to 255, so the images cross-fade.
                previousPaint.alpha = 255 - alphaCommon

                updateBounds()
                // The measured size depends on collapsedWidth/Height, so each frame needs a new
                // layout pass.
                requestLayout()
                invalidate()
            }

            override fun onAnimationEnd(animation: Animator) {
                animator = null
            }
        }

        // создание и запуск анимиатора
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator(1.5f)

            addUpdateListener(adapter)
            addListener(adapter)
            start()
        }
    }

    /**
     * Returns true only if an animation was actually running.
     */
    private fun cancelAnimation(): Boolean {
        animator?.apply {
            cancel()
            animator = null
            return true
        } ?: return false
    }

    private var previousBitmap: Bitmap? = null

    override fun onDraw(canvas: Canvas) {
        borderDrawable.draw(canvas)
        // While imageTaken is set, only the border is drawn.
        if(!imageTaken) {
            canvas.clipPath(clipPath)

            // отрисовка для анимации
            previousBitmap?.let { previous ->
                canvas.apply {
                    save()
                    translate(previousOffsetX, previousOffsetY)
                    scale(previousScale, previousScale)

                    // Source and destination are the same rect because the canvas has already been
                    // translated and scaled into bitmap coordinates.
                    drawBitmap(previous, previousSrcRect, previousSrcRect, previousPaint)
                    restore()
                }
            }

            bitmap?.let { current ->
                // отрисовка итогового битмапа
                canvas.apply {
                    translate(offsetX, offsetY)
                    scale(scale, scale)
                    drawBitmap(current, bitmapSrcRect, bitmapSrcRect, bitmapPaint)
                }
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // The spec size becomes the width limit on every pass; a change re-applies the bitmap
        // without animation.
        setMaxWidth(widthSize)

        when (widthMode) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> {
                // может задать менее точную ширину
                widthSize = min(maxWidth, widthSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                // может запросить любую ширину
                widthSize = min(collapsedWidth + padding * 2, maxWidth)
            }
            else -> {
                widthSize = 0
            }
        }

        when (heightMode) {
            MeasureSpec.EXACTLY -> {
            }
            MeasureSpec.AT_MOST -> {
                // может задать менее точную высоту
                heightSize = min(collapsedHeight + padding * 2, heightSize)
            }
            MeasureSpec.UNSPECIFIED -> {
                // Height follows the collapsed size plus padding, so the view grows and shrinks
                // with the animation.
                heightSize = collapsedHeight + padding * 2
            }
            else -> {
                heightSize = 0
            }
        }


        setMeasuredDimension(widthSize, heightSize)
    }

    companion object
}
