/*
 * Shows the current products for one pitch-wizard layer and procedure, read from the local
 * database, with one image per product loaded from the app's external files folder. onCreate reads
 * the layer and procedure ids from the launching intent and fills the customer header through
 * titleSetUp. getDataLocally then fills a names array, an ids array and a bitmap map, all indexed
 * by row position, which the inner adapter reads. Tapping a row forwards the customer extras and
 * the tapped product id to the targeted-product list. The pitch menu item is visible only while a
 * saved preference flag says a pitch is running, and onResume re-reads that flag.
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

/**
 * This page is used to show current products under the selected
 * products
 */
@SuppressWarnings("rawtypes")
public class CustomerPitchWizardCurrentProductListActivity extends
		NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener{
	CurrentProductListArrayAdapter currentProductListArrayAdapter;
	private String[] currentProductName;
	/**
	 * Parallel to currentProductName: index i in both arrays describes the same product and the
	 * same list row.
	 */
	private String[] currentNids;
	ListView currentProductsList;
	/**
	 * Keyed by row position, not by product id, and replaced with a new map on each getDataLocally
	 * call.
	 */
	private static HashMap<Integer, Bitmap> dbimgBitmapUrls;
	SharedPreferences sharedPreferences;
	TextView emptyTextView;
	Intent intent;
	private String layerName;
	private String clickedLayerId;
	private String clickedProcedureId;
	/**
	 * Keyed by product id, so repeated database rows for one product collapse into a single entry.
	 */
	HashMap<Integer, String> currentNid;

	TextView customerCategoryType;
	TextView CustomerName;
	TextView CustomerAddress1;
	TextView CustomerAddress2;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	private static Boolean isPitchAlreadyRunning;


	Typeface tfNormal,tfBlack,tfBold,tfBoldItalic;
	Typeface textFontProCat;
	Typeface textFontProName;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_current_products_list);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		currentProductsList = (ListView) findViewById(R.id.currentProductlistView);
		textFontProName = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		textFontProCat=Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		sharedPreferences = getSharedPreferences("garmevo_login_check", MODE_PRIVATE);
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		intent = getIntent();
		layerName = intent.getStringExtra("pitch_wizard_layer");
		clickedLayerId = intent.getStringExtra("lyrid");
		clickedProcedureId = intent.getStringExtra("sgmntid");

		// tfBold is only assigned inside titleSetUp, so this call must come before the empty
		// view's font is set.
		titleSetUp();
		emptyTextView = (TextView) findViewById(android.R.id.empty);
		emptyTextView.setTypeface(tfBold);
		// The data must be loaded before the adapter is built, because the adapter receives the
		// arrays and map in its constructor.
		getDataLocally(clickedLayerId,clickedProcedureId);

		currentProductListArrayAdapter = new CurrentProductListArrayAdapter(
				CustomerPitchWizardCurrentProductListActivity.this,
				currentProductName,layerName,dbimgBitmapUrls);
		currentProductsList.setAdapter(currentProductListArrayAdapter);

		// When the adapter has no rows, for example when no current products are stored, the list
		// shows this empty text instead.
		currentProductsList.setEmptyView(findViewById(android.R.id.empty));

		currentProductsList.setOnItemClickListener(this);

	}// end onCreate()

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes currentNids, which shares its order with the names array the
		// adapter shows, so from_nid is the tapped product's id. The customer extras are copied
		// unchanged from this screen's own intent.
		Intent cintent = new Intent(CustomerPitchWizardCurrentProductListActivity.this, CustomerPitchWizardTargetedProductListActivity.class);

		cintent.putExtra("cpname",intent.getStringExtra("cpname"));
		cintent.putExtra("customer_name",intent.getStringExtra("customer_name"));
		cintent.putExtra("name",intent.getStringExtra("name"));
		cintent.putExtra("address_name",intent.getStringExtra("address_name"));
		cintent.putExtra("address_data",intent.getStringExtra("address_data"));
		cintent.putExtra("from_nid",currentNids[position]);
		cintent.putExtra("cid",intent.getStringExtra("cid"));
		cintent.putExtra("cpid",intent.getStringExtra("cpid"));
		cintent.putExtra("pitch_wizard_layer",layerName);
		cintent.putExtra("lyrid",clickedLayerId);
		cintent.putExtra("sgmntid", clickedProcedureId);
		startActivity(cintent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	/**
	 * Title Setup for this page
	 */
	private void titleSetUp() {
		customerCategoryType = (TextView) findViewById(R.id.customerCategoryType);
		CustomerName = (TextView) findViewById(R.id.CustomerName);
		CustomerAddress1 = (TextView) findViewById(R.id.CustomerAddress1);
		CustomerAddress2 = (TextView) findViewById(R.id.CustomerAddress2);
		//getting all type-fonts
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		tfBlack = Typeface.createFromAsset(getAssets(), "fonts/gotham-black-webfont.ttf");
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/gotham-bold-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getAssets(), "fonts/gotham-bookitalic-webfont.ttf");
		//Setting the fonts
		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);
		// Re-reads the launching intent so the header shows the same customer values that
		// onItemClick later forwards.
		intent = getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		intent.getStringExtra("cid");
		intent.getStringExtra("cpid");
	}


	/**
	 * This method is used to show the action bar item
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		this.getMenuInflater().inflate(R.menu.detailing_document_menu, menu1);
		MenuItem menuItem = menu1.findItem(R.id.detailingDocumentPageTitle);
		// The inflated menu's title item is relabelled for this page.
		menuItem.setTitle("Current Products");
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		} else if (item.getItemId() == R.id.pitchStratInTraining) {
			Intent intent;
			// Picks the destination from the saved "pid": a non-empty value opens
			// CustomerPitchItemsListActivity, otherwise CustomerStartProductActivity opens.
			if (!sharedPreferences.getString("pid","").isEmpty()){
				intent = new Intent(this, CustomerPitchItemsListActivity.class);
			}else{
				intent = new Intent(this,CustomerStartProductActivity.class);

			}

			// These extras come from shared preferences, not from this screen's intent, with ""
			// when a key is absent.
			intent.putExtra("cpname",sharedPreferences.getString("cpname",""));
			intent.putExtra("customer_name",sharedPreferences.getString("customer_name",""));
			intent.putExtra("name",sharedPreferences.getString("name",""));
			intent.putExtra("address_name",sharedPreferences.getString("address_name",""));
			intent.putExtra("address_data",sharedPreferences.getString("address_data",""));
			intent.putExtra("cid",sharedPreferences.getString("cid",""));
			intent.putExtra("cpid",sharedPreferences.getString("cpid",""));
				intent.putExtra("pid",sharedPreferences.getString("pid",""));
				intent.putExtra("targeted_nid",sharedPreferences.getString("targeted_nid",""));

			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		}
		// Returns true for every item, including ones neither branch handled.
		return true;
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.right_in_details, R.anim.right_out_left_in_details);
	}



	/**
	 * Loads the current products of the given layer and procedure from the
	 * local database, together with their names and stored images
	 * 
	 * @param layerid
	 * @param procedureId
	 */
	@SuppressLint("UseSparseArrays")
	private void getDataLocally(String layerid, String procedureId) {
		List<PitchWizardProcedureLayerBean>selectQueryCurrentProdData=	sandiskDatabaseHandler.getPitchWizardCurrentprodData(layerid,procedureId,"");
		dbimgBitmapUrls = new HashMap<Integer, Bitmap>();
		currentNid = new HashMap<Integer, String>();
		// Each product image is a file in the images folder under the "Sandisk" external files
		// directory, named by the product id.
		File folderDir =new File(getExternalFilesDir("Sandisk"),"/images");
		// For example, rows with ids 12, 7 and 12 leave two entries. Row order then follows the
		// HashMap's iteration order, not the database order.
		for (PitchWizardProcedureLayerBean data : selectQueryCurrentProdData) {
			currentNid.put(data.getCurrentProdId(),String.valueOf(data.getCurrentProdId()));
		}
		currentProductName = new String[currentNid.size()];
		currentNids = new String[currentNid.size()];
		@SuppressWarnings("unchecked")
		List<String> currentNidList = new ArrayList(currentNid.values());
		currentNidList.toArray(currentNids);
		for (int i = 0; i < currentNid.size(); i++) {
			// decodeFile yields null when the file is missing or cannot be decoded. That null is
			// stored, and the row then shows no image.
			Bitmap bmpImage =BitmapFactory.decodeFile(folderDir+"/"+ currentNids[i]);
			dbimgBitmapUrls.put(i,bmpImage);
			// Each name needs its own database lookup by id, in the same index as its id.
			currentProductName[i] = sandiskDatabaseHandler
					.getProductNodeNameByNid(currentNids[i]);
		}
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu
				.findItem(R.id.pitchStratInTraining);
		// The flag was read from preferences in onCreate or onResume, so the item tracks the last
		// saved state.
		if (!isPitchAlreadyRunning){
			pitchStartedMenu.setVisible(false);
		}else{
			pitchStartedMenu.setVisible(true);
		}

		return true;
	}


	@Override
	public void onResume() {
		super.onResume();
		isPitchAlreadyRunning = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		// Forces onPrepareOptionsMenu to run again, so a pitch started or ended on another screen
		// is reflected when the user returns here.
		invalidateOptionsMenu();
	}

	/**
	 * This class is used to load the Current Products
	 */
	public class CurrentProductListArrayAdapter extends
			ArrayAdapter<String> {
		Context context;
		String[] productName;
		HashMap<Integer, Bitmap> prodctImgs;
		String layerName;


		CurrentProductListArrayAdapter(Context c, String[] productName,
									   String layerName,HashMap<Integer, Bitmap> imgUrls) {
			super(c, R.layout.customer_current_product_single_layout,
					R.id.productName, productName);
			this.context = c;
			this.prodctImgs = imgUrls;
			this.layerName=layerName;
			this.productName = productName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			int layout = R.layout.customer_current_product_single_layout;
			// A new row view is inflated on every call, and convertView is not reused.
			View row = inflater.inflate(layout, parent, false);

			ImageView productCategoryImage = (ImageView) row
					.findViewById(R.id.productImageId);
			// Image code Starts here
			Bitmap bitmap = prodctImgs.get(position);

			TextView productCategoryName = (TextView) row
					.findViewById(R.id.productName);
			productCategoryName.setTypeface(textFontProName);
			TextView txtTitle = (TextView) row.findViewById(R.id.productType);
			txtTitle.setTypeface(textFontProCat);
			productCategoryImage.setImageBitmap(bitmap);
			// Every row shows the same layer name as its subtitle.
			txtTitle.setText(layerName);
			productCategoryName.setText(productName[position]);
			return row;
		}

	}

}
