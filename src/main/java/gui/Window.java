/*
 * Base for game windows. A subclass supplies the element lookup and the listeners, inflate()
 * builds the view and calls both, and show() attaches the view to the window layer and registers
 * the window with WindowManager. hide() undoes both steps and recycles the bitmaps handed over
 * through setDirtyBitmap, so inflate() must come before show() or hide().
 */
package gui;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sparklingsociety.ciabasis.R;

import engine.GameActivity;

import game.Game;

import java.util.ArrayList;

import managers.WindowManager;

/**
 * A window of the game, shown in the window layer over the world. The window shown last has the
 * focus.
 */
public abstract class Window {

	private final int layout;
	private final boolean centered;
	/**
	 * Stays null until inflate() runs; show() and hide() both use it.
	 */
	private View view;
	/**
	 * Bitmaps this window owns. hide() recycles them and empties the list, so none of them may be
	 * shown anywhere else after that.
	 */
	private final ArrayList<Bitmap> dirtyBitmaps = new ArrayList<Bitmap>();

	/**
	 * Centered windows take their own size in the middle; the others fill the screen.
	 */
	public Window(int layout, boolean centered) {
		this.layout = layout;
		this.centered = centered;
	}

	public void inflate() {
		view = Game.instance.inflate(layout);
		getElements();
		addListeners();
	}

	public abstract void getElements();

	public abstract void addListeners();

	public View getView() {
		return view;
	}

	public void show() {
		// WRAP_CONTENT lets a centered window keep its own size under Gravity.CENTER, while
		// MATCH_PARENT makes the other windows fill the layer.
		int size = centered ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
		((ViewGroup) GameActivity.instance.findViewById(R.id.windows)).addView(view, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		WindowManager.add(this);
	}

	public void hide() {
		// A view that was never attached, or was already removed, is skipped here; the
		// unregistering and the recycling still run.
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		WindowManager.remove(this);
		for (Bitmap bitmap : dirtyBitmaps) {
			bitmap.recycle();
		}
		dirtyBitmaps.clear();
	}

	public boolean hasFocus() {
		return WindowManager.hasFocus(this);
	}

	/**
	 * Shows a bitmap that is recycled when the window hides.
	 */
	public void setDirtyBitmap(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		// A null bitmap clears the image and is not recorded, so hide() never recycles null.
		if (bitmap != null) dirtyBitmaps.add(bitmap);
	}

	/**
	 * Drops the drawable callbacks and the children of a view tree, so that it can be freed.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Recurses first, so every descendant drops its background callback before its
				// parent is emptied.
				unbindDrawables(group.getChildAt(i));
			}
			// AdapterView does not support removeAllViews, so its children are unbound but left in
			// place.
			if (!(view instanceof AdapterView)) group.removeAllViews();
		}
	}
}
