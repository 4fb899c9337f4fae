/*
 * Shows one item's details and lets the user change its quantity in the local cart database
 * through CartHelper. Callers open it with toDetilItemFromCatalog or toDetilItemFromCart, which
 * pack the item fields and a page type into the intent. onCreate reads them back and shows either
 * the add/remove buttons (catalog) or the quantity editor with update and delete (cart). Each cart
 * change is followed by setTotalCart, which reloads all cart rows into listItemCart and refreshes
 * the trolley count that the go-to-cart button checks. CartHelper is opened in onCreate and closed
 * in onDestroy, so the click handlers depend on it staying open while the activity lives.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.LinkedList;

import org.syvoria.esteller77.db.helper.CartHelper.CartHelper;
import org.syvoria.esteller77.model.ItemCart;
import org.syvoria.esteller77.utils.Constant;
import org.syvoria.esteller77.utils.Utils;

public class DetilItem extends Activity {
	private Button btnAddToCart, btnDelFromCart, btnBack, btnUpdate,
			btnDelete, btnGoToCart;
	private TextView txtDetilItemName, txtDetilItemDescription,
			txtDetilItemPrice, txtDetilItemQty, txtSubTotal, txtTotalCartItem;
	private LinearLayout lnDetilItemUpdate;
	private EditText edtQty;
	private ImageView imgDetilItemImage;
	/**
	 * Intent extra keys; KEY_ID and KEY_QTY are read only when the page type is FROM_CART.
	 */
	public static String KEY_ID = "id", KEY_QTY = "qty";
	public static String KEY_ITEM_ID = "itemIdKey",
			KEY_ITEM_NAME = "itemNameKey", KEY_ITEM_PRICE = "itemPriceKey",
			KEY_ITEM_DESCRIPTION = "itemDescriptionKey", KEY_ITEM_IMAGE = "itemImageKey",
			PAGE_TYPE = "pageType";
	/**
	 * Values of the PAGE_TYPE extra; onCreate falls back to FROM_CATALOG when the extra is absent.
	 */
	public static int FROM_CATALOG = 0, FROM_CART = 1;
	/**
	 * id is the cart row id passed from the cart and used as the row key by the update button; it
	 * stays 0 on catalog pages.
	 */
	private int pageType, id;
	private String itemId, itemPrice, itemName, itemDescription , itemImage;
	private int itemQty;
	private CartHelper cartHelper;
	private LinkedList<ItemCart> listItemCart;
	/**
	 * Quantity passed from the cart; it stays 0 on catalog pages, so the first subtotal there is
	 * computed with quantity 0.
	 */
	private int qty;
	/**
	 * vqty is static, so its last value is shared by every instance of this activity in the
	 * process.
	 */
	private int vtotalitem; public static int vqty;
	private AQuery aQuery = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detil_item);

		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#2B5523")));
		getActionBar().setDisplayHomeAsUpEnabled(true);

		txtDetilItemName = (TextView) findViewById(R.id.txtDetilItemName);
		txtDetilItemDescription = (TextView) findViewById(R.id.txtDetilItemDescription);
		txtDetilItemPrice = (TextView) findViewById(R.id.txtDetilItemPrice);
		txtDetilItemQty = (TextView) findViewById(R.id.txtDetilItemQty);
		txtSubTotal = (TextView) findViewById(R.id.txtDetilItemSubTotal);
		
		imgDetilItemImage = (ImageView) findViewById(R.id.imgDetilItemImage);

		btnAddToCart = (Button) findViewById(R.id.btnDetilItemAddToCart);
		btnDelFromCart = (Button) findViewById(R.id.btnDetilItemDelFromCart);
		btnUpdate = (Button) findViewById(R.id.btnDetilItemUpdate);
		btnDelete = (Button) findViewById(R.id.btnDetilItemDelete);
		edtQty = (EditText) findViewById(R.id.edtDetilItemQty);
		lnDetilItemUpdate = (LinearLayout) findViewById(R.id.lnDetilItemUpdate);
		btnGoToCart = (Button) findViewById(R.id.btnGoToCart);
		txtTotalCartItem = (TextView) findViewById(R.id.txtTotalCartItem);

		cartHelper = new CartHelper(this);
		// The helper must be open before any cart query below, including the setTotalCart call at
		// the end of onCreate.
		cartHelper.open();
		
		aQuery = new AQuery(this);

		listItemCart = new LinkedList<ItemCart>();

		Intent intent = getIntent();
		pageType = intent.getIntExtra(PAGE_TYPE, FROM_CATALOG);
		itemId = intent.getStringExtra(KEY_ITEM_ID);
		itemName = intent.getStringExtra(KEY_ITEM_NAME);
		itemPrice = intent.getStringExtra(KEY_ITEM_PRICE);
		itemImage = intent.getStringExtra(KEY_ITEM_IMAGE);
		itemDescription = intent.getStringExtra(KEY_ITEM_DESCRIPTION);

		// Coming from the cart, the quantity editor replaces the add/remove buttons and is
		// prefilled with the stored quantity.
		if (pageType == FROM_CART) {
			id = intent.getIntExtra(KEY_ID, 0);
			qty = intent.getIntExtra(KEY_QTY, 0);

			lnDetilItemUpdate.setVisibility(View.VISIBLE);
			btnAddToCart.setVisibility(View.GONE);
			btnDelFromCart.setVisibility(View.GONE);

			edtQty.setText(String.valueOf(qty));
		} else {
			lnDetilItemUpdate.setVisibility(View.GONE);
			btnAddToCart.setVisibility(View.VISIBLE);
			btnDelFromCart.setVisibility(View.VISIBLE);

		}
		
		txtDetilItemDescription.setText(itemDescription);
		txtDetilItemName.setText(itemName);
		txtDetilItemPrice.setText("Rp " + Utils.formatCurrency(itemPrice));
		// itemPrice must be an integer string; Integer.valueOf throws NumberFormatException
		// otherwise, and the add and update handlers parse it the same way.
		txtSubTotal.setText("Rp "
				+ Utils.formatCurrency(String.valueOf(Utils.getSubTotal(
						Integer.valueOf(itemPrice), qty))));
		
		
		setTotalCart();

		// The two true flags and 150 are AQuery's memory-cache, file-cache and target-width
		// arguments; the URL is the server base plus images/ plus the item's image file name.
		aQuery.id(imgDetilItemImage).image(Constant.serverUrl() + "images/" + itemImage, true, true, 150, 0, null, AQuery.FADE_IN);
		btnAddToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// checkItemCart returns the rows matching itemId; only the first one is used, so
				// any further matching rows are left untouched.
				LinkedList<ItemCart> listItem = cartHelper.checkItemCart(itemId);

				if (listItem.size() > 0) {
					// Example: a stored quantity of 2 is rewritten as 3, keeping the same row id,
					// item id, name and price.
					cartHelper.updateItem(listItem.get(0).get_id(), listItem.get(0)
							.getItemCartId(), listItem.get(0).getItemCartName(),
							listItem.get(0).getItemCartQty() + 1, listItem.get(0)
									.getItemCartPrice());
					vqty = listItem.get(0).getItemCartQty() + 1;
					txtDetilItemQty.setText("You have " + vqty + " Qty");
					setTotalCart();

				} else {

					// No row yet for this item, so one is inserted with quantity 1 and the parsed
					// price.
					cartHelper.insertItemCart(itemId, itemName, itemImage,
							itemDescription, 1, Integer.parseInt(itemPrice));
					vqty = 1;
					setTotalCart();
					txtDetilItemQty.setText("You have " + vqty + " Qty");
				}

			}
		});

		btnDelFromCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinkedList<ItemCart> listItem = cartHelper.checkItemCart(itemId);

				if (listItem.size() > 0) {
					// Decrements by one; for example, a stored 1 becomes 0, and the vqty <= 0
					// check below then removes the item.
					cartHelper.updateItem(listItem.get(0).get_id(), listItem.get(0)
							.getItemCartId(), listItem.get(0).getItemCartName(),
							listItem.get(0).getItemCartQty() - 1, listItem.get(0)
									.getItemCartPrice());
					vqty = listItem.get(0).getItemCartQty() - 1;
					txtDetilItemQty.setText("You have " + vqty + " Qty");
					if (vqty <= 0) {
						// hapusItem is called with itemId parsed as an int, which throws
						// NumberFormatException if itemId is not numeric.
						cartHelper.hapusItem(Integer.parseInt(itemId));
					}
					setTotalCart();

				} else {

					// Nothing is stored for this item, so zero is shown and listItemCart is
					// reloaded without changing the count text.
					vqty = 0;
					txtDetilItemQty.setText("You have " + vqty + " Qty");
					listItemCart = cartHelper.loadAllData();
				}
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// setTotalCart runs before finish, while the helper is still open.
				cartHelper.hapusItem(Integer.parseInt(itemId));

				setTotalCart();

				finish();

			}
		});

		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int qty;
				// Empty or non-numeric input shows a toast and returns before any database write.
				try {
					qty = Integer.parseInt(edtQty.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(DetilItem.this, "Please enter a quantity", Toast.LENGTH_LONG)
							.show();
					return;
				}

				Log.d("mobile_commerce", id + " " + itemId + " " + itemName
						+ " " + qty + " " + itemPrice);

				// Writes the typed quantity to the row identified by the intent's id; zero or
				// negative values are written without a check.
				cartHelper.updateItem(id, itemId, itemName, qty,
						Integer.parseInt(itemPrice));

				setTotalCart();

				// The subtotal uses the new quantity, while the trolley count comes from
				// setTotalCart above.
				txtSubTotal.setText("Rp "
						+ Utils.formatCurrency(String.valueOf(Utils
								.getSubTotal(Integer.valueOf(itemPrice), qty))));

				Toast.makeText(DetilItem.this, "Item updated", Toast.LENGTH_LONG)
						.show();
			}
		});

		btnGoToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// listItemCart holds the rows from the last setTotalCart, so checkout opens only
				// if the cart had rows at that refresh.
				if (listItemCart.size() > 0) {
					Cart.toCheckout(DetilItem.this);
				}
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the count on return from another screen, such as checkout, that may have
		// changed the cart.
		setTotalCart();
	}

	/**
	 * Counts cart rows rather than summing their quantities; for example, two rows with quantity 3
	 * each show 2.
	 */
	private void setTotalCart() {
		listItemCart = cartHelper.loadAllData();
		int totalItem = listItemCart.size();
		vtotalitem = totalItem;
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
	 * Both launchers use request code 0, and their extras must use the same keys that onCreate
	 * reads.
	 */
	public static void toDetilItemFromCatalog(Activity activity, String itemId,
			String itemName, String itemDescription, String itemPrice ,String itemImage) {
		Intent intent = new Intent(activity, DetilItem.class);
		intent.putExtra(PAGE_TYPE, FROM_CATALOG);
		intent.putExtra(KEY_ITEM_ID, itemId);
		intent.putExtra(KEY_ITEM_NAME, itemName);
		intent.putExtra(KEY_ITEM_DESCRIPTION, itemDescription);
		intent.putExtra(KEY_ITEM_PRICE, itemPrice);
		intent.putExtra(KEY_ITEM_IMAGE, itemImage);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * itemPrice is passed as a string and must parse as an integer when the page opens.
	 */
	public static void toDetilItemFromCart(Activity activity, int id,
			String itemId, String itemName, String itemPrice, int itemQty ,String itemImage, String itemDescription) {
		Intent intent = new Intent(activity, DetilItem.class);
		intent.putExtra(PAGE_TYPE, FROM_CART);
		intent.putExtra(KEY_ID, id);
		intent.putExtra(KEY_ITEM_ID, itemId);
		intent.putExtra(KEY_ITEM_NAME, itemName);
		intent.putExtra(KEY_ITEM_PRICE, itemPrice);
		intent.putExtra(KEY_QTY, itemQty);
		intent.putExtra(KEY_ITEM_IMAGE, itemImage);
		intent.putExtra(KEY_ITEM_DESCRIPTION, itemDescription);
		activity.startActivityForResult(intent, 0);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow just finishes, returning to whichever screen launched this
		// one.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
