/*
 * Holds one queued submission: an int id, the submission payload as a String, and its guid. The
 * payload is stored as text that this class never parses or checks.
 */
package in.garmevo.app.POJO;

public class PendingSubmissionBean {

    private int pendingSubmissionId;
    private String pendingSubmissionData;
    private String pendingSubmissionGuid;

    /**
     * Leaves the id at 0 and both Strings at null until the setters run.
     */
    public PendingSubmissionBean(){

    }

    /**
     * Arguments are assigned by position: id, data, then guid. The data and guid arguments are
     * both Strings, so swapping them compiles without error.
     */
    public PendingSubmissionBean(int pendingSubmissionId, String pendingSubmissionData, String pendingSubmissionGuid){
        this.pendingSubmissionId=pendingSubmissionId;
        this.pendingSubmissionData=pendingSubmissionData;
        this.pendingSubmissionGuid=pendingSubmissionGuid;
    }

    public int getPendingSubmissionId() {
        return pendingSubmissionId;
    }

    public void setPendingSubmissionId(int pendingSubmissionId) {
        this.pendingSubmissionId = pendingSubmissionId;
    }

    public String getPendingSubmissionData() {
        return pendingSubmissionData;
    }

    public void setPendingSubmissionData(String pendingSubmissionData) {
        this.pendingSubmissionData = pendingSubmissionData;
    }

    public String getPendingSubmissionGuid() {
        return pendingSubmissionGuid;
    }

    public void setPendingSubmissionGuid(String pendingSubmissionGuid) {
        this.pendingSubmissionGuid = pendingSubmissionGuid;
    }
}
