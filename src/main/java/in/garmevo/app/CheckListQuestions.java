package in.garmevo.app;

/**
 * One question of the submission form. switchOn is the yes/no answer; isYesNo false marks a
 * question that takes a comment only. comment is the text already entered.
 */
public class CheckListQuestions {
    private String title;
    private boolean switchOn;
    private boolean isYesNo;
    private String comment;

    public CheckListQuestions(String title, boolean switchOn, boolean isYesNo, String comment) {
        this.title = title;
        this.switchOn = switchOn;
        this.isYesNo = isYesNo;
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isYesNo() {
        return isYesNo;
    }

    public String getComment() {
        return comment;
    }
}
