/*
 * Mutable holder built empty and filled field by field through its setters; unset ints read 0 and
 * unset strings null.
 */
package in.garmevo.app.POJO;

/**
 * One detailing document of a product: document node id, product node id, file id, title, file
 * url and file name.
 */
public class DetailingDocumentListBean {
    private int ddnid;
    private int prodNid;
    private int fid;
    /**
     * itemName holds the document's title.
     */
    private String itemName;
    private String fileUrl;
    /**
     * fileName is kept apart from fileUrl; nothing here derives one from the other, so callers
     * must set both.
     */
    private String fileName;

    public DetailingDocumentListBean(){

    }

    public int getDdnid() {
        return ddnid;
    }

    public void setDdnid(int ddnid) {
        this.ddnid = ddnid;
    }

    public int getProdNid() {
        return prodNid;
    }

    public void setProdNid(int prodNid) {
        this.prodNid = prodNid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
