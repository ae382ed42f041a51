package in.garmevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

/**
 * Lists the available reports and opens the chosen one. It also sets up the shared navigation
 * drawer.
 */
public class ReportsActivity extends NavigationDrawerBaseActivity implements AdapterView.OnItemClickListener{


	String[] activityNames;
	Integer[] leftIcons;
	ListView listView;
	ReportActivityListArrayAdapter listArrayAdapter;
	Typeface tfNormal;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports);
		
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList,
				9);
		
		activity=this;
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// Loaded once and reused by every row. The file must exist in assets, or createFromAsset
		// throws and onCreate fails.
		tfNormal = Typeface.createFromAsset(getAssets(), "fonts/gotham-book-webfont.ttf");
		listView=(ListView)findViewById(R.id.reportListView);
		// Names and icons are parallel arrays of equal length. Their order must match the position
		// checks in onItemClick.
		activityNames=new String[]{"Coverage Summary","Last 30 days meetings","Monthly Target"};
		leftIcons=new Integer[]{R.drawable.ic_audit_reports,R.drawable.ic_audit_reports,R.drawable.ic_audit_reports};
		listArrayAdapter=new ReportActivityListArrayAdapter(this, leftIcons, activityNames);
		listView.setAdapter(listArrayAdapter);
		listView.setOnItemClickListener(this) ;
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 opens the coverage summary, 1 the last-30-days meetings and 2 the monthly
		// target. Any other position does nothing, so a new entry needs its own branch here.
		if(position==0){
			
			Intent coverageIntent=new Intent(ReportsActivity.this, CoverageSummaryActivity.class);
			startActivity(coverageIntent);
		}else if(position==1){
			
			Intent meetingIntent=new Intent(ReportsActivity.this, LastMeetingReportActivity.class);
			startActivity(meetingIntent);
		}else if(position==2){
			
			Intent targetIntent=new Intent(ReportsActivity.this, ReportMonthlyTargetActivity.class);
			startActivity(targetIntent);
		}
		
	}
	
	public class ReportActivityListArrayAdapter extends ArrayAdapter<String> {
		Context context;
		Integer[] activityLeftIcons;
		String[] activityName;

		ReportActivityListArrayAdapter(Context c, Integer[] activityLeftIcons, String[] activityName) {
			// The row count follows activityName. activityLeftIcons is read with the same
			// position, so it must be at least as long.
			super(c, R.layout.report_list_single_layout, R.id.activityName,activityName);
			this.context = c;
			this.activityLeftIcons=activityLeftIcons;
			this.activityName=activityName;

		}

		/**
		 * A new row is inflated on every call and convertView is ignored. This is fine for a
		 * three-item list, but each call also sets the typeface again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View row = inflater.inflate(R.layout.report_list_single_layout, parent,false);
            ImageView leftIcon = (ImageView) row.findViewById(R.id.activityIconLeft);
            TextView activity= (TextView) row.findViewById(R.id.activityName);
            activity.setTypeface(tfNormal);
            leftIcon.setImageResource(activityLeftIcons[position]);
            activity.setText(activityName[position]);
            
            return row;
		}
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reports, menu);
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
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
}
