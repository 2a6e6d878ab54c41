/*
 * Text view that reads four compound drawables (left, top, right, bottom) from its own XML
 * attributes and loads them through AppCompatResources, so vector resources also load on older
 * platform versions.
 */
package ru.brararen.chgk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ru.brararen.chgk.R;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code with no attributes skips this and keeps whatever the super
        // constructor set.
        if(attrs != null)
        {
            // Zero style arguments mean theme defaults are not consulted for these attributes.
            TypedArray attrArray = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.CustomTextView, 0, 0);

            try
            {
                Drawable left = resolveDrawable(attrArray, R.styleable.CustomTextView_drawableLeftCompat);
                Drawable top = resolveDrawable(attrArray, R.styleable.CustomTextView_drawableTopCompat);
                Drawable right = resolveDrawable(attrArray, R.styleable.CustomTextView_drawableRightCompat);
                Drawable bottom = resolveDrawable(attrArray, R.styleable.CustomTextView_drawableBottomCompat);

                // Each drawable is sized to its intrinsic bounds. Null sides stay empty, and this
                // replaces any drawables set earlier by the standard drawable attributes.
                this.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
            finally
            {
                // Recycled in finally so the array is released even if a drawable lookup throws.
                attrArray.recycle();
            }
        }
    }

    private Drawable resolveDrawable(TypedArray array, int index) {
        // 0 is the fallback for a missing attribute and is never a valid resource id, so it maps
        // to no drawable on that side.
        int res = array.getResourceId(index, 0);

        return (res == 0) ? null : AppCompatResources.getDrawable(getContext(), res);
    }
}
