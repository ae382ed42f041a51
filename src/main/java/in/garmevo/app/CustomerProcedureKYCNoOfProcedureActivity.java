/*
 * Collects a number of surgeries and a number of NR/foils for one customer, procedure, layer,
 * product and SKU, all identified by extras in the launching intent, and stores them in the local
 * database. onCreate reads the customer header through titleSetUp, then reads the remaining extras
 * and prefills the surgery field from stored data. On save, onClick checks both fields and
 * computes a revenue figure from the SKU's stored foil count and hospital price. It then updates
 * the existing record when isUpdate finds a nonzero surgery count, or inserts a new one. A
 * positive database result returns to the customer details screen with the customer extras.
 */
package in.garmevo.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for entering the number of surgeries and NR/foils of a procedure
 * and saving them. It handles click events.
 */
public class CustomerProcedureKYCNoOfProcedureActivity extends NavigationDrawerBaseActivity implements
        View.OnClickListener 

{
	TextView customerCategoryType,CustomerName,CustomerAddress1,CustomerAddress2;
	TextView  noOfSurgeryTitle;
	/**
	 * These are created in titleSetUp, so they stay null until it has run; onCreate applies them
	 * only after calling it.
	 */
	Typeface tfNormal, tfBlack, tfBold, tfBoldItalic  ;
	Intent intent;
	/**
	 * The fields are filled from the launching intent in onCreate; customerId is set in
	 * titleSetUp.
	 */
	private	String customerId;
	TextView procedureNameId,layerNameId,currentProductId,currentSKUId,
	procedureNameIdTitle,layerNameIdTitle,currentProductIdTitle,currentSKUIdTitle;
	Button saveButton;
	EditText noOfSurgery,noFoils;
	TextView revenuePotentialTitle;
	/**
	 * The ids arrive as strings from intent extras and are parsed with Integer.parseInt when
	 * saving, which throws NumberFormatException for a missing or non-numeric value.
	 */
	private	String clickedLayerId;
	private	String clickedProcedureId;
	private	String clickedProductId;
	private	String procedureName;
	private	String productName;
	private String noSurgeryInputValue;
	/**
	 * Overwritten with the trimmed field text on every save click before it is read.
	 */
	private String noFoilsInputValue="";
	private	String skuCode;
    /**
     * Set as a side effect of isUpdate to the surgery count of the last row it reads; the prefill
     * in onCreate uses getNoOfSurgery instead.
     */
    private int noOfSurgerydb=0;
    SandiskDatabaseHandler sandiskDatabaseHandler;
    /**
     * Holds at most one bean at a time: onClick clears it before adding the new record, so the
     * insert call receives only the current entry.
     */
    List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailList;

	private String layerName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_procedure_kyc_no_procedure);

		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		super.navigationDrawer(mDrawerLayout, mDrawerList, -1);
		
		// Must run before isUpdate and the setTypeface calls below, because it sets customerId and
		// creates tfNormal, tfBold and the other typefaces.
		titleSetUp();
		intent=getIntent();
		sandiskDatabaseHandler = new SandiskDatabaseHandler(this);
		procedureKYCUpadateDetailList=new ArrayList<ProcedureKYCUpadateDetailBean>();

		layerName=intent.getStringExtra("pitch_wizard_layer");
		clickedLayerId=intent.getStringExtra("lyrid");
		clickedProcedureId=intent.getStringExtra("sgmntid");
		clickedProductId=intent.getStringExtra("nid");
		procedureName=intent.getStringExtra("procedureName");
		productName=intent.getStringExtra("product_name");
		skuCode=intent.getStringExtra("sku");
		
		// onClick calls isUpdate again when saving, so the choice between insert and update
		// reflects the database as it is at that moment.
		isUpdate();
		procedureNameId=(TextView)findViewById(R.id.procedureNameId);
		layerNameId=(TextView)findViewById(R.id.layerNameId);
		currentProductId=(TextView)findViewById(R.id.currentProductId);
		currentSKUId=(TextView)findViewById(R.id.currentSKUId);
		
		procedureNameIdTitle=(TextView)findViewById(R.id.procedureNameIdTitle);
		layerNameIdTitle=(TextView)findViewById(R.id.layerNameIdTitle);
		currentProductIdTitle=(TextView)findViewById(R.id.currentProductIdTitle);
		currentSKUIdTitle=(TextView)findViewById(R.id.currentSKUIdTitle);
		saveButton=(Button)findViewById(R.id.saveButton);
		noOfSurgery=(EditText)findViewById(R.id.noOfSurgery);
		noFoils=(EditText)findViewById(R.id.noFoils);
		noOfSurgeryTitle=(TextView)findViewById(R.id.noOfSurgeryTitle);
		revenuePotentialTitle=(TextView)findViewById(R.id.revenuePotentialTitle);

		procedureNameId.setTypeface(tfNormal);
		procedureNameIdTitle.setTypeface(tfBold);
		layerNameId.setTypeface(tfNormal);
		layerNameIdTitle.setTypeface(tfBold);
		currentProductId.setTypeface(tfNormal);
		currentProductIdTitle.setTypeface(tfBold);
		currentSKUId.setTypeface(tfNormal);
		currentSKUIdTitle.setTypeface(tfBold);
		revenuePotentialTitle.setTypeface(tfBold);
		noOfSurgery.setTypeface(tfNormal);
		noFoils.setTypeface(tfNormal);
		saveButton.setTypeface(tfBold);
		noOfSurgeryTitle.setTypeface(tfBold);

		procedureNameId.setText(procedureName);
		layerNameId.setText(layerName);
		currentProductId.setText(productName);
		currentSKUId.setText(skuCode);
		
		// getNoOfSurgery filters by customer and procedure only, not by layer; when there is no
		// row or the stored count is 0, the field is left empty.
		if(getNoOfSurgery()>0){
			noOfSurgery.setText(String.valueOf(getNoOfSurgery()));
		}
		
		saveButton.setOnClickListener(this);
	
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
		// titleSetUp reads the intent itself because onCreate calls it before assigning the intent
		// field.
		intent=getIntent();
		customerCategoryType.setText(intent.getStringExtra("cpname"));
		CustomerName.setText(intent.getStringExtra("customer_name"));
		CustomerAddress1.setText(intent.getStringExtra("address_name"));
		CustomerAddress2.setText(intent.getStringExtra("address_data"));
		// isUpdate, getNoOfSurgery and the save path all depend on customerId being set here.
		customerId=intent.getStringExtra("cid");
		String customer_category_id=intent.getStringExtra("cpid");
		
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		mDrawerToggle.onOptionsItemSelected(item);
		
		return true;
	}

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	    // super.onBackPressed finishes the activity, and this call then replaces its default exit
	    // animation.
	    overridePendingTransition(0, R.anim.right_out_left_in_details);
	}

	
	// This method is used to handle the onClick events that are handled in this class.
	@Override
	public void onClick(View v) {

		 if (v instanceof Button) {
			 switch (v.getId()) {
			 
			case R.id.saveButton:
				noSurgeryInputValue=noOfSurgery.getText().toString().trim();
				noFoilsInputValue=noFoils.getText().toString().trim();
				// Both fields must be nonempty; because the text is trimmed first, a field holding
				// only spaces counts as empty.
				if(!noSurgeryInputValue.isEmpty() && !noFoilsInputValue.isEmpty()){
					Integer currentRevenue=getCurrentRevenueValue(Integer.parseInt(noSurgeryInputValue),Integer.parseInt(noFoilsInputValue),skuCode);
				ProcedureKYCUpadateDetailBean procedureKYCUpadateDetailBeans=new ProcedureKYCUpadateDetailBean();
				procedureKYCUpadateDetailList.clear();
				procedureKYCUpadateDetailBeans.setCustomerId(Integer.parseInt(customerId));
				procedureKYCUpadateDetailBeans.setGuid(ToastUserMessage.getGUID());
				procedureKYCUpadateDetailBeans.setLayerId(Integer.parseInt(clickedLayerId));
				procedureKYCUpadateDetailBeans.setNid(Integer.parseInt(clickedProductId));
				procedureKYCUpadateDetailBeans.setNoSurgery(Integer.parseInt(noSurgeryInputValue));
				procedureKYCUpadateDetailBeans.setProcedureId(Integer.parseInt(clickedProcedureId));
				procedureKYCUpadateDetailBeans.setSkuId(skuCode);
				procedureKYCUpadateDetailBeans.setIsUploadedStatus(0);
				procedureKYCUpadateDetailBeans.setCurrentRevenue(currentRevenue);	
				procedureKYCUpadateDetailBeans.setNrFoils(Integer.parseInt(noFoilsInputValue));	
				procedureKYCUpadateDetailList.add(procedureKYCUpadateDetailBeans); 
				long result;
				// The database is queried again here, so a record saved since onCreate switches
				// this save to the update path.
				if(isUpdate()){
					result=sandiskDatabaseHandler.updateProcedureKYCUpadateDetailData(Integer.parseInt(customerId), Integer.parseInt(noSurgeryInputValue),ToastUserMessage.getGUID(),Integer.parseInt(clickedProcedureId),Integer.parseInt(clickedLayerId),Integer.parseInt(clickedProductId),skuCode,currentRevenue,Integer.parseInt(noFoilsInputValue));
				}else{
					result=sandiskDatabaseHandler.insertProcedureKYCUpdateDetailsData(procedureKYCUpadateDetailList);
				}
				 // Runs after both the update and the insert branch with the same values; its
				 // return value plays no part in the success check, which uses only result.
				 sandiskDatabaseHandler.updateProcedureKYCUpadateDetailNoOfTheSurgeryData(Integer.parseInt(customerId), Integer.parseInt(noSurgeryInputValue),ToastUserMessage.getGUID(),Integer.parseInt(clickedProcedureId),Integer.parseInt(clickedLayerId),Integer.parseInt(clickedProductId),skuCode,currentRevenue,Integer.parseInt(noFoilsInputValue));
				// Any result of 0 or below shows the failure message and leaves the user on this
				// screen with the input intact.
				if(result>0){
					ToastUserMessage.message(this, "Data has been saved successfully.");
					
					Intent backToDetailIntent= new Intent(CustomerProcedureKYCNoOfProcedureActivity.this, CustomerDetailsActivity.class);
					// Only the customer header extras are forwarded; the procedure, layer, product
					// and SKU values are not passed back.
					backToDetailIntent.putExtra("customer_name",intent.getStringExtra("customer_name"));
					backToDetailIntent.putExtra("cpname",intent.getStringExtra("cpname"));
					backToDetailIntent.putExtra("name",intent.getStringExtra("name"));
					backToDetailIntent.putExtra("address_data",intent.getStringExtra("address_data"));
					backToDetailIntent.putExtra("address_name",intent.getStringExtra("address_name"));
					backToDetailIntent.putExtra("cid",intent.getStringExtra("cid"));
					backToDetailIntent.putExtra("cpid",intent.getStringExtra("cpid"));
					// If a CustomerDetailsActivity is already in the task, the activities above
					// it, this one included, are removed rather than a new copy being stacked on
					// top.
					backToDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(backToDetailIntent);
				 	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							
				}else{
					ToastUserMessage.message(this, "Data has been failed. Please try again.");
				}
				}else {
					// Sets an error on whichever field is empty: surgeries only, NR/foils only, or
					// both when both are empty.
					if(!noFoilsInputValue.isEmpty() &&noSurgeryInputValue.isEmpty()){
						noOfSurgery.setError("No. surgery can't be empty.");	
					}else if(noFoilsInputValue.isEmpty() && !noSurgeryInputValue.isEmpty()){
						noFoils.setError("NR/foils can't be empty.");
					}else{
						noFoils.setError("NR/foils can't be empty.");
						noOfSurgery.setError("No. surgery can't be empty.");
					}
				}
					break;
			 }}}
	
	
	/**
	 * Computes surgeries × entered NR/foils × hospital price ÷ stored foils per unit in integer
	 * arithmetic. For example, 10 surgeries, 4 foils, price 500 and 2 stored foils give 10·4·500 =
	 * 20000, and 20000/2 = 10000. With 3 stored foils the result is 20000/3, which truncates to
	 * 6666. It returns 0 when no row is found or when either stored value is zero or empty.
	 */
	private Integer getCurrentRevenueValue(Integer noPerSuregery,Integer nrFoil, String skuCode){
		Integer nrFoilsMain=0;
		Integer hospitalPrice=0;
		Integer currentRevenue=0;
		List<CustomerCodeSearchBean> selectQuery= sandiskDatabaseHandler.getNRFoilsAndHospitalPrice(skuCode);					
		// If several rows come back for the SKU, the values of the last row are the ones used.
		for(CustomerCodeSearchBean data:selectQuery){ 
			// An empty stored string becomes "0", which then fails the zero check below, so the
			// revenue stays 0.
			nrFoilsMain=Integer.parseInt(!data.getNoOfFoils().isEmpty()?data.getNoOfFoils():"0");
			hospitalPrice=Integer.parseInt(!data.getPriceRetailHospital().isEmpty()?data.getPriceRetailHospital():"0");
		}
		// Requiring a nonzero stored foil count also keeps the division below from dividing by
		// zero.
		if (!(nrFoilsMain==0) && !(hospitalPrice==0)) {
			Integer product=noPerSuregery*nrFoil*hospitalPrice;
		 currentRevenue= product/nrFoilsMain;
		}
		return currentRevenue; 
	}
	
	/**
	 * Returns true when any matching row has a nonzero surgery count; no rows, or only rows with 0
	 * surgeries, lead onClick to insert instead.
	 */
	private Boolean isUpdate(){
		
		List<ProcedureKYCUpadateDetailBean> selectQueryData= sandiskDatabaseHandler.getProcedureKYCUpdateDetailsData(customerId,"0",clickedProcedureId,clickedLayerId);
		Boolean isUpdate=false;
		for(ProcedureKYCUpadateDetailBean data:selectQueryData){ 
			noOfSurgerydb=data.getNoSurgery();
			if(!(noOfSurgerydb==0)){
				isUpdate=true;
			}
		}
		return isUpdate;
	}
	
	
	// Returns the number of surgeries stored in the first matching record, or 0.
	private int getNoOfSurgery(){
		int noOfSurgeryDb=0;
		
		List<ProcedureKYCUpadateDetailBean> selectQueryData= sandiskDatabaseHandler.getProcedureKYCNoOfSurgery(customerId,clickedProcedureId);
        if(selectQueryData.size()>0){
			noOfSurgeryDb=selectQueryData.get(0).getNoSurgery();
		}
		return noOfSurgeryDb;
	}
	
}
