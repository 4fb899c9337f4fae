package org.syvoria.esteller77.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Uses the same "dbcommerce" file and version as DatabaseHelper2. SQLiteOpenHelper calls
	 * onCreate only for a file with no stored version, and onUpgrade when this number exceeds the
	 * stored one, so both create and upgrade build the buyer table too.
	 */
	private static final int DATABASE_VERSION = 2;
	public static String DATABASE_NAME = "dbcommerce";
	public static String TABLE_NAME = "cart";
	public static String FIELD_ID = "_id";
	public static String FIELD_ITEM_ID = "item_id";
	public static String FIELD_ITEM_NAME = "item_name";
	public static String FIELD_ITEM_IMAGE = "item_image";
	public static String FIELD_ITEM_DESCRIPTION = "item_description";
	public static String FIELD_ITEM_QTY = "qty";
	public static String FIELD_ITEM_PRICE = "price";
	/**
	 * CartHelper reads columns by index 0 to 6 in this order, so reordering or inserting columns
	 * here shifts those reads.
	 */
	public static String CREATE_TABLE_CART = "create table "
			+ TABLE_NAME + " (" + FIELD_ID
			+ " integer primary key autoincrement, " 
			+ FIELD_ITEM_ID + " text not null, "
			+ FIELD_ITEM_NAME + " text not null, "
			+ FIELD_ITEM_IMAGE + " text not null, "
			+ FIELD_ITEM_DESCRIPTION + " text not null, "
			+ FIELD_ITEM_QTY + " integer not null, "
			+ FIELD_ITEM_PRICE + " integer not null);";
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CART);
		db.execSQL(DatabaseHelper2.CREATE_TABLE_BUYER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every cart and buyer row is discarded before the tables are recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseHelper2.TABLE_NAME);
	    onCreate(db);
	}
}
