/*
 * Counts the open connections per tag. Retaining twice gives 2, the first release drops it to 1
 * and returns false, the second removes the tag and returns true, and a third release throws.
 */
package ru.brararen.chgk.ui.mvp.cache;

import java.util.HashMap;
import java.util.Map;

public class ConnectionCounter {
	private final Map<String, Integer> counts = new HashMap<>();

	public void retain(String tag) {
		Integer count = counts.get(tag);
		if (count == null) {
			counts.put(tag, 1);
		} else {
			counts.put(tag, count + 1);
		}
	}

	public boolean release(String tag) {
		Integer count = counts.get(tag);

		// Releasing a tag that was never retained, or whose count was already removed, is
		// rejected.
		if (count == null) {
			throw new IllegalStateException("Invalid connections count");
		}
		if (count == 1) {
			counts.remove(tag);
			return true;
		}
		counts.put(tag, count - 1);
		return false;
	}

}
