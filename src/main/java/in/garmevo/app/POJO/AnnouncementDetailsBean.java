/*
 * Holds one announcement record as plain mutable fields: an int a_nid, a String aNid, a title, a
 * details text and a creation date kept as a String. Callers either fill it in one step through
 * the five-argument constructor or start from the empty constructor and use the setters. No value
 * is checked or converted on the way in or out.
 */
package in.garmevo.app.POJO;

public class AnnouncementDetailsBean {
    private int a_nid;
    /**
     * a_nid and aNid are separate fields of different types with separate accessors, so setting
     * one leaves the other unchanged.
     */
    private String aNid;
    private String announcementTitle;
    private String announcementDetails;
    private String announcementCreateDate;

    public AnnouncementDetailsBean(){}

    /**
     * The last parameter is named announcementCreatedDate but is stored in announcementCreateDate,
     * whose getter and setter use the shorter spelling.
     */
    public AnnouncementDetailsBean(int a_nid, String aNid, String announcementTitle, String announcementDetails, String announcementCreatedDate){
        this.a_nid=a_nid;
        this.aNid=aNid;
        this.announcementTitle=announcementTitle;
        this.announcementDetails=announcementDetails;
        this.announcementCreateDate = announcementCreatedDate;
    }

    public int getA_nid() {
        return a_nid;
    }

    public void setA_nid(int a_nid) {
        this.a_nid = a_nid;
    }

    public String getaNid() {
        return aNid;
    }

    public void setaNid(String aNid) {
        this.aNid = aNid;
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public String getAnnouncementDetails() {
        return announcementDetails;
    }

    public void setAnnouncementDetails(String announcementDetails) {
        this.announcementDetails = announcementDetails;
    }

    public String getAnnouncementCreateDate() {
        return announcementCreateDate;
    }

    public void setAnnouncementCreateDate(String announcementCreateDate) {
        this.announcementCreateDate = announcementCreateDate;
    }
}
