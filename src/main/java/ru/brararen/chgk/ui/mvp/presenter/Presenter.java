/*
 * Presenter lifecycle: views attach and detach, then destroy runs once.
 */
package ru.brararen.chgk.ui.mvp.presenter;

import ru.brararen.chgk.ui.mvp.view.MvpView;

public interface Presenter<V extends MvpView> {
	void attach(V view);

	void detach(V view);

	void destroy();
}
