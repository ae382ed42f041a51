package in.garmevo.app.POJO;

/**
 * A stored answer read back for display. questionValue is the yes/no value and commentValue the
 * comment of LastReportUserInputBean; sid is not read back.
 */
public class LastReportUserDisplayBean extends LastReportUserInputBean {

    public String getQuestionValue() {
        return getYesNoValue();
    }

    public void setQuestionValue(String questionValue) {
        setYesNoValue(questionValue);
    }

    public String getCommentValue() {
        return getComment();
    }

    public void setCommentValue(String commentValue) {
        setComment(commentValue);
    }
}
