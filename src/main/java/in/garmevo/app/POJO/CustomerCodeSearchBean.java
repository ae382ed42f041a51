/*
 * Carries one row of a code lookup: an int nid, the code, a needle description and dimension, a
 * suture type, a size, a number of foils and two prices. Every value except nid is a String, so
 * sizes, foil counts and prices pass through as text with no parsing or validation. Any arithmetic
 * on them needs a conversion by the caller. An instance is built either by the nine-argument
 * constructor or empty and then filled through the setters.
 */
package in.garmevo.app.POJO;

public class CustomerCodeSearchBean {
    private int nid;
    private String code;
    private String needleDesc;
    private String needleDimension;
    private String sutureType;
    private String size;
    /**
     * noOfFoils and both price fields are Strings, so a value that was never set reads back as
     * null rather than 0.
     */
    private String noOfFoils;
    private String priceRetailHospital;
    private String maxRetailPrice;

    /**
     * Leaves nid at 0 and every String field at null until a setter runs.
     */
    public CustomerCodeSearchBean(){

    }

    /**
     * Arguments are assigned by position in the same order as the field declarations. Eight of
     * them are Strings, so swapping two compiles without error and stores each value in the wrong
     * field.
     */
    public CustomerCodeSearchBean(int nid, String code, String needleDesc, String needleDimension, String sutureType, String size, String noOfFoils, String priceRetailHospital, String maxRetailPrice){
        this.nid=nid;
        this.code=code;
        this.needleDesc=needleDesc;
        this.needleDimension=needleDimension;
        this.sutureType=sutureType;
        this.size=size;
        this.noOfFoils=noOfFoils;
        this.priceRetailHospital=priceRetailHospital;
        this.maxRetailPrice=maxRetailPrice;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNeedleDesc() {
        return needleDesc;
    }

    public void setNeedleDesc(String needleDesc) {
        this.needleDesc = needleDesc;
    }

    public String getNeedleDimension() {
        return needleDimension;
    }

    public void setNeedleDimension(String needleDimension) {
        this.needleDimension = needleDimension;
    }

    public String getSutureType() {
        return sutureType;
    }

    public void setSutureType(String sutureType) {
        this.sutureType = sutureType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNoOfFoils() {
        return noOfFoils;
    }

    public void setNoOfFoils(String noOfFoils) {
        this.noOfFoils = noOfFoils;
    }

    public String getPriceRetailHospital() {
        return priceRetailHospital;
    }

    public void setPriceRetailHospital(String priceRetailHospital) {
        this.priceRetailHospital = priceRetailHospital;
    }

    public String getMaxRetailPrice() {
        return maxRetailPrice;
    }

    public void setMaxRetailPrice(String maxRetailPrice) {
        this.maxRetailPrice = maxRetailPrice;
    }
}
