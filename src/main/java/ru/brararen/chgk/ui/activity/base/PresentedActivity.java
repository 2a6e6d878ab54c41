/*
 * Base activity that ties an MvpDelegate to the lifecycle. onCreate builds the delegate from the
 * app's presenter manager, with this activity cast to MvpView (so subclasses must implement
 * MvpView), and restores saved state. onStart attaches the view and onStop detaches it; state is
 * saved with the instance state, and onDestroy destroys the delegate.
 */
package ru.brararen.chgk.ui.activity.base;

import android.os.Bundle;

import ru.brararen.chgk.ui.mvp.MvpDelegate;
import ru.brararen.chgk.ui.mvp.view.MvpView;

public abstract class PresentedActivity extends BaseDrawerActivity {

    private MvpDelegate presenterDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate = new MvpDelegate(getAppComponent().presenterManager(), (MvpView) this);
        presenterDelegate.restoreState(savedInstanceState);
    }

    public MvpDelegate getMvpDelegate() {
        return presenterDelegate;
    }

    /**
     * The screen component kept from before a configuration change, or null.
     */
    protected Object getRetainedComponent() {
        return getLastCustomNonConfigurationInstance();
    }

    /**
     * What a screen keeps across a configuration change; none by default.
     */
    public Object getScreenComponent() {
        return null;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Hands getScreenComponent to the framework, so getRetainedComponent returns that object
        // after the activity is recreated.
        return getScreenComponent();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenterDelegate.attachView();
    }

    @Override
    public void onStop() {
        // Detach runs before super.onStop, mirroring onStart, where attach runs after
        // super.onStart.
        presenterDelegate.detachView();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.saveState(outState);
    }

    @Override
    public void onDestroy() {
        // Retention is decided before super.onDestroy runs; a finishing activity lets its
        // presenters go.
        presenterDelegate.destroy(shouldRetainState());
        super.onDestroy();
    }

    // Presenters are kept when the activity is only being recreated.
    protected boolean shouldRetainState() {
        return !isFinishing();
    }
}
