/*
 * Holds one customer's record for a procedure and layer. It carries customerId, noSurgery, guid,
 * procedureId, layerId, nid, a skuId as text, isUploadedStatus, currentRevenue and nrFoils. All
 * numbers are int, so revenue and counts hold no fractions and are bounded by the int range. An
 * instance is built whole by the ten-argument constructor or empty and filled through the setters,
 * with no validation.
 */
package in.garmevo.app.POJO;

public class ProcedureKYCUpadateDetailBean {
    private int customerId;
    private int noSurgery;
    private String guid;
    private int procedureId;
    private int layerId;
    private int nid;
    private String skuId;
    /**
     * isUploadedStatus accepts any int; nothing here restricts its values.
     */
    private int isUploadedStatus;
    /**
     * currentRevenue is an int, so a fractional amount cannot be stored, and a value above
     * 2,147,483,647 does not fit.
     */
    private int currentRevenue;
    private int nrFoils;

    public ProcedureKYCUpadateDetailBean(){

    }

    /**
     * The ten arguments are assigned by position, with the Strings guid and skuId at the third and
     * seventh places. The other eight are ints, so swapping two adjacent ints compiles and stores
     * the values silently in the wrong fields.
     */
    public ProcedureKYCUpadateDetailBean(int customerId, int noSurgery, String guid, int procedureId, int layerId, int nid,String skuId, int isUploadedStatus, int currentRevenue, int nrFoils){
        this.customerId=customerId;
        this.noSurgery=noSurgery;
        this.guid=guid;
        this.procedureId=procedureId;
        this.layerId=layerId;
        this.nid=nid;
        this.skuId=skuId;
        this.isUploadedStatus=isUploadedStatus;
        this.currentRevenue=currentRevenue;
        this.nrFoils=nrFoils;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getNoSurgery() {
        return noSurgery;
    }

    public void setNoSurgery(int noSurgery) {
        this.noSurgery = noSurgery;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getProcedureId() {
        return procedureId;
    }

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getIsUploadedStatus() {
        return isUploadedStatus;
    }

    public void setIsUploadedStatus(int isUploadedStatus) {
        this.isUploadedStatus = isUploadedStatus;
    }

    public int getCurrentRevenue() {
        return currentRevenue;
    }

    public void setCurrentRevenue(int currentRevenue) {
        this.currentRevenue = currentRevenue;
    }

    public int getNrFoils() {
        return nrFoils;
    }

    public void setNrFoils(int nrFoils) {
        this.nrFoils = nrFoils;
    }
}
