/*
 * Stand-in for the analytics service, which can't be had here: it counts the events logged.
 */
package services;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
	final Map<String, Integer> counts = new HashMap<String, Integer>();

	public void logEvent(String name) {
		Integer count = counts.get(name);
		counts.put(name, count == null ? 1 : count + 1);
	}

	public int count(String name) {
		Integer count = counts.get(name);
		return count == null ? 0 : count;
	}
}
