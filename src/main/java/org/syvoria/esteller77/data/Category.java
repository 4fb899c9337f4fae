/*
 * Fixed category list: each row pairs an id with a display name, and categoryIco holds the icon at
 * the same index.
 */
package org.syvoria.esteller77.data;

import org.syvoria.esteller77.R;

public class Category {
	public static String category[][] = {
		{"1",  "Makanan"},
		{"2",  "Paket Khusus"},
		{"3",  "Snack"},
		{"4",  "Minuman"}};
	public static int categoryIco[] = {R.drawable.makananmenu,R.drawable.paketmenu,R.drawable.snackmenu,R.drawable.minumanmenu};
}
