/*
 * Holds one product category as plain mutable fields (an int _tid, a String tid, a name and raw
 * image bytes), filled either by the four-argument constructor or through setters on an empty
 * instance.
 */
package in.garmevo.app.POJO;

public class ProductCategoryBean {

    private int _tid;
    private String tid;
    private String productCategoryName;
    /**
     * The constructor and setter keep the caller's array reference, and the getter returns that
     * same reference, so later changes to the array show through this bean.
     */
    private byte[] productCategoryImage;

    public ProductCategoryBean() {
    }

    public ProductCategoryBean(int _tid, String tid, String productCategoryName, byte[] image) {
        this._tid = _tid;
        this.tid = tid;
        this.productCategoryName = productCategoryName;
        this.productCategoryImage = image;
    }


    public int get_tid() {
        return _tid;
    }

    public void set_tid(int _tid) {
        this._tid = _tid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public byte[] getProductCategoryImage() {
        return productCategoryImage;
    }

    public void setProductCategoryImage(byte[] image) {
        this.productCategoryImage = image;
    }
}
