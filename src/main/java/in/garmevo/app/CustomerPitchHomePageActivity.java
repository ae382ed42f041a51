/*
 * Shows the pitch home screen with four tappable rows. Pending audits pops up a dialog through
 * GarmevoUtil, and the other three each open their own screen with a slide-in animation.
 * setFontType loads the fonts, styles the labels and looks up the layouts; it has to run before
 * the click listeners are attached, because until then the layout fields are null.
 */
package in.garmevo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.util.GarmevoUtil;

public class CustomerPitchHomePageActivity extends Activity {

	TextView pendingAudits, enterRetailerId, pendingSubmissionText, skuSearch,
			jJtitle;
	Typeface tfNormal;
	Typeface tfBoldItalic;
	Typeface tfBold;

	Typeface tfBlack;
	
	LinearLayout pendingAuditsLayout, enterRetailerIdLayout,
	pendingSubmissionTextLayout, skuSearchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_pitch_home_page);
		setFontType();
		// Only shows a dialog; this row opens no screen.
		pendingAuditsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GarmevoUtil.showAlertDialog(CustomerPitchHomePageActivity.this,
						"pendingAuditsLayout", "");

			}
		});
		
		enterRetailerIdLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(CustomerPitchHomePageActivity.this,
						CustomerSearchActivity.class);

			
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			
			}
		});
		pendingSubmissionTextLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(CustomerPitchHomePageActivity.this,
						CustomerPendingSubmissionListActivity.class);

			
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			
			}
		});
		
		skuSearchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(CustomerPitchHomePageActivity.this,
						CustomerSKUSearchActivity.class);

			
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			
			}
		});
		

	}

	/**
	 * Loads four fonts from assets, though the labels here use only the book weight. Also binds
	 * the row layouts that onCreate uses right after this call.
	 */
	private void setFontType() {
		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bookitalic-webfont.ttf");

		pendingAudits = (TextView) findViewById(R.id.pendingAudits);
		enterRetailerId = (TextView) findViewById(R.id.enterRetailerId);
		pendingSubmissionText = (TextView) findViewById(R.id.pendingSubmissionText);
		skuSearch = (TextView) findViewById(R.id.skuSearch);
		
		pendingAudits.setTypeface(tfNormal);
		enterRetailerId.setTypeface(tfNormal);
		pendingSubmissionText.setTypeface(tfNormal);
		skuSearch.setTypeface(tfNormal);
		
		pendingAuditsLayout = (LinearLayout) findViewById(R.id.pendingAuditsLayout);
		enterRetailerIdLayout = (LinearLayout) findViewById(R.id.enterRetailerIdLayout);
		pendingSubmissionTextLayout = (LinearLayout) findViewById(R.id.pendingSubmissionTextLayout);
		skuSearchLayout = (LinearLayout) findViewById(R.id.skuSearchLayout);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button acts like back, with the same reverse slide; every item returns true.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			overridePendingTransition(R.anim.right_in_details,
					R.anim.right_out_left_in_details);
		}
		return true;

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide after super.onBackPressed finishes the activity.
		overridePendingTransition(R.anim.right_in_details,
				R.anim.right_out_left_in_details);
	}

}
