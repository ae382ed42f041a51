/*
 * Downloads the customer list from the server on a background thread, then syncs it into the local
 * database on the UI thread. On a first-time download every returned customer is queued for
 * insert. Otherwise each downloaded customer ID is checked against the IDs already stored: new
 * ones go to the insert list, known ones to the update list, and stored IDs the server no longer
 * returns are deleted. Inserts and updates are written only after every row is sorted, and the
 * isFirstTimeCustomerList preference is then set to false. The handler, preferences and lists are
 * static, so each call replaces them for every user of this class.
 */
package in.garmevo.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.procategory.ProductCategoryIds;
import in.garmevo.app.webservices.WebServicesPitchPerfectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerDownloadAsynctask {

	/**
	 * These lists are static, so every call and instance shares them. Each run clears them before
	 * it fills them.
	 */
	public static List<CustomerListBean> insertCustomerDataList = new ArrayList<CustomerListBean>();
	public static ArrayList<String> returnsContactPersonID = new ArrayList<String>();
	public static ArrayList<String> returnsCustomerID = new ArrayList<String>();
	public static List<CustomerListBean> updateCustomerListBean = new ArrayList<CustomerListBean>();
	/**
	 * Set at the start of customerDataInBackground, before the task starts, because onPostExecute
	 * reads and writes through it when the download finishes.
	 */
	public static SandiskDatabaseHandler sandiskDatabaseHandler;
	/**
	 * Holds the raw body of the last download, whether or not it passed the checks in
	 * doInBackground.
	 */
	public static String jsonCustomerListResponse;
	public static SharedPreferences sharedPreferences;
	public static SharedPreferences.Editor editsharedPreferences;

	/**
	 * Starts the task and returns at once. isFirstTimeCustomerList selects both the flag sent to
	 * the server and the insert-only or merge path in onPostExecute. progressBar may be null; when
	 * given, it is dismissed after the task ends, whether the sync succeeded or not.
	 */
	public void customerDataInBackground(final ProgressDialog progressBar,
			final String cookie, final String token, final String url,
			final Boolean isFirstTimeCustomerList,
			final String uniuqeDeviceId, Context context) {

		sandiskDatabaseHandler = new SandiskDatabaseHandler(context);
		// The editor is kept so that onPostExecute can clear the first-time flag in this
		// preference file.
		sharedPreferences=context.getSharedPreferences("garmevo_login_check", Context.MODE_PRIVATE);
		editsharedPreferences=sharedPreferences.edit();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(final Void... params) {

				try {
					// The Boolean is sent as the text "true" or "false". A null flag throws here,
					// the exception is caught below, and the result becomes "FALSE".
					jsonCustomerListResponse = WebServicesPitchPerfectUtil
							.callWebserviceCustomerList(cookie, token,
									isFirstTimeCustomerList.equals(true) ? "true"
											: "false", url, uniuqeDeviceId);
					// A reply counts only if WebServicesPitchPerfectUtil.responseMessageCode reads
					// "200" after the call and the trimmed body is longer than 10 characters. An
					// empty JSON array "[]" is 2 characters, so it gives "FALSE" and leaves the
					// database untouched.
					return (WebServicesPitchPerfectUtil.responseMessageCode.equalsIgnoreCase("200") && jsonCustomerListResponse
							.trim().length() > 10)	 ? jsonCustomerListResponse :"FALSE";

				} catch (Exception e) {
					e.printStackTrace();
				}

				return "FALSE";
			}

			@Override
			protected void onPostExecute(final String result) {
				// Any result other than "FALSE" is the raw JSON body. Each key is read into its
				// own array, and the loops index all of them with the same i. Every key must
				// therefore yield at least as many values as the loop bound; otherwise an
				// ArrayIndexOutOfBoundsException lands in the catch below before any database
				// write or flag change.
				if (!result.equalsIgnoreCase("FALSE")) {
					try {

						String[] customerId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"cid");
						String[] contactPersonId = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"cpid");
						String[] customerNamesData = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"customer_name");
						String[] customerTypesData = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"name");
						String[] customerPlaceData = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"cpname");
						String[] address = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"address_name");
						String[] addressOne = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"addline_one");
						String[] addressTwo = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"addline_two");
						String[] addressCity = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"city_name_name");
						String[] addressState = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"state");
						String[] addressPincode = ProductCategoryIds.parseJSONResponseToGetValuesOfKey(result,"pincode");
						String[] customerAddressData = new String[customerNamesData.length];
						// The static lists are emptied here, after parsing, so rows left from an
						// earlier run are not written again.
						insertCustomerDataList.clear();
						updateCustomerListBean.clear();
						String[] customerSendAddressData = new String[customerNamesData.length];

						if (isFirstTimeCustomerList.equals(true)) {

							
							// First-time path: every row becomes an insert, with no check against
							// stored customers.
							for (int i = 0; i < customerNamesData.length; i++) {
								
								CustomerListBean customerListBean = new CustomerListBean();
								// Address parts equal to the text "null", in any case, become
								// empty strings before they are joined.
								address[i]=address[i].equalsIgnoreCase("null") ? "":address[i];
								addressOne[i]=addressOne[i].equalsIgnoreCase("null") ? "":addressOne[i];
								addressTwo[i]=addressTwo[i].equalsIgnoreCase("null") ? "":addressTwo[i];
								addressCity[i]=addressCity[i].equalsIgnoreCase("null") ? "":addressCity[i];
								addressState[i]=addressState[i].equalsIgnoreCase("null") ? "":addressState[i];
								addressPincode[i]=addressPincode[i].equalsIgnoreCase("null") ? "":addressPincode[i];
								
								customerAddressData[i] = address[i] + "\n"
										+ addressOne[i] + " \n" + addressTwo[i]
										+ "\n" + addressCity[i] + "\n"
										+ addressState[i] + " " + addressPincode[i];
								// The stored address joins line one, line two, city, state and
								// pincode. For example, "12 Main St", "null", "Town", "ST" and
								// "12345" give "12 Main St \n\nTown\nST 12345". The address name
								// is stored on its own through setCustomerAddress.
								customerSendAddressData[i] = addressOne[i] + " \n"
										+ addressTwo[i] + "\n" + addressCity[i]
										+ "\n" + addressState[i] + " "
										+ addressPincode[i];

								// Integer.parseInt throws NumberFormatException for a non-numeric
								// cid or cpid. The exception is caught below, so nothing from this
								// run is written.
								customerListBean.setCustomerId(Integer.parseInt(customerId[i]));
								customerListBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId[i]));
								customerListBean.setCustomerName(customerNamesData[i]);
								customerListBean.setCustomerType(customerTypesData[i]);
								customerListBean.setCustomerPlace(customerPlaceData[i]);
								customerListBean.setCustomerAddress(address[i]);
								customerListBean.setCustomerAddressData(customerSendAddressData[i]);
								insertCustomerDataList.add(customerListBean);
							}
						} else if (isFirstTimeCustomerList.equals(false)) {

							// Merge path: the stored IDs are loaded once as strings and compared
							// with the downloaded cid text.
							returnsContactPersonID = sandiskDatabaseHandler.getContactPersonId();
							returnsCustomerID = sandiskDatabaseHandler.getCustomerId();

							// The pincode array's length sets how many rows this loop processes.
							for (int i = 0; i < addressPincode.length; i++) {

								// A cid that is not yet stored becomes an insert and a stored one
								// becomes an update. For example, with stored IDs [3, 5] and
								// downloaded IDs [5, 8], 8 is inserted, 5 is updated, and 3 is
								// deleted further down.
								if (!returnsCustomerID.contains(customerId[i])) {

									
									CustomerListBean customerListBean = new CustomerListBean();
									address[i]=address[i].equalsIgnoreCase("null") ? "":address[i];
									addressOne[i]=addressOne[i].equalsIgnoreCase("null") ? "":addressOne[i];
									addressTwo[i]=addressTwo[i].equalsIgnoreCase("null") ? "":addressTwo[i];
									addressCity[i]=addressCity[i].equalsIgnoreCase("null") ? "":addressCity[i];
									addressState[i]=addressState[i].equalsIgnoreCase("null") ? "":addressState[i];
									addressPincode[i]=addressPincode[i].equalsIgnoreCase("null") ? "":addressPincode[i];
									
									customerAddressData[i] = address[i] + "\n"
											+ addressOne[i] + " \n" + addressTwo[i]
											+ "\n" + addressCity[i] + "\n"
											+ addressState[i] + " " + addressPincode[i];
									// In this path the stored address has a plain "\n" after line
									// one and two spaces before the pincode.
									customerSendAddressData[i] = addressOne[i] + "\n"
											+ addressTwo[i] + "\n" + addressCity[i]
											+ "\n" + addressState[i] + "  "
											+ addressPincode[i];

									customerListBean.setCustomerId(Integer.parseInt(customerId[i]));
									customerListBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId[i]));
									customerListBean.setCustomerName(customerNamesData[i]);
									customerListBean.setCustomerType(customerTypesData[i]);
									customerListBean.setCustomerPlace(customerPlaceData[i]);
									customerListBean.setCustomerAddress(address[i]);
									customerListBean.setCustomerAddressData(customerSendAddressData[i]);
									insertCustomerDataList.add(customerListBean);
									
								} else if (returnsCustomerID.contains(customerId[i])) {
								
									
									
									CustomerListBean customerListBean = new CustomerListBean();

									address[i]=address[i].equalsIgnoreCase("null") ? "":address[i];
									addressOne[i]=addressOne[i].equalsIgnoreCase("null") ? "":addressOne[i];
									addressTwo[i]=addressTwo[i].equalsIgnoreCase("null") ? "":addressTwo[i];
									addressCity[i]=addressCity[i].equalsIgnoreCase("null") ? "":addressCity[i];
									addressState[i]=addressState[i].equalsIgnoreCase("null") ? "":addressState[i];
									addressPincode[i]=addressPincode[i].equalsIgnoreCase("null") ? "":addressPincode[i];
									
									
									customerAddressData[i] = address[i] + "\n"
											+ addressOne[i] + " \n" + addressTwo[i]
											+ "\n" + addressCity[i] + "\n"
											+ addressState[i] + " " + addressPincode[i];
									customerSendAddressData[i] = addressOne[i] + "\n"
											+ addressTwo[i] + "\n" + addressCity[i]
											+ "\n" + addressState[i] + "  " + addressPincode[i];

									customerListBean.setCustomerId(Integer.parseInt(customerId[i]));
									customerListBean.setCustomerContactPersonid(Integer.parseInt(contactPersonId[i]));
									customerListBean.setCustomerName(customerNamesData[i]);
									customerListBean.setCustomerType(customerTypesData[i]);
									customerListBean.setCustomerPlace(customerPlaceData[i]);
									customerListBean.setCustomerAddress(address[i]);
									customerListBean.setCustomerAddressData(customerSendAddressData[i]);
									updateCustomerListBean.add(customerListBean);
								}

							}
							// Drop local customers that the server no longer returns
							List<String> deleteCustomer = Arrays.asList(customerId);
							for (int i = 0; i < returnsCustomerID.size(); i++) {

								// contains on the Arrays.asList view uses String.equals, so a
								// stored ID survives only if it matches a downloaded cid exactly.
								if (!deleteCustomer.contains(returnsCustomerID
										.get(i))) {

									sandiskDatabaseHandler
											.deleteCustomer(returnsCustomerID
													.get(i));

								}

							}

						}

						// Inserts run before updates, and each is skipped when its list is empty.
						if (!insertCustomerDataList.isEmpty()) {

							sandiskDatabaseHandler
							.insertCustomerDataList(insertCustomerDataList);
							System.out.println("insert>>>>>>>");

						}

						if (!updateCustomerListBean.isEmpty()) {

							sandiskDatabaseHandler
							.updateCustomerDataList(updateCustomerListBean);
							System.out.println("update>>>>>>>");

						}

						if (progressBar != null) {
							progressBar.dismiss();
						}
						
						// Reached only when every step above has succeeded. A run that throws
						// leaves this flag as it was.
						editsharedPreferences.putBoolean("isFirstTimeCustomerList", false).commit();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// This also dismisses the dialog on the "FALSE" and exception paths.
				if (progressBar != null) {
					progressBar.dismiss();
				}
				
			}
		}.execute(null, null, null);
	}

}
