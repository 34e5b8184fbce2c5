/*
 * Subclasses the platform button with only the constructor that layout inflation calls, passing
 * the context and attributes straight through.
 */
package gui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game's button, as the layouts name it.
 */
public class Button extends android.widget.Button {

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
