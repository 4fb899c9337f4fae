/*
 * Static helpers for rupiah text, line subtotals and emptying the order tables after a successful
 * checkout.
 */
package org.syvoria.esteller77.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.syvoria.esteller77.db.DatabaseHelper;
import org.syvoria.esteller77.db.DatabaseHelper2;

public class Utils {

	/**
	 * Writes a rupiah amount with "." between thousands: "15000" gives "15.000".
	 */
	public static String formatCurrency(String amount) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		// Long.parseLong throws NumberFormatException on an empty or non-numeric amount. The
		// pattern shows no fraction, so "1250000" becomes "1.250.000".
		return new DecimalFormat("#,##0", symbols).format(Long.parseLong(amount));
	}

	public static int getSubTotal(int price, int qty) {
		return price * qty;
	}

	/**
	 * Deletes the transaction data: every cart row and every buyer row of "dbcommerce".
	 */
	public static void clearCartTransactionData(Context context) {
		DatabaseHelper dataBaseHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
		// A null where-clause deletes every row. The buyer table is reached through the same
		// connection because both tables live in one database.
		database.delete(DatabaseHelper.TABLE_NAME, null, null);
		database.delete(DatabaseHelper2.TABLE_NAME, null, null);
		dataBaseHelper.close();
	}
}
