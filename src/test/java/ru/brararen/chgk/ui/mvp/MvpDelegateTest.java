/*
 * Tests that PresenterManager, used through MvpDelegate, keeps one presenter across a recreated
 * view. A second delegate, restored from the Bundle the first one saved, gets the same instance
 * back. The presenter is destroyed only when a delegate is destroyed with false. After that, the
 * same Bundle gives a new presenter.
 */
package ru.brararen.chgk.ui.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.brararen.chgk.ui.mvp.cache.ConnectionCounter;
import ru.brararen.chgk.ui.mvp.cache.PresenterCache;
import ru.brararen.chgk.ui.mvp.cache.PresenterManager;
import ru.brararen.chgk.ui.mvp.presenter.BasePresenter;
import ru.brararen.chgk.ui.mvp.registry.ViewRegistry;
import ru.brararen.chgk.ui.mvp.view.MvpView;

@RunWith(RobolectricTestRunner.class)
public class MvpDelegateTest {

    /**
     * Records the views the registry is told about, so the test can see which view is attached;
     * removal takes a view off the list again.
     */
    static class Views extends ViewRegistry<MvpView> implements MvpView {
        final List<MvpView> added = new ArrayList<>();

        @Override protected void onViewAdded(MvpView view) { added.add(view); }

        @Override protected void onViewRemoved(MvpView view) { added.remove(view); }
    }

    /**
     * destroy only sets a flag, so the test can see whether the manager ended the presenter.
     */
    static class TestPresenter extends BasePresenter<MvpView, Views> {
        boolean destroyed;

        TestPresenter() { super(new Views()); }

        Views views() { return (Views) view; }

        @Override public void destroy() { destroyed = true; }
    }

    /**
     * One manager serves every delegate in a test, so its cache carries the presenter from one
     * delegate to the next.
     */
    private final PresenterManager manager = new PresenterManager(new PresenterCache(), new ConnectionCounter());

    @Test
    public void keepsThePresenterAcrossARecreatedViewAndDestroysItWhenFinished() {
        MvpView first = new MvpView() {};
        MvpDelegate delegate = new MvpDelegate(manager, first);
        // null stands for a first creation with no saved state.
        delegate.restoreState(null);
        TestPresenter presenter = delegate.getPresenter(TestPresenter::new, TestPresenter.class);
        delegate.attachView();
        assertEquals(1, presenter.views().added.size());
        Bundle state = new Bundle();
        delegate.saveState(state);
        delegate.detachView();
        // With true, the presenter stays in the cache, as the assertSame below shows.
        delegate.destroy(true);

        MvpView second = new MvpView() {};
        MvpDelegate recreated = new MvpDelegate(manager, second);
        recreated.restoreState(state);
        TestPresenter again = recreated.getPresenter(TestPresenter::new, TestPresenter.class);
        assertSame(presenter, again);
        recreated.attachView();
        // The second view is at index 0, so detachView removed the first view through
        // onViewRemoved.
        assertSame(second, again.views().added.get(0));
        recreated.detachView();
        // With false, the manager ends the presenter and calls its destroy.
        recreated.destroy(false);
        assertTrue(again.destroyed);

        MvpDelegate fresh = new MvpDelegate(manager, second);
        fresh.restoreState(state);
        // The cached presenter is gone, so the same Bundle now yields a new instance.
        assertNotSame(again, fresh.getPresenter(TestPresenter::new, TestPresenter.class));
    }

    @Test(expected = IllegalStateException.class)
    public void releasingAPresenterThatWasNeverObtainedFails() {
        // A presenter that was never obtained under "none" cannot be released and throws
        // IllegalStateException.
        manager.releasePresenter(new TestPresenter(), "none", false);
    }
}
