/*
 * Shows the food categories from Category.category in a list below a header that holds the trolley
 * count and the go-to-cart button. On creation it opens CartHelper and calls
 * Utils.clearCartTransactionData if the cart already has rows. Tapping a category opens
 * ItemByCategory with that category's id. onResume refreshes both the count and the cart list that
 * decides whether checkout opens.
 */
package org.syvoria.esteller77;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedList;

import org.syvoria.esteller77.adapter.AdapterCategory;
import org.syvoria.esteller77.data.Category;
import org.syvoria.esteller77.db.helper.CartHelper.CartHelper;
import org.syvoria.esteller77.model.ItemCart;
import org.syvoria.esteller77.utils.Utils;

public class PageFoodOrder extends Activity {
	private ListView lvCategory;
	private Button btnGoToCart;
	private TextView txtTotalCartItem;
	private CartHelper cartHelper;
	private AdapterCategory adapterCategory;
	private LinkedList<ItemCart> listItemCart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_order);
		
		
		
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2B5523")));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		
		
		lvCategory = (ListView) findViewById(R.id.lvCategory);

		
		// Instanciate the Database Helper and open/create our database.
		cartHelper = new CartHelper(this);
		cartHelper.open();
		
		// Any existing row triggers the clear call below; an empty cart skips it.
		listItemCart = cartHelper.loadAllData();

		if (listItemCart.size() > 0) {
			Utils.clearCartTransactionData(this);
		}

		// The header is inflated separately so its button and count view can be looked up before
		// it is added to the list.
		View headerView = getLayoutInflater().inflate(R.layout.header, null);

		btnGoToCart = (Button) headerView.findViewById(R.id.btnGoToCart);
		txtTotalCartItem = (TextView) headerView
				.findViewById(R.id.txtTotalCartItem);

		// Added before setAdapter, so the header takes position 0 and every category moves down by
		// one.
		lvCategory.addHeaderView(headerView);

		adapterCategory = new AdapterCategory(PageFoodOrder.this,
				Category.category);
		lvCategory.setAdapter(adapterCategory);

		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header; for example, position 1 maps to Category.category[0],
				// and that row's first column is passed as the category id.
				if (position != 0) {
					ItemByCategory.toItemByCategory(PageFoodOrder.this,
							Category.category[position - 1][0]);
				}
			}
		});

		btnGoToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listItemCart.size() > 0) {
					Cart.toCheckout(PageFoodOrder.this);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloaded on every resume so the count and the checkout check reflect changes made on
		// other screens.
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

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
			// Up starts PageHome as a new activity instead of finishing this one, then returns
			// false.
			Intent i = new Intent(getApplicationContext(), PageHome.class);
			startActivity(i);
			
			return false;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	
}
