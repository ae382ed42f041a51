/*
 * Keeps one training entry as mutable fields: an int train_id, a String trainId, a name, a video
 * URL string and a viewed value, set through the five-argument constructor or through setters.
 */
package in.garmevo.app.POJO;

public class TrainingDetailsBean {

    private int train_id;
    private String trainId;
    private String trainingName;
    private String trainingVideoUrl;
    /**
     * The viewed state is a String, not a boolean, so any text the caller passes is kept
     * unchanged. The no-argument constructor leaves it null.
     */
    private String trainingViewed;

    public TrainingDetailsBean() {
    }

    /**
     * train_id and trainID are stored separately, and nothing checks that they agree.
     */
    public TrainingDetailsBean(int train_id, String trainID, String trainingName, String trainingVideoUrl, String trainViewed) {
        this.train_id = train_id;
        this.trainId = trainID;
        this.trainingName = trainingName;
        this.trainingVideoUrl = trainingVideoUrl;
        this.trainingViewed = trainViewed;

    }

    public int getTrain_id() {
        return train_id;
    }

    public void setTrain_id(int train_id) {
        this.train_id = train_id;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }


    public String getTrainingViewed() {
        return trainingViewed;
    }

    public void setTrainingViewed(String trainingViewed) {
        this.trainingViewed = trainingViewed;
    }

    public String getTrainingVideoUrl() {
        return trainingVideoUrl;
    }

    public void setTrainingVideoUrl(String trainingVideoUrl) {
        this.trainingVideoUrl = trainingVideoUrl;
    }
}
