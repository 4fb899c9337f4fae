/*
 * Adapts a table of category strings to list rows. It inflates the inf_category layout only when
 * no row is handed back for reuse, and keeps the row's two views in a ViewHolder stored as its
 * tag.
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

import org.syvoria.esteller77.R;
import org.syvoria.esteller77.data.Category;

/**
 * Lists the categories; each row shows the category icon of Category.categoryIco and its name.
 */
public class AdapterCategory extends BaseAdapter{
	Activity activity;
	/**
	 * Index 1 of each entry is the shown name. The icon comes from Category.categoryIco at the
	 * same position, so that array needs at least as many entries.
	 */
	String[][] category;
	LayoutInflater inflater;
	
	public AdapterCategory(Activity activity,String[][] category) {
		this.activity = activity;
		this.category = category;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return category.length;
	}

	@Override
	public Object getItem(int position) {
		// No item or id is given here, so click handlers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.inf_category, null);
			holder.imgCategory = (ImageView) convertView.findViewById(R.id.imgCategory);
			holder.txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imgCategory.setImageResource(Category.categoryIco[position]);
		holder.txtCategoryName.setText(category[position][1]);
		return convertView;
	}
	
	static class ViewHolder {
		ImageView imgCategory;
		TextView txtCategoryName;
	}
}
