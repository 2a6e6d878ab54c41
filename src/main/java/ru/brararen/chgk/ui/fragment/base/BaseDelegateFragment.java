/*
 * Ties the fragment's lifecycle to an MvpDelegate. The delegate is created and restored in
 * onCreate, attached in onStart, detached in onStop, saved with the instance state and destroyed
 * in onDestroy. A flag that is set on save and cleared on resume, together with removal checks on
 * this fragment, its ancestors and the activity, decides whether the presenter is kept when the
 * fragment is destroyed.
 */
package ru.brararen.chgk.ui.fragment.base;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import ru.brararen.chgk.ui.mvp.MvpDelegate;
import ru.brararen.chgk.ui.mvp.view.MvpView;

public abstract class BaseDelegateFragment extends BaseFragment {

	private boolean mStateSaved;

	private MvpDelegate delegate;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//noinspection unchecked
		delegate = new MvpDelegate(getAppComponent().presenterManager(), (MvpView) this);
		delegate.restoreState(savedInstanceState);
	}

	public MvpDelegate getMvpDelegate() {
		return delegate;
	}

	@Override
	public void onStart() {
		super.onStart();

		delegate.attachView();
	}

	@Override
	public void onResume() {
		super.onResume();
		mStateSaved = false;
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		delegate.saveState(outState);
		mStateSaved = true;
	}

	@Override
	public void onStop() {
		delegate.detachView();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		delegate.destroy(shouldKeepPresenter());

		super.onDestroy();
	}

	// The presenter is kept when the state was saved or the fragment is not really going away
	protected boolean shouldKeepPresenter() {
		// A save since the last resume means the fragment will be recreated. The flag is cleared
		// so that it counts only for this one destroy.
		if (mStateSaved) {
			mStateSaved = false;
			return true;
		}

		boolean inDestroyStack = false;
		// getParentFragment needs API 17. On older devices only this fragment and the activity are
		// checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Fragment parentFragment = this.getParentFragment();
			while (!inDestroyStack && parentFragment != null) {
				inDestroyStack = parentFragment.isRemoving();
				parentFragment = parentFragment.getParentFragment();
			}
		}

		return !isRemoving() &&
				!inDestroyStack &&
				!getActivity().isFinishing();
	}
}
