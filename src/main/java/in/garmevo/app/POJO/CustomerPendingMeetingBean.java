package in.garmevo.app.POJO;

/**
 * A meeting due with a customer: the customer's entity id and the due date (unix seconds, as text).
 */
public class CustomerPendingMeetingBean {
    private int entityId;
    private String dueDate;

    public CustomerPendingMeetingBean(){

    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
