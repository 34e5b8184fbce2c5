/*
 * Opens or creates a private SQLite file, makes sure a key-value table for game state and a planes
 * table exist, and exposes the planes through a shared DataCollection. init() must run before any
 * other call, because every method uses the database it opens.
 */
package managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.DataCollection;

/**
 * The game's SQLite database: the game state as key and value, and the planes.
 */
public class DataManager {

	public static DataCollection planes;

	private SQLiteDatabase db;
	private Context context;

	public void init(Context context) {
		// The application context is kept rather than the caller's, so getContext() does not
		// depend on the activity that called init().
		this.context = context.getApplicationContext();
		db = context.openOrCreateDatabase("game.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS gamestate (key TEXT PRIMARY KEY, value TEXT)");
		// ready is the time, yyyyMMddHHmmss, at which the plane is ready.
		db.execSQL("CREATE TABLE IF NOT EXISTS planes (id INTEGER PRIMARY KEY, ready INTEGER)");
		// This field is static, so each init() on any instance replaces it.
		planes = new DataCollection(db, "planes");
	}

	public Context getContext() {
		return context;
	}

	public void setGameStateProperty(String key, Object value) {
		// Each key holds one row, and a second write replaces the first. Values are stored as
		// text, so 99 reads back as the string 99 and null as the string null.
		db.execSQL("INSERT OR REPLACE INTO gamestate (key, value) VALUES (?, ?)", new Object[] { key, String.valueOf(value) });
	}

	public String getGameStateProperty(String key) {
		return getGameStateProperty(key, null);
	}

	public String getGameStateProperty(String key, String defaultValue) {
		Cursor cursor = db.rawQuery("SELECT value FROM gamestate WHERE key = ?", new String[] { key });
		try {
			// A key that was never written returns the default, which is null in the one-argument
			// form; the finally block closes the cursor on both paths.
			return cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
		} finally {
			cursor.close();
		}
	}
}
