/*
 * Tracks the shown windows in a static list that Window.show() and hide() keep up to date; the
 * last entry has the focus.
 */
package managers;

import gui.Window;

import java.util.ArrayList;

/**
 * The windows shown, in the order they were shown. The last one has the focus.
 */
public class WindowManager {

	private static final ArrayList<Window> windows = new ArrayList<Window>();

	public static void add(Window window) {
		windows.add(window);
	}

	public static void remove(Window window) {
		windows.remove(window);
	}

	/**
	 * The fully qualified class name must match exactly, so a subclass of the named class does not
	 * count.
	 */
	public static boolean isVisible(String className) {
		for (Window window : windows) {
			if (window.getClass().getName().equals(className)) return true;
		}
		return false;
	}

	public static boolean isAnyWindowVisible() {
		return !windows.isEmpty();
	}

	public static boolean hasFocus(Window window) {
		return !windows.isEmpty() && windows.get(windows.size() - 1) == window;
	}

	public static void closeAll() {
		// Iterates over a copy because each hide() removes the window from this list.
		for (Window window : new ArrayList<Window>(windows)) {
			window.hide();
		}
	}
}
