/*
 * Reads and writes the cart table of the shared dbcommerce database, turning rows into ItemCart
 * objects. open() must be called before any other method, because it creates the DatabaseHelper
 * and the writable database that every query and write uses; close() releases that helper. Each
 * read walks a cursor into a new LinkedList and closes the cursor. parseToJson serializes the
 * full, item-ordered list with Gson.
 */
package org.syvoria.esteller77.db.helper.CartHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.LinkedList;

import org.syvoria.esteller77.db.DatabaseHelper;
import org.syvoria.esteller77.model.ItemCart;

public class CartHelper {
	private static String DATABASE_TABLE = DatabaseHelper.TABLE_NAME;
	private Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dataBaseHelper;
    public CartHelper(Context context) {
        this.context = context;
    }
    
    public CartHelper open() throws SQLException {
		dataBaseHelper = new DatabaseHelper(context);
        database = dataBaseHelper.getWritableDatabase();
        return this;
    }
    
    public void close(){
    	dataBaseHelper.close();
    }
    
    /**
     * Rows are matched on item_id through a bound argument, not _id, so every row stored for that
     * item id is returned.
     */
    public Cursor queryCheckItemCart(String itemId){
    	String selectQuery = "SELECT * FROM " + DATABASE_TABLE +  " WHERE " + DatabaseHelper.FIELD_ITEM_ID + "=?";
    	return database.rawQuery(selectQuery,new String[]{String.valueOf(itemId)});
    }
    
    public LinkedList<ItemCart> checkItemCart(String itemId){
    	LinkedList<ItemCart> listItemCart = new LinkedList<ItemCart>();
    	Cursor cursor = queryCheckItemCart(itemId);
		// moveToFirst positions the cursor before the count check; with zero rows the loop is
		// skipped and an empty list comes back. Columns are read by index in table order: _id,
		// item_id, name, image, description, qty, price.
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			do{
				ItemCart itemCart = new ItemCart();
				itemCart.set_id(cursor.getInt(0));
				itemCart.setItemCartId(cursor.getString(1));
				itemCart.setItemCartName(cursor.getString(2));
				itemCart.setItemImage(cursor.getString(3));
				itemCart.setItemDescription(cursor.getString(4));
				itemCart.setItemCartQty(cursor.getInt(5));
				itemCart.setItemCartPrice(cursor.getInt(6));
				listItemCart.add(itemCart);
				// The do-while ends once moveToNext moves past the last row.
				cursor.moveToNext();
			}while(!cursor.isAfterLast());
		}
		cursor.close();
    	return listItemCart;
    }
    
    public Cursor queryAllData(){
    	// item_id is a text column, so rows sort as strings; for example "10" comes before "9".
    	String selectQuery = "SELECT * FROM " + DATABASE_TABLE + " ORDER BY " + DatabaseHelper.FIELD_ITEM_ID;
    	return database.rawQuery(selectQuery,null);
    }
    
    public LinkedList<ItemCart> loadAllData(){
    	LinkedList<ItemCart> listItemCart = new LinkedList<ItemCart>();
    	Cursor cursor = queryAllData();
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			do{
				ItemCart itemCart = new ItemCart();
				itemCart.set_id(cursor.getInt(0));
				itemCart.setItemCartId(cursor.getString(1));
				itemCart.setItemCartName(cursor.getString(2));
				itemCart.setItemImage(cursor.getString(3));
				itemCart.setItemDescription(cursor.getString(4));
				itemCart.setItemCartQty(cursor.getInt(5));
				itemCart.setItemCartPrice(cursor.getInt(6));
				listItemCart.add(itemCart);
				cursor.moveToNext();
			}while(!cursor.isAfterLast());
		}
		cursor.close();
    	return listItemCart;	
    }
    
    public long insertItemCart(String itemCartId, String itemCartName,String itemImage,String itemDescription,int itemCartQty,int itemCartPrice){
    	ContentValues initialValues = createItem(itemCartId,itemCartName,itemImage,itemDescription,itemCartQty,itemCartPrice);
    	// Returns the new row's _id, or -1 if the insert fails.
    	return database.insert(DATABASE_TABLE,null,initialValues);
    }
    
    private ContentValues createItem(String itemCartId, String itemCartName,String itemImage,String itemDescription,int itemCartQty,int itemCartPrice)
	{
		ContentValues args = new ContentValues();
		args.put(DatabaseHelper.FIELD_ITEM_ID, itemCartId);
		args.put(DatabaseHelper.FIELD_ITEM_NAME, itemCartName);
		args.put(DatabaseHelper.FIELD_ITEM_IMAGE, itemImage);
		args.put(DatabaseHelper.FIELD_ITEM_DESCRIPTION, itemDescription);
		args.put(DatabaseHelper.FIELD_ITEM_QTY,itemCartQty);
		args.put(DatabaseHelper.FIELD_ITEM_PRICE, itemCartPrice);
		return args;
	}

	/**
	 * Only item id, name, qty and price of the row whose _id equals Id are rewritten; image and
	 * description keep their stored values.
	 */
	public void updateItem(int Id,String itemCartId, String itemCartName, int itemCartQty, int itemCartPrice){
    	ContentValues args = new ContentValues();
		args.put(DatabaseHelper.FIELD_ITEM_ID, itemCartId);
		args.put(DatabaseHelper.FIELD_ITEM_NAME, itemCartName);
		args.put(DatabaseHelper.FIELD_ITEM_QTY,itemCartQty);
		args.put(DatabaseHelper.FIELD_ITEM_PRICE, itemCartPrice);
		database.update(DATABASE_TABLE, args, DatabaseHelper.FIELD_ID+"="+Id, null);
    }
	
    /**
     * Deletes every cart row whose item_id equals Id written as decimal text, for example Id 7
     * matches item_id '7'; the row's _id plays no part.
     */
    public void hapusItem(int Id){
    	database.delete(DatabaseHelper.TABLE_NAME,DatabaseHelper.FIELD_ITEM_ID+"="+"'"+Id+"'",null);
    }
    
    /**
     * The table is read again at call time and written out as a JSON array of ItemCart.
     */
    public String parseToJson(){
    	Gson g = new Gson();
    	return g.toJson(loadAllData());
    }
}
