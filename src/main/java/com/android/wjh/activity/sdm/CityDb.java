/*
 * SQLite helper for the "citydb" database with two tables, city and province, of identical shape:
 * an autoincrement id plus allpy, label, firstpy and zhongwen text columns. onCreate creates both
 * tables on first open, and version 1 has no upgrade steps. getAllCity and getAllProvince read
 * every row of one table, ordered by firstpy, into value objects. The remaining methods run raw
 * SQL statements, singly or inside one transaction, and report any exception as false.
 */
package com.android.wjh.activity.sdm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CityDb extends SQLiteOpenHelper {
	/**
	 * TAG is static and is reassigned to the simple class name each time the one-argument
	 * constructor runs.
	 */
	public static String TAG = "";
	private static final String dbName = "citydb";
	String TABLE_NAME = "city";
	String TABLE_NAME1="province";
	/**
	 * Every data column is NOT NULL, so an insert that omits any of the four columns fails.
	 */
	String sql = "CREATE TABLE IF NOT EXISTS '"
			+ TABLE_NAME
			+ "' (  'id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'allpy'  TEXT NOT NULL, 'label'  TEXT NOT NULL, 'firstpy'  TEXT NOT NULL, 'zhongwen'  TEXT NOT NULL)";

	String sql1 = "CREATE TABLE IF NOT EXISTS '"
		+ TABLE_NAME1
		+ "' (  'id'  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'allpy'  TEXT NOT NULL, 'label'  TEXT NOT NULL, 'firstpy'  TEXT NOT NULL, 'zhongwen'  TEXT NOT NULL)";
	
	public String delete = "DROP TABLE city";
	private static final int versionCode = 1;
	protected Context mContext;
	

	public CityDb(Context context) {
		super(context, dbName, null, versionCode);
		this.mContext = context;
		TAG = getClass().getSimpleName();
	}

	/**
	 * This constructor passes null instead of factory and leaves mContext and TAG unset.
	 */
	public CityDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(sql);
		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public List<City> getAllCity(SQLiteDatabase db) {

		List<City> list = new ArrayList<City>();
		// "firstpy","allpy","label","zhongwen"
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME+" order by firstpy",
				null);
		// Columns are looked up by name, so their position in the table does not matter; rows
		// sharing a firstpy have no guaranteed relative order.
		while (c.moveToNext()) {
			String label = c.getString(c.getColumnIndex("label"));
			String allPY = c.getString(c.getColumnIndex("allpy"));
			String zhongwen = c.getString(c.getColumnIndex("zhongwen"));
			String firstPY = c.getString(c.getColumnIndex("firstpy"));
			City item = new City(zhongwen, firstPY, label, allPY);
			list.add(item);
		}
		c.close();
		return list;
	}
	
	public List<province> getAllProvince(SQLiteDatabase db) {

		List<province> list = new ArrayList<province>();
		// "firstpy","allpy","label","zhongwen"
		Cursor c = db.rawQuery("SELECT * from " + TABLE_NAME1+" order by firstpy",
				null);
		while (c.moveToNext()) {
			String label = c.getString(c.getColumnIndex("label"));
			String allPY = c.getString(c.getColumnIndex("allpy"));
			
			String zhongwen = c.getString(c.getColumnIndex("zhongwen"));
			
			String firstPY = c.getString(c.getColumnIndex("firstpy"));
			province item = new province(zhongwen, firstPY, label, allPY);
			list.add(item);
		}
		c.close();
		return list;
	}

	/**
	 * 
	 * @return 单条insert,del,update
	 */
	public boolean execSql(String sql) {
		boolean bFlag = true;
		try {
			// getWritableDatabase opens or creates the database as needed; any SQL error is
			// printed and turned into false.
			getWritableDatabase().execSQL(sql);
		} catch (Exception ex) {
			ex.printStackTrace();
			bFlag = false;
		}
		return bFlag;
	}

	/**
	 * 
	 * @return 多条insert,del,update
	 */
	public boolean TranExecSQL(List<String> sql) {
		// All statements share one transaction: if any one throws, false is returned and
		// endTransaction rolls back, because setTransactionSuccessful was never reached.
		getWritableDatabase().beginTransaction();
		try {
			for (int i = 0; i < sql.size(); i++) {
				getWritableDatabase().execSQL(sql.get(i));
			}
			getWritableDatabase().setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			getWritableDatabase().endTransaction();
		}
		return true;
	}

	/**
	 * 
	 * @return 多条insert,del,update
	 */
	private boolean TranExecSql(SQLiteDatabase db, List<String> sql) {
		// Works like TranExecSQL, but on a database the caller supplies.
		db.beginTransaction();
		try {
			for (int i = 0; i < sql.size(); i++) {
				db.execSQL(sql.get(i));
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public boolean deleteDatabase(Context context) {
		// Deletes the database file by name through the given context and returns false if it
		// could not be removed.
		return context.deleteDatabase(dbName);
	}
	
	
}
