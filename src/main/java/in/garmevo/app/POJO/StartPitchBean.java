/*
 * Mutable holder for a pitch record, built empty and filled with one setter per field; nothing is
 * validated, ints start at 0 and strings at null.
 */
package in.garmevo.app.POJO;

/**
 * One pitch started with a customer's contact person: ids, position, start and end time, guid and
 * the user who created it.
 */
public class StartPitchBean {
    private int pitchId;
    private int customerId;
    private int customerContactPersonid;
    /**
     * Latitude and longitude are stored as text, not numbers, so any formatting or parsing is left
     * to the code that sets and reads them.
     */
    private String latitude;
    private String longitude;
    private String startTime;
    /**
     * Nothing requires endTime to be set together with startTime; until setEndTime is called it
     * reads null.
     */
    private String endTime;
    /**
     * guid is a separate string from pitchId; the bean keeps both and ties neither to the other.
     */
    private String guid;
    private int createdBy;

    public StartPitchBean(){

    }

    public int getPitchId() {
        return pitchId;
    }

    public void setPitchId(int pitchId) {
        this.pitchId = pitchId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerContactPersonid() {
        return customerContactPersonid;
    }

    public void setCustomerContactPersonid(int customerContactPersonid) {
        this.customerContactPersonid = customerContactPersonid;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }
}
