/*
 * Wraps DatabaseHandler in the call order the app needs: createDatabase copies the prebuilt file
 * if it is missing, then open gets a readable handle, and close releases it. Calling open first
 * would create an empty file in place of the prebuilt one.
 */
package com.brarevio;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DataBaseAdapter {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	
	private SQLiteDatabase mDb;
	private DatabaseHandler mDbHelper;

	public DataBaseAdapter(Context context) 
	{
		

	    this.mContext = context;
	    mDbHelper = new DatabaseHandler(mContext);
		
	}

	
	/**
	 * Returns this so the calls can be chained. An IOException is logged and rethrown as an Error,
	 * which ordinary exception handlers do not catch.
	 */
	public DataBaseAdapter createDatabase() throws SQLException 
	{
	    try 
	    {
	    	mDbHelper.createDataBase();
	    }
	    catch (IOException mIOException) 
	    {
	       Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
	       throw new Error("UnableToCreateDatabase");
	    }
	    
	    return this;
	}

	public DataBaseAdapter open() throws SQLException 
	{
		 try 
		 {
			// Opens the file directly and closes it again, then takes the helper's readable
			// handle. Taking that handle is the step that makes the platform run onCreate or
			// onUpgrade when the stored version differs.
			mDbHelper.openDataBase();
	        mDbHelper.close();
	        mDb = mDbHelper.getReadableDatabase();
		 }
		 catch (SQLException mSQLException) 
		 {
		     Log.e(TAG, "open >>"+ mSQLException.toString());
			 throw mSQLException;
		 }
		 return this;
	}

	public void close() 
	{
	    mDbHelper.close();
	}
	
	
}
