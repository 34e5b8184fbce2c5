/*
 * Starts the game. onCreate fills the shared statics that other classes reach through
 * GameActivity. It queues the preload of every image under assets/images and starts a daemon game
 * thread. Every 50 ms that thread runs Tasks.runThreadedTask, posts the loading buttons once
 * progress is ready, and redraws the world view. Pausing tells Tasks and arms a repeating alarm
 * that AlarmReceiver handles, and destroying stops the loop.
 */
package engine;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.sparklingsociety.ciabasis.R;

import common.F;

import drawables.Image;

import game.Game;
import game.Tasks;

import gui.AddCurrency;
import gui.HUD;
import gui.Vip;
import gui.Window;

import java.io.IOException;

import managers.ApiManager;
import managers.DataManager;

import sdk.Billing;
import sdk.SignIn;

/**
 * The start: shows the loading screen, loads the world on the game thread and runs the game
 * loop until the activity is destroyed.
 */
public class GameActivity extends Activity {

	/**
	 * Set first in onCreate. Other classes use it for the context, the assets and UI-thread
	 * posting.
	 */
	public static GameActivity instance;
	public static DataManager dcm;
	public static Game game;
	public static View mLoadingScreen;
	public static ProgressBar progressbar;
	public static boolean playButtonIsShown = false;
	public static boolean isUiOpen1 = true;
	public static boolean isUiOpen2 = true;
	public static boolean isDisPlayPrice = true;
	public static int simType = 1;
	public static boolean isExit = false;

