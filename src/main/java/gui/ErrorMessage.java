/*
 * Shows a message in one shared window. show() creates the window if none is open, and hide()
 * clears the instance so the next message builds a fresh one.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.sparklingsociety.ciabasis.R;

import gui.component.Button;

/**
 * Singleton window showing a message and a close button. A message shown while it is open
 * replaces the one there.
 */
public class ErrorMessage extends Window {

	private static ErrorMessage instance = null;

	/**
	 * Assigned in getElements, which must have run before show() sets the text.
	 */
	private TextView message;
	private Button close;

	private ErrorMessage() {
		super(R.layout.error_message, true);
	}

	public static void show(String text) {
		if (instance == null) {
			instance = new ErrorMessage();
			instance.inflate();
			instance.show();
		}
		// Runs whether the window is new or already open, which is how a later message replaces
		// the current one.
		instance.message.setText(text);
	}

	@Override
	public void hide() {
		super.hide();
		// Cleared here, so closing by the button or by any other caller of hide() allows a fresh
		// window next time.
		instance = null;
	}

	@Override
	public void getElements() {
		message = (TextView) getView().findViewById(R.id.message);
		close = (Button) getView().findViewById(R.id.close_message);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps do nothing unless hasFocus() is true.
				if (hasFocus()) hide();
			}
		});
	}
}
