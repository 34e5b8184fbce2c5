/*
 * Stand-in for the billing service, which is not rebuilt here: no payment can be made, so every
 * purchase answers not paid. Only a test's own call to setPaid changes that.
 */
package sdk;

import android.app.Activity;

public class Billing {

	public interface Callback {
		void onResult(boolean paid);
	}

	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void pay(Activity activity, int index, boolean channel, Callback callback) {
		callback.onResult(paid);
	}
}