	/**
	 * Volatile, because it is written on the UI thread and polled by the game thread.
	 */
	private volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before anything that uses GameActivity.instance, including DataManager and the
		// HUD.
		instance = this;
		dcm = new DataManager();
		dcm.init(this);
		// The views must exist before the HUD is built, because its final fields look them up in
		// its constructor.
		setContentView(R.layout.main);
		mLoadingScreen = findViewById(R.id.loading_screen);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		final View world = findViewById(R.id.world);
		game = new Game();
		// Built after dcm, because the HUD constructor reads stored properties to restore its
		// countdown.
		Game.hud = new HUD();
		LoadingScreenProgress.startProgress();
		Tasks.add(new Runnable() {
			public void run() {
				try {
					String[] images = getAssets().list("images");
					for (int i = 0; i < images.length; i++) {
						Image.fromCache("images/" + images[i]);
						// Each image adds an equal share, and the multiplication comes first to
						// keep precision. With 4 images the values are 1/4, 2/4, 3/4 and 4/4 of
						// MAX_PROGRESS, so the last image always gives exactly MAX_PROGRESS. An
						// empty folder skips the loop.
						LoadingScreenProgress.setPaintingProgress((i + 1) * LoadingScreenProgress.MAX_PROGRESS / images.length);
					}
				} catch (IOException e) {
					F.debug(e);
				}
			}
		});
		Thread loop = new Thread(new Runnable() {
			public void run() {
				boolean buttonsShown = false;
				while (!destroyed) {
					Tasks.runThreadedTask();
					// The local flag makes sure LoadingButtons is posted only once, even though
					// isReady stays true.
					if (!buttonsShown && LoadingScreenProgress.isReady()) {
						buttonsShown = true;
						runOnUiThread(new LoadingButtons());
					}
					// postInvalidate is the call that is allowed from a thread other than the UI
					// thread.
					world.postInvalidate();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// An interrupt ends the loop just as destroying does.
						return;
					}
				}
			}
		}, "game");
		// As a daemon, the thread does not keep the process alive by itself.
		loop.setDaemon(true);
		loop.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Tasks.gameResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tasks.gamePaused();
		// The first alarm fires 4 hours after the pause, and later ones about every 4 hours.
		// Inexact timing lets the system batch them, and RTC_WAKEUP wakes the device for them.
		long interval = 4 * AlarmManager.INTERVAL_HOUR;
		// The same request code and intent give an equal PendingIntent each time, so a later pause
		// replaces the alarm instead of adding another.
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, alarm);
	}

	@Override
	protected void onDestroy() {
		// The game thread notices the flag on its next pass, within about 50 ms.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * The back key asks to leave: the VIP offer first, whose close shows the exit alert, or the
	 * alert at once where no offer opens.
	 */
	@Override
	public void onBackPressed() {
		// Set before Vip.open so the offer can see that it was opened for leaving.
		isExit = true;
		Vip.open(0, 0);
		if (!Vip.isOpen()) {
			// Reset when no offer opened, so a later offer closed for another reason does not
			// prompt to leave.
			isExit = false;
			OutGameAlert();
		}
	}

	public void OutGameAlert() {
		new AlertDialog.Builder(this).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Tasks is told before finish() tears down the activity. The negative
						// button only dismisses the alert.
						Tasks.quit();
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void startGame() {
		// Loading is flagged as complete only after Tasks.startUp returns.
		Tasks.startUp();
		Game.setLoadingCompleted();
	}

	/**
	 * With enter false, a successful sign-in only signs in and leaves the loading screen as it is.
	 */
	public static void doSdkLogin(final boolean enter) {
		SignIn.login(new SignIn.Callback() {
			public void onResult(String account) {
				signedIn(account, enter);
			}
		});
	}

	public static void doSdkSwitchAccount(final boolean enter) {
		SignIn.switchAccount(new SignIn.Callback() {
			public void onResult(String account) {
				signedIn(account, enter);
			}
		});
	}

	/**
	 * Signed in, and asked to enter, it enters the game as the play button does.
	 */
	private static void signedIn(String account, boolean enter) {
		// A null account means the sign-in failed, and the player is told to retry.
		if (account == null) {
			F.showToast("登录失败，请重试。");
		} else if (enter) {
			mLoadingScreen.setVisibility(View.GONE);
			// Drawables are unbound once the loading screen is gone so their bitmaps are not held.
			Window.unbindDrawables(mLoadingScreen);
			instance.startGame();
		}
	}

	public static void executeOnUiThread(Runnable runnable) {
		// Runs at once when already called on the UI thread, and otherwise is queued.
		instance.runOnUiThread(runnable);
	}

	public static boolean isNetAvailable(Context context) {
		// No active network gives null, which counts as unavailable.
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * Buys the goods of the given index through the billing service. Paid, they are credited and
	 * reported to the game server; not paid, the player is told.
	 */
	public static void payIndex(final int index, int mark, boolean channel) {
		// mark is only logged. channel is passed to Billing.
		Log.i("GameActivity", "purchase " + index + " started from " + mark + ", channel " + channel);
		Billing.pay(instance, index, channel, new Billing.Callback() {
			public void onResult(boolean paid) {
				if (!paid) {
					F.showToast("支付失败，未扣费。");
					return;
				}
				switch (index) {
				// Index 1 is the once-only purchase that HUD reads to hide the sale badge. Index 2
				// and any other unlisted index credit nothing here but are still reported.
				case 1: dcm.setGameStateProperty("onlyOneBuy", 1); break;
				case 3: AddCurrency.diamondsPurchased(230); break;
				case 4: AddCurrency.diamondsPurchased(600); break;
				// 99 is the value Game.getVipState reads as bought, so indexes 5 and 9 both unlock
				// VIP pack 1.
				case 5: case 9: dcm.setGameStateProperty("viplv1", 99); break;
				case 6: dcm.setGameStateProperty("viplv2", 99); break;
				case 7: game.addCash(3000); break;
				case 8: game.addCash(600); break;
				}
				// Reported to the server and shown on the HUD only after the goods are credited,
				// so the HUD shows the new totals.
				ApiManager.sendPurchaseSuccessToServer(instance);
				Game.hud.update();
			}
		});
	}

	public static void trackClickEvent(String event) {
		Log.i("GameActivity", "click: " + event);
	}
}
