/*
 * Button whose shown alpha is the smaller of two values set on their own, a local alpha and a
 * group alpha, so either one can dim it without the other undoing that.
 */
package ru.brararen.chgk.ui.fragment.questions.widget.text;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ru.brararen.chgk.R;

public class AlphaView extends AppCompatButton {

    /**
     * Both start at 1 (opaque), so the view stays fully visible until one of them is lowered.
     */
    private float localAlpha = 1.0f;
    private float groupAlpha = 1.0f;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        // Without an explicit style, the theme's questionAnswerButtonStyle attribute supplies the
        // defaults.
        this(context, attrs, R.attr.questionAnswerButtonStyle);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocalAlpha(float alpha) {
        this.localAlpha = alpha;
        // For example, local 0.3 with group 1.0 gives 0.3, and a later group change to 0.8 still
        // leaves 0.3.
        setAlpha(Math.min(localAlpha, groupAlpha));
    }

    public void setGroupAlpha(float alpha) {
        this.groupAlpha = alpha;
        setAlpha(Math.min(localAlpha, groupAlpha));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    // The requested value is ignored; the effective alpha is the smaller of local and group alpha.
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(Math.min(localAlpha, groupAlpha));
    }
}
