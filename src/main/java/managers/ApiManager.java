/*
 * Sends the player's level, cash, diamonds and two stored VIP levels as a form-encoded POST to the
 * server_url setting with a path appended. Each call builds the address and body on the caller's
 * thread, and a new background thread then makes the request. Callers get no result, and any
 * failure is only logged.
 */
package managers;

import com.sparklingsociety.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.GameState;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the game server, whose address is the server_url setting. Each call POSTs the
 * player's state off the UI thread; a failure is logged.
 */
public class ApiManager {

	/**
	 * The activity may be null: an alarm can report with no running game.
	 */
	public static void sendPurchaseSuccessToServer(GameActivity activity) {
		post("purchase");
	}

	public static void sendGameInfo(int type) {
		post("gameinfo?type=" + type);
	}

	private static void post(String path) {
		final String url = GameActivity.dcm.getContext().getString(R.string.server_url) + path;
		// Building the body before the thread starts captures the values as they are at call time;
		// a missing VIP level reads as 0.
		final String body = "level=" + GameState.getLevel() + "&cash=" + GameState.getAmountCash()
				+ "&diamonds=" + GameState.getAmountDiamonds()
				+ "&viplv1=" + F.toInt(GameActivity.dcm.getGameStateProperty("viplv1"), 0)
				+ "&viplv2=" + F.toInt(GameActivity.dcm.getGameStateProperty("viplv2"), 0);
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					// A code other than 200 becomes an IOException, so it takes the same logging
					// path as a connection failure.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException(url + " answered " + connection.getResponseCode());
					}
					connection.disconnect();
				} catch (IOException e) {
					F.debug(e);
				}
			}
		}).start();
	}
}
