/*
 * Holds eight text fields for one SKU row, filled either through the all-fields constructor or
 * through the setters, with a getter and setter for each field.
 */
package in.garmevo.app;

public class CustomerSKUListItem {

    private String code;
    private String needleDescription;
    private String needleDimension;
    private String sututeType;
    private String size;
    private String foilsPerBox;
    private String retailHospitals;
    private String maximumRetail;

    /**
     * Leaves every field null until the setters fill it.
     */
    public CustomerSKUListItem(){

    }

    /**
     * Argument order fixes which value goes to which field, and the sutureType argument is kept in
     * sututeType. Values are stored as given, with no checks, and null is accepted.
     */
    public CustomerSKUListItem(String code, String needleDescription, String needleDimension, String sutureType, String size, String foilsPerBox, String retailHospitals, String maximumRetail){
        this.code = code ;
        this.needleDescription = needleDescription;
        this.needleDimension =  needleDimension;
        this.sututeType =sutureType;
        this.size = size;
        this.foilsPerBox = foilsPerBox;
        this.retailHospitals = retailHospitals;
        this.maximumRetail = maximumRetail;

    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getNeedleDescription() {
        return needleDescription;
    }
    public void setNeedleDescription(String needleDescription) {
        this.needleDescription = needleDescription;
    }
    public String getNeedleDimension() {
        return needleDimension;
    }
    public void setNeedleDimension(String needleDimension) {
        this.needleDimension = needleDimension;
    }
    /**
     * Returns the value passed as sutureType to the constructor, or set through setSututeType.
     */
    public String getSututeType() {
        return sututeType;
    }
    public void setSututeType(String sututeType) {
        this.sututeType = sututeType;
    }
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    public String getFoilsPerBox() {
        return foilsPerBox;
    }
    public void setFoilsPerBox(String foilsPerBox) {
        this.foilsPerBox = foilsPerBox;
    }

    public String getRetailHospitals() {
        return retailHospitals;
    }

    public void setRetailHospitals(String retailHospitals) {
        this.retailHospitals = retailHospitals;
    }

    public String getMaximumRetail() {
        return maximumRetail;
    }

    public void setMaximumRetail(String maximumRetail) {
        this.maximumRetail = maximumRetail;
    }

}
