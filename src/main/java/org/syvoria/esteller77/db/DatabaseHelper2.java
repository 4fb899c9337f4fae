package org.syvoria.esteller77.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {
	/**
	 * Opens the same file as DatabaseHelper with the same version number; the file stores one
	 * version for both tables, so create and upgrade build the cart table too.
	 */
	private static final int DATABASE_VERSION = 2;
	public static String DATABASE_NAME = "dbcommerce";
	public static String TABLE_NAME = "buyer";
	public static String FIELD_ID = "_id";
	public static String FIELD_NAME = "name";
	public static String FIELD_ADDRESS = "address";
	public static String FIELD_PHONE = "phone";
	public static String FIELD_EMAIL = "email";
	/**
	 * CartHelper2 reads columns by index 0 to 4 in this order.
	 */
	public static String CREATE_TABLE_BUYER = "create table "
			+ TABLE_NAME + " (" + FIELD_ID
			+ " integer primary key autoincrement, " 
			+ FIELD_NAME + " text not null, "
			+ FIELD_ADDRESS + " text not null, "
			+ FIELD_PHONE + " text not null, "
			+ FIELD_EMAIL + " text not null);";

	public DatabaseHelper2(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_BUYER);
		db.execSQL(DatabaseHelper.CREATE_TABLE_CART);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every buyer and cart row is discarded before the tables are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper.TABLE_NAME);
	    onCreate(db);
	}

}
