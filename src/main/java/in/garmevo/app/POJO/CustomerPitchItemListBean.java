/*
 * Mutable holder built with the no-argument constructor and filled one setter at a time; until
 * set, the ints read 0 and the strings null.
 */
package in.garmevo.app.POJO;

/**
 * One item of a pitch: node id, file id (0 when there is none), pitch id, name, entity type and
 * file url.
 */
public class CustomerPitchItemListBean {
    private int nid;
    /**
     * A file id of 0 means no file, which is also the value before setFid is called, so an unset
     * bean and a fileless item look the same.
     */
    private int fid;
    private int pid;
    private String itemName;
    private String entityType;
    private String fileUrl;

    public CustomerPitchItemListBean(){

    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
