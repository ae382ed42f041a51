/*
 * Shows the current year's revenue target for each of the twelve months and lets the user open an
 * update screen for months that have none. getDataOffline fills two parallel lists, month names
 * and status strings, from stored targets before the adapter is built on those same lists. The
 * adapter draws each row by its status string: an empty string gives an Update button, "over"
 * gives a red Overdue label, and anything else is shown as the target value. Tapping Update starts
 * ReportRevenueTargetUpdateActivity with the year, the month name and the zero-based row position.
 */
package in.garmevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportRevenueTargetDashboardActivity extends Activity {

	private SharedPreferences sharedPreferences;

	private static String uid;

	SandiskDatabaseHandler sandiskDatabaseHandler;
	TextView  year,update;
	ListView lv;
	RevenueTargetListAdapter adapter;
	/**
	 * Parallel to revenue: index i is month i, with 0 as January. The adapter keeps these same
	 * list objects, so getDataOffline must fill them before the adapter is created.
	 */
	List<String> month = new ArrayList<String>();
	List<String> revenue = new ArrayList<String>();
	/**
	 * Four-digit year taken from the clock; it is the year passed on to the update screen.
	 */
	String yearValue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revenue_target_dashboard);
		ViewGroup root = (ViewGroup) findViewById(R.id.container);
		FontUtil.overrideFonts(this, root);
		sandiskDatabaseHandler=new SandiskDatabaseHandler(this);
		sharedPreferences = this.getSharedPreferences(
				"garmevo_login_check", Context.MODE_PRIVATE);
		uid=sharedPreferences.getString("uid","");
         year=(TextView)findViewById(R.id.targetYearId);
        lv=(ListView)findViewById(R.id.targetMonthListId);
        // Must run before the adapter is built below, because each row's status is read from the
        // lists this call fills.
        getDataOffline();
        Calendar calendar=Calendar.getInstance();
        Date date=calendar.getTime();
        yearValue=new SimpleDateFormat("yyyy").format(date); 
        System.out.println("yearrr===>>"+yearValue);
        year.setText("Target for "+yearValue);
        
		adapter=new RevenueTargetListAdapter(this,month,revenue);
		lv.setAdapter(adapter);
	}
	
	private void getDataOffline(){
		
		month.add("January");
		month.add("February");
		month.add("March");
		month.add("April");
		month.add("May");
		month.add("June");
		month.add("July");
		month.add("August");
		month.add("September");
		month.add("October");
		month.add("November");
		month.add("December");
		// The current year's targets: a stored one shows as its value, a past month without one is
		// overdue, any other month is open.
		Calendar now = Calendar.getInstance();
		// The result is read by month index 0 to 11; a null entry means no target is stored for
		// that month.
		String[] targets = sandiskDatabaseHandler.retrieveTargetRevenue(now.get(Calendar.YEAR), "revenue");
		for (int i = 0; i < month.size(); i++) {
			// Calendar.MONTH is zero-based: with the clock in April it is 3, so January to March
			// without a target become "over", and April onward without one stay "" and get an
			// Update button.
			revenue.add(targets[i] != null ? "RS." + targets[i] : i < now.get(Calendar.MONTH) ? "over" : "");
		}
		
	}
	

	public class RevenueTargetListAdapter extends ArrayAdapter<String> {
		
		Context context;
		List<String> monthItems=new ArrayList<String>();
		List<String > revItems = new ArrayList<String >();
		
		/**
		 * The month list goes to the superclass, so the row count follows it; revItems must be at
		 * least as long, or getView fails on the last rows.
		 */
		RevenueTargetListAdapter(Context c, List<String> monthitems, List<String> valueitems) {
			super(c, R.layout.monthly_target_revenue_report_list_single, R.id.activityName, monthitems);
			this.context = c;
			this.monthItems=monthitems;
			this.revItems=valueitems;
        }

		@Override
        public boolean areAllItemsEnabled() {
            return true;
        }
 
        @Override
        public boolean isEnabled(int position) {
            return true;
        }
        
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				convertView = inflater.inflate(R.layout.monthly_target_revenue_report_list_single, parent, false);
				holder = new ViewHolder();
				
				holder.month= (TextView) convertView.findViewById(R.id.tagetMonthId);
				holder.update= (TextView) convertView.findViewById(R.id.targetupdateButtonId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.month.setText(monthItems.get(position));
			if(revItems.get(position).equals("")){
				holder.update.setText("Update");
				holder.update.setTextColor(Color.BLACK);
				holder.update.setBackgroundResource(R.drawable.list_item_single_white);
				holder.update.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						// Passes the zero-based position; the update screen adds one to turn it
						// into a month number from 1 to 12.
						Intent i=new Intent(getApplicationContext(), ReportRevenueTargetUpdateActivity.class);
						i.putExtra("year", yearValue);
						i.putExtra("month", monthItems.get(position));
						i.putExtra("position", position);
						startActivity(i);
					}
				});

			}else if(revItems.get(position).equals("over")){
				
				holder.update.setText("Overdue");
				holder.update.setTextColor(Color.WHITE);
				holder.update.setBackgroundResource(R.drawable.list_item_red);
				// a recycled row may still carry the update listener
				holder.update.setOnClickListener(null);
				
			}else{
				
				// Holds the "RS." prefixed value built in getDataOffline; a background of 0 clears
				// the drawable a recycled row may carry.
				holder.update.setText(revItems.get(position));
				holder.update.setBackgroundResource(0);
				holder.update.setTextColor(Color.BLACK);
				holder.update.setOnClickListener(null);
				
			}
			
			return convertView;
		}
		
		
		/**
		 * Caches the two row views with setTag, so findViewById runs only when a row is first
		 * inflated.
		 */
		private class ViewHolder {

			TextView  update,month;
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.coverage_summary, menu);
		menu.findItem(R.id.action_settings).setVisible(false); //for hide setting button from here
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if(id==R.id.action_settings){
			// Returns true to consume the settings item, even though the item is hidden when the
			// menu is built.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
