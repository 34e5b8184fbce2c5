/*
 * Stand-in for the sign-in service, which is not rebuilt here: login and account switch both
 * answer signed in, with a local account.
 */
package sdk;

public class SignIn {

	public interface Callback {
		/** The account signed in, or null where signing in failed. */
		void onResult(String account);
	}

	public static final String LOCAL_ACCOUNT = "local";

	public static void login(Callback callback) {
		callback.onResult(LOCAL_ACCOUNT);
	}

	public static void switchAccount(Callback callback) {
		callback.onResult(LOCAL_ACCOUNT);
	}
}
