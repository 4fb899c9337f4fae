/*
 * Supplies list rows for a LinkedList of Item, each row showing the item's name and an image
 * fetched through AQuery from the server's images path. getCount follows the list size. Row views
 * are reused through a ViewHolder kept in the view's tag.
 */
package org.syvoria.esteller77.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.LinkedList;

import org.syvoria.esteller77.R;
import org.syvoria.esteller77.model.Item;
import org.syvoria.esteller77.utils.Constant;

public class AdapterItemByCategory extends BaseAdapter{
	Activity activity;
	LinkedList<Item> listItem;
	LayoutInflater inflater;
	
	public AdapterItemByCategory(Activity activity,LinkedList<Item> listItem) {
		this.activity = activity;
		this.listItem = listItem;
		// The inflater is looked up once here, so getView can inflate rows without asking the
		// activity again.
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// child views are found once and cached in the tag; a reused row reads them back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inf_item_by_category, null);
			holder.imgItem = (ImageView) convertView.findViewById(R.id.infImgItemImage);
			holder.txtItemName = (TextView) convertView.findViewById(R.id.txtInfItemPerCategoryName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AQuery aq = new AQuery(convertView);
		// The URL is the server base plus "images/" plus the item's image name; AQuery caches the
		// image in memory and on file, scales it to 150 px wide, shows the launcher icon if
		// loading fails and fades it in.
		aq.id(holder.imgItem).image(Constant.serverUrl() + "images/"+listItem.get(position).getItemImage(), true, true, 150, R.drawable.ic_launcher, null,AQuery.FADE_IN);
		holder.txtItemName.setText(listItem.get(position).getItemName());
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imgItem;
		TextView txtItemName;
	}
}
