package in.garmevo.app.POJO;

/**
 * One row of the synergy form: question id, question text, type ("1" a header row, "0" a question)
 * and answer. When questions are downloaded, type holds the question type and ans the deleted flag.
 */
public class SynergyFormBean {
    private String qid;
    private String question;
    private String type;
    private String ans;

    public SynergyFormBean(String qid, String question, String type, String ans) {
        this.qid = qid;
        this.question = question;
        this.type = type;
        this.ans = ans;
    }

    public String getQid() {
        return qid;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }
}
