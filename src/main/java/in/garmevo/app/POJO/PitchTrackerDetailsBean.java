/*
 * Mutable holder for one visit record, filled through setters after the no-argument constructor.
 */
package in.garmevo.app.POJO;

/**
 * One node visited during a pitch: node id, file id, start and end time, and the points given.
 */
public class PitchTrackerDetailsBean {
    private int nid;
    private int fid;
    /**
     * Times are kept as text and never parsed here, so the bean does not check that endTime
     * follows startTime; ints read 0 and strings null until set.
     */
    private String startTime;
    private String endTime;
    private int points;

    public PitchTrackerDetailsBean(){

    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
