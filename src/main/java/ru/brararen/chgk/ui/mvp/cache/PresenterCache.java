/*
 * Maps tags to presenters. A lookup for an unknown tag returns null, and put replaces any
 * presenter already stored under that tag.
 */
package ru.brararen.chgk.ui.mvp.cache;

import java.util.HashMap;
import java.util.Map;

import ru.brararen.chgk.ui.mvp.presenter.Presenter;

public class PresenterCache {

	private Map<String, Presenter> presenters = new HashMap<>();

	/**
	 * The cast is unchecked, so a wrong P shows up only where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public <P extends Presenter> P get(String tag) {
		return (P) presenters.get(tag);
	}

	public void put(String tag, Presenter presenter) {
		presenters.put(tag, presenter);
	}

	public void remove(String tag) {
		presenters.remove(tag);
	}
}
