/*
 * Stand-in for the shop's PHP server, for runs and tests on this machine (127.0.0.1 only).
 * Under <base> = http://127.0.0.1:PORT/esteller77/ it serves:
 *   GET  get_item_by_category.php?id=N  the items of category N from stubs/items.tsv
 *   GET  images/NAME                   the image files of stubs/images
 *   POST checkout.php                  form fields cart and buyer (JSON arrays); logs the order
 * Start on its own: java -cp <test class path> stubs.ShopServer [port]
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's three endpoints from the stubs folder, on the loopback address only. handle()
 * routes each request by the path after /esteller77/. Category queries filter items.tsv on its
 * fourth column and map its header names to each row's values. Checkout parses the cart and buyer
 * JSON arrays from the form body, totals quantity times price in a long, appends the order to the
 * log and prints it. Every image is sent as image/png whatever the file holds, and any
 * RuntimeException becomes a 500 response carrying the exception text.
 */
public class ShopServer {
	public static final String PATH = "/esteller77/";
	private final File dir;
	private final HttpServer server;
	/** Every order received, as written to standard output. */
	public final StringBuilder log = new StringBuilder();

	public ShopServer(File dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		try {
			if (name.startsWith("images/")) {
				File image = new File(dir, name);
				if (!image.isFile()) {
					send(exchange, 404, "text/plain", "Not found".getBytes());
				} else {
					send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
				}
			} else if (name.equals("get_item_by_category.php")) {
				sendJson(exchange, itemsOf(form(exchange.getRequestURI().getRawQuery()).get("id")));
			} else if (name.equals("checkout.php")) {
				sendJson(exchange, checkout(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
			} else {
				send(exchange, 404, "text/plain", "Not found".getBytes());
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	private JsonObject itemsOf(String categoryId) throws IOException {
		List<String> lines = Files.readAllLines(new File(dir, "items.tsv").toPath(), StandardCharsets.UTF_8);
		String[] columns = lines.get(0).split("\t");
		JsonArray items = new JsonArray();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t");
			if (values[3].equals(categoryId)) {
				JsonObject item = new JsonObject();
				for (int i = 0; i < columns.length; i++) {
					item.addProperty(columns[i], values[i]);
				}
				items.add(item);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("status", items.size() > 0 ? "Ok" : "Empty");
		answer.add("item", items);
		return answer;
	}

	private JsonObject checkout(Map<String, String> fields) {
		JsonArray cart = JsonParser.parseString(fields.getOrDefault("cart", "[]")).getAsJsonArray();
		JsonArray buyers = JsonParser.parseString(fields.getOrDefault("buyer", "[]")).getAsJsonArray();
		JsonObject answer = new JsonObject();
		if (cart.size() == 0 || buyers.size() == 0) {
			answer.addProperty("status", cart.size() == 0 ? "No item" : "No buyer");
			return answer;
		}
		StringBuilder order = new StringBuilder("Order");
		for (JsonElement element : buyers) {
			JsonObject buyer = element.getAsJsonObject();
			order.append("\n  buyer: ").append(buyer.get("BuyerName").getAsString())
					.append(", ").append(buyer.get("BuyerAddress").getAsString())
					.append(", ").append(buyer.get("BuyerPhone").getAsString())
					.append(", ").append(buyer.get("BuyerEmail").getAsString());
		}
		long total = 0;
		for (JsonElement element : cart) {
			JsonObject item = element.getAsJsonObject();
			int qty = item.get("itemCartQty").getAsInt();
			int price = item.get("itemCartPrice").getAsInt();
			total += (long) qty * price;
			order.append("\n  item ").append(item.get("itemCartId").getAsString()).append(' ')
					.append(item.get("itemCartName").getAsString())
					.append(": ").append(qty).append(" x ").append(price);
		}
		order.append("\n  total: ").append(total).append('\n');
		synchronized (log) {
			log.append(order);
		}
		System.out.print(order);
		answer.addProperty("status", "Ok");
		answer.addProperty("total", total);
		return answer;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
		send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		ShopServer shop = new ShopServer(new File("stubs"), args.length > 0 ? Integer.parseInt(args[0]) : 8084);
		System.out.println("Shop server at " + shop.url());
	}
}
