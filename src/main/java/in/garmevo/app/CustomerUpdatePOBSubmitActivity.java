/*
 * Shows the customer header after an order is submitted and offers two ways on: Home, which
 * restarts HomePageActivity as the root of a fresh task, and Reports, which opens ReportsActivity.
 * onCreate creates the database handler before titleSetUp uses the cid extra to look up the
 * customer. The back key is disabled, so the buttons are the only way off this screen.
 */
package in.garmevo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.FontUtil;

import java.util.List;

public class CustomerUpdatePOBSubmitActivity extends Activity{
	TextView customerCategoryType,CustomerName,CustomerAddress1,CustomerAddress2;
	Intent intent;
	SandiskDatabaseHandler sandiskDatabaseHandler;
	Button home,reports;
	Typeface tfNormal,tfBlack,tfBold,tfBoldItalic;
	/**
	 * Static, so if titleSetUp throws before filling them, they keep whatever an earlier instance
	 * stored.
	 */
	private static String customerId,submissionId,guid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_update_pob_submit);
		
		ViewGroup rootview=(ViewGroup) findViewById(R.id.container);
	    FontUtil.overrideFonts(this,rootview);
	    
	    sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
	    
		home=(Button)findViewById(R.id.homepobId);
		reports=(Button)findViewById(R.id.reportspobId);
		
		titleSetUp();
		
		home.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent nextIntent = new Intent(CustomerUpdatePOBSubmitActivity.this,HomePageActivity.class);
		    	// CLEAR_TASK with NEW_TASK removes every activity in the task, so back from home
		    	// cannot reach these order screens.
		    	nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    	startActivity(nextIntent);
		    	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			
		});
		
		reports.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent nextIntent = new Intent(CustomerUpdatePOBSubmitActivity.this,ReportsActivity.class);
		    	// Without CLEAR_TASK, CLEAR_TOP reuses an existing ReportsActivity in the task and
		    	// closes the activities above it.
		    	nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(nextIntent);
		    	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			
		});

	}
	
	private void titleSetUp() {
		try {
			customerCategoryType=(TextView)findViewById(R.id.customerCategoryType);
			CustomerName=(TextView)findViewById(R.id.CustomerName);
			CustomerAddress1=(TextView)findViewById(R.id.CustomerAddress1);
			CustomerAddress2=(TextView)findViewById(R.id.CustomerAddress2);
			
			tfNormal=Typeface.createFromAsset(getAssets(),"fonts/gotham-book-webfont.ttf");
			tfBlack=Typeface.createFromAsset(getAssets(),"fonts/gotham-black-webfont.ttf");
			tfBold=Typeface.createFromAsset(getAssets(),"fonts/gotham-bold-webfont.ttf");
			tfBoldItalic=Typeface.createFromAsset(getAssets(),"fonts/gotham-bookitalic-webfont.ttf");
			
			CustomerName.setTypeface(tfBold);
			customerCategoryType.setTypeface(tfBold);
			CustomerAddress1.setTypeface(tfNormal);
			CustomerAddress2.setTypeface(tfNormal);
			
			intent=getIntent();
		    // A missing or non-numeric "cid" throws here, leaving the header text as laid out and
		    // the identifiers below unset.
		    List<CustomerListBean> selectQueryDataCustomer=sandiskDatabaseHandler.getCustomerDataList(Integer.parseInt(intent.getStringExtra("cid")),0);
			for(CustomerListBean data:selectQueryDataCustomer){
				customerCategoryType.setText(data.getCustomerPlace());
				CustomerName.setText(data.getCustomerName());
				CustomerAddress1.setText(data.getCustomerAddress());
				CustomerAddress2.setText(data.getCustomerAddressData());
			}
			
			customerId=intent.getStringExtra("cid");
			submissionId=intent.getStringExtra("submission_id");
			guid=intent.getStringExtra("guid");
	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.confirm_pob, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every menu item is consumed without any action.
		return true;
	}
	
	@Override
	public void onBackPressed(){}

}
