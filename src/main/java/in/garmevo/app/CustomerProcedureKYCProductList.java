/*
 * Lists every product from the local database with its image and the layer name passed in. A
 * tapped product is forwarded, together with the customer, layer and procedure extras this screen
 * received, to the SKU list screen. onCreate reads the intent extras and sets up the header in
 * titleSetUp. getOfflineData then fills parallel name and id arrays and a position-keyed image map
 * before the adapter is built on them. The options menu shows a pitch shortcut only while a
 * shared-preferences flag says a pitch is running; onResume re-reads that flag and rebuilds the
 * menu.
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

import in.garmevo.app.POJO.ProductDetailsBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Activity which displays a list of products. It handles click events.
 */
public class CustomerProcedureKYCProductList extends NavigationDrawerBaseActivity implements
        AdapterView.OnItemClickListener 

{
	TextView customerCategoryType,CustomerName,CustomerAddress1,CustomerAddress2;
	TextView emptyTextView;

	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic ;
	Typeface textFontProName,textFontProCat;
	Intent intent;
	/**
	 * These fields are copied from the launching intent in onCreate.
	 */
	private	String clickedLayerId;
	private	String clickedProcedureId;
	private	String procedureName;
	/**
	 * Static, so all instances of this activity share one value; onCreate and onResume refresh it
	 * from preferences before the menu reads it.
	 */
	private static Boolean isPitchAlreadyRunning;
	SharedPreferences sharedPreferences;
	HashMap<Integer, String> currentNid ;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	CurrentProductListArrayAdapter currentProductListArrayAdapter;
	ListView productsList;
	/**
	 * Keyed by list position, matching the indexes of productName and productNids.
	 */
	private HashMap<Integer,Bitmap> dbimgBitmapUrls;
	/**
	 * productName[i] and productNids[i] describe the same product, and onItemClick relies on this
	 * pairing when it looks up a tapped position.
	 */
	private String[] productName;
	private String[] productNids;
	// Initializing the variables used to create the listview.
	private String layerName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_current_products_list);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		productsList = (ListView) findViewById(R.id.currentProductlistView);
		emptyTextView = (TextView) findViewById(android.R.id.empty);

		textFontProName = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-bold-webfont.ttf");
		textFontProCat = Typeface.createFromAsset(getAssets(),
				"fonts/gotham-book-webfont.ttf");
		sharedPreferences = getSharedPreferences(
				"garmevo_login_check",
				Context.MODE_PRIVATE);
		
		// Must be read before onPrepareOptionsMenu runs, since that method unboxes this value.
		isPitchAlreadyRunning  = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		intent=getIntent();
		layerName=intent.getStringExtra("pitch_wizard_layer");
		clickedLayerId=intent.getStringExtra("lyrid");
		clickedProcedureId=intent.getStringExtra("sgmntid");
		procedureName=intent.getStringExtra("procedureName");
		titleSetUp();
		// Must run before the adapter is created, because it allocates the name array and the
		// image map that are passed to the adapter.
		getOfflineData();

		emptyTextView.setTypeface(tfBold);
		currentProductListArrayAdapter = new CurrentProductListArrayAdapter(this,
				productName, layerName, dbimgBitmapUrls);
		productsList.setAdapter(currentProductListArrayAdapter);
		// When the database returns no products, the list shows the android.R.id.empty view
		// instead.
		productsList.setEmptyView(findViewById(android.R.id.empty));
		productsList.setOnItemClickListener(this);
	
	}
	
	/*
	 * Method that handles the setup of the title bar. Sets custom typefaces and
	 * corresponding texts.
	 */
	private void titleSetUp() {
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
		intent=getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		String customer_category_id=intent.getStringExtra("cpid");
		
	}



	@SuppressLint("UseSparseArrays")
	private void getOfflineData(){
		List<ProductDetailsBean> selectQueryData= sandiskDatabaseHandler.getProductListData();
		dbimgBitmapUrls = new HashMap<Integer,Bitmap>();
		productName=new String[selectQueryData.size()];
		productNids=new String[selectQueryData.size()];
		// Images are looked up in an "images" folder under the app's external "Sandisk" files
		// directory, one file per product, named by its nid with no extension.
		File folderDir = new File(getExternalFilesDir("Sandisk"), "/images");
		int i=0;
		for(ProductDetailsBean data : selectQueryData){ 
			productName[i]=data.getProductName();
			productNids[i]=data.getNid();
			// decodeFile returns null when the file is missing or cannot be decoded; that null is
			// stored, and the row then shows no image.
			Bitmap bm = BitmapFactory.decodeFile(folderDir + "/"
					+ productNids[i]);
			dbimgBitmapUrls.put(i, bm);
			i++;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		Intent cintent= new Intent(CustomerProcedureKYCProductList.this, CustomerProcedureKYCSKUListActivity.class);
		cintent.putExtra("cpname",intent.getStringExtra("cpname"));
		cintent.putExtra("customer_name",intent.getStringExtra("customer_name"));
		cintent.putExtra("name",intent.getStringExtra("name"));
		cintent.putExtra("address_name",intent.getStringExtra("address_name"));
		cintent.putExtra("address_data",intent.getStringExtra("address_data"));
		cintent.putExtra("cid",intent.getStringExtra("cid"));
		cintent.putExtra("cpid",intent.getStringExtra("cpid"));
	    cintent.putExtra("pitch_wizard_layer", layerName);
		cintent.putExtra("lyrid", clickedLayerId);
		cintent.putExtra("sgmntid",clickedProcedureId );
		// position indexes the same arrays the adapter was built from, so the nid and name sent
		// here belong to the row that was tapped.
		cintent.putExtra("nid",productNids[position]);
		cintent.putExtra("procedureName",procedureName );
		cintent.putExtra("product_name", productName[position]);
		startActivity(cintent);
	 	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		getMenuInflater().inflate(R.menu.detailing_document_menu, menu);
		menu.findItem(R.id.detailingDocumentPageTitle).setTitle("Select Product");		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The drawer toggle gets the event first; when it consumes the event, the menu items are
		// not checked.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
       	}
	else {
		switch (item.getItemId()) {
		case R.id.pitchStratInTraining:
			Intent intent;
			// A non-empty stored "pid" leads to CustomerPitchItemsListActivity, otherwise
			// CustomerStartProductActivity; all extras below come from preferences rather than
			// from this screen's intent.
			if(!sharedPreferences.getString("pid", "").isEmpty()){
				intent=new Intent(CustomerProcedureKYCProductList.this,CustomerPitchItemsListActivity.class);
				
			}else{
				intent=new Intent(CustomerProcedureKYCProductList.this,CustomerStartProductActivity.class);
			} 
		intent.putExtra("cpname", sharedPreferences.getString("cpname", ""));
		intent.putExtra("customer_name", sharedPreferences.getString("customer_name", ""));
		intent.putExtra("name",sharedPreferences.getString("name", ""));
		intent.putExtra("address_name", sharedPreferences.getString("address_name", ""));
		intent.putExtra("address_data", sharedPreferences.getString("address_data", ""));
		intent.putExtra("cid", sharedPreferences.getString("cid", ""));
		intent.putExtra("cpid", sharedPreferences.getString("cpid", ""));
		intent.putExtra("pid", sharedPreferences.getString("pid", ""));
		intent.putExtra("targeted_nid", sharedPreferences.getString("targeted_nid", ""));
		startActivity(intent);
	 	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	 break;
		}
		// Returns true for every item that reaches this point, whether or not the switch handled
		// it.
		return true;
	}
	}
	

	/**
	 * Names are bound through the array given to the superclass, and the images and layer name
	 * through this adapter's own fields.
	 */
	public class CurrentProductListArrayAdapter extends ArrayAdapter<String> {
		Context context;
		HashMap<Integer,Bitmap> prodctImgs;
		String layerName;
		String[] productName;

		CurrentProductListArrayAdapter(Context c, String[] productName,
				String layerName, HashMap<Integer,Bitmap> imgUrls) {
			super(c, R.layout.customer_current_product_single_layout,
					R.id.productName, productName);
			this.context = c;
			this.prodctImgs = imgUrls;
			this.layerName = layerName;
			this.productName = productName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			// The cast holds because the adapter is only constructed with this activity as its
			// context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Each call inflates a new row, which is then filled from the position's image, the
			// product name and the layer name.
			View row = inflater.inflate(
					R.layout.customer_current_product_single_layout, parent,
					false);
			ImageView productCategoryImage = (ImageView) row
					.findViewById(R.id.productImageId);
			Bitmap bitmap = prodctImgs.get(position);
			TextView productCategoryName = (TextView) row
					.findViewById(R.id.productName);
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
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.right_out_left_in_details);
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem pitchStartedMenu = menu.findItem(R.id.pitchStratInTraining);
		// The pitch shortcut is shown only while the stored flag is true; it is hidden otherwise.
		if(!isPitchAlreadyRunning){
		pitchStartedMenu.setVisible(false);
		}
		else{
		pitchStartedMenu.setVisible(true);
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		isPitchAlreadyRunning  = sharedPreferences.getBoolean("isPitchAlreadyRunning", false);
		// invalidateOptionsMenu makes the system call onPrepareOptionsMenu again, so the pitch
		// item follows the flag just re-read.
		invalidateOptionsMenu();
	}
}
