/*
 * Holds one table row as seven strings and serves both the summary table and the per-procedure
 * layer tables in CustomerProcedureKYCFragment. Values are stored exactly as given, so the
 * fragment can put headings such as "Revenue", blanks or numbers turned to text in any cell.
 */
package in.garmevo.app;

public class CustomerProcedureKYCItemList {
	
	private String procedureName,layerName, currentProductName, 
	currentSku, noSurgery, revenuePotential, currentRevenue;
	
	
	
	
	public CustomerProcedureKYCItemList() { }
	
	/**
	 * Arguments follow the fragment's column lists in order; the sixth slot, revenuePotential,
	 * receives foil counts or blanks, and neither fragment adapter reads it.
	 */
	public CustomerProcedureKYCItemList(String procedureName, String layerName,
			String currentProductName, String currentSku, String noSurgery,
			String revenuePotential, String currentRevenue) {
		super();
		this.procedureName = procedureName;
		this.layerName = layerName;
		this.currentProductName = currentProductName;
		this.currentSku = currentSku;
		this.noSurgery = noSurgery;
		this.revenuePotential = revenuePotential;
		this.currentRevenue = currentRevenue;
	}
	public String getProcedureName() {
		return procedureName;
	}
	public void setProcedureName(String procedureName) {
		this.procedureName = procedureName;
	}
	public String getLayerName() {
		return layerName;
	}
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}
	public String getCurrentProductName() {
		return currentProductName;
	}
	public void setCurrentProductName(String currentProductName) {
		this.currentProductName = currentProductName;
	}
	public String getCurrentSku() {
		return currentSku;
	}
	public void setCurrentSku(String currentSku) {
		this.currentSku = currentSku;
	}
	public String getNoSurgery() {
		return noSurgery;
	}
	public void setNoSurgery(String noSurgery) {
		this.noSurgery = noSurgery;
	}
	public String getRevenuePotential() {
		return revenuePotential;
	}
	public void setRevenuePotential(String revenuePotential) {
		this.revenuePotential = revenuePotential;
	}
	public String getCurrentRevenue() {
		return currentRevenue;
	}
	public void setCurrentRevenue(String currentRevenue) {
		this.currentRevenue = currentRevenue;
	}

}
