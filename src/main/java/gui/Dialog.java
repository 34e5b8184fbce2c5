/*
 * Opens and closes the one window that lists passenger destinations. A static instance is set on
 * open and cleared on hide, so at most one window exists at a time.
 */
package gui;

import android.view.View;
import android.widget.GridView;

import com.sparklingsociety.ciabasis.R;

/**
 * Singleton window of the passengers destinations grid.
 */
public class Dialog extends Window {

	private static Dialog instance = null;

	private Dialog() {
		super(R.layout.dialog, true);
	}

	public static void open() {
		// Does nothing while the window is open.
		if (instance == null) {
			instance = new Dialog();
			// inflate comes before show, so the window's content exists before it appears.
			instance.inflate();
			instance.show();
		}
	}

	public static void close() {
		if (instance != null) instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		// Clearing the instance lets the next open build a new window and a new adapter from the
		// current units.
		instance = null;
	}

	@Override
	public void getElements() {
		((GridView) getView().findViewById(R.id.grid)).setAdapter(new GridViewDestinationsForPassengersAdapter());
	}

	@Override
	public void addListeners() {
		getView().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps do nothing unless hasFocus() is true.
				if (hasFocus()) close();
			}
		});
	}
}
