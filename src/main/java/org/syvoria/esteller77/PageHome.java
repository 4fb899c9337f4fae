/*
 * Home screen that sets the action bar colour and, when btnFoodOrder is tapped, starts
 * PageFoodOrder on top of itself.
 */
package org.syvoria.esteller77;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

public class PageHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home);

		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2B5523")));

		findViewById(R.id.btnFoodOrder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PageHome.this, PageFoodOrder.class));
			}
		});
	}
}
