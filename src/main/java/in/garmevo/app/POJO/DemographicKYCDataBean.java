/*
 * Holds one text value together with the int ids dkycId, tid and cid and two int status values,
 * isUploded and isDeleted. Two full constructors exist: the six-argument one sets everything, and
 * the five-argument one leaves isDeleted at its default.
 */
package in.garmevo.app.POJO;

public class DemographicKYCDataBean {
    private int dkycId;
    private int tid;
    private int cid;
    private String textFieldValue;
    /**
     * isUploded and isDeleted accept any int, and the class doesn't restrict them to particular
     * values.
     */
    private int isUploded;
    private int isDeleted;


    public DemographicKYCDataBean() {
    }

    public DemographicKYCDataBean(int dkycId, int tid, int cid, String textFieldValue, int isUploded, int isDeleted) {
        this.dkycId=dkycId;
        this.tid = tid;
        this.cid = cid;
        this.textFieldValue = textFieldValue;
        this.isUploded = isUploded;
        this.isDeleted = isDeleted;
    }

    /**
     * isDeleted is not assigned here, so it stays 0 and must be changed with setIsDeleted if
     * another value is needed.
     */
    public DemographicKYCDataBean(int dkycId, int tid, int cid, String textFieldValue, int isUploded) {
        this.dkycId=dkycId;
        this.tid = tid;
        this.cid = cid;
        this.textFieldValue = textFieldValue;
        this.isUploded = isUploded;
    }

    public int getDkycId() {
        return dkycId;
    }

    public void setDkycId(int dkycId) {
        this.dkycId = dkycId;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTextFieldValue() {
        return textFieldValue;
    }

    public void setTextFieldValue(String textFieldValue) {
        this.textFieldValue = textFieldValue;
    }

    public int getIsUploded() {
        return isUploded;
    }

    public void setIsUploded(int isUploded) {
        this.isUploded = isUploded;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
