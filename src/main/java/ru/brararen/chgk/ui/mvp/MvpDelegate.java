/*
 * Gives a view and its nested child views tagged presenters kept in a shared PresenterManager, so
 * a view recreated with the same saved tag gets the same presenters back. The tag comes from
 * restoreState, which reads it from the saved Bundle or builds it from the view, or from
 * attachChild, which builds it from the parent's tag. attachView, detachView and destroy walk this
 * delegate's presenters and its children's.
 */
package ru.brararen.chgk.ui.mvp;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.brararen.chgk.ui.mvp.cache.PresenterManager;
import ru.brararen.chgk.ui.mvp.presenter.Presenter;
import ru.brararen.chgk.ui.mvp.view.MvpView;

public class MvpDelegate {
    /**
     * Keyed by each child's full tag, so attaching a second child under the same name replaces the
     * first.
     */
    private final Map<String, MvpDelegate> childDelegates = new HashMap<>();
    private final Map<Presenter, String> presenterTags = new HashMap<>();
    private final PresenterManager presenterStore;
    private final MvpView view;
    private String delegateTag;
    private BooleanMapper filter;

    public MvpDelegate(PresenterManager presenterStore, MvpView view) {
        this.presenterStore = presenterStore;
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public <P extends Presenter> P getPresenter(PresenterFactory<P> presenterFactory, Class<P> tClass) {
        // delegateTag must already be set by restoreState or attachChild. Example: tag "A" and
        // presenter class x.P give "A_x.P".
        String tag = delegateTag + "_" + tClass.getName();
        Presenter presenter = presenterStore.obtainPresenter(presenterFactory, tag);
        // Records the presenter so attach, detach and release reach it; asking again for the same
        // presenter just rewrites its entry.
        presenterTags.put(presenter, tag);
        return (P) presenter;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            delegateTag = savedInstanceState.getString("MVP_DELEGATE_TAG");
        }
        // Only generates a tag when none was saved, so a recreated view keeps the tag and finds
        // its earlier presenters.
        if (delegateTag == null) {
            delegateTag = generateTag();
        }
    }

    // A child's tag is derived from its parent's tag
    public void attachChild(MvpDelegate parent, String delegateTag) {
        // Example: parent tag "A" and name "list" give "A$list".
        this.delegateTag = parent.delegateTag + "$" + delegateTag;
        parent.childDelegates.put(this.delegateTag, this);
    }

    /**
     * Own presenters attach before children, while detachView runs children first, the reverse
     * order.
     */
    public void attachView() {
        for (Presenter presenter : presenterTags.keySet()) {
            presenter.attach(view);
        }

        for (MvpDelegate delegate : childDelegates.values()) {
            delegate.attachView();
        }
    }

    public void detachView() {
        for (MvpDelegate delegate : childDelegates.values()) {
            delegate.detachView();
        }

        for (Presenter presenter : presenterTags.keySet()) {
            presenter.detach(view);
        }
    }

    public void saveState(Bundle outstate) {
        outstate.putString("MVP_DELEGATE_TAG", delegateTag);
    }

    /**
     * Children receive the filtered flag when a filter is set, while this delegate's own
     * presenters are released with the unmapped flag.
     */
    public void destroy(boolean contentChanged) {
        for (MvpDelegate delegate : childDelegates.values()) {
            if (filter == null) {
                delegate.destroy(contentChanged);
            } else {
                delegate.destroy(filter.transform(contentChanged));
            }
        }

        for (Map.Entry<Presenter, String> entry : presenterTags.entrySet()) {
            presenterStore.releasePresenter(entry.getKey(), entry.getValue(), contentChanged);
        }
    }

    /**
     * The view's toString gives the fallback tag, built once per delegate when no saved tag
     * exists.
     */
    private String generateTag() {
        return view.toString();
    }
}
