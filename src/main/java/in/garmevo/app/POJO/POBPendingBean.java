/*
 * Keeps a pobId, cid and data String together. It has no empty constructor, so each instance
 * receives all three values at creation. The accessors getCId/setCId and getPobData/setPobData use
 * names that differ from the fields cid and data.
 */
package in.garmevo.app.POJO;

public class POBPendingBean {
    private String pobId;
    private String cid;
    private String data;

    public POBPendingBean(String pobid, String cid, String data) {
        this.pobId = pobid;
        this.cid = cid;
        this.data = data;
    }

    public String getPobId() {
        return pobId;
    }

    public void setPobId(String id) {
        pobId = id;
    }

    public String getCId() {
        return cid;
    }

    public void setCId(String cid) {
        this.cid = cid;
    }

    public String getPobData() {
        return data;
    }

    public void setPobData(String data) {
        this.data = data;
    }
}
