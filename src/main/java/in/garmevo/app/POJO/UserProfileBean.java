/*
 * Holds a user's profile as eleven String fields, filled either by the constructor that takes all
 * of them in declaration order or by setters after the empty constructor, which leaves each one
 * null. Values such as points and level are kept as text, so no arithmetic or range check happens
 * here, and the getters return exactly what was last stored.
 */
package in.garmevo.app.POJO;

public class UserProfileBean {

    private String uid;
    private String userName;
    private String userMail;
    private String userMobile;
    private String userLevel;
    /**
     * Because this is a String, adding points means parsing it outside this class, and a null or
     * non-numeric value must be handled there.
     */
    private String userPoints;
    private String userZone;
    private String userCity;
    private String userRetailer;
    private String userRetailerType;
    /**
     * Stored and returned as an opaque String; nothing here checks its content.
     */
    private String dbTestUserPic;

    public UserProfileBean() {

    }

    /**
     * All eleven parameters are Strings, so the compiler cannot catch two arguments passed in the
     * wrong order. Each one goes to the field of the same name.
     */
    public UserProfileBean(String uid, String userName, String userMail, String userMobile, String userLevel, String userPoints, String userZone, String userCity, String userRetailer, String userRetailerType, String dbTestUserPic) {
        this.uid = uid;
        this.userName = userName;
        this.userMail = userMail;
        this.userMobile = userMobile;
        this.userLevel = userLevel;
        this.userPoints = userPoints;
        this.userZone = userZone;
        this.userCity = userCity;
        this.userRetailer = userRetailer;
        this.userRetailerType = userRetailerType;
        this.dbTestUserPic = dbTestUserPic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(String userPoints) {
        this.userPoints = userPoints;
    }

    public String getUserZone() {
        return userZone;
    }

    public void setUserZone(String userZone) {
        this.userZone = userZone;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserRetailer() {
        return userRetailer;
    }

    public void setUserRetailer(String userRetailer) {
        this.userRetailer = userRetailer;
    }

    public String getUserRetailerType() {
        return userRetailerType;
    }

    public void setUserRetailerType(String userRetailerType) {
        this.userRetailerType = userRetailerType;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }

    public String getDbTestUserPic() {
        return dbTestUserPic;
    }

    public void setDbTestUserPic(String dbTestUserPic) {
        this.dbTestUserPic = dbTestUserPic;
    }
}
