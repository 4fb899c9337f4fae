package org.syvoria.esteller77;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.syvoria.esteller77.db.helper.CartHelper.CartHelper;
import org.syvoria.esteller77.db.helper.CartHelper2.CartHelper2;
import org.syvoria.esteller77.utils.Utils;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private ShopServer shop;
	private CartHelper cart;
	private CartHelper2 buyers;

	@Before
	public void startShop() throws Exception {
		// Port 0 lets the system choose a free port, which url() then reports. The "stubs"
		// directory is resolved from the working directory.
		shop = new ShopServer(new File("stubs"), 0);
		System.setProperty("esteller77.server", shop.url());
		cart = new CartHelper(RuntimeEnvironment.getApplication()).open();
		buyers = new CartHelper2(RuntimeEnvironment.getApplication()).open();
	}

	@After
	public void stopShop() {
		cart.close();
		buyers.close();
		shop.stop();
		System.clearProperty("esteller77.server");
	}

	/**
	 * Checks up to 200 times, 20 ms apart (about four seconds), idling the main looper after each
	 * sleep. The final assertTrue fails the test if the condition never held.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Builds and sets up the activity with the started intent itself, so its extras reach
	 * onCreate. It fails if no activity was started or if one of a different class was.
	 */
	private static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * An activity is needed to start from, so PageHome is set up first; the image name and
	 * description are fixed.
	 */
	private DetilItem openItem(String id, String name, String price) {
		Activity home = Robolectric.setupActivity(PageHome.class);
		DetilItem.toDetilItemFromCatalog(home, id, name, "A dish", price, "makanan.png");
		return next(DetilItem.class);
	}

	@Test
	public void launcherOpensHomeThatReachesFoodMenu() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("org.syvoria.esteller77");
		assertEquals(PageHome.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(PageHome.class, launch).setup().get();
		click(home, R.id.btnFoodOrder);
		next(PageFoodOrder.class);
	}

	@Test
	public void foodMenuListsCategoriesClearsTrolleyAndGoesUpHome() {
		// Seeded first to show that opening the food menu empties the trolley.
		cart.insertItemCart("1", "Nasi Goreng", "makanan.png", "A dish", 1, 15000);
		PageFoodOrder menu = Robolectric.setupActivity(PageFoodOrder.class);
		ListView list = (ListView) menu.findViewById(R.id.lvCategory);
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("Minuman", ((TextView) row.findViewById(R.id.txtCategoryName)).getText().toString());
		assertEquals("You have 0(s) in your trolley", text(menu, R.id.txtTotalCartItem));
		assertEquals(0, cart.loadAllData().size());
		// Row 4 must start ItemByCategory with category id "4", and the up button must then start
		// PageHome.
		list.performItemClick(row, 4, 0);
		assertEquals("4", next(ItemByCategory.class).getIntent().getStringExtra(ItemByCategory.KEY_CATEGORY_ID));
		shadowOf(menu).clickMenuItem(android.R.id.home);
		next(PageHome.class);
	}

	@Test
	public void categoryGridIsFilledFromServerAndOpensItem() throws Exception {
		Activity menu = Robolectric.setupActivity(PageFoodOrder.class);
		ItemByCategory.toItemByCategory(menu, "1");
		ItemByCategory items = next(ItemByCategory.class);
		GridView grid = (GridView) items.findViewById(R.id.gvItem);
		// The adapter is set only once the server's reply is handled, so the test waits for it to
		// exist and hold two items.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		assertEquals(View.GONE, items.findViewById(R.id.pbIndicator).getVisibility());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("Nasi Goreng", ((TextView) cell.findViewById(R.id.txtInfItemPerCategoryName)).getText().toString());
		grid.performItemClick(cell, 0, 0);
		assertEquals("Rp 15.000", text(next(DetilItem.class), R.id.txtDetilItemPrice));
	}

	@Test
	public void categoryWithoutItemsOrFailedRequestToasts() throws Exception {
		Activity menu = Robolectric.setupActivity(PageFoodOrder.class);
		// Category 9 is expected to have no items, which gives the toast "Tidak ada data".
		ItemByCategory.toItemByCategory(menu, "9");
		next(ItemByCategory.class);
		waitFor(() -> "Tidak ada data".equals(ShadowToast.getTextOfLatestToast()));
		// Swapping the path segment leaves no server context to match, so the request gets 404.
		// The page must then show "Error" and still hide the indicator.
		System.setProperty("esteller77.server", shop.url().replace("esteller77", "gone"));
		ItemByCategory.toItemByCategory(menu, "1");
		ItemByCategory items = next(ItemByCategory.class);
		waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, items.findViewById(R.id.pbIndicator).getVisibility());
	}

	@Test
	public void itemPageAddsAndRemovesUntilRowIsDeleted() {
		DetilItem item = openItem("1", "Nasi Goreng", "15000");
		assertEquals("Rp 15.000", text(item, R.id.txtDetilItemPrice));
		// Two adds of one item give quantity 2 but still a single trolley row.
		click(item, R.id.btnDetilItemAddToCart);
		click(item, R.id.btnDetilItemAddToCart);
		assertEquals("You have 2 Qty", text(item, R.id.txtDetilItemQty));
		assertEquals("You have 1(s) in your trolley", text(item, R.id.txtTotalCartItem));
		assertEquals(2, cart.checkItemCart("1").get(0).getItemCartQty());
		click(item, R.id.btnDetilItemDelFromCart);
		assertEquals(1, cart.checkItemCart("1").get(0).getItemCartQty());
		// At quantity 1 a delete removes the row. Another delete at zero leaves no row and shows
		// 0.
		click(item, R.id.btnDetilItemDelFromCart);
		assertEquals(0, cart.checkItemCart("1").size());
		assertEquals("You have 0(s) in your trolley", text(item, R.id.txtTotalCartItem));
		click(item, R.id.btnDetilItemDelFromCart);
		assertEquals(0, cart.checkItemCart("1").size());
		assertEquals("You have 0 Qty", text(item, R.id.txtDetilItemQty));
	}

	@Test
	public void formatCurrencyGroupsThousandsWithDots() {
		assertEquals("0", Utils.formatCurrency("0"));
		assertEquals("999", Utils.formatCurrency("999"));
		assertEquals("1.000", Utils.formatCurrency("1000"));
		assertEquals("1.250.000", Utils.formatCurrency("1250000"));
	}

	@Test
	public void bothTablesExistWhicheverHelperOpensFirst() {
		// Runs twice over a freshly deleted database, once per opening order, so whichever helper
		// creates "dbcommerce" must create both tables. Each insert must return a positive row id.
		for (boolean buyersFirst : new boolean[] {true, false}) {
			cart.close();
			buyers.close();
			RuntimeEnvironment.getApplication().deleteDatabase("dbcommerce");
			if (buyersFirst) {
				buyers.open();
			}
			cart.open();
			if (!buyersFirst) {
				buyers.open();
			}
			assertTrue(cart.insertItemCart("1", "Nasi Goreng", "makanan.png", "A dish", 1, 15000) > 0);
			assertTrue(buyers.insertItemCart("Budi", "Jl. Merdeka 1", "0812", "budi@example.com") > 0);
		}
	}

	@Test
	public void trolleyListsWhatItemPageAddedWithTotal() {
		DetilItem item = openItem("1", "Nasi Goreng", "15000");
		click(item, R.id.btnDetilItemAddToCart);
		click(item, R.id.btnDetilItemAddToCart);
		item = openItem("7", "Es Teh Manis", "4000");
		click(item, R.id.btnDetilItemAddToCart);
		click(item, R.id.btnGoToCart);
		Cart trolley = next(Cart.class);
		ListView list = (ListView) trolley.findViewById(R.id.lvCart);
		// 2 x 15000 = 30000 and 1 x 4000 = 4000, so the total is 34000.
		assertEquals("Nasi Goreng  2 x Rp 15.000 = Rp 30.000", list.getAdapter().getItem(0));
		assertEquals("Es Teh Manis  1 x Rp 4.000 = Rp 4.000", list.getAdapter().getItem(1));
		assertEquals("Total Rp 34.000", text(trolley, R.id.txtCartTotal));
	}

	@Test
	public void trolleyRowOpensItemPageToUpdateThenDelete() {
		cart.insertItemCart("1", "Nasi Goreng", "makanan.png", "A dish", 1, 15000);
		Cart trolley = Robolectric.setupActivity(Cart.class);
		ListView list = (ListView) trolley.findViewById(R.id.lvCart);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		DetilItem item = next(DetilItem.class);
		((EditText) item.findViewById(R.id.edtDetilItemQty)).setText("");
		click(item, R.id.btnDetilItemUpdate);
		assertEquals("Please enter a quantity", ShadowToast.getTextOfLatestToast());
		((EditText) item.findViewById(R.id.edtDetilItemQty)).setText("3");
		click(item, R.id.btnDetilItemUpdate);
		assertEquals("Item updated", ShadowToast.getTextOfLatestToast());
		// 3 x 15000 = 45000, shown as "Rp 45.000".
		assertEquals("Rp 45.000", text(item, R.id.txtDetilItemSubTotal));
		assertEquals(3, cart.checkItemCart("1").get(0).getItemCartQty());
		click(item, R.id.btnDetilItemDelete);
		// Deleting closes the item page and removes the row.
		assertTrue(item.isFinishing());
		assertEquals(0, cart.loadAllData().size());
	}

	/**
	 * Seeds two rows (2 x 15000 and 1 x 4000), fills the form with the given name and presses
	 * checkout. It returns without waiting for any reply.
	 */
	private Cart trolleyWithBuyer(String name) {
		cart.insertItemCart("1", "Nasi Goreng", "makanan.png", "A dish", 2, 15000);
		cart.insertItemCart("7", "Es Teh Manis", "minuman.png", "A drink", 1, 4000);
		Cart trolley = Robolectric.setupActivity(Cart.class);
		((EditText) trolley.findViewById(R.id.edtBuyerName)).setText(name);
		((EditText) trolley.findViewById(R.id.edtBuyerAddress)).setText("Jl. Merdeka 1");
		((EditText) trolley.findViewById(R.id.edtBuyerPhone)).setText("0812");
		((EditText) trolley.findViewById(R.id.edtBuyerEmail)).setText("budi@example.com");
		click(trolley, R.id.btnCheckout);
		return trolley;
	}

	@Test
	public void checkoutSendsBuyerAndItemsThenEmptiesTrolley() throws Exception {
		Cart trolley = trolleyWithBuyer("Budi");
		waitFor(trolley::isFinishing);
		// The server logs the buyer, each item as quantity x price, and the total 34000.
		// Afterwards both tables must be empty.
		assertEquals("Order\n  buyer: Budi, Jl. Merdeka 1, 0812, budi@example.com\n"
				+ "  item 1 Nasi Goreng: 2 x 15000\n  item 7 Es Teh Manis: 1 x 4000\n  total: 34000\n",
				shop.log.toString());
		assertEquals("Order sent", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cart.loadAllData().size());
		assertEquals("[]", buyers.parseToJson());
	}

	@Test
	public void checkoutRefusedOrFailedKeepsTrolley() throws Exception {
		// A name of one space trims to empty, so checkout stops before storing a buyer.
		Cart trolley = trolleyWithBuyer(" ");
		assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", buyers.parseToJson());
		// With the server unreachable, the order must fail with "Error", reach no log and leave
		// both cart rows.
		System.setProperty("esteller77.server", shop.url().replace("esteller77", "gone"));
		((EditText) trolley.findViewById(R.id.edtBuyerName)).setText("Budi");
		click(trolley, R.id.btnCheckout);
		waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", shop.log.toString());
		assertEquals(2, cart.loadAllData().size());
	}
}
