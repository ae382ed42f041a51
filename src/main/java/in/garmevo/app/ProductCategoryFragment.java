package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.POJO.DetailingTripleCheck;
import in.garmevo.app.POJO.ProductCategoryBean;
import in.garmevo.app.communication.ProductInterface;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* 
 * This class is to Display the Product categories related to the products
 * The category names and tids come from the Bundle passed to newInstance
 * 
 * Note: The category images are read from the external storage
 * 
*/

public class ProductCategoryFragment extends Fragment implements AdapterView.OnItemClickListener{

	private static String[] ddbNids;
	private static String[] ddbFids;
	private static String[] ddbPnids;
	private static String[] ddbFilesurl;
	private static String[] ddbTitle;
	private static String[] ddbFilesName;

	private static String[] deletePnids;
	private static String[] deleteFilesurl;
	private static String[] deleteFilesName;
	private static String[] deleteTitle;
	private static String[] deleteNids;
	private static String[] deleteFids;

	SandiskDatabaseHandler sandiskDatabaseHandler;

	private static String[] dbtids;
	private static String[] dblistProCategory;
	HListView listOfProductsCategory;
	DisplayProductCategoryListArrayAdapter adapter;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	public int clickedItemId;
	private static String cookie;
	private static String token;
	private static String jsonProductsDetailsImagePathResponse;
	private static String jsonDetailingDocListResponse;
	private static String customValueForScreenSize;
	private static HashMap<Integer, String> productCategoryImagePath;
	private static HashMap<Integer, Bitmap> imgBitmapUrls;
	private static HashMap<Integer, Bitmap> dbimgBitmapUrls;
	public String clickedItemName;
	ProductInterface productInterface; //To pass the data from this fragment to parent activity
	ProgressDialog progressBar;
	Typeface textFontProCat;
	/**
	 * Bound to the main looper so posted runnables run on the UI thread.
	 */
	Handler refresh = new Handler(Looper.getMainLooper());
	private static Boolean isFirstTimeDetailingDocument;

	StoreImagesInDevice storeImagesIndevices = new StoreImagesInDevice();

