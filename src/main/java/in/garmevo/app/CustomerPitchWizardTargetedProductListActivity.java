/*
 * Shows the targeted products for one pitch wizard layer and procedure, reached from a current
 * product, and opens the question screen for the tapped product. onCreate reads the layer,
 * procedure and source product ids from the launching intent and fills the customer header.
 * getDataLocally then queries the local database and builds parallel arrays of target node ids,
 * questions and names, plus a bitmap map keyed by position. The inner adapter and onItemClick both
 * index these by list position. The options menu shows a pitch shortcut only while a shared
 * preference flag says a pitch is running, and onResume rereads that flag and rebuilds the menu.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerPitchWizardTargetedProductListActivity extends
		NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener {

	ListView currentProductsList;
	HashMap<Integer, Bitmap> dbimgBitmapUrls;
	/**
	 * Both maps are keyed by target product id, so a repeated id keeps one entry whose value comes
	 * from the last row with that id.
	 */
	HashMap<Integer, String> targetNid,questionNid;
	private String[] currentProductName,targetedNids,question;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	SharedPreferences sharedPreferences;
	/**
	 * pid holds the pitch id of the last row read in getDataLocally and stays null when the query
	 * returns no rows; it is forwarded to the question screen.
	 */
	private String pid,layerName,clickedLayerId,clickedProcedureId,clickedCurrentProductNid;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate and onResume reread it
	 * from preferences and onPrepareOptionsMenu reads it.
	 */
	private static Boolean isPitchAlreadyRunning;
	/**
	 * Launching intent, kept so onItemClick can forward the customer extras to the next screen.
	 */
	Intent intent;
	TextView CustomerName, CustomerAddress1, CustomerAddress2,
			customerCategoryType,emptyTextView;
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic;
	Typeface textFontProName,textFontProCat;
	CurrentProductListArrayAdapter currentProductListArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_current_products_list);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		currentProductsList = (ListView) findViewById(R.id.currentProductlistView);
		textFontProName = Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
		textFontProCat = Typeface.createFromAsset(getAssets(),"fonts/gotham-book-webfont.ttf");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(
				CustomerPitchWizardTargetedProductListActivity.this);
		sharedPreferences = getSharedPreferences("garmevo_login_check",
				Context.MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		intent = getIntent();
		layerName = intent.getStringExtra("pitch_wizard_layer");
		clickedLayerId = intent.getStringExtra("lyrid");
		clickedProcedureId = intent.getStringExtra("sgmntid");
		clickedCurrentProductNid = intent.getStringExtra("from_nid");
		
		// Must run before the next two lines because it assigns tfBold; otherwise tfBold would
		// still be null when the empty view's typeface is set.
		titleSetUp();
			
		emptyTextView = (TextView)findViewById(android.R.id.empty);
		emptyTextView.setTypeface(tfBold);
		// Fills the arrays and bitmap map the adapter is built from, so it must come before the
		// adapter is created; with no rows the arrays are empty and the list shows the empty view.
		getDataLocally(clickedLayerId,clickedProcedureId,clickedCurrentProductNid);			
		currentProductListArrayAdapter = new CurrentProductListArrayAdapter(
				CustomerPitchWizardTargetedProductListActivity.this,
				currentProductName,layerName, dbimgBitmapUrls);
		currentProductsList
				.setAdapter(currentProductListArrayAdapter);
		currentProductsList.setEmptyView(findViewById(android.R.id.empty));
		currentProductsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Forwards the customer header extras from the launching intent, plus this screen's layer
		// and procedure ids, the pitch id, and the tapped product's target id and question.
		Intent it = new Intent(CustomerPitchWizardTargetedProductListActivity.this,CustomerPitchWizardQuestionActivity.class);
		it.putExtra("cpname",intent.getStringExtra("cpname"));
		it.putExtra("customer_name",intent.getStringExtra("customer_name"));
		it.putExtra("name",intent.getStringExtra("name"));
		it.putExtra("address_name",intent.getStringExtra("address_name"));
		it.putExtra("address_data",intent.getStringExtra("address_data"));
		it.putExtra("cid", intent.getStringExtra("cid"));
		it.putExtra("cpid", intent.getStringExtra("cpid"));
		it.putExtra("pitch_wizard_layer", layerName);
		it.putExtra("lyrid", clickedLayerId);
		it.putExtra("sgmntid", clickedProcedureId);
		it.putExtra("pid", pid);
		// Position indexes the arrays filled by getDataLocally, so the list order must
		// match their order.
		it.putExtra("to_nid", targetedNids[position]);
		it.putExtra("question", question[position]);
		startActivity(it);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	private void titleSetUp() {
		/* Title Address and Category Starts */
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);

		tfNormal = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bookitalic-webfont.ttf");
		
		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);

		/* Title Address and Category  Ends */
		intent = getIntent();
		// Header text comes from the intent extras; a missing extra gives null, which TextView
		// shows as empty text.
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		intent.getStringExtra("cid");
		intent.getStringExtra("cpid");
		}
	
	@SuppressLint("UseSparseArrays")
	private void getDataLocally(String layerid,String procedureId,String clickedCurrentProductNid) {
		
		// Rows for the given layer, procedure and source product; each row supplies a target
		// product id, a question and a pitch id.
		List<PitchWizardProcedureLayerBean> selectQueryCurrentProdData = sandiskDatabaseHandler.getPitchWizardCurrentprodData(layerid,procedureId,clickedCurrentProductNid);

		dbimgBitmapUrls = new HashMap<Integer, Bitmap>();
		targetNid = new HashMap<Integer, String>();
		questionNid = new HashMap<Integer, String>();
		// Product images are stored under this folder, named by node id
		File folderDir = new File(getExternalFilesDir("Sandisk"),"/images");

		// Example: rows with target ids 12, 7, 12 leave two keys, the question stored for 12 comes
		// from the third row, and pid ends as the third row's pitch id.
		for (PitchWizardProcedureLayerBean data : selectQueryCurrentProdData) {
			targetNid.put(data.getTargetProdId(), String.valueOf(data.getTargetProdId()));
			questionNid.put(data.getTargetProdId(), data.getQuestion());
			pid = String.valueOf(data.getPitchId());
		}
		
		// Array lengths equal the number of distinct target ids, which is also the list's row
		// count.
		currentProductName = new String[targetNid.size()];
		targetedNids = new String[targetNid.size()];
		question = new String[questionNid.size()];
		
		// The two values() lists are copied separately; question[i] lines up with targetedNids[i]
		// because both maps received the same keys through the same sequence of put calls, giving
		// the same iteration order.
		List<String> ques = new ArrayList<String>(questionNid.values());
		ques.toArray(question);
		List<String> lst = new ArrayList<String>(targetNid.values());
		lst.toArray(targetedNids);
		Bitmap bitmap;

		// Bitmaps are keyed by array index rather than node id, so the adapter can look them up by
		// row position; decodeFile returns null when the file is missing or cannot be decoded, and
		// that row then shows no image.
		for (int i = 0; i < targetNid.size(); i++) {
			bitmap = BitmapFactory.decodeFile(folderDir + "/"
					+ targetedNids[i]);
			dbimgBitmapUrls.put(i, bitmap);
			// The display name is looked up per target id, one database call per row.
			currentProductName[i] = sandiskDatabaseHandler.getProductNodeNameByNid(targetedNids[i]);
		}

	}

	/**
	 * Binds one row per product name at positions matching the arrays built in getDataLocally;
	 * every row shows the same layer name as its type.
	 */
	public class CurrentProductListArrayAdapter extends ArrayAdapter<String> {
		Context context;
		HashMap<Integer, Bitmap> prodctImgs;
		String[] productName;
		String layerName;

		CurrentProductListArrayAdapter(Context c, String[] productName,String layerName,
				HashMap<Integer, Bitmap> imgUrls) {
				// Passing the name array to the superclass makes the row count equal its length.
				super(c, R.layout.customer_current_product_single_layout,
						R.id.productName, productName);

			this.context = c;
			this.prodctImgs = imgUrls;
			this.layerName=layerName;
			this.productName=productName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The cast requires the adapter to be created with an Activity context, as onCreate
			// does.
			LayoutInflater layoutInflater = ((Activity) context)
					.getLayoutInflater();
			View row = layoutInflater.inflate(
					R.layout.customer_current_product_single_layout, parent,
					false);

			ImageView productCategoryImage = (ImageView) row
					.findViewById(R.id.productImageId);
			Bitmap bitmap = prodctImgs.get(position);
			TextView productCategoryName = (TextView) row
					.findViewById(R.id.productName);
			// Row typefaces are the outer activity's fields, loaded in onCreate.
			productCategoryName.setTypeface(textFontProName);
			TextView productType = (TextView) row
					.findViewById(R.id.productType);
			productType.setTypeface(textFontProCat);
			productCategoryImage.setImageBitmap(bitmap);
			productType.setText(layerName);
			productCategoryName.setText(productName[position]);
			return row;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detailing_document_menu, menu);
		// The menu's title item is reused as a fixed label for this screen.
		menu.findItem(R.id.detailingDocumentPageTitle).setTitle(
				"Targeted Products");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (!mDrawerToggle.onOptionsItemSelected(item)
				&& item.getItemId() == R.id.pitchStratInTraining) {
			// A saved pitch id selects the pitch items list; an empty or absent one selects the
			// start product screen.
			Intent intent =null;
			if(!sharedPreferences.getString("pid", "").isEmpty()){
				intent = new Intent(CustomerPitchWizardTargetedProductListActivity.this,
				CustomerPitchItemsListActivity.class);
			}
			else
			{
				intent = new Intent(CustomerPitchWizardTargetedProductListActivity.this,
						CustomerStartProductActivity.class);
			}
			// These extras come from saved preferences rather than the launching intent, each
			// defaulting to an empty string.
			intent.putExtra("cpname",sharedPreferences.getString("cpname", ""));
			intent.putExtra("customer_name",sharedPreferences.getString("customer_name", ""));
			intent.putExtra("name",sharedPreferences.getString("name", ""));
			intent.putExtra("address_name",sharedPreferences.getString("address_name", ""));
			intent.putExtra("address_data",sharedPreferences.getString("address_data", ""));
			intent.putExtra("cid", sharedPreferences.getString("cid", ""));
			intent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
			intent.putExtra("pid",sharedPreferences.getString("pid", ""));
			intent.putExtra("targeted_nid",sharedPreferences.getString("targeted_nid", ""));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// Returns true for every item, including ones neither branch handled.
		return true;

	}

	@Override
	public void onBackPressed() {
		// super finishes the screen first; the reverse slide animation then replaces the default
		// exit transition.
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details,R.anim.right_out_left_in_details);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);

		// The shortcut is visible only while the preference flag says a pitch is running.
		if (!isPitchAlreadyRunning) {
			pitchStartedMenu.setVisible(false);
		} else {
			pitchStartedMenu.setVisible(true);
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPitchAlreadyRunning = sharedPreferences.getBoolean(
				"isPitchAlreadyRunning", false);
		// Makes onPrepareOptionsMenu run again, so the shortcut follows the flag just reread, for
		// example after another screen changed it.
		invalidateOptionsMenu();
	}

}
