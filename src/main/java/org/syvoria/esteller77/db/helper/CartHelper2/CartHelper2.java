/*
 * Reads and writes the buyer table of the shared dbcommerce database, mapping rows to ItemBuyer
 * objects. open() must run first, because it creates DatabaseHelper2 and the writable database
 * that every query and write uses; close() releases that helper. Lookups use the _id primary key,
 * so checkItemCart returns at most one buyer. parseToJson serializes every buyer with Gson.
 */
package org.syvoria.esteller77.db.helper.CartHelper2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.LinkedList;

import org.syvoria.esteller77.db.DatabaseHelper2;
import org.syvoria.esteller77.model.ItemBuyer;

public class CartHelper2 {
	private static String DATABASE_TABLE = DatabaseHelper2.TABLE_NAME;
	private Context context;
    private SQLiteDatabase database;
    private DatabaseHelper2 dataBaseHelper2;
    public CartHelper2(Context context) {
        this.context = context;
    }
    
    public CartHelper2 open() throws SQLException {
		dataBaseHelper2 = new DatabaseHelper2(context);
        database = dataBaseHelper2.getWritableDatabase();
        return this;
    }
    
    public void close(){
    	dataBaseHelper2.close();
    }
    
public Cursor queryCheckItemCart(String Id){
    	String selectQuery = "SELECT * FROM " + DATABASE_TABLE +  " WHERE " + DatabaseHelper2.FIELD_ID + "=?";
    	return database.rawQuery(selectQuery,new String[]{String.valueOf(Id)});
    }
    
    public LinkedList<ItemBuyer> checkItemCart(String Id){
    	LinkedList<ItemBuyer> listItemBuyer = new LinkedList<ItemBuyer>();
    	Cursor cursor = queryCheckItemCart(Id);
		// With zero rows the loop is skipped and an empty list is returned. Columns are read by
		// index in table order: _id, name, address, phone, email.
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			do{
				ItemBuyer itemBuyer = new ItemBuyer();
				itemBuyer.set_id(cursor.getInt(0));
				itemBuyer.setBuyerName(cursor.getString(1));
				itemBuyer.setBuyerAddress(cursor.getString(2));
				itemBuyer.setBuyerPhone(cursor.getString(3));
				itemBuyer.setBuyerEmail(cursor.getString(4));
				listItemBuyer.add(itemBuyer);
				// The loop stops once the cursor moves past the last row.
				cursor.moveToNext();
			}while(!cursor.isAfterLast());
		}
		cursor.close();
    	return listItemBuyer;
    }
    
    public Cursor queryAllData(){
    	// There is no ORDER BY, so the list follows the order in which SQLite returns the rows.
    	String selectQuery = "SELECT * FROM " + DATABASE_TABLE;
    	return database.rawQuery(selectQuery,null);
    }
    
    public LinkedList<ItemBuyer> loadAllData(){
    	LinkedList<ItemBuyer> listItemBuyer = new LinkedList<ItemBuyer>();
    	Cursor cursor = queryAllData();
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			do{
				ItemBuyer itemBuyer = new ItemBuyer();
				itemBuyer.set_id(cursor.getInt(0));
				itemBuyer.setBuyerName(cursor.getString(1));
				itemBuyer.setBuyerAddress(cursor.getString(2));
				itemBuyer.setBuyerPhone(cursor.getString(3));
				itemBuyer.setBuyerEmail(cursor.getString(4));
				listItemBuyer.add(itemBuyer);
				cursor.moveToNext();
			}while(!cursor.isAfterLast());
		}
		cursor.close();
    	return listItemBuyer;	
    }
    
    public long insertItemCart(String Name, String Address,String Phone,String Email){
    	ContentValues initialValues = createItem(Name,Address,Phone,Email);
    	// Returns the new buyer's _id, or -1 if the insert fails.
    	return database.insert(DATABASE_TABLE,null,initialValues);
    }
    
    private ContentValues createItem(String name, String address,String phone,String email)
	{
		ContentValues args = new ContentValues();
		args.put(DatabaseHelper2.FIELD_NAME, name);
		args.put(DatabaseHelper2.FIELD_ADDRESS, address);
		args.put(DatabaseHelper2.FIELD_PHONE,phone);
		args.put(DatabaseHelper2.FIELD_EMAIL, email);
		return args;
	}

	/**
	 * All four text fields of the buyer whose _id equals Id are overwritten, and _id is also set
	 * to Id, so the key keeps its value.
	 */
	public void updateItem(String Id,String name, String address, String phone, String email){
    	ContentValues args = new ContentValues();
		args.put(DatabaseHelper2.FIELD_ID, Id);
		args.put(DatabaseHelper2.FIELD_NAME, name);
		args.put(DatabaseHelper2.FIELD_ADDRESS, address);
		args.put(DatabaseHelper2.FIELD_PHONE,phone);
		args.put(DatabaseHelper2.FIELD_EMAIL, email);
		database.update(DATABASE_TABLE, args, DatabaseHelper2.FIELD_ID+"=?", new String[]{String.valueOf(Id)});
    }
	
    /**
     * Deletes the buyer row whose _id equals Id.
     */
    public void hapusItem(int Id){
    	database.delete(DatabaseHelper2.TABLE_NAME,DatabaseHelper2.FIELD_ID+"="+"'"+Id+"'",null);
    }
    
    /**
     * Reloads every buyer at call time and returns them as a JSON array.
     */
    public String parseToJson(){
    	Gson g = new Gson();
    	return g.toJson(loadAllData());
    }
}
