/*
 * Holds a notification id and node type, both Strings. Only the empty constructor exists, so both
 * values start as null until the setters run.
 */
package in.garmevo.app.POJO;

public class NotificationListBean {

    private String notificationId;
    private String notificationNodeType;

    public NotificationListBean(){

    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationNodeType() {
        return notificationNodeType;
    }

    public void setNotificationNodeType(String notificationNodeType) {
        this.notificationNodeType = notificationNodeType;
    }
}
