/*
 * Describes one pitch item: an int id plus a name, estimated time, description and image URL held
 * as text. The constructor and setters only store values. The estimated time stays a String, so
 * any duration arithmetic is left to callers.
 */
package in.garmevo.app.POJO;

public class CustomerPitchListBean {
    private int pitchId;
    private String pitchName;
    private String pitchEstimatedTime;
    private String pitchDescription;
    /**
     * The field and its accessors are spelled pitchImagUrl, so property-name lookups must use that
     * exact spelling.
     */
    private String pitchImagUrl;

    public CustomerPitchListBean(){

    }

    /**
     * Arguments are assigned in declaration order, id first and image URL last.
     */
    public CustomerPitchListBean(int pitchId, String pitchName, String pitchEstimatedTime, String pitchDescription, String pitchImagUrl){
        this.pitchId=pitchId;
        this.pitchName=pitchName;
        this.pitchEstimatedTime=pitchEstimatedTime;
        this.pitchDescription=pitchDescription;
        this.pitchImagUrl=pitchImagUrl;
    }

    public String getPitchImagUrl() {
        return pitchImagUrl;
    }

    public void setPitchImagUrl(String pitchImagUrl) {
        this.pitchImagUrl = pitchImagUrl;
    }

    public int getPitchId() {
        return pitchId;
    }

    public void setPitchId(int pitchId) {
        this.pitchId = pitchId;
    }

    public String getPitchName() {
        return pitchName;
    }

    public void setPitchName(String pitchName) {
        this.pitchName = pitchName;
    }

    public String getPitchEstimatedTime() {
        return pitchEstimatedTime;
    }

    public void setPitchEstimatedTime(String pitchEstimatedTime) {
        this.pitchEstimatedTime = pitchEstimatedTime;
    }

    public String getPitchDescription() {
        return pitchDescription;
    }

    public void setPitchDescription(String pitchDescription) {
        this.pitchDescription = pitchDescription;
    }
}
