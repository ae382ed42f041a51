/*
 * Lists the reports submitted in roughly the last 30 days, grouped under one grey header row per
 * day, and lets the user search them, open a report or update its POB. onCreate calls
 * getOfflineData, which reads reports from the local database, groups them by day and resolves
 * each customer name through getCustomerData. The built list is then handed to the inner
 * LastMeetingReportListAdapter. Text typed in the search box goes to that adapter's filter, and
 * taps on non-header rows open the report's detail screen. Screen views and caught exceptions are
 * sent through the application's analytics tracker.
 */
package in.garmevo.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.LastMeetingReportBean;
import in.garmevo.app.POJO.LastReportListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class LastMeetingReportActivity extends Activity {

	SharedPreferences sharedPreferences ;
	/**
	 * Loaded once in onCreate from the login preferences, defaulting to true. The POB button
	 * checks it on each tap, so a change made elsewhere is not seen until this activity is created
	 * again.
	 */
	boolean isFirstTime	;
	ListView lv ;
	EditText ed;
	/**
	 * Holds distinct day labels in dd-MMM-yyyy form. LinkedHashMap keeps the order in which each
	 * day first appears in the query result, and that order becomes the order of the header rows.
	 */
	LinkedHashMap<String,String> timeValue= new LinkedHashMap<String, String>();
	/**
	 * These parallel static arrays are indexed like list, with one slot per header and one per
	 * report, and are filled by getCustomerData.
	 */
	private static String [] formcustomerId;
	private static String [] formcontactPersonId;
	private static String [] formaddress;
	private static String [] formcustomerNamesData;
	private static String [] formcustomerTypesData;
	private static String [] formcustomerAddressData;
	private static String [] formcustomerPlaceData;
	private static String [] formcustomerSendAddressData;
	
	/**
	 * Per-row display text, indexed the same way as list. timeText holds the h:mm a time, empty
	 * for headers. doctor holds the customer name, or the day label for headers.
	 */
	String [] timeText;
	String [] doctor;
	String [] guid;
	String [] cid;
	String [] sid;
	String [] cust_name;
	LastMeetingReportListAdapter ad;
	List<LastMeetingReportBean> list;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	private static String trackerId;
	Tracker t;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_meeting_report);
		
		ViewGroup root = (ViewGroup) findViewById(R.id.container);
        FontUtil.overrideFonts(this, root);
		
		sharedPreferences = getSharedPreferences("garmevo_login_check", MODE_PRIVATE);
		isFirstTime = sharedPreferences.getBoolean("is_first_time_code_search", true);
		
		lv = (ListView) findViewById(R.id.lastmeetingReportListView);
		ed = (EditText) findViewById(R.id.searchEditTextId);
		ed.setBackgroundColor(Color.WHITE);

		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		
		// analytics code
		trackerId = getResources().getString(R.string.tracker_id);
		GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
		t = application.getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
		
		// list must be built before the adapter is created, because the adapter snapshots it in
		// its constructor.
		getOfflineData();
		ad = new LastMeetingReportListAdapter(LastMeetingReportActivity.this, list);

		lv.setAdapter(ad);// assigning adapter to listview
		// The empty view shows only while the adapter has no rows; it is hidden explicitly when
		// rows already exist.
		lv.setEmptyView(findViewById(android.R.id.empty));
		if(ad.getCount()>0){
			findViewById(android.R.id.empty).setVisibility(View.GONE);
		}

		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Every keystroke reruns the adapter filter with the full current text.
				ad.getFilter().filter(cs);

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Setting onClick item listener
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {

				LastMeetingReportBean rowItem = ad.getSelectedItem(position);
				
				// Header rows only label a day, so taps on them do nothing. Report rows pass their
				// ids, date label and time to the detail screen.
				if (rowItem.getHead() == false){
					Intent i = new Intent(getApplicationContext(),CustomerLastMeetingReportActivity.class);
					i.putExtra("cid", rowItem.getCid());
					i.putExtra("submission_id", String.valueOf(rowItem.getSid()));
					i.putExtra("guid", rowItem.getGuid());
					i.putExtra("date", rowItem.getDateValue());
					i.putExtra("time", rowItem.getSubmissionTime());
					startActivity(i);
				}
			}

		});
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics start and the screen hit are sent only when the tracker id resource is not
		// "0". onStop checks the same value, so start and stop calls stay paired.
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			// Set screen name.
			t.setScreenName("Last 30 Meeting Report Page");

			// Send a screen view.
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (!trackerId.equals("0")) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}
	
	/**
	 * Turns a dd-MM-yyyy string into seconds at midnight GMT of that day: "DD-MM-YYYY" is split
	 * and rejoined as "YYYYMMDD000000" for the yyyyMMddHHmmss parser. On any failure the error is
	 * reported and 0 is returned.
	 */
	private long getUnixTimeFromDate(String date){
		long unixTime = 0 ;
		try {
			String date_value = date.split("-")[0];
			String month_value = date.split("-")[1];
			String year_value = date.split("-")[2];
			DateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmss");
			dfm.setTimeZone(TimeZone.getTimeZone("GMT"));
			String dateInString = year_value+month_value+date_value+"000000";
			unixTime = dfm.parse(dateInString).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
            .setDescription(
                    new StandardExceptionParser(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e))
            .setFatal(false)
            .build());
		}
		return unixTime/1000;
	}

	@SuppressLint("SimpleDateFormat")
	private void getOfflineData() {

		try{
			
			// Works in whole seconds, because submission times are multiplied by 1000 below to get
			// milliseconds.
			long todayunixTime = System.currentTimeMillis()/1000;
			
			java.util.Date date= new java.util.Date(todayunixTime*1000);
			// 86400 * 30 = 2,592,000 seconds, so this is 30 days before now. It is formatted as a
			// local calendar date and converted back to midnight GMT of that date, which puts the
			// cut-off on a day boundary rather than at the current time of day.
			long curFirstUnixTime = todayunixTime - (86400*30);
			Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(curFirstUnixTime*1000);
			java.util.Date da=cal.getTime();
			SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
			final String dateVa=sdf.format(da);
			System.out.println("Date===<><>>"+dateVa);
			long lastDate  = getUnixTimeFromDate(dateVa) ;
			list = new ArrayList<LastMeetingReportBean>();
			// The cut-off is passed to the query as a decimal string of seconds.
			List<LastReportListBean> selectData = 
					sandiskDatabaseHandler.getLastThirtyReport(String.valueOf(lastDate));
			
			int index = 0	;
			
			Calendar c = Calendar.getInstance();
			// The first pass only collects day labels. A report's day is its submission time
			// formatted in the device's default time zone.
			for(LastReportListBean bean :selectData ){
				long cDate = Long.valueOf(bean.getSubmissionTime());
				c.setTimeInMillis(cDate*1000);
				java.util.Date d = c.getTime();
				String dateValue = new SimpleDateFormat("dd-MMM-yyyy").format(d);
				timeValue.put(dateValue,dateValue);
			}
			// Each array needs one slot per report plus one per header. For example, 5 reports
			// spread over 2 days give 7 slots, which matches the final size of list.
			doctor = new	 String[selectData.size()+timeValue.size()];
			timeText	=	new String[selectData.size()+timeValue.size()];
			formcustomerId	= new String[selectData.size()+timeValue.size()];
			formcontactPersonId	= new String[selectData.size()+timeValue.size()];
			formaddress	= new String[selectData.size()+timeValue.size()];
			formcustomerNamesData	= new String[selectData.size()+timeValue.size()];
			formcustomerTypesData	= new String[selectData.size()+timeValue.size()];
			formcustomerAddressData	= new String[selectData.size()+timeValue.size()];
			formcustomerPlaceData	= new String[selectData.size()+timeValue.size()];
			formcustomerSendAddressData	= new String[selectData.size()+timeValue.size()];
			
			// The second pass emits, for each day, a header row followed by every report whose
			// formatted day equals that label, in query order. Each report's label is one of the
			// keys, so every report is placed exactly once and index ends at the array length.
			for (String key : timeValue.keySet()) {
				
				doctor[index]	=	timeValue.get(key);
				timeText[index] =	"";
				// Header slots get blank customer fields.
				getCustomerData("",index);
				// Builds the header bean: sid 0, empty time, guid and cid, the day label as
				// display text, head set to true, and the day label again as its date value.
				LastMeetingReportBean	bean = new LastMeetingReportBean(0,"","", "", timeValue.get(key),true,timeValue.get(key));
			    list.add(bean);
			    index++;
			    for(LastReportListBean data :selectData ){
			    	long cDate = Long.valueOf(data.getSubmissionTime());
					c.setTimeInMillis(cDate*1000);
					java.util.Date d = c.getTime();
					String dateValue = new SimpleDateFormat("dd-MMM-yyyy").format(d);
			    	// Reports from other days are skipped. This inner scan over all reports is
			    	// repeated once per day.
			    	if(dateValue.equals(timeValue.get(key))){
			    		 System.out.println("hellooo");
			    		String mHour = new SimpleDateFormat("h:mm a").format(d);
			    		
						String str = getCustomerData(data.getCid(), index);
						// A customer id with no local record leaves the name slot null, so an
						// empty display name is stored instead.
						if(str == null){
							doctor[index] = "";
							System.out.println("null cid==>>"+data.getCid());
						}
						else{
							doctor[index] = str;
						}
			    		timeText[index] = mHour;
			    		 
			    		LastMeetingReportBean	bean1 = new LastMeetingReportBean(data.getSid(), mHour, 
			    			data.getGuid(),data.getCid(), doctor[index],false,dateValue);
			    		 list.add(bean1);
			    		 index++;
			    	}
			    }
				
			}
		}catch(Exception e){
			// Any failure, such as a non-numeric cid, stops the build. Rows added so far stay in
			// list, and the error is sent as a non-fatal analytics exception.
			e.printStackTrace();
			t.send(new HitBuilders.ExceptionBuilder()
            .setDescription(
                    new StandardExceptionParser(getApplicationContext(), null)
                            .getDescription(Thread.currentThread().getName(), e))
            .setFatal(false)
            .build());
		}
	}
	
	
	/**
	 * Fills every form array at index for one customer and returns that slot's name. An empty id
	 * blanks the slot and returns "". Otherwise the id must parse as an int; if the query returns
	 * several rows the last one wins, and if it returns none the slots keep their previous values,
	 * which is null for a fresh slot.
	 */
	private String getCustomerData(String custId, int index){
		
		if (custId.equals("")){
			formcustomerId[index] = "";
			formcontactPersonId[index] = "";
			formaddress[index] = "";
			formcustomerNamesData[index] = "";
			formcustomerTypesData[index] = "";
			formcustomerAddressData[index] = "";
			formcustomerPlaceData[index] = "";
			formcustomerSendAddressData[index] = "";
		}
		else{
		List<CustomerListBean> selectQueryDataCustomer = 
					sandiskDatabaseHandler.getCustomerDataList(Integer.parseInt(custId), 0);
		
			for (CustomerListBean data : selectQueryDataCustomer) {
				
				formcustomerId[index] = String.valueOf(data.getCustomerId());
				formcontactPersonId[index] =  String.valueOf(data.getCustomerContactPersonid());
				formaddress[index] = data.getCustomerAddress();
				formcustomerNamesData[index] = data.getCustomerName();
				formcustomerTypesData[index] = data.getCustomerType();
				// The full address is the base address followed directly by the extra address
				// data, with no separator.
				formcustomerAddressData[index] = data.getCustomerAddress()+data.getCustomerAddressData();
				formcustomerPlaceData[index] = data.getCustomerPlace();
				formcustomerSendAddressData[index] = data.getCustomerAddressData();
			}	
		}
		
		return formcustomerNamesData[index];
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.last_meeting_report, menu);
		MenuItem item =	 menu.findItem(R.id.action_settings);
		// The settings entry is hidden, although onOptionsItemSelected still consumes it if it is
		// ever selected.
		item.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	 /**
	  * An inner class, so it can read the activity's database handler and its isFirstTime flag.
	  * filteredData backs getView and getSelectedItem, while originalData is a snapshot that the
	  * filter searches.
	  */
	 public class LastMeetingReportListAdapter extends ArrayAdapter<LastMeetingReportBean> implements Filterable{
			
			List<LastMeetingReportBean> filteredData = new ArrayList <LastMeetingReportBean>();
			Context context;
			
			LastMeetingReportListAdapter(Context ctx,List<LastMeetingReportBean> items) {
				// The text view id tells ArrayAdapter which view its default binding would use.
				// This class overrides getView and binds the row itself.
				super(ctx, R.layout.last_meeting_report_list_layout,R.id.activityName,items);
				context = ctx;
				filteredData = items;
				originalData = new ArrayList <LastMeetingReportBean>();
				originalData.addAll(items);
			}

			 public LastMeetingReportBean getSelectedItem(int position) {
				    return filteredData.get(position);
				  }
			@Override
			public View getView(final int position, View convertview, ViewGroup parent) {

				View row = convertview;
				final ViewHolder holder;
				if (row == null) {
					LayoutInflater inflater = ((Activity) context).getLayoutInflater();
					row = inflater.inflate(R.layout.last_meeting_report_list_layout, parent, false);

					holder = new ViewHolder();			
					holder.doctor = (TextView) row.findViewById(R.id.doctorNameId);
					holder.time = (TextView) row.findViewById(R.id.timeId);
					holder.bt = (TextView) row.findViewById(R.id.pobButtonId);
					holder.table = (TableRow) row.findViewById(R.id.reporttableRowId);
					row.setTag(holder);
				} else {
					holder = (ViewHolder) row.getTag();
				}
				final LastMeetingReportBean tmp = filteredData.get(position);
				
				// A recycled row may have shown either kind of item, so both branches reset
				// visibility and background colours.
				if (tmp.getHead() == true) { 
					
					holder.time.setVisibility(View.GONE);
					holder.bt.setVisibility(View.GONE);
					holder.table.setBackgroundColor(Color.parseColor("#C0BEBE"));
					holder.doctor.setBackgroundColor(Color.parseColor("#C0BEBE"));
				}else{
					holder.time.setVisibility(View.VISIBLE);
					holder.bt.setVisibility(View.VISIBLE);
					
					holder.doctor.setBackgroundColor(Color.WHITE);
					holder.table.setBackgroundColor(Color.WHITE);
					
					holder.time.setText(tmp.getSubmissionTime());
					// The database is queried on every bind. The result is captured for the click
					// handler, where a value below 2 lets the POB update screen open.
					final int flag =	 sandiskDatabaseHandler.checkPOBUpdated(tmp.getGuid());
					
					System.out.println("count==>>>"+flag);
					holder.bt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("onclick===>>"+tmp.getSid());
							
							// Until code search data has been downloaded, the update is refused
							// with a message regardless of the flag.
							if(isFirstTime){
								ToastUserMessage.message(context, "Please download code search before updating POB.");
							}else{
								if(flag<2){
									Intent i = new Intent(getApplicationContext(),CustomerUpdatePOBActivity.class);
									i.putExtra("cid", tmp.getCid());
									i.putExtra("submission_id", String.valueOf(tmp.getSid()));
									i.putExtra("guid", tmp.getGuid());
									startActivity(i);		
								}
								else
									ToastUserMessage.message(context, "POB already updated.");
							}
						}
					});				
					
				}
				
				holder.doctor.setText(tmp.getDoctor());

				return row;
			}

			private class ViewHolder {
				 TextView doctor;
				 TextView bt;
				 TextView time;
				 TableRow table;
			}

			@Override
			public boolean areAllItemsEnabled() {
				return true;
			}

			public boolean isEnabled(int position) {

				return true;

			}

			
			private List<LastMeetingReportBean>  originalData = null;
			private ItemFilter mFilter;

			@Override
			public Filter getFilter() {
				if(mFilter == null)
				mFilter = new ItemFilter();
				return mFilter;
			}

			private class ItemFilter extends Filter {
				
				
			@SuppressLint("DefaultLocale")
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
			 // The match is case-insensitive and checks the display text, which is the day label
			 // for headers and the customer name for reports.
			 String filterString = constraint.toString().toLowerCase();

			 FilterResults results = new FilterResults();

			 final List<LastMeetingReportBean> list = originalData;

			 int count = list.size();
			 final ArrayList<LastMeetingReportBean> nlist = new ArrayList<LastMeetingReportBean>(count);

			 String filterableString ;
			
			 
			 if (filterString != null && filterString.length() > 0) {
			 for (int i = 0; i < count; i++) {
				 filterableString = list.get(i).getDoctor();
				
			 if (filterableString.toLowerCase().contains(filterString)) {
				 // A matching header adds its whole day group, meaning the header plus every row
				 // with the same date value. The scan then continues, so several matching days can
				 // be listed.
				 if( list.get(i).getHead() == true){
					
					 for(int j=0;j<list.size();j++){
							 
							 if(list.get(j).getDateValue().equals(list.get(i).getDateValue())){
								 LastMeetingReportBean it = new LastMeetingReportBean(list.get(j).getSid(),list.get(j).getSubmissionTime(),
										 	list.get(j).getGuid(),list.get(j).getCid(),list.get(j).getDoctor(),list.get(j).getHead(),list.get(j).getDateValue());
							 	nlist.add(it);
							 }
					 }
					 
				 }else{
					 // A matching report adds every row with the same customer name, each with its
					 // time prefixed by the date value, giving "dd-MMM-yyyy h:mm a". The break
					 // then ends the scan at this first matching report.
					 for(int j=0;j<list.size();j++){
						 if(list.get(j).getDoctor().equals(list.get(i).getDoctor())){
							 LastMeetingReportBean it = new LastMeetingReportBean(list.get(j).getSid(),list.get(j).getDateValue()+" "+list.get(j).getSubmissionTime(),
									 	list.get(j).getGuid(),list.get(j).getCid(),list.get(j).getDoctor(),list.get(j).getHead(),list.get(j).getDateValue());
							 	nlist.add(it);
						 }
					 }
					 break;
				 }	
			 	}
			 }

			 results.values = nlist;
			 results.count = nlist.size();

			 return results;
			 }
			 else {
			 // An empty query returns the snapshot list itself, which restores the grouped view
			 // built in getOfflineData.
			 synchronized (this) {
				  results.values = originalData;
				  results.count = originalData.size();
				 }
				return results;
				 }
			 }

			 @SuppressWarnings("unchecked")
			 @Override
			 protected void publishResults(CharSequence constraint, FilterResults results) {
				 // The adapter's items are cleared and refilled from the result, so its count
				 // tracks the rows that getView and getSelectedItem read from filteredData.
				 filteredData = (ArrayList<LastMeetingReportBean>) results.values;
				 LastMeetingReportListAdapter.this.notifyDataSetChanged();
				 LastMeetingReportListAdapter.this.clear();
			 
				 int l = filteredData.size();
				 for (int i = 0; i < l; i++) {
				 add((LastMeetingReportBean) filteredData.get(i));
			 }
			 LastMeetingReportListAdapter.this.notifyDataSetInvalidated();
			 }
			}


		}
}
