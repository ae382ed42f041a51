/*
 * Groups three int ids, prodNid, ddnid and fid, into a value whose equals and hashCode depend on
 * exactly those three. Two instances with the same triple therefore collapse into one entry in a
 * hash set or map. The setters change the same fields the hash depends on.
 */
package in.garmevo.app.POJO;

public class DetailingTripleCheck {

    private int prodNid;
    private int ddnid;
    private int fid;

    public DetailingTripleCheck(){}

    public DetailingTripleCheck(int prodNid, int ddnid, int fid) {
        this.prodNid = prodNid;
        this.ddnid = ddnid;
        this.fid = fid;
    }

    public int getProdNid() {
        return prodNid;
    }

    public void setProdNid(int prodNid) {
        this.prodNid = prodNid;
    }

    public int getDdnid() {
        return ddnid;
    }

    public void setDdnid(int ddnid) {
        this.ddnid = ddnid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * Two instances are equal only when ddnid, prodNid and fid all match. For example, (1, 2, 3)
     * equals another (1, 2, 3) but not (1, 3, 2).
     */
    @Override
    public boolean equals(Object o) {
        DetailingTripleCheck dTC = (DetailingTripleCheck) o;
        return ddnid ==dTC.ddnid && prodNid == dTC.prodNid && fid == dTC.fid;
    }

    /**
     * Folds the three ids in the order prodNid, ddnid, fid with multiplier 31. For (1, 2, 3) the
     * result is 1, then 31+2=33, then 33*31+3=1026. Changing a field while the instance sits in a
     * hash collection changes this value and makes the entry unreachable by lookup.
     */
    @Override
    public int hashCode() {
        int result = prodNid;
        result = 31 * result + ddnid;
        result = 31 * result + fid;
        return result;
    }
}
