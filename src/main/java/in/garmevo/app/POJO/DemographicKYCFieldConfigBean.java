package in.garmevo.app.POJO;

/**
 * One option of a demographic KYC field: the field's id, label, type and deleted flag, and the
 * option's term id and label.
 */
public class DemographicKYCFieldConfigBean {
    private int pid;
    private String name;
    private String type;
    private int isDeleted;
    private int tid;
    private String options;

    public DemographicKYCFieldConfigBean(){

    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
