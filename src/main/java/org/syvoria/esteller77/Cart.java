/*
 * Screen that rebuilds the trolley list and total from the cart table on every onResume. On
 * checkout it writes one buyer row before posting both tables. Both database helpers are opened in
 * onCreate and kept open until onDestroy, so onResume, the row click and checkout all share them.
 * A reply whose status is "Ok" clears both tables and closes the screen; any other outcome leaves
 * the data and shows "Error".
 */
package org.syvoria.esteller77;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.apache.http.Header;
import org.json.JSONObject;
import org.syvoria.esteller77.db.helper.CartHelper.CartHelper;
import org.syvoria.esteller77.db.helper.CartHelper2.CartHelper2;
import org.syvoria.esteller77.model.ItemCart;
import org.syvoria.esteller77.utils.Constant;
import org.syvoria.esteller77.utils.Utils;

/**
 * The trolley: its rows with their subtotals and the total, and the checkout that stores the
 * buyer and sends the order to the server.
 */
public class Cart extends Activity {
	private ListView lvCart;
	private TextView txtCartTotal;
	private EditText edtBuyerName, edtBuyerAddress, edtBuyerPhone, edtBuyerEmail;
	private CartHelper cartHelper;
	private CartHelper2 cartHelper2;
	/**
	 * Filled by onResume. The row click indexes it by list position, which works because the shown
	 * rows are built from it in the same order.
	 */
	private LinkedList<ItemCart> listItemCart;
	private AsyncHttpClient asyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2B5523")));

		lvCart = (ListView) findViewById(R.id.lvCart);
		txtCartTotal = (TextView) findViewById(R.id.txtCartTotal);
		edtBuyerName = (EditText) findViewById(R.id.edtBuyerName);
		edtBuyerAddress = (EditText) findViewById(R.id.edtBuyerAddress);
		edtBuyerPhone = (EditText) findViewById(R.id.edtBuyerPhone);
		edtBuyerEmail = (EditText) findViewById(R.id.edtBuyerEmail);

		cartHelper = new CartHelper(this);
		cartHelper.open();
		cartHelper2 = new CartHelper2(this);
		cartHelper2.open();

		asyncHttpClient = new AsyncHttpClient();

		lvCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ItemCart itemCart = listItemCart.get(position);
				// Passes the row's values to the item page, with the price sent as a String.
				DetilItem.toDetilItemFromCart(Cart.this, itemCart.get_id(),
						itemCart.getItemCartId(), itemCart.getItemCartName(),
						String.valueOf(itemCart.getItemCartPrice()),
						itemCart.getItemCartQty(), itemCart.getItemImage(),
						itemCart.getItemDescription());
			}
		});

		findViewById(R.id.btnCheckout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkout();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loaded here rather than in onCreate so that edits made on the item page appear when this
		// screen comes back to the front.
		listItemCart = cartHelper.loadAllData();
		LinkedList<String> rows = new LinkedList<String>();
		int total = 0;
		for (ItemCart itemCart : listItemCart) {
			// Example: 2 x 15000 gives 30000 and 1 x 4000 gives 4000, so the total is 34000, shown
			// as "Total Rp 34.000".
			int subTotal = Utils.getSubTotal(itemCart.getItemCartPrice(),
					itemCart.getItemCartQty());
			total += subTotal;
			// Two spaces follow the name, as in "Nasi Goreng  2 x Rp 15.000 = Rp 30.000".
			rows.add(itemCart.getItemCartName() + "  " + itemCart.getItemCartQty()
					+ " x Rp " + Utils.formatCurrency(String.valueOf(itemCart.getItemCartPrice()))
					+ " = Rp " + Utils.formatCurrency(String.valueOf(subTotal)));
		}
		lvCart.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
		txtCartTotal.setText("Total Rp " + Utils.formatCurrency(String.valueOf(total)));
	}

	private void checkout() {
		String name = edtBuyerName.getText().toString().trim();
		String address = edtBuyerAddress.getText().toString().trim();
		String phone = edtBuyerPhone.getText().toString().trim();
		String email = edtBuyerEmail.getText().toString().trim();

		// Values are trimmed first, so a field of only spaces counts as empty and nothing is
		// stored or sent.
		if (name.length() == 0 || address.length() == 0 || phone.length() == 0
				|| email.length() == 0) {
			Toast.makeText(this, "Please fill in every field", Toast.LENGTH_LONG).show();
			return;
		}

		// Stored before the request is built so that cartHelper2.parseToJson includes it; only a
		// successful reply clears it.
		cartHelper2.insertItemCart(name, address, phone, email);

		RequestParams params = new RequestParams();
		params.put("cart", cartHelper.parseToJson());
		params.put("buyer", cartHelper2.parseToJson());

		asyncHttpClient.post(Constant.serverUrl() + "checkout.php", params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);

				try {
					// A body that is not JSON or has no "status" throws and is logged. Like any
					// status other than "Ok", it falls through to the Error toast.
					if (new JSONObject(new String(responseBody)).getString("status").equals("Ok")) {
						// Empties the item and buyer tables through a separate database
						// connection.
						Utils.clearCartTransactionData(Cart.this);
						Toast.makeText(Cart.this, "Order sent", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
				} catch (Exception e) {
					Log.d(Constant.APP_TAG, String.valueOf(e.getMessage()));
				}
				Toast.makeText(Cart.this, "Error", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);

				// Reached on a network error or an HTTP error status; the tables are left as they
				// were.
				Toast.makeText(Cart.this, "Error", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cartHelper.close();
		cartHelper2.close();
	}

	/**
	 * Opened with startActivityForResult and request code 0.
	 */
	public static void toCheckout(Activity activity) {
		Intent intent = new Intent(activity, Cart.class);
		activity.startActivityForResult(intent, 0);
	}
}
