package in.garmevo.app.POJO;

/**
 * One product code of a POB entry with its volume and revenue (revenue without the "Rs." prefix).
 */
public class POBCodeBean {
    private String code;
    private int volume;
    private String revenue;

    public POBCodeBean(String code, int volume, String revenue) {
        this.code = code;
        this.volume = volume;
        this.revenue = revenue;
    }

    public String getCode() {
        return code;
    }

    public int getVolume() {
        return volume;
    }

    public String getRevenue() {
        return revenue;
    }
}
