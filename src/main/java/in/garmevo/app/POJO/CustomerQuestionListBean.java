/*
 * Holds one question definition: ints for id, track id and sid, four more int settings, a title
 * and a customer type as text. The settings named yes/no, default, comment and allow-photo are
 * ints rather than booleans. Nothing here limits them to any range, so whatever number a caller
 * stores is returned unchanged and callers compare them numerically.
 */
package in.garmevo.app.POJO;

public class CustomerQuestionListBean {
    private int questionId;
    private int questionTrackId;
    private int questionSid;
    /**
     * The four int settings from questionYesNo through questionAllowPhoto default to 0 when the
     * empty constructor is used.
     */
    private int questionYesNo;
    private int questionIsDefault;
    private int questionIsComment;
    private int questionAllowPhoto;
    private String questionTitle;
    /**
     * questionCustomerType is free text, so any matching against a customer's type is a string
     * comparison done by the caller.
     */
    private String questionCustomerType;

    public CustomerQuestionListBean(){

    }

    /**
     * The first seven parameters are all int, in the order id, track id, sid, yes/no, default,
     * comment, allow photo. A call such as (5, 2, 9, 1, 0, 1, 0, ...) therefore stores 1 in
     * questionYesNo and 0 in questionAllowPhoto. Swapping any two of them still compiles and
     * stores the values silently in the wrong fields.
     */
    public CustomerQuestionListBean(int questionId,int questionTrackId, int questionSid, int questionYesNo, int questionIsDefault, int questionIsComment, int questionAllowPhoto, String questionTitle, String questionCustomerType){
        this.questionId=questionId;
        this.questionTrackId=questionTrackId;
        this.questionSid=questionSid;
        this.questionYesNo=questionYesNo;
        this.questionIsDefault=questionIsDefault;
        this.questionIsComment=questionIsComment;
        this.questionAllowPhoto=questionAllowPhoto;
        this.questionTitle=questionTitle;
        this.questionCustomerType=questionCustomerType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getQuestionTrackId() {
        return questionTrackId;
    }

    public void setQuestionTrackId(int questionTrackId) {
        this.questionTrackId = questionTrackId;
    }

    public int getQuestionSid() {
        return questionSid;
    }

    public void setQuestionSid(int questionSid) {
        this.questionSid = questionSid;
    }

    public int getQuestionYesNo() {
        return questionYesNo;
    }

    public void setQuestionYesNo(int questionYesNo) {
        this.questionYesNo = questionYesNo;
    }

    public int getQuestionIsDefault() {
        return questionIsDefault;
    }

    public void setQuestionIsDefault(int questionIsDefault) {
        this.questionIsDefault = questionIsDefault;
    }

    public int getQuestionIsComment() {
        return questionIsComment;
    }

    public void setQuestionIsComment(int questionIsComment) {
        this.questionIsComment = questionIsComment;
    }

    public int getQuestionAllowPhoto() {
        return questionAllowPhoto;
    }

    public void setQuestionAllowPhoto(int questionAllowPhoto) {
        this.questionAllowPhoto = questionAllowPhoto;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionCustomerType() {
        return questionCustomerType;
    }

    public void setQuestionCustomerType(String questionCustomerType) {
        this.questionCustomerType = questionCustomerType;
    }
}
