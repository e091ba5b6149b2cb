package com.dalrivel.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file from the assets folder, copied into the app's databases directory
 * on first use. The schema comes from that file, which is why onCreate and onUpgrade do nothing.
 */
public class DataBaseHelper1 extends SQLiteOpenHelper {
	private static final String TABLE_QUESTION = "tablecauhoi";
	String DB_PATH = null;
	private static String DB_NAME = "trolltest3.jet";

	private static final String KEY_ID = "_id";
	private static final String KEY_QUESTION = "cauhoi";
	private static final String KEY_ANSWER = "dapan";
	private static final String KEY_USED = "used";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	private Context context;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper1(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// The folder where getReadableDatabase creates the file. checkDataBase, copyDataBase,
		// openDataBase and QueryData all rely on it.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		try {

			// The copy runs inside the constructor, so the first construction does file I/O on the
			// calling thread.
			createDataBase();

		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public int getCountAnsweredQuestion() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_QUESTION
				+ " WHERE " + KEY_USED + " = ?", new String[] { "1" });
		int count = mCursor.getCount();
		mCursor.close();
		return count;
	}

	public Question getQuestionById(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Column indexes below follow this select list. Index 7 is giaithich, and dapan (index 2)
		// is passed twice, filling both answerU and answer.
		Cursor mCursor = db.rawQuery("SELECT _id,cauhoi,dapan,cau_a,cau_b,cau_c,cau_d ,giaithich FROM tablecauhoi WHERE "
				+ KEY_ID + " = ?", new String[] { String.valueOf(id) });
		Log.i("select", "select _id,cauhoi,dapan,cau_a,cau_b,cau_c,cau_d ,giaithich FROM tablecauhoi  where _id="+id);
		// No row with this id gives null.
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			String note = mCursor.getString(7);
			// A missing giaithich becomes an empty note so callers never get null from getNote.
			if(note==null) {
				note = "";
			}
			Question ques = new Question(id, mCursor.getString(1),
					mCursor.getString(2), mCursor.getString(2),
					mCursor.getString(3), mCursor.getString(4),
					mCursor.getString(5),mCursor.getString(6),note);
			mCursor.close();
			return ques;
		}
		mCursor.close();

		return null;
	}
	
	public Question getRandomQuestion(){
	    SQLiteDatabase db = this.getReadableDatabase();
	    // Picks one row with used = 0 at random. Once every row is used, this returns null.
	    Cursor mCursor = db.rawQuery("SELECT  _id,cauhoi,dapan,cau_a,cau_b,cau_c,cau_d ,giaithich  FROM tablecauhoi WHERE used =0 ORDER BY RANDOM() LIMIT 1", null);
	    if (mCursor.getCount() > 0) {
		     mCursor.moveToFirst();
			 String note = mCursor.getString(7);
			 if(note==null) {
				 note = "";
			}
		     // The id comes from column 0 here, while getQuestionById uses its argument.
		     Question mQuest =new Question(mCursor.getInt(0), mCursor.getString(1),
		    			mCursor.getString(2), mCursor.getString(2),
		    			mCursor.getString(3), mCursor.getString(4),
		    			mCursor.getString(5),mCursor.getString(6),note);
		     mCursor.close();
		     return mQuest;
		}
		 mCursor.close();
	    return null;
	}
	
	public String getRows()
	{
	    SQLiteDatabase db = this.getReadableDatabase();
	    String[] columns = new String[] { "_id", "cauhoi", "dapan", "used"};
	    Cursor mCursor = db.query(TABLE_QUESTION, columns, null, null, null, null, null, null);
	    String result = "";
	    if (mCursor.moveToFirst())
	    {
	        do
	        {
	            // Fields are joined with no separator, one row per line. For example, row 3 "Q"
	            // "A" 0 gives "3QA0\n".
	            result = result + mCursor.getInt(0) + mCursor.getString(1) + mCursor.getString(2) + mCursor.getInt(3) + "\n";
	        }
	        while (mCursor.moveToNext());
	    }
	    mCursor.close();
	    return result;
	}
	
	public void onCreate(SQLiteDatabase db)
	  {
	  }

	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	  {
	  }

	public void updateQuestionUsed(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_USED, 1);
		db.update(TABLE_QUESTION, values, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	public void reset() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USED, 0);
		// _id > -1 matches every row with a non-negative id, so all such questions become unused
		// again.
		db.update(TABLE_QUESTION, values, KEY_ID + " > ?",
				new String[] { String.valueOf(-1) });
	}

	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			// Closed before the copy, or that connection keeps the empty file's schema and never
			// sees the copied table.
			close();

			// copyDataBase only logs its own IOException. The file created above then stays, but it
			// has no question table, so the next checkDataBase reports it missing and copies again.
			copyDataBase();
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {

			String myPath = DB_PATH + DB_NAME;

			// Any SQLiteException while opening counts as "no database". The handle is closed
			// right away, since only openability and the question table are checked.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
			// A file left without the question table by a failed copy counts as missing.
			if (DatabaseUtils.queryNumEntries(checkDB, "sqlite_master", "name = ?",
					new String[] { TABLE_QUESTION }) == 0) {
				checkDB.close();
				checkDB = null;
			}
			
			Log.i("myPath", "myPath:"+myPath);

		} catch (SQLiteException e) {

			// database doesn't exist yet.
			
		}

		if (checkDB != null) {
			
			
			checkDB.close();
			Log.i("check db:", "check db:true");

		} else {
			Log.i("check db:", "check db:false");
		}

		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	public void copyDataBase() {

		// Open your local db as the input stream
		try {
			InputStream myInput = myContext.getAssets().open(DB_NAME);

			// Path to the just created empty db
			File outFile = new File(DB_PATH, DB_NAME);

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFile);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (IOException e) {
			Log.e("EEEEEEEEEEEE:", e.toString());
		}
	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;

		// This opens a second connection, separate from the helper's own, and read-only. QueryData
		// keeps using it if it is already open.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		// myDataBase is separate from the helper's connection and must be closed on its own.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Runs a raw SQL statement, opening the database read-write if needed.
	 */
	public Cursor QueryData(String QueryStatement) throws SQLException {
		
		
		// Opened read-write only when openDataBase has not already opened it read-only.
		if (myDataBase == null) {

			// Open the database
			String myPath = DB_PATH + DB_NAME;

			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		}

		Cursor cur = myDataBase.rawQuery(QueryStatement, null);
		 
		return cur;

	}

	/* Query method to use the query statement */

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {

		// Needs myDataBase already opened by openDataBase or QueryData; otherwise this throws
		// NullPointerException.
		return myDataBase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

	}

}
