/*
 * Shows the products of one category (tid) as a list, reading rows from a local database and
 * images from app-specific external storage, and refreshes both from the server in a background
 * task. newInstance stores the cookie, category tids and category names in static fields.
 * onActivityCreated then reads the token, user name and device id from shared preferences and
 * picks the tid. It starts GetDataFromJsonResponse when online and the
 * "async_task_in_list_fragment" flag is clear, and builds the adapter from getOffilneData. The
 * task inserts, updates or deletes a database row for each product and saves image files; its
 * onPostExecute reloads the list, and on a 401 or 403 it opens a re-login dialog backed by
 * LoginBackground.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.ProductDetailsBean;
import in.garmevo.app.communication.ProductInterface;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.util.GarmevoUtil;
import in.garmevo.app.util.JSONUtil;
import in.garmevo.app.webservices.WebserviceGarmevoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Taps on list rows come back to onItemClick, which opens ProductDetailsActivity for the tapped
 * product.
 */
public class ProductListFragment extends Fragment implements AdapterView.OnItemClickListener{
	/**
	 * These statics are shared by every instance; tid is the current category and is read by
	 * getOffilneData and the download task, and cookie is set by newInstance and replaced by
	 * LoginBackground.
	 */
	private static String productCategoryTypeName,cookie,pName,token,uniqueDeviceId,userName,tid;
	public static String url;
	/**
	 * Parallel to tids: listProCategory[i] is the display name of category tids[i], and index 0 of
	 * each is the fallback choice.
	 */
	public static String[] listProCategory;
	/**
	 * nids, title, publishedStatus, productImgPath and insertTID are parsed from one list response
	 * and read together by the same index k.
	 */
	private static String[] tids,nids,productImgPath,title,publishedStatus;
	public static String[] insertTID;
	private static String isFirstTime,returnStatus,jsonPorductsCategoryListResponse;
	/**
	 * Copy of the shared-preference flag that marks a running download, read before deciding
	 * whether to start another task.
	 */
	private static Boolean  isAsynctaskRunning;
	private static HashMap<Integer,String> productListImagePath;
	/**
	 * Maps a product's index in the server response to its star value; entries are overwritten per
	 * index and never cleared.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer,Integer> productRating=new HashMap<Integer,Integer>();
	//Database All Variables
	private static String[]  dbnids,dbtitle;
	/**
	 * imgBitmapUrls is keyed by server-response index, while dbimgBitmapUrls is keyed by database
	 * row position, which is also the adapter position.
	 */
	private static HashMap<Integer,Bitmap> imgBitmapUrls,dbimgBitmapUrls;
	private static HashMap<Integer,Integer> dbproductRating;
	/**
	 * Category name shown as the subtitle of every row and passed on to the details screen.
	 */
	private static String dbproductCategoryTypeName;
	//Database All Variables
	ArrayList<String> returnsNID=new ArrayList<String>();
	Typeface textFontProName,textFontProCat;
	Intent intent;
	ProductInterface productInterfaceForProductList;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	DisplayProductListArrayAdapter productListAdapter;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editSharedPreferences;
	public ListView listOfProducts;
	ProgressDialog progressBar;
	StoreImagesInDevice storeImagesIndevices=new StoreImagesInDevice();
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// Any failure while building the view is caught, and null is returned in place of the
		// view.
		View view=null;
		try{
			view=inflater.inflate(R.layout.products_list, container, false);
			// Fonts are loaded once per view and reused by the adapter rows and by the session
			// dialog.
			textFontProName=Typeface.createFromAsset(getActivity().getAssets(),"fonts/gotham-bold-webfont.ttf");
			textFontProCat=Typeface.createFromAsset(getActivity().getAssets(),"fonts/gotham-book-webfont.ttf");
			listOfProducts=(ListView)view.findViewById(R.id.productlistView);
			// Five times the default friction makes a fling stop sooner.
			listOfProducts.setFriction(ViewConfiguration.getScrollFriction() * 5);
			// The database handler is created here, so onActivityCreated and the task rely on
			// onCreateView having succeeded.
			sandiskDatabaseHandler=new SandiskDatabaseHandler(getActivity());
		}
		catch (Exception e) {
			e.printStackTrace();
			view=null;
		}
		return view;
	}
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		try{
			super.onActivityCreated(savedInstanceState);
			// The host activity must implement ProductInterface; otherwise the cast throws, the
			// outer catch runs and no list is set up.
			productInterfaceForProductList=(ProductInterface)getActivity();
			sharedPreferences=getActivity().getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
			// Missing preferences fall back to empty strings, which are then sent to the server
			// unchanged.
			token=sharedPreferences.getString("token","");
			userName=sharedPreferences.getString("rsp_name", "");
			uniqueDeviceId=sharedPreferences.getString("unique_device_id","");
			editSharedPreferences=sharedPreferences.edit();
			editSharedPreferences.putBoolean("async_task_in_list_fragment", false);
			// The put above is committed first, so this read sees the cleared flag and a value
			// left by an interrupted download does not block this one.
			editSharedPreferences.commit();
			isAsynctaskRunning=sharedPreferences.getBoolean("async_task_in_list_fragment", false);
			
			/*get the tid from home page to display of products(Devices)*/
			
			String clickedByHome=sharedPreferences.getString("clicked_by_home", null);
			// The home screen leaves a one-shot category choice; both keys are nulled after
			// reading so a later visit does not reuse it.
			if(clickedByHome!= null){
				setTid(clickedByHome);
				dbproductCategoryTypeName=sharedPreferences.getString("clicked_by_home_category", "");
				editSharedPreferences=sharedPreferences.edit();
				editSharedPreferences.putString("clicked_by_home", null);
				editSharedPreferences.putString("clicked_by_home_category", null);
				editSharedPreferences.commit();
			}
			else{
				// The static tid survives across instances, so a category chosen earlier is kept
				// and only a first visit falls back to tids[0].
				if (getTid() == null){
					setTid(tids[0]);
					dbproductCategoryTypeName=listProCategory[0];
					}
			}
			returnsNID=sandiskDatabaseHandler.getProductNID(getTid());
			System.out.println("Returns nid = "+returnsNID);
			
			// No stored rows: the first download runs behind a non-cancellable spinner, which
			// onPostExecute dismisses.
			if(returnsNID.isEmpty() || returnsNID == null){
				if(GarmevoUtil.isOnline(getActivity()) && !isAsynctaskRunning){
					try{
						progressBar = new ProgressDialog(getActivity());
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						new GetDataFromJsonResponse().execute();
					}
					catch (Exception e) {
						ToastUserMessage.message(getActivity(), "No internet connectivity. Please try again");
					}
				}
				else{
					// The flag was cleared above, so this branch is reached when the device is
					// offline and nothing is stored yet.
					ToastUserMessage.message(getActivity(), "Please connect to Wi-Fi or Mobile Data for first time data download");
				}
			}
			
			else{
				// Rows already stored: the refresh runs with no spinner while the list shows the
				// stored data.
				if (GarmevoUtil.isOnline(getActivity())) {
					if (!isAsynctaskRunning){
						try{
						new GetDataFromJsonResponse().execute();
						}
						catch (Exception e) {
							ToastUserMessage.message(getActivity(), "No internet connectivity. Please try again");
						}
					}
				}
			}
			
			// Runs as soon as execute returns, so it reads the database as it is now; rows from
			// the download appear only when onPostExecute reloads.
			getOffilneData();

			productListAdapter = new DisplayProductListArrayAdapter(getActivity(), dbtitle, dbimgBitmapUrls, dbproductRating, dbproductCategoryTypeName);
			listOfProducts.setAdapter(productListAdapter);
			listOfProducts.setOnItemClickListener(this);
		}

		catch (Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * The bundle must carry "Cookie", "tid" and "listProCategory"; they go into statics shared by
	 * every instance, so the last call wins.
	 */
	static ProductListFragment newInstance(Bundle bundle){
		ProductListFragment productListFragment = new ProductListFragment();
		productListFragment.setArguments(bundle);
		cookie = bundle.getString("Cookie");
		tids=bundle.getStringArray("tid");
		listProCategory=bundle.getStringArray("listProCategory");
		return productListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> asp, View view, int pos, long id) {
		// ArrayAdapter reports the position as the item id, so clickedItemId indexes dbnids,
		// dbimgBitmapUrls and dbproductRating, all filled by row position.
		String clickedItemName = (String) listOfProducts.getItemAtPosition(pos);
		int clickedItemId = (int) listOfProducts.getItemIdAtPosition(pos);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Bitmap checkImages =  dbimgBitmapUrls.get(clickedItemId);
		// A null bitmap means no image file was found for this row, and the details screen is not
		// opened.
		if(checkImages != null){
			// PNG is lossless, so the quality argument 0 has no effect; the bytes travel to the
			// details screen as an extra.
			dbimgBitmapUrls.get(clickedItemId).compress(Bitmap.CompressFormat.PNG, 0,stream);
			byte[] byteImageArray = stream.toByteArray();
			intent=new Intent(getActivity(),ProductDetailsActivity.class);
			intent.putExtra("Cookie", cookie);
			intent.putExtra("nid", dbnids[clickedItemId]);
			intent.putExtra("product_name",clickedItemName);
			intent.putExtra("value", dbproductRating.get(clickedItemId));
			intent.putExtra("product_category_type", dbproductCategoryTypeName);
			intent.putExtra("image_bitmap",byteImageArray);
			intent.putExtra("isFromList", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else{
			ToastUserMessage.message(getActivity(), "Please connect to Wi- Fi or Mobile data for first time download the detials of product.");
		}
	}


	@SuppressLint("CommitPrefEdits")
	public void clickedProductCategoryIdByProductCategoryFragment(String productCategoryId,String productName){
		try{
			isAsynctaskRunning=sharedPreferences.getBoolean("async_task_in_list_fragment", false);
			dbproductCategoryTypeName=productName;
			ProductListFragment.tid=productCategoryId;
			returnsNID=sandiskDatabaseHandler.getProductNID(ProductListFragment.tid);
				// Entered when the category has stored rows or the device is offline.
				if((!returnsNID.isEmpty() && returnsNID != null) || !GarmevoUtil.isOnline(getActivity())){
					if(GarmevoUtil.isOnline(getActivity()) && !isAsynctaskRunning){
						try{
							progressBar = new ProgressDialog(getActivity());
							progressBar.setCancelable(false);
							progressBar.setMessage("Please wait...");
							progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressBar.show();
							new GetDataFromJsonResponse().execute();
							}
							catch (Exception e) {
								e.printStackTrace();
								ToastUserMessage.message(getActivity(), "No internet connectivity. Please try again");
						}
						// The spinner is dismissed right after the task starts, so the stored rows
						// show at once while the refresh continues.
						progressBar.dismiss();
						getOffilneData();
						productListAdapter=new DisplayProductListArrayAdapter(getActivity(),dbtitle,dbimgBitmapUrls,dbproductRating,productName);
						listOfProducts.setAdapter(productListAdapter);
					}
					else if(!returnsNID.isEmpty() && (returnsNID != null || GarmevoUtil.isOnline(getActivity()))){
						if(!returnsNID.isEmpty() || returnsNID != null ){
							getOffilneData();
							productListAdapter=new DisplayProductListArrayAdapter(getActivity(),dbtitle,dbimgBitmapUrls,dbproductRating,productName);
							listOfProducts.setAdapter(productListAdapter);
							if(progressBar != null){
								progressBar.dismiss();
							}
						}
					}
					else{
						// Offline with nothing stored for this category.
						ToastUserMessage.message(getActivity(), "Please connect to Wi-Fi or Mobile Data for first time data download");
					}
				}
				else{
					// Online with nothing stored: the spinner stays until onPostExecute, and the
					// list built below is empty until then.
					try{
						progressBar = new ProgressDialog(getActivity());
						progressBar.setCancelable(false);
						progressBar.setMessage("Please wait...");
						progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressBar.show();
						new GetDataFromJsonResponse().execute();
					}
					catch (Exception e) {
						e.printStackTrace();
						ToastUserMessage.message(getActivity(), "No internet connectivity. Please try again");
					}
					getOffilneData();
					productListAdapter=new DisplayProductListArrayAdapter(getActivity(),dbtitle,dbimgBitmapUrls,dbproductRating,productName);
					listOfProducts.setAdapter(productListAdapter);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}

	public static String getTid() {
		return tid;
	}

	public static void setTid(String tid) {
		ProductListFragment.tid = tid;
	}


	/**
	 * Builds each row from the position: title from the array, image and rating from maps keyed by
	 * that same position.
	 */
	public class DisplayProductListArrayAdapter extends ArrayAdapter<String>{
		Context context;
		HashMap<Integer,Bitmap> prodctImgs;
		String[] proCategoryNames;
		HashMap<Integer,Integer> rateStar;
		String productCategoryTypeName;
		DisplayProductListArrayAdapter(Context c,String[] listCategory,HashMap<Integer,Bitmap> imgUrls,HashMap<Integer,Integer> productRating,String prodTypeName){
			super(c, R.layout.products_list_single_layout, R.id.productCategoryName,listCategory);
			this.context=c;
			this.prodctImgs=imgUrls;
			this.proCategoryNames=listCategory;
			this.rateStar=productRating;
			this.productCategoryTypeName=prodTypeName;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			LayoutInflater layoutInflater=((Activity)context).getLayoutInflater();
			// Each call inflates a fresh row rather than reusing convertView.
			View row=layoutInflater.inflate(R.layout.products_list_single_layout, parent, false);
			ImageView productCategoryImage=(ImageView)row.findViewById(R.id.productImageId);
			// A missing map entry gives null, and the row shows no image.
			Bitmap bitmap=prodctImgs.get(position);
			TextView productCategoryName=(TextView)row.findViewById(R.id.productName);
			productCategoryName.setTypeface(textFontProName);
			TextView productType=(TextView)row.findViewById(R.id.productType);
			productType.setTypeface(textFontProCat);
			RatingBar productrating=(RatingBar)row.findViewById(R.id.productRating);
			productCategoryImage.setImageBitmap(bitmap);
			productType.setText(productCategoryTypeName);
			// The rating falls back to 0 when absent; the bar is hidden anyway.
			int rate = 0;
			if(rateStar.get(position) != null){
				rate = (int)rateStar.get(position);
			}
			productrating.setRating(rate);
			productrating.setVisibility(View.INVISIBLE);
			productCategoryName.setText(proCategoryNames[position]);
			return row;
		}
	}


	@SuppressLint("UseSparseArrays")
	public class GetDataFromJsonResponse extends AsyncTask<String, Void, String>{
		String  jsonPorductsCategoryListResponseStatus;String fullNodeResponse,fullNodeResponseStatus;
		/**
		 * Captured on the UI thread when the task is created, so a later setTid does not change
		 * which category this run saves.
		 */
		String taskTid=getTid();
		@SuppressWarnings("null")
		protected String doInBackground(String...params){ 
			
			if(ProductListFragment.this.isAdded()){
				url=getResources().getString(R.string.GARMEVO_SERVER_URL);
				// Committed at once so other entry points see a running download and do not start
				// a second one.
				editSharedPreferences.putBoolean("async_task_in_list_fragment", true);
				editSharedPreferences.commit();
				if (getTid() == null) {
					setTid(tids[0]);
				}
				if (taskTid == null) {
					taskTid = getTid();
				}
				// isFirstTime is "true" when nothing is stored for the category; it is sent to the
				// server and also checked in onPostExecute.
				if(returnsNID.isEmpty()  || returnsNID == null  || returnsNID.size() <= 0){
					isFirstTime="true";
				}
				else{
					isFirstTime="false";
				}
				jsonPorductsCategoryListResponse=WebserviceGarmevoUtil.callWebServicesGetProductsList(cookie, taskTid,token,url,isFirstTime,uniqueDeviceId);
			}
			// responseMessageCode is a shared static field on WebserviceGarmevoUtil. It is read
			// straight after each call, before any other request can overwrite it.
			jsonPorductsCategoryListResponseStatus=WebserviceGarmevoUtil.responseMessageCode;
			try{
				if (jsonPorductsCategoryListResponseStatus.equalsIgnoreCase("200")){
					if(jsonPorductsCategoryListResponse.length() > 7){
						try{
						nids = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPorductsCategoryListResponse , "nid");
						}catch(Exception e){
							e.printStackTrace();
						}
						insertTID = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPorductsCategoryListResponse , "tid");
						title = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPorductsCategoryListResponse , "title");
						publishedStatus = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPorductsCategoryListResponse,"status");
						
						// Finds the name of the category whose tid matches taskTid; if none
						// matches, productCategoryTypeName keeps its earlier value.
						for(int i=0;i < tids.length;i++){
							if (tids[i] != null && tids[i].equals(taskTid)) {
								productCategoryTypeName = listProCategory[i];
								break;
							}
						 }
						
						
						try{
							returnsNID=sandiskDatabaseHandler.getProductNID(taskTid);
							for (int j = 0; j < nids.length; j++) {
								// rating starts empty, so the else branch runs and each index gets
								// ceil(0/20) = 0; a value such as "85" would give ceil(4.25) = 5.
								String rating = "";
								if(! rating.isEmpty() && !( rating == null)){
									Float ratingFloat = Float.valueOf(rating);
									productRating.put(j, (int) Math.ceil(ratingFloat/20));
								}
								else{
									Integer ratingFloat = 0;
									productRating.put(j, (int) Math.ceil(ratingFloat/20));
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						productImgPath = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(jsonPorductsCategoryListResponse , "image");

						
						// Rebuilt for each run and keyed by the same index k as nids, so
						// downloaded bitmaps line up with products.
						productListImagePath=new HashMap<Integer,String>();
						try{
							for(int k=0;k < productImgPath.length;k++){
								productListImagePath.put(k, productImgPath[k]);
							}
						}catch(NullPointerException ne){
							ne.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}
						try{
							if(GarmevoUtil.isOnline(getActivity())){
								String sharedPreferencesDensity = sharedPreferences.getString("Density", "0");
								// The "Density" preference defaults to "0"; the host activity
								// downloads the images and returns bitmaps keyed by the same
								// index.
								imgBitmapUrls=productInterfaceForProductList.DownloadImages(productListImagePath,sharedPreferencesDensity);
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
						
					
					// Reread just before saving to decide, per nid, between insert and update.
					returnsNID=sandiskDatabaseHandler.getProductNID(taskTid);
					ArrayList<String> taskNIDs=returnsNID;
						for(int k=0;k < nids.length;k++){
							// Status 1 fetches the full node and stores it; any other status
							// removes the product's row.
							if(Integer.parseInt(publishedStatus[k]) == 1){
								fullNodeResponse=WebserviceGarmevoUtil.callWebServicesGetSpecificProductsDetails(cookie,nids[k],token,url);
								fullNodeResponseStatus=WebserviceGarmevoUtil.responseMessageCode;
								// A non-200 details response leaves the row unchanged, but the
								// image save below is still attempted.
								if(fullNodeResponseStatus.equalsIgnoreCase("200")){
									if(!taskNIDs.contains(nids[k])){
										sandiskDatabaseHandler.insertProductDetailsData(nids[k],insertTID[k],
												title[k], productCategoryTypeName,productRating.get(k),fullNodeResponse,publishedStatus[k]);
									}
									else if(taskNIDs.contains(nids[k])){
										long id = sandiskDatabaseHandler.updateProductDetailsData(nids[k],insertTID[k],
												title[k], productCategoryTypeName,productRating.get(k),fullNodeResponse,publishedStatus[k]);
										if(id > 0){
											System.out.println("Updated Product Details Data Table");
										}
										else{
											System.out.println("Failed to Update Product Details Data Table");
										}
									}
								}
								try{
									String filename=nids[k];
									File folderDir=new File(getActivity().getExternalFilesDir("Sandisk"),"/images");
									// The file is named by nid in the folder getOffilneData reads
									// from; a null bitmap map throws here and is caught, skipping
									// only this image.
									storeImagesIndevices.saveExternalPrivateStorage(folderDir,filename,imgBitmapUrls.get(k));
								}
								catch(Exception e){
									e.printStackTrace();
									System.out.println("Error While saving the Product Images");
								}
							}
							else{
								sandiskDatabaseHandler.deleteProductDetailsData(nids[k]);
							}
							returnStatus = "TRUE";
						}
							return returnStatus;	
						}
					}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// Reached for a non-200 list status, a short response or an exception; onPostExecute
			// then skips the reload but still clears the flag.
			return null;
		}


		@SuppressLint("CommitPrefEdits") 
		@Override
		protected void onPostExecute(String returnString){
			// The spinner is dismissed before anything else, whatever the result.
			if(progressBar != null){
				progressBar.dismiss();
			}
			try{
				if(returnString != null){
					if(returnString.equalsIgnoreCase("TRUE")){
						getOffilneData();
						productListAdapter=new DisplayProductListArrayAdapter(getActivity(),dbtitle,dbimgBitmapUrls,dbproductRating,dbproductCategoryTypeName);
						listOfProducts.setAdapter(productListAdapter);
					}
				}
				// Clearing the flag lets the next category change or visit start a download.
				editSharedPreferences.putBoolean("async_task_in_list_fragment", false);
				editSharedPreferences.commit();
				// After a refresh run (not a first download), product notifications are cleared
				// from the database.
				if(isFirstTime.equalsIgnoreCase("FALSE")){
					sandiskDatabaseHandler.truncateNotificationTable("product");
				}
				// responseMessageCode holds the code of the last request made in doInBackground,
				// which may be a details call rather than the list call.
				if(WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("401") || WebserviceGarmevoUtil.responseMessageCode.equalsIgnoreCase("403")){
					if(progressBar != null){
						progressBar.dismiss();
					}
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
					alertDialogBuilder.setTitle("PASSWORD");
					alertDialogBuilder.setMessage("Your session has timed out. Please login again to continue.");
					View layout1=View.inflate(getActivity(), R.layout.my_dialog, null);
					final EditText password=(EditText)layout1.findViewById(R.id.password);
					EditText editUserName = (EditText) layout1.findViewById(R.id.username);
					Button loginButton= (Button) layout1.findViewById(R.id.getLog);
					Button cancelButton= (Button) layout1.findViewById(R.id.getCan);
					// The user name is filled in and locked; only the password can be entered.
					editUserName.setEnabled(false);
					editUserName.setTypeface(textFontProCat);
					password.setTypeface(textFontProCat);
					loginButton.setTypeface(textFontProCat);
					cancelButton.setTypeface(textFontProCat);
					editUserName.setText(userName);
					editUserName.setFocusable(false);
					alertDialogBuilder.setIcon(R.drawable.password_m);
					alertDialogBuilder.setView(layout1);
					alertDialogBuilder.setCancelable(false);
					final AlertDialog alertDailog = alertDialogBuilder.create();

						loginButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							String enteredPassWord = password.getText().toString().trim();
							// This local spinner shadows the field; super.onPostExecute dismisses
							// the field spinner, and the override dismisses this one.
							final ProgressDialog progressBar = new ProgressDialog(getActivity());
							progressBar.setCancelable(false);
							progressBar.setMessage("Please wait...");
							progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressBar.show();
							try{
								// The login task reports its status to onPostExecute below, where the
								// dialog reacts.
								new LoginBackground(userName, enteredPassWord){
								@Override
								protected void onPostExecute(String loginResponse){
								super.onPostExecute(loginResponse);
								System.out.println("loginResponse"+loginResponse);
								if(loginResponse == null){
									loginResponse = "";
								}
								if(progressBar != null){
									progressBar.dismiss();
								}
								// On 200, the new token and cookie were already saved in
								// doInBackground; the dialog closes and no download is restarted
								// here.
								if(loginResponse.equalsIgnoreCase("200")){
									alertDailog.cancel();
									GarmevoUtil.showAppToast(getActivity(), "Session has opened");
								}
								else if(loginResponse.equalsIgnoreCase("401") || loginResponse.equalsIgnoreCase("203")){
									GarmevoUtil.showAppToast(getActivity(), "Invalid username or password.");
								}
								else if (loginResponse.equalsIgnoreCase("406")) {
									alertDailog.cancel();
									GarmevoUtil.showAppToast(getActivity(), "Maximum login attempt reached."
											+ "Account is temporarily blocked.");
								}
								else{
									GarmevoUtil.showAppToast(getActivity(), "Network error occured in Application. Please try again.");
								}
								}
								}.execute();
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					});
					cancelButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v){
							alertDailog.cancel();
							// Setting the Work Offline True
							editSharedPreferences.putBoolean("work_offline", true).commit();
						}
					});
					// Once the user has picked Cancel, "work_offline" stays true and later 401 or
					// 403 codes no longer show the dialog.
					Boolean sharedPrefenceWorkOffline=sharedPreferences.getBoolean("work_offline", false);
					if(!sharedPrefenceWorkOffline){
						alertDailog.show();
					}
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * @category Login Async Task
	 */
	private class LoginBackground extends AsyncTask<String, Void, String>{
		/**
		 * Stays null if an exception occurs before the status is read; the caller's override turns
		 * null into "" before comparing.
		 */
		String status;
		private String userName, password,sessionName,sessionId,token;
		public LoginBackground(String userName, String password){
			this.userName = userName;
			this.password = password;
		}

		protected String doInBackground(String...params){
			try{
				String url=getResources().getString(R.string.GARMEVO_SERVER_URL);
				String jsonResponseLogin = WebserviceGarmevoUtil.callWebserviceLoginUser(userName, password, url);
				status=WebserviceGarmevoUtil.responseMessageCode;
				if (status.equalsIgnoreCase("200")){
					sessionName=JSONUtil.parseJSONResponse(jsonResponseLogin, "session_name");
					sessionId=JSONUtil.parseJSONResponse(jsonResponseLogin, "sessid");
					token=JSONUtil.parseJSONResponse(jsonResponseLogin, "token");
					// Updates the static token so later downloads use it; the cookie, built as
					// session_name=sessid, also goes into the static and preferences.
					ProductListFragment.token=token;
					cookie = sessionName + "="+ sessionId;
					editSharedPreferences.putString("token", token);
					editSharedPreferences.putString("Cookie",cookie);
					editSharedPreferences.commit();
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
			return status;
		}


		@Override
		protected void onPostExecute(String status){
			// Dismisses the fragment's field spinner, not the local one created by the login
			// button.
			if(progressBar != null){
				progressBar.dismiss();
			}
			System.out.println(status);
		}
	}
	
	
	@SuppressLint("UseSparseArrays")
	public void getOffilneData(){
		try{
		List<ProductDetailsBean> selectQueryData=sandiskDatabaseHandler.getProductDetailsData(getTid());
		dbnids= new String[selectQueryData.size()];
		dbtitle = new String[selectQueryData.size()];
		dbimgBitmapUrls=new HashMap<Integer,Bitmap>() ;
		dbproductRating=new HashMap<Integer,Integer>();
		// Same folder that the download task writes images into, with each file named by nid.
		File folderDir=new File(getActivity().getExternalFilesDir("Sandisk"),"/images");
		
		for(int i=0;i<selectQueryData.size();i++){
			dbnids[i]=selectQueryData.get(i).getNid();
			dbtitle[i]=selectQueryData.get(i).getProductName();
			try{
				// A rating that is missing or not a number leaves no entry for i, and the adapter
				// then shows 0.
				dbproductRating.put(i, Integer.valueOf(selectQueryData.get(i).getProductRating()));
			}catch(NumberFormatException ne){
				ne.printStackTrace();
				System.out.println("NumberFormatException In Product Rating");
			}catch(NullPointerException e){
				e.printStackTrace();
				System.out.println("Null Pointer Exception In Product Rating");
			}
			catch (Exception e) {
				System.out.println("Unknown Exception In Product Rating");
				e.printStackTrace();
			}
			
			// decodeFile gives null when the file is missing or cannot be decoded; the null is
			// stored, and onItemClick then refuses to open the details.
			Bitmap bitmap= BitmapFactory.decodeFile(folderDir+"/"+selectQueryData.get(i).getNid());
			dbimgBitmapUrls.put(i,bitmap);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
