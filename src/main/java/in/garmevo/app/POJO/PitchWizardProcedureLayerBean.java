/*
 * Holds one pitch-wizard row that links a procedure and a layer to a current and a target product
 * id. The row also carries the procedure and layer names, a pitch id, a question and its own
 * wizard id. Equality and hashing use only procedureId, layerId, currentProdId and targetProdId.
 * Rows that differ only in names, pitchId, question or pitchWizardId count as the same entry in a
 * hash set or map. The four-argument constructor builds exactly the fields that equality reads.
 */
package in.garmevo.app.POJO;

public class PitchWizardProcedureLayerBean {
    private int procedureId;
    private int layerId;
    private int currentProdId;
    private int targetProdId;
    private int pitchWizardId;
    private String procedureName;
    private String layerName;
    private int pitchId;
    private String question;

    public PitchWizardProcedureLayerBean(){

    }

    /**
     * The parameter order differs from the field declarations. pitchWizardId comes first, then the
     * two ids and two names, then the product ids, pitchId and question. The call must follow this
     * order, because same-typed int and String neighbours compile when swapped.
     */
    public PitchWizardProcedureLayerBean(int pitchWizardId,int procedureId,int layerId,String procedureName,String layerName, int currentProdId, int targetProdId, int pitchId,String question){
        this.pitchWizardId=pitchWizardId;
        this.procedureId=procedureId;
        this.layerId=layerId;
        this.procedureName=procedureName;
        this.layerName=layerName;
        this.currentProdId=currentProdId;
        this.targetProdId=targetProdId;
        this.pitchId=pitchId;
        this.question=question;
    }

    /**
     * Leaves pitchWizardId and pitchId at 0 and the names and question at null. Because equals
     * ignores those fields, an instance built here still equals a fully built row with the same
     * four ids.
     */
    public PitchWizardProcedureLayerBean(int procedureId,int layerId,int currentProdId,int targetProdId){
        this.procedureId=procedureId;
        this.layerId=layerId;
        this.currentProdId=currentProdId;
        this.targetProdId=targetProdId;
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

    public int getCurrentProdId() {
        return currentProdId;
    }

    public void setCurrentProdId(int currentProdId) {
        this.currentProdId = currentProdId;
    }

    public int getTargetProdId() {
        return targetProdId;
    }

    public void setTargetProdId(int targetProdId) {
        this.targetProdId = targetProdId;
    }

    public int getPitchId() {
        return pitchId;
    }

    public void setPitchId(int pitchId) {
        this.pitchId = pitchId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getPitchWizardId() {
        return pitchWizardId;
    }

    public void setPitchWizardId(int pitchWizardId) {
        this.pitchWizardId = pitchWizardId;
    }

    /**
     * Compares procedureId, layerId, currentProdId and targetProdId, and returns true only when
     * all four match.
     */
    @Override
    public boolean equals(Object o) {
        PitchWizardProcedureLayerBean pitchWizardInsertCheck = (PitchWizardProcedureLayerBean) o;
        return procedureId == pitchWizardInsertCheck.procedureId && layerId == pitchWizardInsertCheck.layerId && currentProdId == pitchWizardInsertCheck.currentProdId && targetProdId == pitchWizardInsertCheck.targetProdId;
    }

    /**
     * Folds the four ids with multiplier 31 in the same order equals checks them. For (1, 2, 3, 4)
     * the steps are 1, then 33, then 1026, then 1026*31+4 = 31810. Changing any of the four
     * through a setter while the instance is in a hash collection breaks later lookups.
     */
    @Override
    public int hashCode() {
        int result = procedureId;
        result = 31 * result + layerId;
        result = 31 * result + currentProdId;
        result = 31 * result + targetProdId;
        return result;
    }
}