	@SuppressLint("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragProcatView=inflater.inflate(R.layout.product_category_list, container, false);
		listOfProductsCategory = (HListView) fragProcatView.findViewById(R.id.productCategorylistView);
		textFontProCat = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-book-webfont.ttf");
		sandiskDatabaseHandler = new SandiskDatabaseHandler(getActivity());
		return fragProcatView;
	}
	@SuppressLint("UseSparseArrays")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//To pass the data from this class to parent activity
		productInterface=(ProductInterface)getActivity();
		productCategoryImagePath=new HashMap<Integer, String>();
		imgBitmapUrls = new HashMap<Integer, Bitmap>();
		sharedPreferences=getActivity().getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editSharedPreferences=sharedPreferences.edit();
		cookie=sharedPreferences.getString("Cookie", "");
		token=sharedPreferences.getString("token", "");
		customValueForScreenSize=getScreenConfiguration();
		//Loading the stored images of the product category
		getOffilneData();
		// Defaults to false, so when the flag was never stored the list is fetched without a
		// blocking dialog.
		isFirstTimeDetailingDocument=sharedPreferences.getBoolean("isFirstTimeDetailingDocument", false);
		boolean isTable=sandiskDatabaseHandler.isTableExists("detailingDocumentItemListTable");
		// The detailing list is fetched only when the table exists and the device is online.
		// Otherwise nothing is synced.
		if (isTable) {
			if (GarmevoUtil.isOnline(getActivity()) && isFirstTimeDetailingDocument) {
				try {
					progressBar = new ProgressDialog(getActivity());
					progressBar.setCancelable(false);
					progressBar.setMessage("Please wait...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.show();
					// progressBar is set first so that the task's onPostExecute dismisses it. In
					// the other branch it may still be null or an earlier dialog.
					getDetailingDocumentListInBackground();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (GarmevoUtil.isOnline(getActivity()) && !isFirstTimeDetailingDocument) {
				try {
					getDetailingDocumentListInBackground();
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}
		}
		//calling adapter class to display values in ListView
		adapter = new DisplayProductCategoryListArrayAdapter(getActivity(), dblistProCategory,dbimgBitmapUrls);
		listOfProductsCategory.setAdapter(adapter);
		listOfProductsCategory.setHeaderDividersEnabled(true);
		listOfProductsCategory.setFooterDividersEnabled(true);
		listOfProductsCategory.setOnItemClickListener(this);

	}

	/* 
	 * Method to create the fragment and keep the tid and category name arrays from the bundle
	*/

	static ProductCategoryFragment newInstance(Bundle dbBundle) {
		ProductCategoryFragment listOfProductCategoryFragment=new ProductCategoryFragment();
		listOfProductCategoryFragment.setArguments(dbBundle);
		// These arrays live in static fields, so the bundle of the most recently created instance
		// supplies the tids and names for every instance. dbtids[i] must be the tid of the
		// category at list position i.
		dbtids=dbBundle.getStringArray("tid");
		dblistProCategory = dbBundle.getStringArray("listProCategory");
		return listOfProductCategoryFragment;
	}
	
	/*
	 * To give onItmeClickListener to the ListView
	 * Here we are passing the clicked item name to the ParentActivity
	 * To display the products related to that  clicked product category 
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickedItemName = (String) listOfProductsCategory.getItemAtPosition(position);
		clickedItemId = (int) listOfProductsCategory.getItemIdAtPosition(position);
		progressBar = new ProgressDialog(getActivity());
		progressBar.setCancelable(false);
		progressBar.setMessage("Please wait...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.show();
		refresh.post(new Runnable() {

			@Override
			public void run() {
				// Both runnables run on the main thread. Posting twice makes listOfProducts run
				// two passes through the main queue later, after work already queued there, such
				// as showing the dialog.
				refresh.post(new Runnable() {

					@Override
					public void run() {
						//Calling listOfProducts Method which will display the products related to that produt category
						listOfProducts();
						progressBar.dismiss();
					}
				});				
			}
		});
		
	}
	
	/*
	 * This methid is used to display the List of products matched to the clicked ProductCategory from HListView
	 * To display the products based on the clicked item we are passing the clickedItemName and representing its 
	 *    list of products
	 */

	public void listOfProducts() {
		// ArrayAdapter uses the row position as the item id, so clickedItemId indexes dbtids at
		// the same position as the clicked name.
		productInterface.clickedProductCategory(dbtids[clickedItemId],clickedItemName);
	}
	/*
	 * Getting data from Sand disk database
	 * Here we are getting the data of the product category
	 */
	@SuppressLint("UseSparseArrays")
	public void getOffilneData(){
		List<ProductCategoryBean> productCategory =sandiskDatabaseHandler.getProductCategoryData();
		dbimgBitmapUrls = new HashMap<Integer, Bitmap>();
		//Here we retrieving the images of the product category from the Storage
		File folderDir  = new File(getActivity().getExternalFilesDir("Sandisk"),"/images");
		int i = 0;
		for (ProductCategoryBean productCategoryBean : productCategory) {
			// Images are stored with the category tid as the file name. A missing or unreadable
			// file gives null, and that row shows no image.
			Bitmap bitmap =BitmapFactory.decodeFile( folderDir+"/"+productCategoryBean.getTid());
			// Key i follows the row order from getProductCategoryData, while the adapter looks
			// images up by list position, so that order must match dblistProCategory.
			dbimgBitmapUrls.put(i, bitmap);
			i++;
		}
	}
	public class DisplayProductCategoryListArrayAdapter extends ArrayAdapter<String>{
		Context context;
		String[] proCategoryNames;
		HashMap<Integer, Bitmap> prodctImgs;
		DisplayProductCategoryListArrayAdapter(Context c,String[] listCategory,HashMap<Integer, Bitmap> imgUrls) {
			super(c, R.layout.product_category_single_layout,R.id.productCategoryName , listCategory);
			this.context=c;
			this.prodctImgs=imgUrls;
			this.proCategoryNames=listCategory;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=((Activity)context).getLayoutInflater();
			View row=inflater.inflate(R.layout.product_category_single_layout, parent, false);
			ImageView productCategoryImage = (ImageView) row.findViewById(R.id.productCategoryImageId);
			//Here we are maintaining the position w.r.t the image bitmaps
			Bitmap bitmap = prodctImgs.get(position);
			TextView productCategoryName = (TextView) row.findViewById(R.id.productCategoryName);
			productCategoryName.setTypeface(textFontProCat);
			productCategoryImage.setImageBitmap(bitmap);
			productCategoryName.setText(proCategoryNames[position]);
			return row;
		}
	}
	/*
	 * Getting the product category related image paths and passing the imagepaths to api
	 * Here we are downloading the images using the
	 * @DownloadImages method in ParentActivity  
	 * based on that we will store in external Storage
	 * Here i overridden the AsycTask  to run the process in Background
	 */

	private class CategoryFragImages extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... params) {
			getOffilneData();
			String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
			//Running a loop to get the vid to get the product catgeory image
			for(int i=0;i<dbtids.length;i++){
				jsonProductsDetailsImagePathResponse=WebserviceGarmevoUtil.callWebServicesGetProductsDetails(cookie,dbtids[i], token,url);
				// responseMessageCode is a static field holding the status of the call just made,
				// so it has to be read right after that call.
				String jsonProductsDetailsImagePathResponseStatus=WebserviceGarmevoUtil.responseMessageCode;
				System.out.println("jsonProductsDetailsImagePathResponseStatus:"+jsonProductsDetailsImagePathResponseStatus);
				if(jsonProductsDetailsImagePathResponseStatus.equalsIgnoreCase("200")){
					//Parsing the response to get the image Path
					// Based on the JasonObejct Nested names
					String uri=ProductCategoryIds.parseJSONResponseToGetNodeFieldValue(jsonProductsDetailsImagePathResponse,"field_img", "und","uri");
					String responseData=WebserviceGarmevoUtil.callWebServicesGetToGetTheProductCategoryImageUrl(cookie, uri, customValueForScreenSize, token,url);
					String completeUrl=JSONUtil.parseJSONResponse(responseData,"img_uri");
					//Adding the imagePaths and ids
					productCategoryImagePath.put(i, completeUrl);
				}
			}
			//Calling the DownloadImages method which  is there in Parent activity
			try {
				// DownloadImages is called only when at least one image path was found. The save
				// loop below reads its result by the same index i.
				if(productCategoryImagePath.size()>0){
					Boolean isTablet=sharedPreferences.getBoolean("is_tablet", false);
					System.out.println("IS_TABLET: "+isTablet);
					// Defaults to "1.5" when no density was stored.
					String dens=sharedPreferences.getString("Density", "1.5");
					imgBitmapUrls = productInterface.DownloadImages(productCategoryImagePath, dens);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(productCategoryImagePath.size()>0){
				ArrayList<String> urltids=new ArrayList<String>();
				urltids=sandiskDatabaseHandler.getProductCategoryTID();
				System.out.println("Returns tid = " +urltids);
				for(int i=0;i<dbtids.length;i++){
					if(urltids.contains(dbtids[i])){
						String filename = dbtids[i];
						File folderDir  = new File(getActivity().getExternalFilesDir("Sandisk"),"/images");
						// The file name is the tid so that getOffilneData can find the image. The
						// bitmap is read by the same dbtids index used as the key of
						// productCategoryImagePath, and only tids also present in the database are
						// saved.
						storeImagesIndevices.saveExternalPrivateStorage(folderDir,filename, imgBitmapUrls.get(i));
					}
				}						

				return "TRUE";
			}	    	  
			return "0";   	  
		}

	/*
	 * Reloads the stored images and sets them to the list.
	 * Here we are using postExecute method to set the images 
	 * as it supports only UI thread
	 */

	@Override
	protected void onPostExecute(String result) {
				if (result.length()>2 && result.equalsIgnoreCase("TRUE")) {	

							getOffilneData();

									adapter = new DisplayProductCategoryListArrayAdapter(getActivity(), dblistProCategory,dbimgBitmapUrls);
									listOfProductsCategory.setAdapter(adapter);
									editSharedPreferences.putBoolean("first_time_pro_category_frag", false);
									editSharedPreferences.commit();
					
				}
						progressBar.dismiss();						
			}		
	  } 

	/*
	 * This method is used to check the screen configuration
	 * Based on the screen size values we are setting the values
	 */

	public String getScreenConfiguration(){
		int screenLayout=0;
		String customValueForScreenSize;
		// Keeps only the size bits of screenLayout.
		screenLayout=getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// Small maps to "2", normal and undefined to "4", and large and xlarge to "3". The value
		// is sent with the image url request.
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			customValueForScreenSize = "2";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			customValueForScreenSize = "4";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			customValueForScreenSize = "3";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			customValueForScreenSize = "3";
			break;
		default:
			customValueForScreenSize = "4";
		}
		return customValueForScreenSize;
	}
	
	//Get the Detailing Document Call Method
	@SuppressWarnings("deprecation")
	private void getDetailingDocumentListInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// "FALSE" marks failure, from either a non-200 status or an exception. Any other
				// value is the raw response body.
				String stringStatus = "FALSE";

				try {			
					String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
					//Get the Detailing Document benefits by passing it as cookies
					jsonDetailingDocListResponse = WebServicesPitchPerfectUtil.callWebserviceToGetDetailingDocumentList(cookie, token,url);					
					if(WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200"))
					{
						stringStatus= jsonDetailingDocListResponse;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return stringStatus;
			}
			//postExecute method here ui thread will execute
			@Override
			protected void onPostExecute(String stringStatus) {
				if (progressBar != null) {
					progressBar.dismiss();
				}
				// The six parsed arrays are read by the same index, so item j in each must
				// describe the same document.
				if (!stringStatus.equalsIgnoreCase("FALSE")) {
					//Database Checking for Detailing Document Items
					String[] detailingNids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"ddnid");
					//list the proudctNids
					String[] detailingProdNids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"pnid");

					String[] detailingFids=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"fid");

					String[] detailingUri=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"uri");

					String[] detailingTitle=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"title");

					String[] detailingFilaName=ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonDetailingDocListResponse,"filename");
					List<DetailingDocumentListBean> dblistOfDetailingData = new ArrayList<DetailingDocumentListBean>();

