package in.garmevo.app;

/**
 * One visited item of a report: its name and the type of entity that was opened.
 */
public class CheckListItem {
    private String name;
    private String type;

    public CheckListItem(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
