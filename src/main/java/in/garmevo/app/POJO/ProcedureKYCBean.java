/*
 * Pairs a procedure id and a layer id with their names. This class doesn't override equals or
 * hashCode, so two instances with the same values are still distinct in hash collections, unlike
 * PitchWizardProcedureLayerBean.
 */
package in.garmevo.app.POJO;

public class ProcedureKYCBean {
    private int procedureId;
    private int layerId;
    private String layerName;
    private String procedureName;

    public ProcedureKYCBean()
    {

    }

    /**
     * Takes procedureName before layerName, the reverse of the field declaration order. Each
     * argument is assigned by name, so both values still reach the right field.
     */
    public ProcedureKYCBean(int procedureId, int layerId, String procedureName, String layerName)
    {
        this.procedureId=procedureId;
        this.layerId=layerId;
        this.layerName=layerName;
        this.procedureName=procedureName;
    }

    public int getProcedureId() {
        return procedureId;
    }

    public void setProcedureId(int procedureId) {
        this.procedureId = procedureId;
    }

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }
}