					List<DetailingTripleCheck> deleteDetailingNids=new ArrayList<DetailingTripleCheck>();
					// Must run before the ddb arrays are read below, because it refills them from
					// the current database rows.
					checkDuplicatevalueDetailingDocumetInDatabase();
					// An empty server list skips this block, so no stored rows are deleted when
					// the server returns no items.
					if(detailingNids.length>0){
						deletePnids = ddbPnids;
						deleteNids = ddbNids;
						deleteFids = ddbFids;
						deleteFilesurl = ddbFilesurl;									
						deleteFilesName = ddbFilesName;
						deleteTitle = ddbTitle;
						// Every stored row starts out as a delete candidate. It is dropped from
						// the list when the same ddnid, pnid and fid triple is still in the server
						// response, and whatever remains is deleted from the database below.
						for (int i=0; i<deleteNids.length; i++) {
							DetailingTripleCheck deleteDddocId=new DetailingTripleCheck();
							// Ids must be numeric strings. Integer.parseInt throws
							// NumberFormatException otherwise, and nothing here catches it on the
							// UI thread.
							deleteDddocId.setDdnid(Integer.parseInt(deleteNids[i]));
							deleteDddocId.setFid(Integer.parseInt(deleteFids[i]));
							deleteDddocId.setProdNid(Integer.parseInt(deletePnids[i]));
							deleteDetailingNids.add(deleteDddocId);

							for (int j = 0; j < detailingNids.length; j++) {
								DetailingTripleCheck ddSet=new DetailingTripleCheck();
								ddSet.setDdnid(Integer.parseInt(detailingNids[j]));
								ddSet.setProdNid(Integer.parseInt(detailingProdNids[j]));
								ddSet.setFid(Integer.parseInt(detailingFids[j]));
								if(deleteDddocId.equals(ddSet)){
									//Still published on the server, so it is not deleted
									deleteDetailingNids.remove(ddSet);
									break;
								}
							}						
						}
						
					}
					if(deleteDetailingNids.size()>0){
						sandiskDatabaseHandler.deleteDetailingDocumentUnpublishedContentData(deleteDetailingNids);
					}
					// A server item whose triple already exists in the database is added and then
					// removed again, so only new triples get inserted. A changed uri, title or
					// filename on an existing triple is not written.
					for (int i = 0; i < detailingNids.length; i++) {
						if(ddbNids.length>0){
							DetailingTripleCheck ddSet=new DetailingTripleCheck();
							ddSet.setDdnid(Integer.parseInt(detailingNids[i]));
							ddSet.setProdNid(Integer.parseInt(detailingProdNids[i]));
							ddSet.setFid(Integer.parseInt(detailingFids[i]));
							DetailingDocumentListBean serverDetailingDateNids=new DetailingDocumentListBean();
							serverDetailingDateNids.setDdnid(Integer.parseInt(detailingNids[i]));
							serverDetailingDateNids.setProdNid(Integer.parseInt(detailingProdNids[i]));
							serverDetailingDateNids.setFid(Integer.parseInt(detailingFids[i]));
							serverDetailingDateNids.setFileUrl(detailingUri[i]);
							serverDetailingDateNids.setItemName(detailingTitle[i]);							
							serverDetailingDateNids.setFileName(detailingFilaName[i]);
							dblistOfDetailingData.add(serverDetailingDateNids);
							for (int j = 0; j < ddbNids.length; j++) {
								DetailingTripleCheck ddbSet=new DetailingTripleCheck(Integer.parseInt(ddbPnids[j]),Integer.parseInt(ddbNids[j]),Integer.parseInt(ddbFids[j]));
								if(ddSet.equals(ddbSet)){
									//Already stored in the database, so it is not inserted again
									DetailingDocumentListBean removeDuplicateDocId=new DetailingDocumentListBean();
									removeDuplicateDocId.setDdnid(Integer.parseInt(detailingNids[i]));
									removeDuplicateDocId.setProdNid(Integer.parseInt(detailingProdNids[i]));
									removeDuplicateDocId.setFid(Integer.parseInt(detailingFids[i]));
									removeDuplicateDocId.setFileUrl(detailingUri[i]);
									removeDuplicateDocId.setItemName(detailingTitle[i]);							
									removeDuplicateDocId.setFileName(detailingFilaName[i]);
									// Removes the entry added just above. ArrayList.remove drops
									// the first element equal to it.
									dblistOfDetailingData.remove(serverDetailingDateNids);
									break;
								}
							}
							
						}else{
							//Nothing stored yet, so every server item is new
							DetailingDocumentListBean detailingDocumentListBean=new DetailingDocumentListBean();
							detailingDocumentListBean.setDdnid(Integer.parseInt(detailingNids[i]));
							detailingDocumentListBean.setProdNid(Integer.parseInt(detailingProdNids[i]));
							detailingDocumentListBean.setFid(Integer.parseInt(detailingFids[i]));
							detailingDocumentListBean.setFileUrl(detailingUri[i]);
							detailingDocumentListBean.setItemName(detailingTitle[i]);							
							detailingDocumentListBean.setFileName(detailingFilaName[i]);
							dblistOfDetailingData.add(detailingDocumentListBean);
						}
					}
					sandiskDatabaseHandler.insertDetailingDocumentItemListDataList(dblistOfDetailingData);
				}				
			}
		}.execute(null, null, null);
	}




	private void checkDuplicatevalueDetailingDocumetInDatabase() {
		List<DetailingDocumentListBean> data=sandiskDatabaseHandler.getDetailingDocumnetItemDataList("");
		// All six arrays are sized to the row count, and index i refers to the same row in each.
		// With no rows they are empty, not null.
		ddbNids = new String[data.size()];
		ddbFids = new String[data.size()];
		ddbPnids = new String[data.size()];
		ddbFilesurl = new String[data.size()];
		ddbTitle = new String[data.size()];
		ddbFilesName = new String[data.size()];
		int i =0;
		for (DetailingDocumentListBean q : data) {
			ddbNids[i] = String.valueOf(q.getDdnid());
			ddbFids[i] = String.valueOf(q.getFid());
			ddbPnids[i] = String.valueOf(q.getProdNid());
			ddbFilesurl[i] = q.getFileUrl();								
			ddbTitle[i] = q.getItemName();
			ddbFilesName[i] = q.getFileName();
			i++;
		}
	}  
}
