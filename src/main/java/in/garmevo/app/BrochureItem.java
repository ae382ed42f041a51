package in.garmevo.app;

/**
 * One row of the brochure list: an icon resource, a title, a description and a flag (1 when the
 * file is already on the device, 0 when it still has to be downloaded).
 */
public class BrochureItem {
    private int imageId;
    private String title;
    private String description;
    private int flag;

    public BrochureItem(Integer imageId, String title, String description, int flag) {
        this.imageId = imageId;
        this.title = title;
        this.description = description;
        this.flag = flag;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
