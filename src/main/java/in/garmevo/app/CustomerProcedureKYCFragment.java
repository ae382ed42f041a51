/*
 * Shows one customer's procedure KYC data read from the local SandiskDatabaseHandler store. The
 * screen has a header with contact and address, a summary table of surgeries per month and revenue
 * for each procedure with a total row, and below it one table per procedure listing its layers,
 * products, SKUs and revenue. newInstance copies the bundle strings into static fields, which
 * titleSetUp, the update button and the database queries later read, so it has to be called first.
 * onCreateView only looks up views. onActivityCreated then loads fonts, has getOffLineDataDup fill
 * the column lists and procedure maps, renders the summary rows, and finally calls
 * getOfflineLayer, which reads those maps. Rows are inflated one by one into LinearLayouts instead
 * of being bound to a ListView.
 */
package in.garmevo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.valtalix.garmevo.R;

import in.garmevo.app.POJO.ProcedureKYCBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.databasemanagement.SandiskDatabaseHandler;
import in.garmevo.app.util.GoogleAnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CustomerProcedureKYCFragment extends Fragment{
	
	View rootView;
    TextView customerCategoryType,CustomerName;
	TextView CustomerAddress1,CustomerAddress2;
	CustomerProcedureKYCListAdapter customerListAdapter ;
	Typeface tfNormal,tfBold,tfBlack,tfBoldItalic;
	SandiskDatabaseHandler sandiskDatabaseHandler;
    /**
     * Seven parallel column lists, one entry per summary row; index i of each list feeds the i-th
     * CustomerProcedureKYCItemList, so they must always grow together.
     */
    List<String>rowitem1,rowitem2,rowitem3,rowitem4,
    rowitem5,rowitem6,rowitem7;
    /**
     * Static, so every instance shares them and they hold the values from the last newInstance
     * call; titleSetUp, the update intent and the database queries read them.
     */
    private static String contactPersonName,contactPersonId,customerType,customerId,addressName,addressData,customerName;
    ListView listView;
    TextView emptyTextView;
    Button updateButton;
	ScrollView scId;
	LinearLayout plist;
	Tracker t;
	private static String trackerId;
	/**
	 * Filled by getOffLineDataDup and keyed by procedure id, except layerUniqueName, which is
	 * keyed by layer id; getOfflineLayer iterates this map's keys and looks up the others, so it
	 * has to run after them.
	 */
	HashMap<Integer, String> procedureUniqueName = new HashMap<Integer, String>();
	 HashMap<Integer, Integer> currentRevenue = new HashMap<Integer, Integer>();
	 /**
	  * Holds the surgery count of the first matching record seen for each procedure, not a sum.
	  */
	 HashMap<Integer, Integer> month = new HashMap<Integer, Integer>();
	 HashMap<Integer, String> layerUniqueName = new HashMap<Integer, String>();
    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    	
    	// Stays null if any lookup below throws, in which case the fragment has no view.
    	View fragMainViewProDetails = null;
    	try{
    		rootView = inflater.inflate(R.layout.customer_procedure_kyc_dup, container, false);
    		customerCategoryType = (TextView)rootView.findViewById(R.id.customerCategoryType);
    		CustomerName= (TextView)rootView.findViewById(R.id.CustomerName);
    	    CustomerAddress1= (TextView)rootView.findViewById(R.id.CustomerAddress1);
    		CustomerAddress2 = (TextView)rootView.findViewById(R.id.CustomerAddress2);
    	    scId= (ScrollView)rootView.findViewById(R.id.scId);
    	    plist=(LinearLayout)rootView.findViewById(R.id.procedureKycList);
    	    trackerId=getResources().getString(R.string.tracker_id);
			t = ((GoogleAnalyticsApplication)getActivity().getApplication()).getTracker(GoogleAnalyticsApplication.TrackerName.APP_TRACKER);
    	    emptyTextView= (TextView) rootView.findViewById(android.R.id.empty);
    	    updateButton = (Button)rootView.findViewById(R.id.updateButton);
    	    sandiskDatabaseHandler=new SandiskDatabaseHandler(getActivity());
        	fragMainViewProDetails = rootView;
    	}catch(Exception ex){
    		ex.printStackTrace();
    		// Reports the caught exception to the analytics tracker as non-fatal instead of
    		// letting it crash the screen.
    		t.send(new HitBuilders.ExceptionBuilder()
    		.setDescription(
    				new StandardExceptionParser(getActivity(), null) // Context and optional collection of package names to be used in reporting the exception.
    				.getDescription(Thread.currentThread().getName(), ex)) // The name of the thread on which the exception occurred.
    				.setFatal(false) // False indicates non-fatal exception.
    				.build());
    	}
	        return fragMainViewProDetails;
    }
    
    @Override
	      public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);
		   // These fonts must exist before titleSetUp runs, because it applies tfBold and
		   // tfNormal.
		   tfNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-book-webfont.ttf");
		   tfBold  =Typeface.createFromAsset(getActivity().getAssets(), "fonts/gotham-bold-webfont.ttf");
		  
		   updateButton.setTypeface(tfBold);
		   emptyTextView.setTypeface(tfBold);
		   titleSetUp();
		  
		   updateButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getActivity(),
							CustomerProcedureKYCUpdateActivity.class);
					
					// Forwards the same seven strings newInstance received, under the same keys,
					// so the update screen gets the same customer context.
					intent.putExtra("cpname", contactPersonName);
					intent.putExtra("customer_name", customerName);
					intent.putExtra("name", customerType);
					intent.putExtra("address_name", addressName);
					intent.putExtra("address_data", addressData);
					intent.putExtra("cid", customerId);
					intent.putExtra("cpid", contactPersonId);
					startActivity(intent);
					getActivity()
					.overridePendingTransition(
							R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		   
		   // Builds a header row, one row per procedure and a Total row into the column lists, and
		   // fills the procedure maps that getOfflineLayer needs.
		   varibaleIntialization();
		    
		    List<CustomerProcedureKYCItemList> rowitem = new ArrayList<CustomerProcedureKYCItemList>();
		    for(int i=0;i<rowitem1.size();i++){
		    	CustomerProcedureKYCItemList item1 =  new CustomerProcedureKYCItemList(rowitem1.get(i),rowitem2.get(i),rowitem3.get(i),rowitem4.get(i),rowitem5.get(i),rowitem6.get(i),rowitem7.get(i));
			    rowitem.add(item1);
		    }
		    customerListAdapter = new CustomerProcedureKYCListAdapter(getActivity(), R.layout.customer_procedure_kyc_single, rowitem);
		    // The list always holds a header row and a Total row, so more than 2 rows means at
		    // least one procedure was found; with no stored details there are 2 rows, so the
		    // scroll view is hidden and the empty text stays visible.
		    if(customerListAdapter.getCount()>2){
		    emptyTextView.setVisibility(View.GONE);
		    }else{
		    	
		    	 scId.setVisibility(View.GONE);
		    	
		    }
		    // Each row view comes from calling the adapter directly with no recycled view and no
		    // parent, then goes into the plain LinearLayout, so every row is a fresh inflation.
		    for (int i = 0; i < customerListAdapter.getCount(); i++) {
	            View v = customerListAdapter.getView(i, null, null);
	            plist.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	        }
		    
		    // Runs last because it reads the maps filled during varibaleIntialization.
		    getOfflineLayer();
	 }
    
     /**
      * Stores the bundle both as the fragment's arguments and in the static fields; the rest of
      * the class reads only the static copies.
      */
     static CustomerProcedureKYCFragment newInstance(Bundle bundle) {
    	 CustomerProcedureKYCFragment customerProcedureKYCFragment = new CustomerProcedureKYCFragment();
    	 customerProcedureKYCFragment.setArguments(bundle);
    	 contactPersonName=bundle.getString("cpname");
    	 customerName=bundle.getString("customer_name");
    	 customerType=bundle.getString("name");
    	 addressName=bundle.getString("address_name");
    	 addressData=bundle.getString("address_data");
    	 customerId=bundle.getString("cid");
    	 contactPersonId=bundle.getString("cpid");
    	 return customerProcedureKYCFragment;
}
     
    private void varibaleIntialization(){
    	
    	// Fresh lists on each call, so building the rows again starts from empty columns.
    	rowitem1= new ArrayList<String>();
    	rowitem2= new ArrayList<String>();
    	rowitem3= new ArrayList<String>();
    	rowitem4= new ArrayList<String>();
    	rowitem5= new ArrayList<String>();
    	rowitem6= new ArrayList<String>();
    	rowitem7= new ArrayList<String>();
    	getOffLineDataDup();
    
    	
    }
   /**
    * Builds detail rows: the product, SKU, surgery, foil and revenue columns gain one entry per
    * detail record, while rowitem1 and rowitem2 gain one per procedure-layer record returned for
    * it. The lists therefore stay aligned only when each lookup returns exactly one record.
    */
   private void getOffLineData(){
    	
    	List<ProcedureKYCUpadateDetailBean> selectQueryData=sandiskDatabaseHandler.getProcedureKYCUpdateDetailsData(customerId, "", "", "");
    		for (ProcedureKYCUpadateDetailBean data : selectQueryData) {
    		// The product name is resolved from the detail's node id by a separate query.
    		rowitem3.add(sandiskDatabaseHandler.getProductNodeNameByNid(String.valueOf(data.getNid())));
    		rowitem4.add(data.getSkuId());
    		rowitem5.add(String.valueOf(data.getNoSurgery()));
    		rowitem6.add(String.valueOf(data.getNrFoils()));
    		rowitem7.add(String.valueOf(data.getCurrentRevenue()));
    		List<ProcedureKYCBean> selectQueryProcedureLayer=sandiskDatabaseHandler.getProcedureLayerData(String.valueOf(data.getProcedureId()),String.valueOf(data.getLayerId()));
    		for (ProcedureKYCBean procedureKYCBeanData : selectQueryProcedureLayer) {
    			
    			rowitem1.add(procedureKYCBeanData.getProcedureName());
    			rowitem2.add(procedureKYCBeanData.getLayerName());
             
    		}
    		}
   }
   
   
   
   /**
    * For each procedure in procedureUniqueName, builds a small table and appends it to
    * procedureLayerListItem, followed by a 20-pixel grey divider. Row 0 carries the procedure name
    * in the layer column and its monthly count in the month column, row 1 carries the column
    * titles, and each later row is a detail record whose procedure id equals the key.
    */
   private void getOfflineLayer(){
	   LinearLayout l1 = (LinearLayout) rootView.findViewById(R.id.procedureLayerListItem);
	   
		 Set<Integer> keys= procedureUniqueName.keySet();
	   for(Integer key : keys){
		   // The customer's details are queried again for each procedure key and filtered below.
		   List<ProcedureKYCUpadateDetailBean> selectQueryData=sandiskDatabaseHandler.getProcedureKYCUpdateDetailsData(customerId, "", "", "");
		   List<String>layeritem1,layeritem2,layeritem3,layeritem4,
		    	layeritem5,layeritem6,layeritem7;
		   layeritem1= new ArrayList<String>();
		   layeritem2= new ArrayList<String>();
		   layeritem3= new ArrayList<String>();
		   layeritem4= new ArrayList<String>();
		   layeritem5= new ArrayList<String>();
		   layeritem6= new ArrayList<String>();
		   layeritem7= new ArrayList<String>();
		   // Row 0: the layer adapter shows layeritem2 as the title and layeritem5 after
		   // "#/Month:".
		   layeritem1.add("");
		   layeritem7.add("");
		   layeritem2.add(procedureUniqueName.get(key));
		   layeritem3.add("");
		   layeritem4.add("");
		   layeritem5.add(month.get(key).toString());
		   layeritem6.add("");
		   // Row 1 holds the column titles; it isn't bold, because the adapter bolds only position
		   // 0.
		   layeritem1.add("");
		   layeritem7.add("Revenue");
		   layeritem2.add("Layer");
		   layeritem3.add("Product");
		   layeritem4.add("Sku");
		   layeritem5.add("");
		   layeritem6.add("");
    	for (ProcedureKYCUpadateDetailBean data : selectQueryData) {
    		
    		// Keeps only the current procedure's records; the layer name comes from
    		// layerUniqueName, which getOffLineDataDup filled.
    		if(data.getProcedureId()==key){
    			
    			layeritem1.add(procedureUniqueName.get(key));
      			layeritem2.add(layerUniqueName.get(data.getLayerId()));
      			layeritem3.add(sandiskDatabaseHandler.getProductNodeNameByNid(String.valueOf(data.getNid())));
      			layeritem4.add(data.getSkuId());
      			layeritem5.add(String.valueOf(data.getNoSurgery()));
      			layeritem6.add(String.valueOf(data.getNrFoils()));
      			layeritem7.add(String.valueOf(data.getCurrentRevenue()));
    		}
    	}
    	
    	 List<CustomerProcedureKYCItemList> rowitem = new ArrayList<CustomerProcedureKYCItemList>();
		    for(int i=0;i<layeritem1.size();i++){
		    	CustomerProcedureKYCItemList item1 =  new CustomerProcedureKYCItemList(layeritem1.get(i),layeritem2.get(i),layeritem3.get(i),layeritem4.get(i),layeritem5.get(i),layeritem6.get(i),layeritem7.get(i));
			    rowitem.add(item1);
		    }
		 
		    CustomerProcedureKYCLayerListAdapter ad = new CustomerProcedureKYCLayerListAdapter(getActivity(), R.layout.customer_procedure_kyc_single, rowitem);
		    LinearLayout l2 = new LinearLayout(getActivity());
		    l2.setOrientation(LinearLayout.VERTICAL);
		    View v;
		    if(ad.getCount()>0){
		    for (int i = 0; i < ad.getCount(); i++) {
		        v = ad.getView(i, null, null);
		        l2.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    }
		    }
		    System.out.println("count"+l2.getChildCount());
		    // The procedure row and the title row are always present, so the table and divider are
		    // added only when at least one matching record exists; for example, a procedure with 3
		    // records gives 5 children and is shown.
		    if(l2.getChildCount()>2){
		    l1.addView(l2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		    
		  //To Add divider between two procedure table
		    
		    View vm = new View(getActivity());
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,20);
		    
		    vm.setLayoutParams(params);
		    vm.setBackgroundColor(Color.parseColor("#EAE9E9"));
		    
		    l1.addView(vm);
		    }
	   }
   }
  /**
   * Builds the summary table and fills the four maps. For each detail record it looks up the
   * procedure-layer records, and every one returned puts its procedure name in the map. Only
   * records whose procedure id matches the detail's add its revenue and, the first time, its
   * surgery count. For example, two records of procedure 5 with revenue 100 and 250 and surgeries
   * 4 and 6 give one row with month 4 and revenue 350.
   */
  private void getOffLineDataDup(){
	    	
	    	List<ProcedureKYCUpadateDetailBean> selectQueryData=sandiskDatabaseHandler.getProcedureKYCUpdateDetailsData(customerId, "", "", "");
	    	// The header row sits at index 0, which the list adapter shows in bold.
	    	rowitem1.add("Procedure Summary");
    		rowitem7.add("Revenue");
    		rowitem2.add("");
    		rowitem3.add("");
    		rowitem4.add("");
    		rowitem5.add("#/Month");
    		rowitem6.add("");
	    		Integer revenueAnnualPerProcedure = 0;
	    		Integer surgMonth=0;
	    		for (ProcedureKYCUpadateDetailBean data : selectQueryData) {
	    		List<ProcedureKYCBean> selectQueryProcedureLayer=sandiskDatabaseHandler.getProcedureLayerData(String.valueOf(data.getProcedureId()),String.valueOf(data.getLayerId()));
	    		for (ProcedureKYCBean procedureKYCBeanData : selectQueryProcedureLayer) {
	    			
	    			procedureUniqueName.put( procedureKYCBeanData.getProcedureId(),procedureKYCBeanData.getProcedureName());
	    			if(data.getProcedureId()==procedureKYCBeanData.getProcedureId()){
	    				if(currentRevenue.get(procedureKYCBeanData.getProcedureId())!=null){
	    				 revenueAnnualPerProcedure=currentRevenue.get(procedureKYCBeanData.getProcedureId())+data.getCurrentRevenue();
	    				}else{
	    					revenueAnnualPerProcedure=data.getCurrentRevenue();
	    				}
	    				
	    				
	    				if(month.get(procedureKYCBeanData.getProcedureId())==null){
	    					surgMonth=data.getNoSurgery();
	    					month.put(procedureKYCBeanData.getProcedureId(),surgMonth);
	    				}
	    				
	    				currentRevenue.put(procedureKYCBeanData.getProcedureId(),revenueAnnualPerProcedure);
	    				layerUniqueName.put(procedureKYCBeanData.getLayerId(),procedureKYCBeanData.getLayerName());
	    				
	    			}
	             
	    		}
	    		}
		    	// Adds one row per procedure in HashMap iteration order, accumulating the totals
		    	// for the final row.
		    	int sumMonth=0,sumRevenue=0;
		    	 Set<Integer> keys= procedureUniqueName.keySet();
	    		 for(Integer key : keys){
	    			 rowitem1.add(procedureUniqueName.get(key));
	    	    		rowitem7.add(currentRevenue.get(key).toString());
	    	    		rowitem2.add("");
	    	    		rowitem3.add("");
	    	    		rowitem4.add("");
	    	    		rowitem5.add(month.get(key).toString());
	    	    		rowitem6.add("");
	    	    		sumMonth=sumMonth+month.get(key);
	    	    		sumRevenue=sumRevenue+currentRevenue.get(key);
	    	    	}
	    		
	    		// The Total row holds the sums of the per-procedure counts and revenues; for
	    		// example, 4 and 2 surgeries with 350 and 150 revenue give 6 and 500.
	    		rowitem1.add("Total");
		    	rowitem7.add(String.valueOf(sumRevenue));
		    	rowitem2.add("");
		    	rowitem3.add("");
		    	rowitem4.add("");
		    	rowitem5.add(String.valueOf(sumMonth));
		    	rowitem6.add("");
	    	
	    }

    /**
     * Needs tfBold and tfNormal to be set already; fills the header from the static fields, with
     * the contact person name going into customerCategoryType.
     */
    private void titleSetUp() {
		// typeface
		tfBlack = Typeface.createFromAsset(getActivity().getAssets(),	"fonts/gotham-black-webfont.ttf");
		tfBoldItalic = Typeface.createFromAsset(getActivity().getAssets(),	"fonts/gotham-bookitalic-webfont.ttf");
		
		CustomerName.setTypeface(tfBold);
		customerCategoryType.setTypeface(tfBold);
		
		CustomerAddress1.setTypeface(tfNormal);
		CustomerAddress2.setTypeface(tfNormal);
		
		
		customerCategoryType.setText(contactPersonName);
		
		CustomerName.setText(customerName);
		
		CustomerAddress1.setText(addressName);
		CustomerAddress2.setText(addressData);
		


	}
	    /**
	     * Renders summary rows into customer_procedure_kyc_list_item, showing the procedure name,
	     * surgeries per month and revenue.
	     */
	    public class CustomerProcedureKYCListAdapter extends ArrayAdapter<CustomerProcedureKYCItemList> {

			private List<CustomerProcedureKYCItemList> originalData;
			public List<CustomerProcedureKYCItemList> filteredData = new ArrayList<CustomerProcedureKYCItemList>();
			
			Typeface tfNormal,tfBold;
			Context context;

			public CustomerProcedureKYCListAdapter(Context context, int resourceId,
			                        List<CustomerProcedureKYCItemList> items) {
				super(context, resourceId, items);
				this.filteredData = items;
				// getView reads rows from this copy, taken at construction, not from the list
				// passed in.
				originalData = new ArrayList<CustomerProcedureKYCItemList>();
				originalData.addAll(items);
				this.context=context;
				tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-book-webfont.ttf");
				tfBold  =Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-bold-webfont.ttf");
				
			}

			private class ViewHolder {
				TextView procedureTitle, month,currentRevenue;
			}

			public View getView(int position, View convertView, ViewGroup parent) {

				View row = convertView;
				ViewHolder holder = null;
				
				if (row == null) {
					// The context must be an Activity, because its inflater is used here.
					LayoutInflater inflater = ((Activity)context).getLayoutInflater();
					row = inflater.inflate(R.layout.customer_procedure_kyc_list_item, parent, false);
					holder = new ViewHolder();
					holder.procedureTitle = (TextView) row.findViewById(R.id.procedureName);
					holder.month = (TextView) row.findViewById(R.id.procedureMonth);
					holder.currentRevenue = (TextView) row.findViewById(R.id.procedureRevenue);
					row.setTag(holder);
				} else {
					holder = (ViewHolder) row.getTag();
				}

				CustomerProcedureKYCItemList item = originalData.get(position);
				
				// Only the header row is bold; the Total row uses the normal font.
				if(position == 0 ) {
					
					holder.procedureTitle.setTypeface(tfBold);
					holder.month.setTypeface(tfBold);
					holder.currentRevenue.setTypeface(tfBold);
				} else {
			
					holder.procedureTitle.setTypeface(tfNormal);
					holder.month.setTypeface(tfNormal);
					holder.currentRevenue.setTypeface(tfNormal);
				}
				
				//setting values
				holder.procedureTitle.setText(item.getProcedureName());
				holder.month.setText(item.getNoSurgery());
				holder.currentRevenue.setText(item.getCurrentRevenue());
				
				return row;
			}
			
		}
	    /**
	     * Renders the per-procedure layer rows into customer_procedure_layer_list_item.
	     */
	    public class CustomerProcedureKYCLayerListAdapter extends ArrayAdapter<CustomerProcedureKYCItemList> {

			private List<CustomerProcedureKYCItemList> originalData;
			public List<CustomerProcedureKYCItemList> filteredData = new ArrayList<CustomerProcedureKYCItemList>();
			
			Typeface tfNormal,tfBold;
			Context context;

			public CustomerProcedureKYCLayerListAdapter(Context context, int resourceId,
			                        List<CustomerProcedureKYCItemList> items) {
				super(context, resourceId, items);
				this.filteredData = items;
				originalData = new ArrayList<CustomerProcedureKYCItemList>();
				originalData.addAll(items);
				this.context=context;
				tfNormal = Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-book-webfont.ttf");
				tfBold  =Typeface.createFromAsset(getContext().getAssets(), "fonts/gotham-bold-webfont.ttf");
				
			}

			private class ViewHolder {
				TextView layerTitle, product, sku, revenue;
				
				
			}

			public View getView(int position, View convertView, ViewGroup parent) {

				View row = convertView;
				ViewHolder holder = null;
				
				if (row == null) {
					LayoutInflater inflater = ((Activity)context).getLayoutInflater();
					row = inflater.inflate(R.layout.customer_procedure_layer_list_item, parent, false);
					holder = new ViewHolder();
					holder.layerTitle = (TextView) row.findViewById(R.id.LayerName);
					holder.product = (TextView) row.findViewById(R.id.productName);
					holder.sku = (TextView) row.findViewById(R.id.skuName);
					holder.revenue = (TextView) row.findViewById(R.id.revenue);
					row.setTag(holder);
				} else {
					holder = (ViewHolder) row.getTag();
				}

				CustomerProcedureKYCItemList item = originalData.get(position);
				
				if(position == 0 ) {
					
					holder.layerTitle.setTypeface(tfBold);
					holder.product.setTypeface(tfBold);
					holder.sku.setTypeface(tfBold);
					holder.revenue.setTypeface(tfBold);
				} else {
			
				 	holder.layerTitle.setTypeface(tfNormal);
			    	holder.product.setTypeface(tfNormal);
			    	holder.sku.setTypeface(tfNormal);
			    	holder.revenue.setTypeface(tfNormal);
				}
				// Position 0 is the procedure title row, where the product cell shows the monthly
				// count and the SKU and revenue cells are hidden. getOfflineLayer passes no
				// recycled view, so every other row gets freshly inflated, visible cells.
				if(position != 0){
				holder.layerTitle.setText(item.getLayerName());
				holder.product.setText(item.getCurrentProductName());
				holder.sku.setText(item.getCurrentSku());
				holder.revenue.setText(item.getCurrentRevenue());
				}else{
					holder.layerTitle.setText(item.getLayerName());
					holder.product.setText("#/Month:"+item.getNoSurgery());
					holder.sku.setVisibility(View.GONE);
					holder.revenue.setVisibility(View.GONE);;
					
				}
				return row;
			}
			
		}
  
}
