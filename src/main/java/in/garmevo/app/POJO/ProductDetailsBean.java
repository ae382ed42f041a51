/*
 * Carries one product's details as mutable fields, either all passed to the seven-argument
 * constructor or set one by one after the no-argument constructor, which leaves the strings null
 * and _nid at zero. Apart from _nid every value, rating included, is held as a String, so callers
 * must parse it themselves.
 */
package in.garmevo.app.POJO;

public class ProductDetailsBean {

    /**
     * _nid and nid are separate fields, and no code here ties one to the other, so each must be
     * set on its own.
     */
    private int _nid;
    private String nid;
    private String ptid;
    private String productName;
    private String productBelongsCategory;
    private String productRating;
    private String productFullNodeData;

    public ProductDetailsBean() {

    }

    /**
     * Arguments are assigned in order, and all but the first are Strings, so swapping two of them
     * still compiles.
     */
    public ProductDetailsBean(int _nid, String nid, String ptid, String productName, String productBelongsCategory, String productRating, String productFullNodeData) {
        this._nid = _nid;
        this.nid = nid;
        this.ptid = ptid;
        this.productName = productName;
        this.productBelongsCategory = productBelongsCategory;
        this.productRating = productRating;
        this.productFullNodeData = productFullNodeData;
    }

    public int get_nid() {
        return _nid;
    }

    public void set_nid(int _nid) {
        this._nid = _nid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBelongsCategory() {
        return productBelongsCategory;
    }

    public void setProductBelongsCategory(String productBelongsCategory) {
        this.productBelongsCategory = productBelongsCategory;
    }

    public String getProductRating() {
        return productRating;
    }

    public void setProductRating(String productRating) {
        this.productRating = productRating;
    }

    public String getProductFullNodeData() {
        return productFullNodeData;
    }

    public void setProductFullNodeData(String productFullNodeData) {
        this.productFullNodeData = productFullNodeData;
    }
}
