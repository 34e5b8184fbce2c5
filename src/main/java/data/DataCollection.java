/*
 * Reads a whole SQLite table into memory. getAllRecords queries every column of every row and
 * copies each value as text into a Record keyed by column name.
 */
package data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One table of the game's database.
 */
public class DataCollection {

	private final SQLiteDatabase db;
	private final String table;

	public DataCollection(SQLiteDatabase db, String table) {
		this.db = db;
		this.table = table;
	}

	public ArrayList<Record> getAllRecords() {
		ArrayList<Record> records = new ArrayList<Record>();
		// The null arguments select all columns and all rows, in no set order.
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Record record = new Record();
				// Every column is read with getString. A SQL NULL becomes a null value, so get()
				// returns null both for that and for an unknown column.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					record.values.put(cursor.getColumnName(i), cursor.getString(i));
				}
				records.add(record);
			}
		} finally {
			// Closed in finally, so a failed read still releases the cursor.
			cursor.close();
		}
		return records;
	}

	/**
	 * One row: the value of each column, as text.
	 */
	public static class Record {

		private final HashMap<String, String> values = new HashMap<String, String>();

		public String get(String column) {
			return values.get(column);
		}
	}
}
