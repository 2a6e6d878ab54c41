package ru.brararen.chgk.ui.mvp.view;

/**
 * BasePresenter casts its registry to this type, so registries implement it too.
 */
public interface MvpView {
  // Marker interface for MVP views
}
