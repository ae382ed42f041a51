/*
 * Pairs an int sid and questionId with an answer held as text: a yesNoValue String and a comment.
 * The answer is a String here, while CustomerQuestionListBean keeps questionYesNo as an int, so
 * converting between them is left to callers.
 */
package in.garmevo.app.POJO;

public class LastReportUserInputBean {
    private int sid;
    private int questionId;
    private String yesNoValue;
    private String comment;

    public LastReportUserInputBean(){

    }

    public LastReportUserInputBean(int sid, int questionId, String yesNoValue, String comment){
        this.sid=sid;
        this.questionId=questionId;
        this.yesNoValue=yesNoValue;
        this.comment=comment;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getYesNoValue() {
        return yesNoValue;
    }

    public void setYesNoValue(String yesNoValue) {
        this.yesNoValue = yesNoValue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
