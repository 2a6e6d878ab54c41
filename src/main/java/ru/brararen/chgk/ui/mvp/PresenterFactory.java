/*
 * Supplies the presenter that getPresenter obtains from the store.
 */
package ru.brararen.chgk.ui.mvp;

import ru.brararen.chgk.ui.mvp.presenter.Presenter;

public interface PresenterFactory<P extends Presenter>{
    P get();
}
