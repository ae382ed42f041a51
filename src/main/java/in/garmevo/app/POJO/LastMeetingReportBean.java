/*
 * Holds one entry of a meeting report list: an int sid, a submission time, guid, cid, doctor and
 * date as text, and a boolean head. Here cid is a String, unlike the int cid in
 * DemographicKYCDataBean, so moving values between the two needs a conversion.
 */
package in.garmevo.app.POJO;

public class LastMeetingReportBean {
    private int sid;
    private String submissionTime;
    private String guid;
    private String cid;
    private String doctor;
    /**
     * head is false when the empty constructor is used.
     */
    private boolean head;
    private String dateValue;

    public LastMeetingReportBean(){

    }

    /**
     * The last parameter is named date and is stored in dateValue, which is read back through
     * getDateValue.
     */
    public LastMeetingReportBean(int sid, String submissionTime, String guid, String cid, String doctor, boolean head, String date){
        this.sid=sid;
        this.submissionTime=submissionTime;
        this.guid=guid;
        this.cid=cid;
        this.doctor=doctor;
        this.head = head;
        this.dateValue = date;
    }

    public boolean getHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(String submissionTime) {
        this.submissionTime = submissionTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String date) {
        this.dateValue = date;
    }
}
