package in.garmevo.app.POJO;

/**
 * One news item. news_id (int, the row id) and newsId (String, the node id) are separate values.
 */
public class NewsDetailsBean {
    private int news_id;
    private String newsId;
    private String newsTitle;
    private String newsDetails;

    public NewsDetailsBean(){

    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDetails() {
        return newsDetails;
    }

    public void setNewsDetails(String newsDetails) {
        this.newsDetails = newsDetails;
    }
}
