/*
 * Lists the items of one category in a grid fetched over HTTP and opens the detail screen for the
 * tapped item. onCreate reads the category id from the intent and calls getItemByCategory. That
 * method shows the progress bar, requests the server script for that id, and on success passes the
 * body to fetchResult, which parses the JSON into listItem and attaches a new adapter. The cart
 * row count is reloaded from CartHelper in onResume and decides whether the go-to-cart button
 * opens checkout.
 */
package org.syvoria.esteller77;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.LinkedList;

import org.apache.http.Header;
import org.syvoria.esteller77.adapter.AdapterItemByCategory;
import org.syvoria.esteller77.db.helper.CartHelper.CartHelper;
import org.syvoria.esteller77.model.Item;
import org.syvoria.esteller77.model.ItemCart;
import org.syvoria.esteller77.utils.Constant;
import org.json.JSONArray;
import org.json.JSONObject;

public class ItemByCategory extends Activity {
	private GridView gvItem;
	private Button btnGoToCart;
	private TextView txtTotalCartItem;
	private AdapterItemByCategory adapterItemByCategory;
	private LinkedList<Item> listItem;
	private ProgressBar indicator;
	private AsyncHttpClient asyncHttpClient;
	public static String KEY_CATEGORY_ID = "categoryId";
	/**
	 * Replaced by the intent extra, which is null when absent; a null id is concatenated into the
	 * URL as the text null.
	 */
	private String categoryId = "";
	private CartHelper cartHelper;
	private LinkedList<ItemCart> listItemCart;
	public int v1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_by_category);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2B5523")));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		gvItem = (GridView) findViewById(R.id.gvItem);
		indicator = (ProgressBar) findViewById(R.id.pbIndicator);
		btnGoToCart = (Button) findViewById(R.id.btnGoToCart);
		txtTotalCartItem = (TextView) findViewById(R.id.txtTotalCartItem);

		cartHelper = new CartHelper(this);
		cartHelper.open();

		asyncHttpClient = new AsyncHttpClient();

		listItem = new LinkedList<Item>();

		// Empty until onResume loads it, which runs after onCreate and before the user can tap the
		// button.
		listItemCart = new LinkedList<ItemCart>();

		Intent intent = getIntent();

		categoryId = intent.getStringExtra(KEY_CATEGORY_ID);

		getItemByCategory(categoryId);

		gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listItem directly because the grid has no header and its
				// adapter is built from the same list.
				DetilItem.toDetilItemFromCatalog(ItemByCategory.this, listItem
						.get(position).getItemId(), listItem.get(position)
						.getItemName(), listItem.get(position)
						.getItemDescription(), listItem.get(position).getItemPrice(), listItem.get(position)
						.getItemImage());
			}
		});

		btnGoToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listItemCart.size() > 0) {
					Cart.toCheckout(ItemByCategory.this);
				}
			}
		});
	}

	private void getItemByCategory(String categoryId) {
		// Hides the grid while the request runs; both callbacks restore it.
		setViewVisibility(ProcessFlag.START);

		// The category id is appended to the query string without URL encoding.
		String url = Constant.serverUrl() + "get_item_by_category.php?id=" + categoryId;

		asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);

				setViewVisibility(ProcessFlag.FINISH);

				// Decoded with the platform's default charset.
				String response = new String(responseBody);

				fetchResult(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);

				setViewVisibility(ProcessFlag.FINISH);

				Toast.makeText(ItemByCategory.this, "Error", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public void fetchResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);

			// Only a status of exactly Ok counts as success; any other value shows a toast and
			// leaves the grid unchanged.
			if (jsonObject.getString("status").equals("Ok")) {
				JSONArray jsonArray = jsonObject.getJSONArray("item");

				// Each element needs all six string fields; a missing key throws to the catch
				// below, leaving earlier items in listItem but setting no adapter.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);

					Item item = new Item();
					item.setItemId(object.getString("id"));
					item.setItemName(object.getString("name"));
					item.setItemDescription(object.getString("description"));
					item.setItemCategoryId(object.getString("category_id"));
					item.setItemPrice(object.getString("price"));
					item.setItemImage(object.getString("image"));

					// Items are appended rather than replacing the list, so a second call to
					// fetchResult would show both result sets.
					listItem.add(item);
				}

				adapterItemByCategory = new AdapterItemByCategory(this, listItem);
				gvItem.setAdapter(adapterItemByCategory);
			} else {

				Toast.makeText(ItemByCategory.this, "Tidak ada data", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Parse errors are only logged, and the user sees no message.
			Log.d("mobile_commerce", e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded on every resume so the count reflects changes made in the detail or checkout
		// screens.
		listItemCart = cartHelper.loadAllData();
		int totalItem = listItemCart.size();
		txtTotalCartItem.setText("You have " + totalItem + "(s) in your trolley");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cartHelper != null) {
			cartHelper.close();
		}
	}

	/**
	 * A null flag matches neither branch and leaves both views as they are.
	 */
	public void setViewVisibility(ProcessFlag flag) {
		if (flag == ProcessFlag.START) {
			indicator.setVisibility(View.VISIBLE);
			gvItem.setVisibility(View.GONE);
		} else if (flag == ProcessFlag.FINISH) {
			indicator.setVisibility(View.GONE);
			gvItem.setVisibility(View.VISIBLE);
		}
	}

	public static void toItemByCategory(Activity activity, String categoryId) {
		Intent intent = new Intent(activity, ItemByCategory.class);
		intent.putExtra(KEY_CATEGORY_ID, categoryId);
		// Request code 0, the same as the other screen launchers.
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * States used by setViewVisibility around the HTTP request.
	 */
	public enum ProcessFlag {
		START, FINISH
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes, returning to the category list.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
