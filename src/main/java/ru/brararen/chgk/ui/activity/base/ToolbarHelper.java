/*
 * Helps a BaseDrawerActivity with its toolbar: initToolbar finds the view with id toolbar and
 * installs it as the support action bar, the navigation methods act on that stored view, and
 * titles go through the activity.
 */
package ru.brararen.chgk.ui.activity.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import ru.brararen.chgk.R;

public class ToolbarHelper {

    private final BaseDrawerActivity activity;
    private Toolbar toolbar;

    public ToolbarHelper(BaseDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run after the activity's layout is set, and before setNavigationIcon or
     * setNavigationOnClickListener, which throw NullPointerException while toolbar is still null.
     */
    public void initToolbar() {
        toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
    }

    public void setTitle(int titleId) {
        // Goes through the activity rather than the stored toolbar, so this works even before
        // initToolbar.
        activity.setTitle(titleId);
    }

    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }

    public void setNavigationIcon(int icon) {
        toolbar.setNavigationIcon(icon);
    }

    public void setNavigationOnClickListener(View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
    }
}
