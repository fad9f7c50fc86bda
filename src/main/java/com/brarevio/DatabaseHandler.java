/*
 * Serves state, district, city and area rows from a SQLite file that ships in the app's assets.
 * createDataBase copies the asset into the database folder when no file exists yet. onUpgrade adds
 * rows from Constant's updated arrays and moves fixed ranges of areas to other cities. Each query
 * builds its SQL by string concatenation and puts a placeholder item with ID 0 first. It then
 * reads the columns by position into model objects and closes both the cursor and the helper.
 * Because every query ends with close(), the next query reopens the database through
 * getWritableDatabase.
 */
package com.brarevio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DatabaseHandler extends SQLiteOpenHelper {

	private static String TAG = "DatabaseHandler";
	/**
	 * This path is static and is overwritten by each constructor, so all instances share the last
	 * value set.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "blood4india";
	private SQLiteDatabase mDataBase;
	private String sql;
	private final Context mContext;

	public DatabaseHandler(Context context) {
		// The schema version comes from a resource. Raising it makes the platform call onUpgrade
		// the next time the helper opens the database.
		super(context, DB_NAME, null, context.getResources().getInteger(
				R.string.databaseVersion));
		// The trailing slash lets DB_PATH + DB_NAME form the full file path.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		this.mContext = context;

	}

	public void createDataBase() throws IOException {
		// This only tests whether the file exists, so a file of any size counts as present.
		Boolean mDataBaseExist = checkDataBase();

		if (mDataBaseExist == false) {
			Log.i(TAG, "In IF");
			// Opening through the helper creates the database folder and an empty file before the
			// copy overwrites it. Inside this call the platform runs onCreate, which calls
			// createDataBase again; the file exists by then, so that inner call does nothing. The
			// copied file keeps the version stored in the asset, so if that version is lower than
			// the resource version, the next helper open runs onUpgrade.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// Removes the empty or partial file, so the next start copies again.
				SQLiteDatabase.deleteDatabase(new File(DB_PATH + DB_NAME));
				// An Error, not an IOException, reaches the caller, so DataBaseAdapter's
				// IOException handler does not see copy failures.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DB_NAME);
		return dbFile.exists();
	}

	// Copies the prebuilt database from assets into the app's database folder
	private void copyDataBase() throws IOException {
		Log.i(TAG, "In Copy database");
		InputStream mInput = mContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);
		// The file is copied in 1024-byte chunks, and the loop ends when read returns -1 at the
		// end of the asset.
		byte[] mBuffer = new byte[1024];
		int mLength;
		try {
			while ((mLength = mInput.read(mBuffer)) > 0) {
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		} finally {
			// Both streams are closed even when the copy fails, before createDataBase deletes the
			// partial file.
			mOutput.close();
			mInput.close();
		}
	}

	public boolean openDataBase() throws SQLException {
		// CREATE_IF_NECESSARY makes an empty file when none exists, so createDataBase has to run
		// first for the prebuilt data to be present.
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// The handle opened by openDataBase is closed first, then the helper's own handle.
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {

			// The db argument is ignored. An IOException is only printed, so the open carries on
			// anyway.
			createDataBase();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This reads the version stored in the file rather than using oldVersion. A stored version
		// above newVersion skips the data changes but still sets the version.
		int version = db.getVersion();
		if (version != newVersion) {
			db.beginTransaction();
			try {
				if (version <= newVersion) {
					
					Log.i(TAG, "onUpgrade called .....");
					for (int i = 0; i < Constant.updatedDistrictNames.length; i++) {
						ContentValues values = new ContentValues();
						// Every new district gets the same literal state ID.
						values.put("stateID", 12);

						values.put("districtName",
								Constant.updatedDistrictNames[i]);

						db.insert("District", null, values);
					}

					for (int i = 0; i < Constant.updatedCityNames.length; i++) {
						StringTokenizer st = new StringTokenizer(
								Constant.updatedCityNames[i], ":");
						// For example, "372:DAHOD,DEVGADH,JHALOD" gives districtID 372 and three
						// City rows. A badly formed entry throws before setTransactionSuccessful,
						// so every insert in this upgrade is rolled back.
						int districtID = Integer.parseInt(st.nextElement()
								.toString());
						StringTokenizer stUpdatedCityList = new StringTokenizer(
								st.nextElement().toString(), ",");
						while (stUpdatedCityList.hasMoreElements()) {

							ContentValues values = new ContentValues();
							values.put("districtID", districtID);
							values.put("cityName", stUpdatedCityList
									.nextElement().toString());
							db.insert("City", null, values);
						}
					}

					for (int i = 0; i < Constant.updatedAreaNames.length; i++) {
						StringTokenizer st = new StringTokenizer(
								Constant.updatedAreaNames[i], ":");
						// For example, "3367:Adalaj" inserts one area row under city 3367.
						// "3370:Sector 1-30" inserts one row too, because only commas split names.
						int cityID = Integer.parseInt(st.nextElement()
								.toString());
						StringTokenizer stUpdatedAreaList = new StringTokenizer(
								st.nextElement().toString(), ",");
						while (stUpdatedAreaList.hasMoreElements()) {

							ContentValues values = new ContentValues();
							values.put("cityID", cityID);
							values.put("areaName", stUpdatedAreaList
									.nextElement().toString());
							db.insert("area", null, values);
						}
					}

					// Reassign fixed ranges of existing areas to other cities
					for (int i = 63974; i <= 63997; i++) {
						// IDs 63974 to 63997 inclusive, 24 rows, are set to city 3343, and each
						// row is updated on its own by areaID.
						ContentValues values = new ContentValues();

						values.put("cityID", 3343);
						db.update("area", values, "areaID=" + i, null);
					}
					 // IDs 63998 to 64022 inclusive, 25 rows, go to city 3344.
					 for (int i = 63998; i <= 64022; i++) {
					 ContentValues values = new ContentValues();
					
					 values.put("cityID", 3344);
					 db.update("area", values, "areaID=" + i, null);
					 }
					 // IDs 64023 to 64040 inclusive, 18 rows, go to city 3345.
					 for (int i = 64023; i <= 64040; i++) {
					 ContentValues values = new ContentValues();
					
					 values.put("cityID", 3345);
					 db.update("area", values, "areaID=" + i, null);
					 }
					 // IDs 64041 to 64060 inclusive, 20 rows, go to city 3346.
					 for (int i = 64041; i <= 64060; i++) {
					 ContentValues values = new ContentValues();
					
					 values.put("cityID", 3346);
					 db.update("area", values, "areaID=" + i, null);
					 }
				}

				// The version is set inside the transaction, so a failed upgrade leaves the old
				// version and the next open tries again.
				db.setVersion(newVersion);
				db.setTransactionSuccessful();

			} finally {
				db.endTransaction();
			}
		}
		onOpen(db);

	}

	public String getStateFromStateID(int stateID) {
		String stateName = "";
		// ORDER BY stateID=N sorts the matching row last, because the comparison gives 0 or 1. The
		// loop keeps the last row read, so a match returns its name. With no match it returns
		// whichever row sorts last, and with an empty table it returns "".
		String selectQuery = "SELECT stateName FROM state ORDER BY stateID="
				+ stateID;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				stateName = cursor.getString(0);
			} while (cursor.moveToNext());
		}

		cursor.close();
		// This closes the helper after every query, so the next call reopens the database.
		close();
		return stateName;
	}

	public List<State> getAllStates() {
		List<State> stateList = new ArrayList<State>();
		String selectQuery = "SELECT * FROM state ORDER BY stateName ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The placeholder at index 0 shifts every real state to index rows+1 positions, so a list
		// of 5 states has 6 items.
		stateList.add(new State(0, "Select State"));
		if (cursor.moveToFirst()) {
			do {
				State items = new State();

				// Columns are read by position, so this depends on the table's column order,
				// stateID first and stateName second.
				items.setStateID(cursor.getInt(0));
				items.setStateName(cursor.getString(1));

				stateList.add(items);
			} while (cursor.moveToNext());
		}

		cursor.close();
		close();
		return stateList;
	}

	public List<District> getAllDistrict(int stateID) {
		List<District> districtList = new ArrayList<District>();
		// The ID is concatenated straight into the SQL text.
		String selectQuery = "SELECT * FROM district where stateID=" + stateID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The placeholder district has both IDs set to 0.
		districtList.add(new District(0, 0, "Select District"));

		if (cursor.moveToFirst()) {
			do {
				District district = new District();

				district.setDistrictID(cursor.getInt(0));
				district.setStateID(cursor.getInt(1));
				district.setDistrictName(cursor.getString(2));

				districtList.add(district);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return districtList;
	}

	public List<City> getCityOnDistrict(int districtID) {
		List<City> cityList = new ArrayList<City>();
		String selectQuery = "SELECT * FROM city where districtID="
				+ districtID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// This is the same placeholder pattern: ID 0 with the label as the first item.
		cityList.add(new City(0, 0, "Select City"));
		if (cursor.moveToFirst()) {
			do {
				City city = new City();
				city.setCityID(cursor.getInt(0));
				city.setDistrictID(cursor.getInt(1));
				city.setCityName(cursor.getString(2));
				cityList.add(city);
			} while (cursor.moveToNext());
		}

		cursor.close();
		close();
		return cityList;
	}

	public List<Area> getAreaOnCity(int cityID) {
		List<Area> areaList = new ArrayList<Area>();
		String selectQuery = "SELECT * FROM area where cityID=" + cityID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The area columns are read in the order areaID, cityID, areaName.
		areaList.add(new Area(0, 0, "Select Area"));
		if (cursor.moveToFirst()) {
			do {
				Area area = new Area();

				area.setAreaID(cursor.getInt(0));
				area.setCityID(cursor.getInt(1));
				area.setAreaName(cursor.getString(2));

				areaList.add(area);
			} while (cursor.moveToNext());
		}

		cursor.close();
		close();
		return areaList;
	}

	/**
	 * Collects district IDs and joins them, for example "371,372,", then trims the last comma to
	 * "371,372" for the IN list. A state with no districts leaves an empty list, which matches no
	 * city, so only the "Select City" row comes back.
	 */
	public List<City> getCityOnState(int stateID) {
		List<Integer> districtIDList = new ArrayList<Integer>();
		List<City> cityList = new ArrayList<City>();
		String selectQuery = "SELECT * FROM district where stateID=" + stateID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				districtIDList.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}

		String districtID = "";
		for (int i = 0; i < districtIDList.size(); i++) {
			districtID = districtID + (districtIDList.get(i)) + ",";
		}
		if (districtID.length() > 0)
			districtID = districtID.substring(0, districtID.length() - 1);

		String selectCityQuery = "SELECT * FROM city where districtID IN ("
				+ districtID + ")";

		// The helper returns its handle that is already open, so this is the same database as db.
		SQLiteDatabase dbCity = this.getWritableDatabase();
		Cursor cursorCity = dbCity.rawQuery(selectCityQuery, null);
		cityList.add(new City(0, 0, "Select City"));
		if (cursorCity.moveToFirst()) {
			do {
				City city = new City();
				city.setCityID(cursorCity.getInt(0));
				city.setDistrictID(cursorCity.getInt(1));
				city.setCityName(cursorCity.getString(2));
				cityList.add(city);
			} while (cursorCity.moveToNext());
		}

		// Both cursors are closed before the helper, because closing the helper would close the
		// database under them.
		cursor.close();
		cursorCity.close();
		close();
		return cityList;
	}

	/**
	 * Walks state to districts to cities to areas. A state with no districts, or whose districts
	 * have no cities, gives only the "Select Area" row.
	 */
	public List<Area> getAreaOnState(int stateID) {
		List<Integer> districtIDList = new ArrayList<Integer>();
		List<Integer> cityIDList = new ArrayList<Integer>();

		List<Area> areaList = new ArrayList<Area>();

		String selectQuery = "SELECT * FROM district where stateID=" + stateID;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				districtIDList.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}

		String districtID = "";
		for (int i = 0; i < districtIDList.size(); i++) {
			districtID = districtID + (districtIDList.get(i)) + ",";
		}
		if (districtID.length() > 0)
			districtID = districtID.substring(0, districtID.length() - 1);

		String selectCityQuery = "SELECT * FROM city where districtID IN ("
				+ districtID + ")";

		SQLiteDatabase dbCity = this.getWritableDatabase();
		Cursor cursorCity = dbCity.rawQuery(selectCityQuery, null);

		if (cursorCity.moveToFirst()) {
			do {
				cityIDList.add(cursorCity.getInt(0));
			} while (cursorCity.moveToNext());
		}

		// City IDs are joined the same way, for example "3363,3364", and an empty list gives "IN
		// ()".
		String cityID = "";
		for (int i = 0; i < cityIDList.size(); i++) {
			cityID = cityID + (cityIDList.get(i)) + ",";
		}
		if (cityID.length() > 0)
			cityID = cityID.substring(0, cityID.length() - 1);

		String selectAreaQuery = "SELECT * FROM area where cityID IN ("
				+ cityID + ")";

		SQLiteDatabase dbArea = this.getWritableDatabase();
		Cursor cursorArea = dbArea.rawQuery(selectAreaQuery, null);
		// The placeholder is added only after the ID lookups, so it stays the first item.
		areaList.add(new Area(0, 0, "Select Area"));
		if (cursorArea.moveToFirst()) {
			do {
				Area area = new Area();

				area.setAreaID(cursorArea.getInt(0));
				area.setCityID(cursorArea.getInt(1));
				area.setAreaName(cursorArea.getString(2));

				areaList.add(area);
			} while (cursorArea.moveToNext());
		}

		cursor.close();
		cursorCity.close();
		cursorArea.close();
		close();
		return areaList;
	}

}
