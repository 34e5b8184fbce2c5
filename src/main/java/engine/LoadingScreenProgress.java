/*
 * Tracks loading progress on a 0 to MAX_PROGRESS scale: 90% comes from painting progress given to
 * setPaintingProgress, and 10% from time since startProgress, which is full after
 * MIN_DURATION_MILLIS. Each update recomputes the total, looks up the views on first use and posts
 * their refresh to the UI thread.
 */
package engine;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.sparklingsociety.isoengine.R;

public class LoadingScreenProgress {

	public static final int MAX_PROGRESS = 10000;
	public static final int MIN_DURATION_MILLIS = 1000;
	
	private static long startTime = 0;
	private static long lastUpdate = 0;
	private static int progressPaintingObjects = 0;
	private static int progressTotal = 0;
	private static TextView progresscounter;
	private static ProgressBar progressbar;
	
	public static void startProgress() {
		startTime = System.currentTimeMillis();
		// A new loading screen starts from nothing, also when the activity is created again.
		lastUpdate = 0;
		progressTotal = 0;
		progressbar = null;
	}
	
	public static boolean isReady() {
		// Full progress needs painting at MAX_PROGRESS and at least MIN_DURATION_MILLIS elapsed;
		// otherwise it is ready once an update has happened, none came for over 500 ms, and over a
		// second has passed since start.
		if (progressTotal >= MAX_PROGRESS) return true;	
		return (lastUpdate > 0) && (startTime > 0) && ((int)(System.currentTimeMillis() - lastUpdate) > 500) && ((int)(System.currentTimeMillis() - startTime) > MIN_DURATION_MILLIS);
	}
	
	public static void setPaintingProgress(int progress) {
		progressPaintingObjects = Math.max(0, Math.min(MAX_PROGRESS, progress));
		updateTotalProgress();
	}
		
	public static void updateTotalProgress() {
		lastUpdate = System.currentTimeMillis();

		int timerPassedMillis = (startTime <= 0) ? 0 : (int)(System.currentTimeMillis() - startTime);
		// Example: 500 ms after start gives 500 * 10000 / 1000 = 5000; with painting at 5000 the
		// total is (5000*90 + 5000*10) / 100 = 5000.
		int progressTimer = (timerPassedMillis > 0) ? Math.max(0, Math.min(MAX_PROGRESS, timerPassedMillis * MAX_PROGRESS  / MIN_DURATION_MILLIS)) : 0;
	
		progressTotal = ((progressPaintingObjects * 90) + (progressTimer * 10)) / 100; //first 90% of progress loading painting objects events, last 10% of progress is dependent on time passed
		
		if (progressbar == null) {
			progressbar = (ProgressBar)GameActivity.mLoadingScreen.findViewById(R.id.progressbar);
			progressbar.setMax(MAX_PROGRESS);
			progresscounter = (TextView)GameActivity.mLoadingScreen.findViewById(R.id.progresscounter);
		} 
		
		GameActivity.executeOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressbar != null) progressbar.setProgress(progressTotal);	
				if (progresscounter != null) progresscounter.setText((int)Math.ceil(progressTotal * 100 / MAX_PROGRESS) + "%");	
			}
		});	
	}
}
