/*
 * Measures the time since the last start() call, in milliseconds or whole seconds.
 */
package common;

/**
 * Measures the time since start(). A timer never started counts from 0, so it is due at once.
 */
public class Timer {

	private long started = 0;

	public void start() {
		started = System.currentTimeMillis();
	}

	public long getProgressMillis() {
		return System.currentTimeMillis() - started;
	}

	public long getProgressSeconds() {
		// Integer division truncates, so 1999 ms reads as 1 second.
		return getProgressMillis() / 1000;
	}
}
