/*
 * Stores the app's downloaded content and the user's field records in one local SQLite file, and
 * hands them back as POJO beans, strings or counts. A public method usually opens the database
 * through one of two DatabaseHandler helpers, runs one insert, update, delete or query, copies the
 * cursor rows into new objects, and closes the helper before returning. DatabaseHandler is a
 * nested SQLiteOpenHelper that owns the schema: onCreate builds every table, and onUpgrade adds
 * missing tables by falling through its version cases. Some writers and two readers take
 * DatabaseHandler's static fair read-write lock, which all instances share; the other methods run
 * without it. Methods that take a list insert or update it row by row, outside any transaction,
 * and return only the last row's result.
 */
package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.garmevo.app.POJO.AnnouncementDetailsBean;
import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.POJO.CustomerPitchItemListBean;
import in.garmevo.app.POJO.CustomerPitchListBean;
import in.garmevo.app.POJO.CustomerQuestionListBean;
import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.DemographicKYCFieldConfigBean;
import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.POJO.DetailingTripleCheck;
import in.garmevo.app.POJO.LastReportListBean;
import in.garmevo.app.POJO.LastReportUserDisplayBean;
import in.garmevo.app.POJO.LastReportUserInputBean;
import in.garmevo.app.POJO.NewsDetailsBean;
import in.garmevo.app.POJO.NotificationListBean;
import in.garmevo.app.POJO.POBCodeBean;
import in.garmevo.app.POJO.POBPendingBean;
import in.garmevo.app.POJO.PendingSubmissionBean;
import in.garmevo.app.POJO.PitchTrackerDetailsBean;
import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.POJO.ProcedureKYCBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;
import in.garmevo.app.POJO.ProductCategoryBean;
import in.garmevo.app.POJO.ProductDetailsBean;
import in.garmevo.app.POJO.StartPitchBean;
import in.garmevo.app.POJO.SynergyFormBean;
import in.garmevo.app.POJO.TrainingDetailsBean;
import in.garmevo.app.POJO.UserProfileBean;
import in.garmevo.app.util.GarmevoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * CRUD helpers for the Sandisk-related SQLite tables: notifications, product categories, news,
 * announcements, products, training and user profiles.
 */
public class SandiskDatabaseHandler {

    /**
     * Both helpers open the same database file, but as separate SQLiteOpenHelper objects, each
     * with its own connection. Six methods use dbHand: insertPitchTrackerDetailData,
     * insertLastReportData, insertFullSynergyForm, insertSynergyForm, deleteCustomerCount and
     * insertPobReportData. Every other method uses dbHandler. Closing one helper does not close
     * the other's connection.
     */
    DatabaseHandler dbHandler, dbHand;
    /**
     * Only some queries use these names. Many methods write the same table names as literals, and
     * DatabaseHandler repeats them in its CREATE strings, so renaming a table means changing all
     * three places.
     */
    private static final String TABLE_NEWS_DETAILS = "newsSandisk";
    private static final String TABLE_PRODUCT_CATEGORY = "productCategorySandisk";
    private static final String TABLE_PRODUCT_DETAILS = "productDetailsSandisk";
    private static final String TABLE_USER_PROFILE = "sandiskUserProfile";
    private static final String TABLE_TRAINING = "trainingSandisk";

    /**
     * These names must match the CREATE statements in DatabaseHandler.onCreate, because SQLite
     * resolves tables by exact name when a query runs.
     */
    private static final String TABLE_CUSTOMER_LIST = "customerListTable";
    private static final String TABLE_CUSTOMER_PITCH_ITEM_LIST = "pitchItemListTable";
    private static final String TABLE_DETAILING_DOCUMENT_ITEM_LIST = "detailingDocumentItemListTable";

    /**
     * Constructing an SQLiteOpenHelper does not open the file. onCreate or onUpgrade runs on the
     * first getReadableDatabase or getWritableDatabase call, whichever helper makes it.
     */
    public SandiskDatabaseHandler(Context baseContext) {
        dbHandler = new DatabaseHandler(baseContext);
        dbHand = new DatabaseHandler(baseContext);
    }

    /**
     * Adds one marker row pairing a notification id with its type. notificationTable has no unique
     * key, so the same pair can be stored again on a later call; getNotificationNid reports only
     * whether any row matches. Returns the new rowid, or -1 when SQLite rejects the row.
     */
    public long insertNotification(NotificationListBean notificationData) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // Integer.valueOf turns the id into a number for the INTEGER column. Non-numeric text
        // throws NumberFormatException here, after the database is already open.
        contentValues.put("notificationNodeId", Integer.valueOf(notificationData.getNotificationId()));
        contentValues.put("notificationNodeType", notificationData.getNotificationNodeType());

        // insert reports failure as -1 rather than throwing, so the helper is closed on that path
        // too.
        long insetStatus = sqliteDB.insert("notificationTable", null, contentValues);
        dbHandler.close();
        return insetStatus;
    }

    /**
     * Deletes only the rows of the given type; rows of other types stay. The type is bound through
     * the Object[] argument, so its text never becomes SQL. A null type deletes nothing, because =
     * NULL is never true in SQL.
     */
    public void truncateNotificationTable(String nodeType) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String query = "DELETE FROM notificationTable WHERE notificationNodeType = ?";
        sqliteDB.execSQL(query, new Object[]{nodeType});
        dbHandler.close();
    }

    /**
     * Works as a lookup: it returns the parsed id itself when at least one row stores that
     * notificationNodeId, and 0 otherwise. Example: "42" returns 42 if a row with 42 exists and 0
     * if none does. A stored id of 0 therefore looks the same as a missing one.
     */
    public int getNotificationNid(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Parsing first means only a normalised number reaches the where clause, so "042" looks up
        // 42. Non-numeric text throws NumberFormatException before the query runs.
        Integer nodeType = Integer.valueOf(type);
        int nid = 0;
        String[] columns = {"notificationNodeId"};
        // The number is quoted as text, but the column has INTEGER affinity, so SQLite converts
        // '42' to 42 before it compares.
        Cursor cursor = sqliteDB.query("notificationTable", columns, "notificationNodeId = '" + nodeType + "'", null, null, null, null);
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            // With several matching rows the loop keeps the last one read, which holds the same id
            // as the others.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("notificationNodeId");
                nid = cursor.getInt(index);

            }
            cursor.close();
            dbHandler.close();
            return nid;
        }
        cursor.close();
        dbHandler.close();
        return 0;
    }

    /**
     * Returns the type text of the last row read whose id matches, or an empty string when none
     * does. There is no ORDER BY, so if one id was stored under several types, the query does not
     * fix which type comes back.
     */
    public String getNotificationNidtype(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer nodeType = Integer.valueOf(type);
        String value = "";
        String[] columns = {"notificationNodeType"};
        Cursor cursor = sqliteDB.query("notificationTable", columns, "notificationNodeId = '" + nodeType + "'", null, null, null, null);
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {

            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("notificationNodeType");
                value = cursor.getString(index);
            }
            cursor.close();
            dbHandler.close();
            return value;
        }
        cursor.close();
        dbHandler.close();
        return value;
    }

    /**
     * Inserts one category row while holding the static write lock. tid is UNIQUE in the category
     * table, so an existing tid makes insert return -1. A non-numeric tid throws inside the try,
     * so the method returns 0 instead. Either way the finally releases the lock and closes the
     * helper.
     */
    public long insertProductCategoryData(String tid, String categoryName) {
        SQLiteDatabase sqliteDB = null;
        long insetStatus = 0;
        try {
            // The lock is static and fair, and every DatabaseHandler shares it. This call waits
            // while another thread holds the write lock or a read lock, and waiting threads are
            // served roughly in arrival order.
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            Integer productCategoryTID = Integer.valueOf(tid);
            contentValues.put("tid", productCategoryTID);
            contentValues.put("product_category_name", categoryName);

            // A duplicate tid breaks the UNIQUE constraint. insert reports that as -1 and does not
            // throw, so the catch below never sees it.
            insetStatus = sqliteDB.insert("productCategorySandisk", null, contentValues);
        } catch (Exception e) {
            // Reached, for example, by a NumberFormatException from the parse. insetStatus stays 0
            // on that path, so a caller can tell it apart from the -1 of a duplicate.
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * Follows the same lock and failure pattern as insertProductCategoryData. news_id is UNIQUE,
     * so a duplicate returns -1 and a non-numeric newsId returns 0. updateNewsData changes an
     * existing row chosen by the same news_id.
     */
    public long insertNewsData(String newsId, String newsTitle, String newsBody) {

        long insetStatus = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            Integer newsNID = Integer.valueOf(newsId);
            contentValues.put("news_id", newsNID);
            contentValues.put("news_title", newsTitle);
            contentValues.put("news_details", newsBody);
            insetStatus = sqliteDB.insert("newsSandisk", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * Rewrites the title and body of the row whose news_id equals newsId, and returns the number
     * of rows changed: 0 for unknown news, at most 1 because news_id is UNIQUE. The bound text "7"
     * matches the stored integer 7 through INTEGER affinity. This method runs without the static
     * lock.
     */
    public int updateNewsData(String newsId, String newsTitle, String newsBody) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("news_title", newsTitle);
        contentValues.put("news_details", newsBody);
        String[] newsNidArg = {newsId};
        int updateStatus = sqliteDB.update("newsSandisk", contentValues, "news_id =? ", newsNidArg);
        dbHandler.close();
        return updateStatus;
    }

    /**
     * Stores one announcement under the write lock. aNid is UNIQUE, so an announcement already
     * stored returns -1, and a non-numeric nid returns 0 from the catch. The created date is saved
     * exactly as the text it receives.
     */
    public long insertAnnouncementDetailsData(String nid, String announcementTitle, String announcementBody, String announcementCreatedDate) {

        long insetStatus = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            Integer annoucementNID = Integer.valueOf(nid);
            contentValues.put("aNid", annoucementNID);
            contentValues.put("annocement_title", announcementTitle);
            contentValues.put("announcement_body", announcementBody);
            contentValues.put("announcement_created_date", announcementCreatedDate);
            insetStatus = sqliteDB.insert("annoucementDetailsTable", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * Overwrites the title, body and created date of the announcement with this aNid. The aNid
     * itself is not written. Returns rows changed, 0 when the announcement is unknown.
     */
    public int updateAnnouncementDetailsData(String nid, String announcementTitle, String announcementBody, String announcementCreatedDate) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("annocement_title", announcementTitle);
        contentValues.put("announcement_body", announcementBody);
        contentValues.put("announcement_created_date", announcementCreatedDate);
        String[] announcementNidArg = {nid};
        int updateStatus = sqliteDB.update("annoucementDetailsTable", contentValues, "aNid =? ", announcementNidArg);
        dbHandler.close();
        return updateStatus;
    }

    /**
     * Adds one url row for an announcement node. aNodeId is not unique, so one node can own
     * several url rows, one per file id. aNodeId and announcement_fid are both NOT NULL, so a null
     * fid makes insert return -1.
     */
    public long insertAnnouncementUrlData(String nodeId, String photoUrl, String fid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        Integer nid = Integer.valueOf(nodeId);
        values.put("aNodeId", nid);
        values.put("announcement_fid", fid);
        values.put("announcement_url", photoUrl);
        long updateStatus = sqliteDB.insert("announcementUrlsTable", null, values);
        dbHandler.close();
        return updateStatus;
    }

    /**
     * Matches on aNodeId alone. When a node has several url rows, each of them gets the same fid
     * and url; for example, two rows for node 9 both end up holding the new pair. Returns how many
     * rows changed.
     */
    public int updateAnnouncementUrlData(String nodeId, String photoUrl, String fid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("announcement_fid", fid);
        values.put("announcement_url", photoUrl);

        String[] photoNID = {nodeId};

        int insertStatus = sqliteDB.update("announcementUrlsTable", values, "aNodeId =? ", photoNID);
        dbHandler.close();
        return insertStatus;
    }

    /**
     * Parses ptid, nid and status before the insert, so non-numeric text throws
     * NumberFormatException out of the method. nid is UNIQUE, so inserting a known product returns
     * -1. A status of 1 makes the row visible to getProductDetailsData and getProductListData,
     * which select product_status 1 only.
     */
    public long insertProductDetailsData(String nid, String ptid, String productName, String productCategoryName, Integer productRating, String productNodeData, String status) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Integer pTID = Integer.valueOf(ptid);
        Integer pNID = Integer.valueOf(nid);
        Integer pStatus = Integer.valueOf(status);
        contentValues.put("ptid", pTID);
        contentValues.put("nid", pNID);
        contentValues.put("product_name", productName);
        contentValues.put("product_category_name", productCategoryName);
        contentValues.put("product_status", pStatus);
        contentValues.put("product_rating", productRating);
        contentValues.put("product_node_data", productNodeData);
        long insetStatus = 0;
        try {
            // The try wraps only the insert. insert already turns SQLite errors into -1, so the
            // catch sees only other runtime exceptions, and the finally closes the helper on every
            // path out of it.
            insetStatus = sqliteDB.insert("productDetailsSandisk", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * Rewrites every column except nid, for the row with this nid. Because status is written as
     * well, "0" hides the product from getProductDetailsData and getProductListData, and "1" shows
     * it again. Returns rows changed, 0 or 1 given the UNIQUE nid.
     */
    public int updateProductDetailsData(String nid, String ptid, String productName, String productCategoryName, Integer productRating, String productNodeData, String status) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Integer pTID = Integer.valueOf(ptid);
        Integer pStatus = Integer.valueOf(status);
        contentValues.put("ptid", pTID);
        contentValues.put("product_name", productName);
        contentValues.put("product_category_name", productCategoryName);
        contentValues.put("product_rating", productRating);
        contentValues.put("product_node_data", productNodeData);
        contentValues.put("product_status", pStatus);

        String[] pNIDArg = {nid};

        int insetStatus = sqliteDB.update("productDetailsSandisk", contentValues, "nid =? ", pNIDArg);
        dbHandler.close();


        return insetStatus;
    }

    /**
     * nBody is compared with the product's nid. Returns the rows removed, 0 or 1 because nid is
     * UNIQUE. Category rows are not touched.
     */
    public int deleteProductDetailsData(String nBody) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        String[] nodeArg = {nBody};

        int deletedStatus = sqliteDB.delete("productDetailsSandisk", "nid =? ", nodeArg);
        dbHandler.close();
        return deletedStatus;
    }

    /**
     * Stores a training row under the write lock. A null training_game_taken is stored as an empty
     * string, so rows inserted here never hold NULL in training_taken. publishedStatus is parsed
     * to an integer, and getTrainingData lists only status 1. A duplicate training_node_id returns
     * -1; a parse failure returns 0.
     */
    public long insertTrainingData(String training_Id, String training_Name, String training_Date, String training_game_taken, String video_url, String publishedStatus) {

        long insetStatus = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            Integer nodeID = Integer.valueOf(training_Id);
            Integer nodePublishedStatus = Integer.valueOf(publishedStatus);
            String taken_time = training_game_taken == null ? "" : training_game_taken;

            contentValues.put("training_name", training_Name);
            contentValues.put("training_node_id", nodeID);
            contentValues.put("training_date", training_Date);
            contentValues.put("training_taken", taken_time);
            contentValues.put("training_video_url", video_url);
            contentValues.put("training_published_status", nodePublishedStatus);
            insetStatus = sqliteDB.insert("trainingSandisk", null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return insetStatus;

    }

    /**
     * Rewrites the name, date, taken text and video url of the row chosen by training_node_id.
     * training_published_status is left unchanged; updateTrainingData sets it. The parsed id is
     * written back into training_node_id, which for numeric input is the same value. A null taken
     * text becomes empty, as on insert.
     */
    public int updateTrainingDetails(String training_Id, String training_Name, String training_Date, String training_game_taken, String video_url) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        Integer nodeID = Integer.valueOf(training_Id);
        String taken_time = training_game_taken == null ? "" : training_game_taken;

        contentValues.put("training_name", training_Name);
        contentValues.put("training_node_id", nodeID);
        contentValues.put("training_date", training_Date);
        contentValues.put("training_taken", taken_time);
        contentValues.put("training_video_url", video_url);
        String[] trainingArg = {training_Id};
        int insetStatus = sqliteDB.update("trainingSandisk", contentValues, "training_node_id =? ", trainingArg);
        dbHandler.close();

        return insetStatus;

    }

    /**
     * An empty mail is stored as a single space, so "" becomes " ". A null mail throws
     * NullPointerException at isEmpty. userPoints must parse as an integer. uid is UNIQUE in the
     * profile table, so a second insert for the same user returns -1 and updateUserProfile has to
     * change it instead.
     */
    public long insertUserProfileData(String uid, String userName, String userMobile, String userLevel, String userPoints, String userMail, String userZone, String userCity, String userRetailer, String userRetailerType, String userPic) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Integer userId = Integer.valueOf(uid);
        String userEmailId = (userMail.isEmpty()) ? " " : userMail;

        Integer userTotalPoints = Integer.valueOf(userPoints);
        contentValues.put("uid", userId);
        contentValues.put("sandiskUserName", userName);
        contentValues.put("sandiskUserMail", userEmailId);
        contentValues.put("sandiskUserMobile", userMobile);
        contentValues.put("sandiskUserLevel", userLevel);
        contentValues.put("sandiskUserPoints", userTotalPoints);
        contentValues.put("sandiskUserZone", userZone);
        contentValues.put("sandiskUserCity", userCity);
        contentValues.put("sandiskUserRetailer", userRetailer);
        contentValues.put("sandiskUserRetailerType", userRetailerType);
        contentValues.put("sandiskUserPic", userPic);


        long insetStatus = 0;
        insetStatus = sqliteDB.insert("sandiskUserProfile", null, contentValues);
        dbHandler.close();


        return insetStatus;
    }

    /**
     * Applies the same conversions as insertUserProfileData, including " " for an empty mail, and
     * matches the row by uid. Returns rows changed: 0 when the profile was never inserted,
     * otherwise 1.
     */
    public int updateUserProfile(String uid, String userName, String userMobile, String userLevel, String userPoints, String userMail, String userZone, String userCity, String userRetailer, String userRetailerType, String userPic) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        Integer userId = Integer.valueOf(uid);
        String userEmailId = (userMail.isEmpty()) ? " " : userMail;

        Integer userTotalPoints = Integer.valueOf(userPoints);
        contentValues.put("uid", userId);
        contentValues.put("sandiskUserName", userName);
        contentValues.put("sandiskUserMail", userEmailId);
        contentValues.put("sandiskUserMobile", userMobile);
        contentValues.put("sandiskUserLevel", userLevel);
        contentValues.put("sandiskUserPoints", userTotalPoints);
        contentValues.put("sandiskUserZone", userZone);
        contentValues.put("sandiskUserCity", userCity);
        contentValues.put("sandiskUserRetailer", userRetailer);
        contentValues.put("sandiskUserRetailerType", userRetailerType);
        contentValues.put("sandiskUserPic", userPic);
        String[] userIdArg = {uid};
        int insetStatus = sqliteDB.update("sandiskUserProfile", contentValues, "uid =? ", userIdArg);
        dbHandler.close();


        return insetStatus;
    }

    /**
     * Lists, as decimal strings, the nid of every product in the parsed category, whatever its
     * product_status. There is no ORDER BY. The list is empty when the category has no products,
     * and a non-numeric category throws NumberFormatException.
     */
    public ArrayList<String> getProductNID(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer category = Integer.valueOf(type);
        String[] columns = {"nid"};
        Cursor cursor = sqliteDB.query("productDetailsSandisk", columns, "ptid = '" + category + "'", null, null, null, null);
        ArrayList<String> productNids = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getColumnIndex("nid");
                Integer nid = cursor.getInt(id);
                String eventNid = String.valueOf(nid);
                productNids.add(eventNid);
            }
            cursor.close();
            dbHandler.close();
            return productNids;
        }
        cursor.close();
        dbHandler.close();
        return productNids;
    }

    /**
     * Returns every stored category tid as a string; for example, tids 3 and 8 give "3" and "8" in
     * SQLite's row order. The list is empty for an empty table.
     */
    public ArrayList<String> getProductCategoryTID() {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"tid"};
        Cursor cursor = sqliteDB.query("productCategorySandisk", columns, null, null, null, null, null);
        ArrayList<String> productTids = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getColumnIndex("tid");
                Integer tid = cursor.getInt(id);
                String eventNid = String.valueOf(tid);
                productTids.add(eventNid);
            }
        }
        cursor.close();
        dbHandler.close();
        return productTids;
    }

    /**
     * Returns every stored news_id as a string, in SQLite's row order, with no filter. The list is
     * empty when no news is stored.
     */
    public ArrayList<String> getNewsNID() {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"news_id"};
        Cursor cursor = sqliteDB.query("newsSandisk", columns, null, null, null, null, null);
        ArrayList<String> newsNids = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getColumnIndex("news_id");
                Integer nid = cursor.getInt(id);
                String eventNid = String.valueOf(nid);
                newsNids.add(eventNid);
            }
        }
        cursor.close();
        dbHandler.close();
        return newsNids;
    }

    /**
     * nBody is compared with news_id. Returns 0 or 1 rows removed, because news_id is UNIQUE.
     */
    public int deleteNewsDetailsData(String nBody) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        String[] nodeArg = {nBody};

        int deletedStatus = sqliteDB.delete("newsSandisk", "news_id =? ", nodeArg);
        dbHandler.close();
        return deletedStatus;
    }

    /**
     * Returns the server aNid of every stored announcement as a string, not the local a_nid key.
     */
    public ArrayList<String> getAnnouncementNID() {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"aNid"};
        Cursor cursor = sqliteDB.query("annoucementDetailsTable", columns, null, null, null, null, null);
        ArrayList<String> annoucement_nids = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getColumnIndex("aNid");
                Integer nid = cursor.getInt(id);
                String annoucementNid = String.valueOf(nid);
                annoucement_nids.add(annoucementNid);
            }
        }
        cursor.close();
        dbHandler.close();
        return annoucement_nids;
    }

    /**
     * Returns the file ids of every url row for one announcement node, as strings. The column is
     * read with getInt, so the ids come back as whole numbers.
     */
    public ArrayList<String> getAnnouncementURLsFID(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer category = Integer.valueOf(type);
        String[] columns = {"announcement_fid"};
        Cursor cursor = sqliteDB.query("announcementUrlsTable", columns, "aNodeId = '" + category + "'", null, null, null, null);
        ArrayList<String> annoucement_fids = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int id = cursor.getColumnIndex("announcement_fid");
                Integer nid = cursor.getInt(id);
                String fid = String.valueOf(nid);
                annoucement_fids.add(fid);
            }
        }
        cursor.close();
        dbHandler.close();
        return annoucement_fids;
    }

    /**
     * Removes the announcement, then every url row under the same node id. The returned count
     * covers the details table only, so a return of 1 says nothing about how many urls went.
     */
    public int deleteAnnouncementDetailsData(String nBody) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] nodeArg = {nBody};
        int deletedStatus = sqliteDB.delete("annoucementDetailsTable", "aNid =? ", nodeArg);
        sqliteDB.delete("announcementUrlsTable", "aNodeId =? ", nodeArg);
        dbHandler.close();
        return deletedStatus;
    }

    /**
     * The argument is a file id. Returns every url stored under that fid, from any announcement,
     * and an empty list when there is none.
     */
    public ArrayList<String> getAnnouncementURL(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer fid = Integer.valueOf(type);
        String[] columns = {"announcement_url"};
        Cursor cursor = sqliteDB.query("announcementUrlsTable", columns, "announcement_fid = '" + fid + "'", null, null, null, null);
        ArrayList<String> annoucementUrls = new ArrayList<>();
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            String productUrl = "";
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("announcement_url");
                productUrl = cursor.getString(index);
                annoucementUrls.add(productUrl);
            }

        }
        cursor.close();
        dbHandler.close();
        return annoucementUrls;
    }

    /**
     * Deletes url rows by file id, across all announcements, and returns the number removed.
     */
    public int deleteAnnouncementUrlsDataFid(String nBody) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] nodeArg = {nBody};
        int deletedStatus = sqliteDB.delete("announcementUrlsTable", "announcement_fid =? ", nodeArg);
        return deletedStatus;
    }

    /**
     * Builds one bean per row, carrying both the local a_nid key and the server aNid as a string.
     * A non-numeric nodeID throws NumberFormatException. There is no ORDER BY, so the rows are not
     * sorted by created date.
     */
    public List<AnnouncementDetailsBean> getAnnouncementDetailsData(String nodeID) {
        List<AnnouncementDetailsBean> listData = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"a_nid", "aNid", "annocement_title", "announcement_body", "announcement_created_date"};
        Integer nid = Integer.valueOf(nodeID);
        // A node id of 0 selects every announcement.
        if (nid == 0) {
            cursor = sqliteDB.query("annoucementDetailsTable", columns, null, null, null, null, null);
        } else {
            cursor = sqliteDB.query("annoucementDetailsTable", columns, "aNid = '" + nid + "'", null, null, null, null);
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AnnouncementDetailsBean announcementDetailsDB = new AnnouncementDetailsBean();
                // getColumnIndex finds the columns by name, so the order of the columns array does
                // not matter to these reads.
                announcementDetailsDB.setA_nid(cursor.getInt(cursor.getColumnIndex("a_nid")));
                announcementDetailsDB.setaNid(String.valueOf(cursor.getInt(cursor.getColumnIndex("aNid"))));
                announcementDetailsDB.setAnnouncementTitle(cursor.getString(cursor.getColumnIndex("annocement_title")));
                announcementDetailsDB.setAnnouncementDetails(cursor.getString(cursor.getColumnIndex("announcement_body")));
                announcementDetailsDB.setAnnouncementCreateDate(cursor.getString(cursor.getColumnIndex("announcement_created_date")));
                listData.add(announcementDetailsDB);
            }
        }

        cursor.close();
        dbHandler.close();
        return listData;
    }


//*****************************************************INSERTION,UPDATION,READING,DELETION******************************************************//


/*
* ---------------------------------SELECTING FROM DB----------------------------------------------
 */

    public List<NewsDetailsBean> getNewsDetailsData(){
        // Returns every stored news item, with no filter and no order. Each bean carries the local
        // _news_id and the news_id as a string, and the list is empty for an empty table.
        List<NewsDetailsBean> newsDetailsBean=new ArrayList<NewsDetailsBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns = {
                "_news_id",
                "news_id",
                "news_title",
                "news_details"
        };

        Cursor cursor=sqliteDB.query(TABLE_NEWS_DETAILS,columns,null,null,null,null,null);

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                NewsDetailsBean newsDB = new NewsDetailsBean();
                newsDB.setNews_id(cursor.getInt(cursor.getColumnIndex("_news_id")));
                newsDB.setNewsId(String.valueOf(cursor.getInt(cursor.getColumnIndex("news_id"))));
                newsDB.setNewsTitle(cursor.getString(cursor.getColumnIndex("news_title")));
                newsDB.setNewsDetails(cursor.getString(cursor.getColumnIndex("news_details")));
                newsDetailsBean.add(newsDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return newsDetailsBean;
    }


    public List<ProductCategoryBean> getProductCategoryData(){
        // Returns every category row with its local _tid, its server tid as a string, and its
        // name. Both return paths close the cursor and the helper and return the same list object.
        List<ProductCategoryBean> productCategoryBean=new ArrayList<ProductCategoryBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns = {
                "_tid",
                "tid",
                "product_category_name"
        };
        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_CATEGORY,columns, null,null,null,null,null);

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                ProductCategoryBean prodCatDB = new ProductCategoryBean();
                prodCatDB.set_tid(cursor.getInt(cursor.getColumnIndex("_tid")));
                prodCatDB.setTid(String.valueOf(cursor.getInt(cursor.getColumnIndex("tid"))));
                prodCatDB.setProductCategoryName(cursor.getString(cursor.getColumnIndex("product_category_name")));
                productCategoryBean.add(prodCatDB);
            }
            cursor.close();
            dbHandler.close();
            return productCategoryBean;
        }
        cursor.close();
        dbHandler.close();
        return productCategoryBean;
    }

    public List<ProductDetailsBean> getProductDetailsData(String tid){
        // Returns only the products that belong to category tid and are published.
        List<ProductDetailsBean> productDetailsBean=new ArrayList<ProductDetailsBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns = {
                "_nid",
                "ptid",
                "nid",
                "product_name",
                "product_category_name",
                "product_rating",
                "product_node_data"
        };
        // Both values are bound as text. The ptid and product_status columns have INTEGER
        // affinity, so "5" and "1" compare equal to the stored integers 5 and 1.
        String[] selectionArgs = {tid, "1"}; //1 for published status
        Cursor cursor = sqliteDB.query(TABLE_PRODUCT_DETAILS,
                columns,                     // a list of which columns to return.
                "ptid =? AND product_status =?",              // which rows to return (WHERE Clause).
                selectionArgs,               //selectionArgs
                null,                        // groupBy
                null,                        // having
                null);  //sortOrder

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                ProductDetailsBean prodDetailsDB = new ProductDetailsBean();
                prodDetailsDB.set_nid(cursor.getInt(cursor.getColumnIndex("_nid")));
                prodDetailsDB.setPtid(String.valueOf(cursor.getInt(cursor.getColumnIndex("ptid"))));
                prodDetailsDB.setNid(String.valueOf(cursor.getInt(cursor.getColumnIndex("nid"))));
                prodDetailsDB.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                prodDetailsDB.setProductBelongsCategory(cursor.getString(cursor.getColumnIndex("product_category_name")));
                // product_rating is an INTEGER column read with getString, so a stored 4 reaches
                // the bean as "4".
                prodDetailsDB.setProductRating(cursor.getString(cursor.getColumnIndex("product_rating")));
                prodDetailsDB.setProductFullNodeData(cursor.getString(cursor.getColumnIndex("product_node_data")));
                productDetailsBean.add(prodDetailsDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return productDetailsBean;
    }


    public List<UserProfileBean> getUserProfileData(String uid){

        // uid is UNIQUE, so the list holds at most one bean, and it is empty when the profile was
        // never stored. Points are read as an int and handed on as a decimal string.
        List<UserProfileBean> userProfileBean=new ArrayList<UserProfileBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        Integer uidInteger= Integer.valueOf(uid);
        String[] columns = {
                "uid",
                "sandiskUserName",
                "sandiskUserMail",
                "sandiskUserMobile",
                "sandiskUserLevel",
                "sandiskUserPoints",
                "sandiskUserZone",
                "sandiskUserCity",
                "sandiskUserRetailer",
                "sandiskUserRetailerType",
                "sandiskUserPic"
        };

        Cursor cursor=sqliteDB.query(TABLE_USER_PROFILE,columns,"uid = '"+uidInteger+"'",null,null,null,null);

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                UserProfileBean userProfileDB = new UserProfileBean();
                userProfileDB.setUid(String.valueOf(cursor.getInt(cursor.getColumnIndex("uid"))));
                userProfileDB.setUserName(cursor.getString(cursor.getColumnIndex("sandiskUserName")));
                userProfileDB.setUserMail(cursor.getString(cursor.getColumnIndex("sandiskUserMail")));
                userProfileDB.setUserMobile(cursor.getString(cursor.getColumnIndex("sandiskUserMobile")));
                userProfileDB.setUserLevel(cursor.getString(cursor.getColumnIndex("sandiskUserLevel")));
                userProfileDB.setUserPoints(String.valueOf(cursor.getInt(cursor.getColumnIndex("sandiskUserPoints"))));
                userProfileDB.setUserZone(cursor.getString(cursor.getColumnIndex("sandiskUserZone")));
                userProfileDB.setUserCity(cursor.getString(cursor.getColumnIndex("sandiskUserCity")));
                userProfileDB.setUserRetailer(cursor.getString(cursor.getColumnIndex("sandiskUserRetailer")));
                userProfileDB.setUserRetailerType(cursor.getString(cursor.getColumnIndex("sandiskUserRetailerType")));
                userProfileDB.setDbTestUserPic(cursor.getString(cursor.getColumnIndex("sandiskUserPic")));

                userProfileBean.add(userProfileDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return userProfileBean;
    }

  /*
* GetData to Get the full product node data by nid
* */

    public String getProductNodeResponse(String nid){

        // Returns the stored node text for the product, or an empty string when the nid is not
        // stored. Because nid is UNIQUE, at most one row matches. A row whose node text is NULL
        // yields null rather than an empty string, since getString returns null for NULL.
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer nidInteger= Integer.valueOf(nid);

        String[] columns ={"product_node_data"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_DETAILS,columns,"nid = '"+nidInteger+"'",null,null,null,null);

        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                response = cursor.getString(cursor.getColumnIndex("product_node_data"));

            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }

  /*
* GetData to Get the product category id by nid
* */

    public String getProductNodeCategoryTIDS(String nid){

        // ptid is read with getString, so category 12 comes back as "12". A product with a NULL
        // ptid returns null, and an unknown nid returns an empty string.
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer nidInteger= Integer.valueOf(nid);

        String[] columns ={"ptid"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_DETAILS,columns,"nid = '"+nidInteger+"'",null,null,null,null);


        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                response = cursor.getString(cursor.getColumnIndex("ptid"));

            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }


/*
* GetData to Get ProductCategoryName by TID
*
* */


    public String getProductNodeCategoryNameByTID(String tid){

        // Looks the tid up in the category table, not in the product table. Returns an empty
        // string for an unknown tid.
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer tidInteger= Integer.valueOf(tid);

        String[] columns ={"product_category_name"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_CATEGORY,columns,"tid = '"+tidInteger+"'",null,null,null,null);


        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                response = cursor.getString(cursor.getColumnIndex("product_category_name"));

            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }


  /*
* Getting all the TrainingIds
* */

    public ArrayList<String> getTrainingId(){
        // Returns every training node id, published or not, as strings in SQLite's row order.
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns ={"training_node_id"};
        Cursor cursor = sqliteDB.query(TABLE_TRAINING,columns,null,null,null,null,null);

        ArrayList <String> trainingNodeList=new ArrayList<>();

        if(cursor.getCount()>0 && cursor != null) {
            while (cursor.moveToNext()) {
                Integer trainingId = cursor.getInt(cursor.getColumnIndex("training_node_id"));
                String trainingNodeId = String.valueOf(trainingId);
                trainingNodeList.add(trainingNodeId);
            }
        }
        cursor.close();
        dbHandler.close();
        return trainingNodeList;
    }

   /*
   * get training details where published status =1  order by date desc*/

    public List<TrainingDetailsBean> getTrainingData(){
        // training_date is a TEXT column, so the DESC order compares text. Values "9" and "10"
        // come out as "9" first, because "9" is greater than "10" as text. The date itself is not
        // copied into the bean.
        List<TrainingDetailsBean> trainingDetailsBean=new ArrayList<TrainingDetailsBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns = {
                "_train_id",
                "training_node_id",
                "training_name",
                "training_video_url",
                "training_taken"
        };
        String[] selectionArgs = {"1" };
        String orderBy = "training_date DESC";

        Cursor cursor = sqliteDB.query(TABLE_TRAINING, columns,"training_published_status =? ",selectionArgs, null, null, orderBy, null);

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                TrainingDetailsBean trainingDB = new TrainingDetailsBean();
                trainingDB.setTrain_id(cursor.getInt(cursor.getColumnIndex("_train_id")));
                trainingDB.setTrainId(String.valueOf(cursor.getInt(cursor.getColumnIndex("training_node_id"))));
                trainingDB.setTrainingName(cursor.getString(cursor.getColumnIndex("training_name")));
                trainingDB.setTrainingVideoUrl(cursor.getString(cursor.getColumnIndex("training_video_url")));
                // The taken text stored by the insert and update paths, an empty string when none
                // was given, reaches the bean as its viewed value.
                trainingDB.setTrainingViewed(cursor.getString(cursor.getColumnIndex("training_taken")));
                trainingDetailsBean.add(trainingDB);
            }

        }
        cursor.close();
        dbHandler.close();
        return trainingDetailsBean;
    }

   /*
   * Delete the singleTraining data from trainingSandisk
   */

    public int deleteTrainingData(String nid){

        // Removes the training row by node id and returns the count: 0 or 1, because
        // training_node_id is UNIQUE.
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        String[] whereArgs={nid};

        int count=sqliteDB.delete(TABLE_TRAINING,"training_node_id =? ",whereArgs);

        return count;
    }


    /**
     * Changes only the published status. For example, "0" removes the row from getTrainingData,
     * which lists status 1 only. Non-numeric status text throws NumberFormatException before the
     * update runs.
     */
    public int updateTrainingData(String nid, String updatedPublishedStatus){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        ContentValues contentValues=new ContentValues();

        Integer publishedStatusInteger= Integer.valueOf(updatedPublishedStatus);
        contentValues.put("training_published_status", publishedStatusInteger);

        String[] whereArgs={nid};

        int id=sqliteDB.update(TABLE_TRAINING,contentValues,"training_node_id =? ",whereArgs);
        dbHandler.close();
        return id;
    }

    /**
     * tid is compared with training_node_id, and the taken text is written exactly as passed. A
     * null takenStatus stores NULL, whereas insertTrainingData and updateTrainingDetails store an
     * empty string for null.
     */
    public int updateTrainingViewedData(String tid, String takenStatus){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        ContentValues contentValues=new ContentValues();

        contentValues.put("training_taken", takenStatus);

        String[] whereArgs={tid};

        int id=sqliteDB.update(TABLE_TRAINING,contentValues,"training_node_id =? ",whereArgs);
        dbHandler.close();
        return id;
    }

 /*
* GetData to Get ProductNameByNID
*
* */


    public String getProductNameByNidToOpenPDFAndVideo(String nid){

        // Returns the product name for the nid, or an empty string when the nid is not stored. It
        // is the same lookup as getProductNodeNameByNid, but it does not close and reopen the
        // database first.
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer nidInteger= Integer.valueOf(nid);

        String[] columns ={"product_name"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_DETAILS,columns,"nid = '"+nidInteger+"'",null,null,null,null);


        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                response = cursor.getString(cursor.getColumnIndex("product_name"));

            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }


//*****************************************************INSERTION,UPDATION,READING,DELETION for CUSTOMER DATA******************************************************//

/*
  * ---------------------------------INSERTING FOR CUSTOMER LIST TABLE----------------------------------------------
   */

    public long insertCustomerDataList(List<CustomerListBean> custometListData){

        // Inserts each bean as a row under the write lock and returns the rowid of the last insert
        // only. customer_contact_person_id is UNIQUE, so a contact person already stored makes
        // that insert return -1 while the loop goes on. Example: beans A, B, C with B a duplicate
        // return C's rowid, and nothing reports B. An empty list returns 0.
        long id=0;
        try {
            DatabaseHandler.beginWriteLock();

            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

            // There is no transaction. If an exception stops the loop, the rows inserted before it
            // stay stored, and id holds the last value reached.
            for (CustomerListBean data : custometListData) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("cid", data.getCustomerId());
                contentValues.put("customer_contact_person_id", data.getCustomerContactPersonid());
                contentValues.put("customer_name", data.getCustomerName());
                contentValues.put("customer_type", data.getCustomerType());
                contentValues.put("customer_place", data.getCustomerPlace());
                contentValues.put("address", data.getCustomerAddress());
                contentValues.put("customer_address_data", data.getCustomerAddressData());
                id = sqliteDB.insert(TABLE_CUSTOMER_LIST, null, contentValues);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }
 /*
  * ---------------------------------UPDATING FOR CUSTOMER LIST TABLE----------------------------------------------
   */

    public int updateCustomerDataList(List<CustomerListBean> custometListData){
        // Matches each bean on both cid and contact person id, and writes those same key columns
        // back with every other field. Returns the count of the last bean's update only, so 0
        // means just that the last bean matched nothing. An empty list returns 0.
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        int id = 0;

        for (CustomerListBean data : custometListData) {

            String[] whereArgs = {String.valueOf(data.getCustomerId()),String.valueOf(data.getCustomerContactPersonid())};

            ContentValues contentValues = new ContentValues();
            contentValues.put("cid", data.getCustomerId());
            contentValues.put("customer_contact_person_id", data.getCustomerContactPersonid());
            contentValues.put("customer_name", data.getCustomerName());
            contentValues.put("customer_type", data.getCustomerType());
            contentValues.put("customer_place", data.getCustomerPlace());
            contentValues.put("address", data.getCustomerAddress());
            contentValues.put("customer_address_data", data.getCustomerAddressData());

            id = sqliteDB.update(TABLE_CUSTOMER_LIST, contentValues, "cid =? AND customer_contact_person_id =?", whereArgs);
        }
        dbHandler.close();
        return id;
    }

/*
   * ---------------------------------DELETE FOR CUSTOMER LIST TABLE BY CID----------------------------------------------
    */

    public int deleteCustomer(String cid){

        // Deletes every row with this cid, which is one row per contact person, and returns how
        // many went.
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        String[] whereArgs={cid};

        int count=sqliteDB.delete(TABLE_CUSTOMER_LIST,"cid =? ",whereArgs);
        dbHandler.close();
        return count;
    }

  /*
   *read count no
    */

    public int numberOfCustomer(){
        // count(*) always yields exactly one row, so moveToFirst succeeds and count becomes the
        // table's row count, 0 for an empty table.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        Cursor mCount= sqliteDB.rawQuery("select count(*) from customerListTable", null);
        int count=0 ;
        if(mCount.moveToFirst())
            count=mCount.getInt(0);

        mCount.close();
        dbHandler.close();
        return count;
    }

/*
  * For READING THE DATA OF FROM CUSTOMER LIST TABLE
   */

    public List<CustomerListBean> getCustomerDataList(Integer cid, Integer contactPersonId){

        // Which filter runs depends on which id is positive. A positive contact person with cid 0
        // filters by contact person; a positive cid with contact person 0 filters by cid. Any
        // other pair, including both positive or both 0, returns every row. Example: (0, 17) gives
        // the row of contact person 17, while (4, 17) gives all customers. Null arguments throw
        // NullPointerException when unboxed.
        List<CustomerListBean> customerListBean=new ArrayList<CustomerListBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        String[] columns = {
                "cid",
                "customer_contact_person_id",
                "customer_name",
                "customer_type",
                "customer_place",
                "address",
                "customer_address_data"
        };

        Cursor cursor;

        if(contactPersonId>0 && cid==0){
            cursor=sqliteDB.query(TABLE_CUSTOMER_LIST,columns,"customer_contact_person_id = '"+contactPersonId+"'",null,null,null,null);
        }
        else if(cid>0 && contactPersonId==0){
            cursor=sqliteDB.query(TABLE_CUSTOMER_LIST,columns,"cid = '"+cid+"'",null,null,null,null);
        }
        else
        {
            cursor=sqliteDB.query(TABLE_CUSTOMER_LIST,columns,null,null,null,null,null);
        }

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                CustomerListBean customerDB = new CustomerListBean();
                customerDB.setCustomerId(cursor.getInt(cursor.getColumnIndex("cid")));
                customerDB.setCustomerContactPersonid(cursor.getInt(cursor.getColumnIndex("customer_contact_person_id")));
                customerDB.setCustomerName(cursor.getString(cursor.getColumnIndex("customer_name")));
                customerDB.setCustomerType(cursor.getString(cursor.getColumnIndex("customer_type")));
                customerDB.setCustomerPlace(cursor.getString(cursor.getColumnIndex("customer_place")));
                customerDB.setCustomerAddress(cursor.getString(cursor.getColumnIndex("address")));
                customerDB.setCustomerAddressData(cursor.getString(cursor.getColumnIndex("customer_address_data")));
                customerListBean.add(customerDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return customerListBean;
    }


    /**
     * Adds one row per bean without the lock and returns the last rowid, 0 for an empty list. The
     * item table has an autoincrement _id and no unique key, so inserting the same list twice
     * stores every item twice.
     */
    public long insertCustomerPitchItemListDataList(List<CustomerPitchItemListBean> custometPitchItemListData){
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        long id=0;

        for (CustomerPitchItemListBean data : custometPitchItemListData) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("item_nid",data.getNid());
            contentValues.put("item_fid",data.getFid());
            contentValues.put("item_pid",data.getPid());
            contentValues.put("item_title",data.getItemName());
            contentValues.put("item_entity_type",data.getEntityType());
            contentValues.put("item_file_url", data.getFileUrl());

            id=sqliteDB.insert(TABLE_CUSTOMER_PITCH_ITEM_LIST,null,contentValues);
        }

        dbHandler.close();
        return id;
    }

  /*
  * ---------------------------------INSERTING FOR DETAILING DOCUMENTS ITEMS LIST TABLE----------------------------------------------
   */
    public long insertDetailingDocumentItemListDataList(List<DetailingDocumentListBean> detailingDocumentListData){

        // The detailing document table has no unique key, so a repeated bean adds a second row.
        // Product nid, document nid and fid are NOT NULL, so a bean whose value for one of them is
        // null makes that insert return -1. Returns the last rowid.
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        long id=0;

        for (DetailingDocumentListBean data : detailingDocumentListData) {
            ContentValues contentValues=new ContentValues();
            contentValues.put("detailingDocument_item_product_nid",data.getProdNid());
            contentValues.put("detailingDocument_item_nid",data.getDdnid());
            contentValues.put("detailingDocument_item_fid",data.getFid());
            contentValues.put("detailingDocument_item_title",data.getItemName());
            contentValues.put("detailingDocument_item_file_url", data.getFileUrl());
            contentValues.put("detailingDocument_item_file_name", data.getFileName());

            id=sqliteDB.insert(TABLE_DETAILING_DOCUMENT_ITEM_LIST,null,contentValues);
        }

        dbHandler.close();
        return id;
    }

  /*
  * ---------------------------------DELETE FOR DETAILING DOCUMENTS TABLE ACCORDING TO thr UNPUBLISHED STATUS----------------------------------------------
   */

    public int deleteDetailingDocumentUnpublishedContentData(List<DetailingTripleCheck> detailingTripleChecks){

        // Each bean removes the rows that match all three of product nid, fid and document nid.
        // Only the last bean's count is returned; for example, removing 2 rows and then 0 returns
        // 0.
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        int count=0;

        for (DetailingTripleCheck data : detailingTripleChecks) {
            String pNid = String.valueOf(data.getProdNid());
            String fid = String.valueOf(data.getFid());
            String dNid = String.valueOf(data.getDdnid());
            String[] whereArgs = {pNid, fid, dNid};

            count = sqliteDB.delete(TABLE_DETAILING_DOCUMENT_ITEM_LIST, "detailingDocument_item_product_nid =? AND detailingDocument_item_fid =? AND detailingDocument_item_nid =?", whereArgs);
        }
        dbHandler.close();
        return count;
    }

/*
  * ---------------------------------GET PITCH ITEMS ACCORDING TO thr PID AND, IF GIVEN, ENTITY TYPE----------------------------------------------
   */

    public List<CustomerPitchItemListBean> getCustomerPitchItemDataList(String pid, String entityType){

        // An empty entityType filters by pitch id alone; a non-empty one also requires an exact
        // item_entity_type match. A null entityType throws NullPointerException at isEmpty. Both
        // values are bound, so neither becomes part of the SQL text.
        List<CustomerPitchItemListBean> customerPitchItemListBean=new ArrayList<CustomerPitchItemListBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        String[] columns = {
                "item_nid",
                "item_pid",
                "item_fid",
                "item_title",
                "item_entity_type",
                "item_file_url"
        };

        Cursor cursor;

        if(entityType.isEmpty()){
            String[] selectionArgs = {pid};
            cursor=sqliteDB.query(TABLE_CUSTOMER_PITCH_ITEM_LIST,columns,"item_pid =?",selectionArgs,null,null,null);
        }
        else{
            String[] selectionArgs = {pid, entityType};
            cursor=sqliteDB.query(TABLE_CUSTOMER_PITCH_ITEM_LIST,columns,"item_pid =? AND item_entity_type =?",selectionArgs,null,null,null);
        }

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                CustomerPitchItemListBean customerPitchItemListDB = new CustomerPitchItemListBean();
                customerPitchItemListDB.setNid(cursor.getInt(cursor.getColumnIndex("item_nid")));
                customerPitchItemListDB.setFid(cursor.getInt(cursor.getColumnIndex("item_fid")));
                customerPitchItemListDB.setPid(cursor.getInt(cursor.getColumnIndex("item_pid")));
                customerPitchItemListDB.setItemName(cursor.getString(cursor.getColumnIndex("item_title")));
                customerPitchItemListDB.setEntityType(cursor.getString(cursor.getColumnIndex("item_entity_type")));
                customerPitchItemListDB.setFileUrl(cursor.getString(cursor.getColumnIndex("item_file_url")));
                customerPitchItemListBean.add(customerPitchItemListDB);
            }
        }

        cursor.close();
        dbHandler.close();
        return customerPitchItemListBean;
    }


    /**
     * A non-empty prodNid returns that product's documents; an empty one returns every document
     * row. A null prodNid throws NullPointerException at isEmpty, before any query.
     */
    public List<DetailingDocumentListBean> getDetailingDocumnetItemDataList(String prodNid) {
        List<DetailingDocumentListBean> detailingDocumentListBean = new ArrayList<DetailingDocumentListBean>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String columns[] = {"detailingDocument_item_product_nid", "detailingDocument_item_nid", "detailingDocument_item_fid", "detailingDocument_item_title", "detailingDocument_item_file_url", "detailingDocument_item_file_name"};
        Cursor cursor = null;
        if (!prodNid.isEmpty()) {
            cursor = sqliteDB.query("detailingDocumentItemListTable", columns, "detailingDocument_item_product_nid" + " = ?", new String[]{prodNid}, null, null, null);
        } else if (prodNid.isEmpty()) {
            cursor = sqliteDB.query("detailingDocumentItemListTable", columns, null, null, null, null, null);
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DetailingDocumentListBean detailingDocumentListDB = new DetailingDocumentListBean();
                detailingDocumentListDB.setProdNid(cursor.getInt(cursor.getColumnIndex("detailingDocument_item_product_nid")));
                detailingDocumentListDB.setDdnid(cursor.getInt(cursor.getColumnIndex("detailingDocument_item_nid")));
                detailingDocumentListDB.setFid(cursor.getInt(cursor.getColumnIndex("detailingDocument_item_fid")));
                detailingDocumentListDB.setItemName(cursor.getString(cursor.getColumnIndex("detailingDocument_item_title")));
                detailingDocumentListDB.setFileUrl(cursor.getString(cursor.getColumnIndex("detailingDocument_item_file_url")));
                detailingDocumentListDB.setFileName(cursor.getString(cursor.getColumnIndex("detailingDocument_item_file_name")));
                detailingDocumentListBean.add(detailingDocumentListDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return detailingDocumentListBean;
    }

    /**
     * Returns the file name stored for the fid. When several rows share the fid, for example one
     * file listed under two products, the last row read wins. Returns an empty string when the fid
     * is absent.
     */
    public String getFileNameByFid(String fid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer fidInteger = Integer.valueOf(fid);
        String columns[] = {"detailingDocument_item_file_name"};
        Cursor cursor = sqliteDB.query("detailingDocumentItemListTable", columns, "detailingDocument_item_fid" + " = '" + fidInteger + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("detailingDocument_item_file_name"));
            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }

    /**
     * Returns every pitch id whose item list contains the node, as strings. A node used by pitches
     * 2 and 5 gives two entries, and a pitch that lists the node twice appears twice.
     */
    public ArrayList<String> getPitchIdByNidInItemList(String nid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer nidInteger = Integer.valueOf(nid);
        String columns[] = {"item_pid"};
        Cursor cursor = sqliteDB.query("pitchItemListTable", columns, "item_nid" + " = '" + nidInteger + "'", null, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                arrayList.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("item_pid"))));
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }

    public ArrayList<String> getContactPersonId() {
        // The handle just opened is closed, and a new one is fetched from the same helper, so the
        // query below runs on a freshly opened connection.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"customer_contact_person_id"};
        // Returns every contact person id, one per row. The UNIQUE constraint on the column means
        // the list has no repeats.
        Cursor cursor = sqliteDB.query("customerListTable", columns, null, null, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int customerContactPersonId = cursor.getColumnIndex("customer_contact_person_id");
                Integer customer_ContactPersonId = cursor.getInt(customerContactPersonId);
                String cCPId = String.valueOf(customer_ContactPersonId);
                arrayList.add(cCPId);
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }

    public ArrayList<String> getCustomerId() {
        // Closes and reopens the handle like getContactPersonId. The list has one entry per row,
        // so a cid with three contact persons appears three times.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"cid"};
        Cursor cursor = sqliteDB.query("customerListTable", columns, null, null, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int customerIdInt = cursor.getColumnIndex("cid");
                Integer custId = cursor.getInt(customerIdInt);
                String cId = String.valueOf(custId);
                arrayList.add(cId);
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }

    public void truncateCustomerListTable() {
        // Removes every customer row through execSQL, which reports no count.
        // truncateCustomerDataTable empties the same table through delete and returns the count.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        // Delete All Rows
        String sql = "DELETE FROM " + "customerListTable";
        sqliteDB.execSQL(sql);
    }

    // Inserts the pitch start data into the pitch_tracker_header table
    public long insertPitchStartData(List<StartPitchBean> startPitchBean) {
        // Header rows have no unique key. Their guid is the value that updatePitchStartData,
        // getStartedPitchData and deletePitchTrackerHeaderData match on, and the pitch_tracker
        // detail rows carry the same guid. Returns the last rowid, 0 for an empty list.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (StartPitchBean data : startPitchBean) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", data.getPitchId());
            contentValues.put("cid", data.getCustomerId());
            contentValues.put("cpid", data.getCustomerContactPersonid());
            contentValues.put("latitude", data.getLatitude());
            contentValues.put("longitude", data.getLongitude());
            contentValues.put("start_time", data.getStartTime());
            contentValues.put("end_time", data.getEndTime());
            contentValues.put("guid", data.getGuid());
            contentValues.put("created_by", data.getCreatedBy());
            id = sqliteDB.insert("pitch_tracker_header", null, contentValues);
        }
        dbHandler.close();
        return id;
    }

    // Updates the end_time of the pitch header with the given guid
    public int updatePitchStartData(String guid, String endTime) {
        // Every header row with the guid gets the same end time. Returns how many were changed, 0
        // when the guid is unknown.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int id;
        ContentValues contentValues = new ContentValues();
        contentValues.put("end_time", endTime);
        String[] whereArgs = {guid};
        id = sqliteDB.update("pitch_tracker_header", contentValues, "guid" + " =? ", whereArgs);

        dbHandler.close();
        return id;
    }

    // Gets the pitch header rows from pitch_tracker_header, excluding the given guid when it is not empty
    public List<StartPitchBean> getStartedPitchData(String guid) {
        // With a non-empty guid, the != test also drops headers whose guid is NULL, because a
        // comparison with NULL is never true. A null argument throws NullPointerException at
        // isEmpty. The id columns are read with getInt, so a NULL there becomes 0.
        List<StartPitchBean> startPitchBean = new ArrayList<StartPitchBean>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"pid", "cid", "cpid", "latitude", "longitude", "start_time", "end_time", "guid", "created_by"};

        Cursor cursor;
        if (!guid.isEmpty()) {
            cursor = sqliteDB.query("pitch_tracker_header", columns, "guid" + " != ?", new String[]{guid}, null, null, null);
        } else {
            cursor = sqliteDB.query("pitch_tracker_header", columns, null, null, null, null, null);
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                StartPitchBean startPitchBeanDB = new StartPitchBean();
                startPitchBeanDB.setPitchId(cursor.getInt(cursor.getColumnIndex("pid")));
                startPitchBeanDB.setCustomerId(cursor.getInt(cursor.getColumnIndex("cid")));
                startPitchBeanDB.setCustomerContactPersonid(cursor.getInt(cursor.getColumnIndex("cpid")));
                startPitchBeanDB.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                startPitchBeanDB.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                startPitchBeanDB.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
                startPitchBeanDB.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
                startPitchBeanDB.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                startPitchBeanDB.setCreatedBy(cursor.getInt(cursor.getColumnIndex("created_by")));
                startPitchBean.add(startPitchBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return startPitchBean;
    }

    // Deletes the pitch header rows with the given guid
    public int deletePitchTrackerHeaderData(String guid) {
        // Removes only the header rows. Detail rows in pitch_tracker with the same guid stay until
        // truncatePitchTrackerDetailDataTable empties that table.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int count;
        String[] whereArgs = {guid};
        count = sqliteDB.delete("pitch_tracker_header", "guid" + " =? ", whereArgs);
        dbHandler.close();
        return count;
    }

    // Inserts a pitch tracker detail row into the pitch_tracker table
    public long insertPitchTrackerDetailData(Integer nid, Integer fid, String startTime, String endTime, String guid, String entityType) {
        // Inserts through dbHand while holding the static write lock. It closes the database
        // handle inside the try and closes the helper again in the finally. Every detail row is
        // stored with pt_points 5, the value getPitchTrackerDetailsData returns for each row.
        // Returns the rowid, -1 from a rejected insert, or 0 after a caught exception.
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ptdNid", nid);
            contentValues.put("ptdFid", fid);
            contentValues.put("start_time", startTime);
            contentValues.put("end_time", endTime);
            contentValues.put("guid", guid);
            contentValues.put("pt_points", 5);
            contentValues.put("attachmentType", entityType);
            id = sqliteDB.insert("pitch_tracker", null, contentValues);
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return id;
    }

    // Updates the end_time of the pitch tracker detail row with the given guid and fid
    public int updatePitchTrackerDetailData(String guid, String fid, String endTime) {
        // A detail row is identified by its guid plus its file id. The fid is bound as text and
        // compared through the INTEGER affinity of ptdFid. Returns the number of rows changed.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int id;
        ContentValues contentValues = new ContentValues();
        contentValues.put("end_time", endTime);
        String[] whereArgs = {guid, fid};
        id = sqliteDB.update("pitch_tracker", contentValues, "guid" + " =? AND " + "ptdFid" + " =?", whereArgs);
        dbHandler.close();
        return id;
    }

    /**
     * Returns the node id of each detail row for the guid, as text, in SQLite's row order. Repeats
     * are kept when a node was recorded more than once.
     */
    public ArrayList<String> getProductNodeIDByGuid(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"ptdNid"};
        Cursor cursor = sqliteDB.query("pitch_tracker", columns, "guid" + " = ?", new String[]{String.valueOf(guid)}, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("ptdNid"));
                arrayList.add(response);
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }

    /**
     * Returns the attachmentType text of each detail row for the guid, with one entry per row and
     * repeats kept.
     */
    public ArrayList<String> getProductClickedItemNameByGuid(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"attachmentType"};
        Cursor cursor = sqliteDB.query("pitch_tracker", columns, "guid" + " = ?", new String[]{String.valueOf(guid)}, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("attachmentType"));
                arrayList.add(response);
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }

    // Gets the pitch tracker details for the given guid from the pitch_tracker table
    public List<PitchTrackerDetailsBean> getPitchTrackerDetailsData(String guid) {
        // Builds one bean per detail row of the guid: the node and file ids, the start and end
        // times as stored text, and the stored points.
        List<PitchTrackerDetailsBean> pitchTrackerDetails = new ArrayList<PitchTrackerDetailsBean>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"ptdNid", "ptdFid", "start_time", "end_time", "pt_points"};
        Cursor cursor = sqliteDB.query("pitch_tracker", columns, "guid" + " = ?", new String[]{String.valueOf(guid)}, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PitchTrackerDetailsBean pitchTrackerDetailsBeanDB = new PitchTrackerDetailsBean();
                pitchTrackerDetailsBeanDB.setNid(cursor.getInt(cursor.getColumnIndex("ptdNid")));
                pitchTrackerDetailsBeanDB.setFid(cursor.getInt(cursor.getColumnIndex("ptdFid")));
                pitchTrackerDetailsBeanDB.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
                pitchTrackerDetailsBeanDB.setEndTime(cursor.getString(cursor.getColumnIndex("end_time")));
                pitchTrackerDetailsBeanDB.setPoints(cursor.getInt(cursor.getColumnIndex("pt_points")));
                pitchTrackerDetails.add(pitchTrackerDetailsBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return pitchTrackerDetails;
    }

    public String getProductNodeNameByNid(String nid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // The handle is closed and a new one fetched before the query, as in getContactPersonId.
        // Then the method returns the product name for the nid, or an empty string.
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        Integer tidInteger = Integer.valueOf(nid);
        String columns[] = {"product_name"};
        Cursor cursor = sqliteDB.query("productDetailsSandisk", columns, "nid" + " = '" + tidInteger + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("product_name"));
            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }

    // Inserts the pitch list details into the local database
    public long insertPitchListData(List<CustomerPitchListBean> customerPitchListBeans) {
        // pid is UNIQUE in pitch_list_table, so re-inserting a known pitch returns -1 for that
        // bean, and the stored row keeps its old values. Returns the last bean's result, 0 for an
        // empty list.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (CustomerPitchListBean data : customerPitchListBeans) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", data.getPitchId());
            contentValues.put("pitch_name", data.getPitchName());
            contentValues.put("estimated_time", data.getPitchEstimatedTime());
            contentValues.put("pitch_description", data.getPitchDescription());
            contentValues.put("pitch_image_url", data.getPitchImagUrl());
            id = sqliteDB.insert("pitch_list_table", null, contentValues);
        }
        dbHandler.close();
        return id;
    }

    // Gets the pitch details from the local database
    public List<CustomerPitchListBean> getPitchListData() {
        // Returns every stored pitch with its id, name, estimated time, description and image url,
        // in SQLite's row order.
        List<CustomerPitchListBean> customerPitchListBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"pid", "pitch_name", "estimated_time", "pitch_description", "pitch_image_url"};
        Cursor cursor = sqliteDB.query("pitch_list_table", columns, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CustomerPitchListBean customerPitchListBeanDB = new CustomerPitchListBean();
                customerPitchListBeanDB.setPitchId(cursor.getInt(cursor.getColumnIndex("pid")));
                customerPitchListBeanDB.setPitchName(cursor.getString(cursor.getColumnIndex("pitch_name")));
                customerPitchListBeanDB.setPitchEstimatedTime(cursor.getString(cursor.getColumnIndex("estimated_time")));
                customerPitchListBeanDB.setPitchDescription(cursor.getString(cursor.getColumnIndex("pitch_description")));
                customerPitchListBeanDB.setPitchImagUrl(cursor.getString(cursor.getColumnIndex("pitch_image_url")));
                customerPitchListBeans.add(customerPitchListBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return customerPitchListBeans;
    }

    // Inserts the feedback questions into the local database
    public long insertQuestionListData(List<CustomerQuestionListBean> customerQuestionListBeans) {
        // Inserts question rows under the write lock. The table has no unique key, so storing the
        // same list twice doubles every question, and getQuestionNameByQid then returns the title
        // of whichever copy it reads last. Returns the last rowid.
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            for (CustomerQuestionListBean data : customerQuestionListBeans) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("question_id", data.getQuestionId());
                contentValues.put("question_sid", data.getQuestionSid());
                contentValues.put("question_track_id", data.getQuestionTrackId());
                contentValues.put("isdefault", data.getQuestionIsDefault());
                contentValues.put("yesno", data.getQuestionYesNo());
                contentValues.put("allow_photo", data.getQuestionAllowPhoto());
                contentValues.put("gen_comment", data.getQuestionIsComment());
                contentValues.put("question_cusotmer_type", data.getQuestionCustomerType());
                contentValues.put("question_title", data.getQuestionTitle());
                id = sqliteDB.insert("question_list_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }

    // Gets the feedback questions from the local database
    public List<CustomerQuestionListBean> getQuestionListData() {
        // Returns every question with its flags read as ints. A NULL flag arrives as 0.
        List<CustomerQuestionListBean> customerQuestionListBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"question_id", "question_sid", "question_track_id", "isdefault", "yesno", "allow_photo", "gen_comment", "question_title", "question_cusotmer_type"};
        Cursor cursor = sqliteDB.query("question_list_table", columns, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CustomerQuestionListBean customerQuestionListBeansDB = new CustomerQuestionListBean();
                customerQuestionListBeansDB.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
                customerQuestionListBeansDB.setQuestionSid(cursor.getInt(cursor.getColumnIndex("question_sid")));
                customerQuestionListBeansDB.setQuestionTrackId(cursor.getInt(cursor.getColumnIndex("question_track_id")));
                customerQuestionListBeansDB.setQuestionIsDefault(cursor.getInt(cursor.getColumnIndex("isdefault")));
                customerQuestionListBeansDB.setQuestionYesNo(cursor.getInt(cursor.getColumnIndex("yesno")));
                customerQuestionListBeansDB.setQuestionAllowPhoto(cursor.getInt(cursor.getColumnIndex("allow_photo")));
                customerQuestionListBeansDB.setQuestionIsComment(cursor.getInt(cursor.getColumnIndex("gen_comment")));
                customerQuestionListBeansDB.setQuestionTitle(cursor.getString(cursor.getColumnIndex("question_title")));
                customerQuestionListBeansDB.setQuestionCustomerType(cursor.getString(cursor.getColumnIndex("question_cusotmer_type")));
                customerQuestionListBeans.add(customerQuestionListBeansDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return customerQuestionListBeans;
    }

    /**
     * check the table name is exist or not
     */
    public boolean isTableExists(String tableName) {

        // Reports whether sqlite_master has an entry whose tbl_name equals the given name; that is
        // true for a table or view of that name. The name is bound as an argument and compared as
        // exact, case-sensitive text.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB == null || !sqliteDB.isOpen()) {
            sqliteDB = dbHandler.getReadableDatabase();
        }

        // When the handle is writable, it is closed and fetched again through getReadableDatabase
        // before the lookup.
        if (!sqliteDB.isReadOnly()) {
            sqliteDB.close();
            sqliteDB = dbHandler.getReadableDatabase();
        }

        Cursor cursor = sqliteDB.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }


    /**
     * Inserts wizard rows under the write lock. pitch_wizard_id is UNIQUE, so an id already stored
     * returns -1 for that bean, and updatePitchWizardData rewrites such rows. Returns the last
     * rowid.
     */
    public long insertPitchWizardData(List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBean) {
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            for (PitchWizardProcedureLayerBean data : pitchWizardProcedureLayerBean) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("pitch_wizard_id", data.getPitchWizardId());
                contentValues.put("procedure_id", data.getProcedureId());
                contentValues.put("layer_id", data.getLayerId());
                contentValues.put("procedure_name", data.getProcedureName());
                contentValues.put("layer_name", data.getLayerName());
                contentValues.put("current_product_id", data.getCurrentProdId());
                contentValues.put("targeted_product_id", data.getTargetProdId());
                contentValues.put("pitch_id", data.getPitchId());
                contentValues.put("question", data.getQuestion());
                id = sqliteDB.insert("pitch_wizard_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }

    /**
     * Matches each bean on pitch_wizard_id and rewrites all of its columns. Returns the last
     * bean's count, 0 for an empty list.
     */
    public int updatePitchWizardData(List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBean) {
        int id = 0;
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        for (PitchWizardProcedureLayerBean data : pitchWizardProcedureLayerBean) {
            String[] whereArgs = {String.valueOf(data.getPitchWizardId())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("pitch_wizard_id", data.getPitchWizardId());
            contentValues.put("procedure_id", data.getProcedureId());
            contentValues.put("layer_id", data.getLayerId());
            contentValues.put("procedure_name", data.getProcedureName());
            contentValues.put("layer_name", data.getLayerName());
            contentValues.put("current_product_id", data.getCurrentProdId());
            contentValues.put("targeted_product_id", data.getTargetProdId());
            contentValues.put("pitch_id", data.getPitchId());
            contentValues.put("question", data.getQuestion());
            id = sqliteDB.update("pitch_wizard_table", contentValues, "pitch_wizard_id =?  ", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    /**
     * Deletes each bean's row by pitch_wizard_id. Returns the last delete's count, 0 or 1 because
     * the id is UNIQUE.
     */
    public int deletePitchWizardData(List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBean) {
        int id = 0;
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        for (PitchWizardProcedureLayerBean data : pitchWizardProcedureLayerBean) {
            String[] whereArgs = {String.valueOf(data.getPitchWizardId())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("pitch_wizard_id", data.getPitchWizardId());
            id = sqliteDB.delete("pitch_wizard_table", "pitch_wizard_id =?  ", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    /**
     * The grouped columns decide the row count, but SQLite takes the other selected columns from
     * one row of each group. So a grouped bean's wizard id, product ids and question belong to
     * some row of that group. A null procedureId throws NullPointerException at isEmpty.
     */
    public List<PitchWizardProcedureLayerBean> getPitchWizardData(String procedureId) {
        List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String[] columns = {"pitch_wizard_id", "procedure_id", "layer_id", "procedure_name", "layer_name", "pitch_id", "current_product_id",
                "targeted_product_id", "question"};

        // Without a procedure: one row per procedure; with one: one row per layer of that procedure
        Cursor cursor;
        if (procedureId.isEmpty())
            cursor = sqliteDB.query(true, "pitch_wizard_table", columns, null, null, "procedure_id", null, null, null);
        else
            cursor = sqliteDB.query(true, "pitch_wizard_table", columns, "procedure_id = ?", new String[]{procedureId}, "layer_id", null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PitchWizardProcedureLayerBean pitchWizardProcedureLayerBeansDB = new PitchWizardProcedureLayerBean();
                pitchWizardProcedureLayerBeansDB.setPitchWizardId(cursor.getInt(cursor.getColumnIndex("pitch_wizard_id")));
                pitchWizardProcedureLayerBeansDB.setProcedureId(cursor.getInt(cursor.getColumnIndex("procedure_id")));
                pitchWizardProcedureLayerBeansDB.setLayerId(cursor.getInt(cursor.getColumnIndex("layer_id")));
                pitchWizardProcedureLayerBeansDB.setProcedureName(cursor.getString(cursor.getColumnIndex("procedure_name")));
                pitchWizardProcedureLayerBeansDB.setLayerName(cursor.getString(cursor.getColumnIndex("layer_name")));
                pitchWizardProcedureLayerBeansDB.setCurrentProdId(cursor.getInt(cursor.getColumnIndex("current_product_id")));
                pitchWizardProcedureLayerBeansDB.setTargetProdId(cursor.getInt(cursor.getColumnIndex("targeted_product_id")));
                pitchWizardProcedureLayerBeansDB.setPitchId(cursor.getInt(cursor.getColumnIndex("pitch_id")));
                pitchWizardProcedureLayerBeansDB.setQuestion(cursor.getString(cursor.getColumnIndex("question")));

                pitchWizardProcedureLayerBeans.add(pitchWizardProcedureLayerBeansDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return pitchWizardProcedureLayerBeans;
    }

    /**
     * Closes and reopens the handle before the query, then returns every wizard id as an Integer
     * in SQLite's row order.
     */
    public ArrayList<Integer> getPitchWizardId() {

        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = { "pitch_wizard_id"};
        Cursor cursor = sqliteDB.query("pitch_wizard_table", columns, null, null, null, null, null);
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int customerIdInt=cursor.getColumnIndex("pitch_wizard_id");
                Integer customerId=cursor.getInt(customerIdInt);
                arrayList.add(customerId);
            }
        }
        cursor.close();
        dbHandler.close();
        return arrayList;
    }


    /**
     * Always filters by layer and procedure; a non-empty product nid also requires
     * current_product_id to match. The distinct flag drops rows that are equal in all eight
     * selected columns. pitch_wizard_id is not among them, so two wizard rows that differ only by
     * that id come back once.
     */
    public List<PitchWizardProcedureLayerBean> getPitchWizardCurrentprodData(String layerId, String procedureId, String clickedCurrentProductNid) {
        List<PitchWizardProcedureLayerBean> pitchWizardProcedureLayerBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String[] columns = {"procedure_id", "layer_id", "procedure_name", "layer_name", "pitch_id", "current_product_id",
                "targeted_product_id", "question"};
        Cursor cursor;
        if (clickedCurrentProductNid.isEmpty()) {
            String[] selectionArgs = {layerId, procedureId};
            cursor = sqliteDB.query(true, "pitch_wizard_table", columns, "layer_id =? AND procedure_id =?", selectionArgs, null, null, null, null);
        } else {
            String[] selectionArgs = {layerId, procedureId, clickedCurrentProductNid};
            cursor = sqliteDB.query(true, "pitch_wizard_table", columns, "layer_id =? AND procedure_id =? AND current_product_id =? ", selectionArgs, null, null, null, null);
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PitchWizardProcedureLayerBean pitchWizardProcedureLayerBeansDB = new PitchWizardProcedureLayerBean();
                pitchWizardProcedureLayerBeansDB.setProcedureId(cursor.getInt(cursor.getColumnIndex("procedure_id")));
                pitchWizardProcedureLayerBeansDB.setLayerId(cursor.getInt(cursor.getColumnIndex("layer_id")));
                pitchWizardProcedureLayerBeansDB.setProcedureName(cursor.getString(cursor.getColumnIndex("procedure_name")));
                pitchWizardProcedureLayerBeansDB.setLayerName(cursor.getString(cursor.getColumnIndex("layer_name")));
                pitchWizardProcedureLayerBeansDB.setCurrentProdId(cursor.getInt(cursor.getColumnIndex("current_product_id")));
                pitchWizardProcedureLayerBeansDB.setTargetProdId(cursor.getInt(cursor.getColumnIndex("targeted_product_id")));
                pitchWizardProcedureLayerBeansDB.setPitchId(cursor.getInt(cursor.getColumnIndex("pitch_id")));
                pitchWizardProcedureLayerBeansDB.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                pitchWizardProcedureLayerBeans.add(pitchWizardProcedureLayerBeansDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return pitchWizardProcedureLayerBeans;
    }

    /**
     * Inserts procedure and layer rows under the write lock. The table has no unique key, so
     * repeating a procedure and layer pair stores it twice, and updateProcedureLayerData would
     * then change both copies.
     */
    public long insertProcedureLayerData(List<ProcedureKYCBean> procedureKYCBeans) {
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            for (ProcedureKYCBean data : procedureKYCBeans) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("procedure_pid", data.getProcedureId());
                contentValues.put("procedure_layer_id", data.getLayerId());
                contentValues.put("procedure_name", data.getProcedureName());
                contentValues.put("procedure_layer_name", data.getLayerName());
                id = sqliteDB.insert("procedure_layer_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }

    /**
     * Changes only the procedure and layer names; the pair of ids selects the rows. Returns the
     * last bean's count.
     */
    public int updateProcedureLayerData(List<ProcedureKYCBean> procedureKYCBeans) {
        int id = 0;
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        for (ProcedureKYCBean data : procedureKYCBeans) {
            String[] whereArgs = {String.valueOf(data.getProcedureId()), String.valueOf(data.getLayerId())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("procedure_name", data.getProcedureName());
            contentValues.put("procedure_layer_name", data.getLayerName());
            id = sqliteDB.update("procedure_layer_table", contentValues, "procedure_pid =? AND procedure_layer_id =?", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    /**
     * Returns every procedure and layer row with no grouping, so repeated pairs come back
     * repeated.
     */
    public List<ProcedureKYCBean> getProcedureLayerListData() {
        List<ProcedureKYCBean> procedureKYCBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"procedure_pid", "procedure_layer_id", "procedure_name", "procedure_layer_name"};
        Cursor cursor = sqliteDB.query("procedure_layer_table", columns, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ProcedureKYCBean procedureKYCBeansDB = new ProcedureKYCBean();
                procedureKYCBeansDB.setProcedureId(cursor.getInt(cursor.getColumnIndex("procedure_pid")));
                procedureKYCBeansDB.setProcedureName(cursor.getString(cursor.getColumnIndex("procedure_name")));
                procedureKYCBeansDB.setLayerId(cursor.getInt(cursor.getColumnIndex("procedure_layer_id")));
                procedureKYCBeansDB.setLayerName(cursor.getString(cursor.getColumnIndex("procedure_layer_name")));
                procedureKYCBeans.add(procedureKYCBeansDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return procedureKYCBeans;
    }

    /**
     * With both ids empty, returns one row per procedure. With a procedure id alone, returns one
     * row per layer of that procedure. With both ids, returns at most one row, because of the
     * limit "1". In the grouped cases the names come from one row of each group.
     */
    public List<ProcedureKYCBean> getProcedureLayerData(String procedureId, String layerId) {
        List<ProcedureKYCBean> procedureKYCBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String[] columns = {"procedure_pid", "procedure_layer_id", "procedure_name", "procedure_layer_name"};
        Cursor cursor = null;
        if (procedureId.isEmpty() && layerId.isEmpty())
            cursor = sqliteDB.query(true, "procedure_layer_table", columns, null, null, "procedure_pid", null, null, null);
        else if (!(procedureId.isEmpty()) && layerId.isEmpty())
            cursor = sqliteDB.query(true, "procedure_layer_table", columns, "procedure_pid = ?", new String[]{procedureId}, "procedure_layer_id", null, null, null);
        else if (!(procedureId.isEmpty()) && !(layerId.isEmpty())) {
            String[] selectionArgs = {procedureId, layerId};
            cursor = sqliteDB.query(true, "procedure_layer_table", columns, "procedure_pid =? AND procedure_layer_id =? ", selectionArgs, null, null, null, "1");
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ProcedureKYCBean procedureKYCBeanDB = new ProcedureKYCBean();
                procedureKYCBeanDB.setProcedureId(cursor.getInt(cursor.getColumnIndex("procedure_pid")));
                procedureKYCBeanDB.setLayerId(cursor.getInt(cursor.getColumnIndex("procedure_layer_id")));
                procedureKYCBeanDB.setProcedureName(cursor.getString(cursor.getColumnIndex("procedure_name")));
                procedureKYCBeanDB.setLayerName(cursor.getString(cursor.getColumnIndex("procedure_layer_name")));
                procedureKYCBean.add(procedureKYCBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return procedureKYCBean;
    }

    /**
     * Returns the nid and name of every published product, status 1, across all categories.
     */
    public List<ProductDetailsBean> getProductListData() {
        List<ProductDetailsBean> productDetailsBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String[] columns = {"nid", "product_name"};
        String[] selectionArgs = {"1"};
        Cursor cursor = sqliteDB.query("productDetailsSandisk", columns, "product_status =?", selectionArgs, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ProductDetailsBean prodDetailsDB = new ProductDetailsBean();
                prodDetailsDB.setNid(String.valueOf(cursor.getInt(cursor.getColumnIndex("nid"))));
                prodDetailsDB.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                productDetailsBean.add(prodDetailsDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return productDetailsBean;
    }

    /**
     * delete with a null where clause removes every row and returns how many were removed.
     */
    public int truncateCustomerDataTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int count = sqliteDB.delete("customerListTable", null, null);
        return count;
    }

    public void truncateCodeSearchDataTable() {
        // Empties the code search table through execSQL, which reports no count.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM code_search_table";
        sqliteDB.execSQL(sql);
    }


    /**
     * code_search_table has no unique key on sku_code. Inserting a code already stored adds a
     * second row, and updateCodeSearchData then rewrites both. Returns the last rowid.
     */
    public long insertCodeSearchData(List<CustomerCodeSearchBean> customerCodeSearchBeans) {
        long id = 0;
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        for (CustomerCodeSearchBean data : customerCodeSearchBeans) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pnid", data.getNid());
            contentValues.put("sku_code", data.getCode());
            contentValues.put("needle_desc", data.getNeedleDesc());
            contentValues.put("needle_dimension", data.getNeedleDimension());
            contentValues.put("suture_type_length", data.getSutureType());
            contentValues.put("code_size", data.getSize());
            contentValues.put("foils", data.getNoOfFoils());
            contentValues.put("per_box_retail_hospital", data.getPriceRetailHospital());
            contentValues.put("max_retial_price", data.getMaxRetailPrice());
            id = sqliteDB.insert("code_search_table", null, contentValues);
        }
        dbHandler.close();
        return id;
    }

    /**
     * Matches rows on sku_code and rewrites every column, the code included. Returns the last
     * bean's count as a long.
     */
    public long updateCodeSearchData(List<CustomerCodeSearchBean> customerCodeSearchBeans) {
        long id = 0;
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        for (CustomerCodeSearchBean data : customerCodeSearchBeans) {
            String[] whereArgs = {String.valueOf(data.getCode())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("pnid", data.getNid());
            contentValues.put("sku_code", data.getCode());
            contentValues.put("needle_desc", data.getNeedleDesc());
            contentValues.put("needle_dimension", data.getNeedleDimension());
            contentValues.put("suture_type_length", data.getSutureType());
            contentValues.put("code_size", data.getSize());
            contentValues.put("foils", data.getNoOfFoils());
            contentValues.put("per_box_retail_hospital", data.getPriceRetailHospital());
            contentValues.put("max_retial_price", data.getMaxRetailPrice());
            id = sqliteDB.update("code_search_table", contentValues, "sku_code =?  ", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    /**
     * Returns the price text of the first row for the code. It is empty when the code is absent,
     * and null when that row's price is NULL.
     */
    public String getHospitalPriceFromCode(String code){
        String price = "";
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"per_box_retail_hospital"};

        Cursor cursor = sqliteDB.query("code_search_table", columns, "sku_code = ?", new String[]{String.valueOf(code)}, null, null, null);
        if (cursor.moveToFirst()) {
                price = cursor.getString(0);
        }
        cursor.close();
        dbHandler.close();
        return price;
    }

    /**
     * An empty productNid returns every code row; otherwise only the rows of that product nid are
     * returned. A null productNid throws NullPointerException at isEmpty.
     */
    public List<CustomerCodeSearchBean> getCodeSearchData(String productNid) {
        List<CustomerCodeSearchBean> customerCodeSearchBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String[] columns = {"pnid", "sku_code", "needle_desc", "needle_dimension", "suture_type_length", "code_size",
                "foils", "per_box_retail_hospital", "max_retial_price"};
        Cursor cursor;
        if (productNid.isEmpty())
            cursor = sqliteDB.query("code_search_table", columns, null, null,null, null, null);
        else
            cursor = sqliteDB.query("code_search_table", columns, "pnid = ?", new String[]{productNid},null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CustomerCodeSearchBean customerCodeSearchBeanDB = new CustomerCodeSearchBean();
                customerCodeSearchBeanDB.setNid(cursor.getInt(cursor.getColumnIndex("pnid")));
                customerCodeSearchBeanDB.setCode(cursor.getString(cursor.getColumnIndex("sku_code")));
                customerCodeSearchBeanDB.setNeedleDesc(cursor.getString(cursor.getColumnIndex("needle_desc")));
                customerCodeSearchBeanDB.setNeedleDimension(cursor.getString(cursor.getColumnIndex("needle_dimension")));
                customerCodeSearchBeanDB.setSutureType(cursor.getString(cursor.getColumnIndex("suture_type_length")));
                customerCodeSearchBeanDB.setSize(cursor.getString(cursor.getColumnIndex("code_size")));
                customerCodeSearchBeanDB.setNoOfFoils(cursor.getString(cursor.getColumnIndex("foils")));
                customerCodeSearchBeanDB.setPriceRetailHospital(cursor.getString(cursor.getColumnIndex("per_box_retail_hospital")));
                customerCodeSearchBeanDB.setMaxRetailPrice(cursor.getString(cursor.getColumnIndex("max_retial_price")));

                customerCodeSearchBeans.add(customerCodeSearchBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return customerCodeSearchBeans;
    }


    // rows of the code search table for the given sku code
    public List<CustomerCodeSearchBean> getNRFoilsAndHospitalPrice(String code) {
        // Returns every column of each matching row, not only the foils and hospital price. More
        // than one bean comes back when a code was inserted more than once.
        List<CustomerCodeSearchBean> customerCodeSearchBeans = new ArrayList<CustomerCodeSearchBean>();

        SQLiteDatabase sqliteDB= dbHandler.getReadableDatabase();
        String[] columns = new String[] { "pnid", "sku_code", "needle_desc",
                "needle_dimension", "suture_type_length", "code_size", "foils",
                "per_box_retail_hospital","max_retial_price" };
        Cursor cursor = sqliteDB.query("code_search_table", columns,
                "sku_code = ?", new String[] { String.valueOf(code) }, null, null, null);
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                CustomerCodeSearchBean customerCodeSearchBeanDB = new CustomerCodeSearchBean();
                customerCodeSearchBeanDB.setNid(cursor.getInt(cursor.getColumnIndex("pnid")));
                customerCodeSearchBeanDB.setCode( cursor.getString(cursor.getColumnIndex("sku_code")));
                customerCodeSearchBeanDB.setNeedleDesc(cursor.getString(cursor.getColumnIndex("needle_desc")));
                customerCodeSearchBeanDB.setNeedleDimension(cursor.getString(cursor.getColumnIndex("needle_dimension")));
                customerCodeSearchBeanDB.setSutureType( cursor.getString(cursor.getColumnIndex("suture_type_length")));
                customerCodeSearchBeanDB.setSize( cursor.getString(cursor.getColumnIndex("code_size")));
                customerCodeSearchBeanDB.setNoOfFoils( cursor.getString(cursor.getColumnIndex("foils")));
                customerCodeSearchBeanDB.setPriceRetailHospital( cursor.getString(cursor.getColumnIndex("per_box_retail_hospital")));
                customerCodeSearchBeanDB.setMaxRetailPrice( cursor.getString(cursor.getColumnIndex("max_retial_price")));
                customerCodeSearchBeans.add(customerCodeSearchBeanDB);
            }
        }

        cursor.close();
        dbHandler.close();
        return customerCodeSearchBeans;
    }


    /**
     * procedure_kyc_table has no unique key, so the same customer, procedure and layer inserted
     * twice gives two rows, and updateProcedureKYCUpadateDetailData changes both. The ids,
     * uploaded flag, revenue and foil count are NOT NULL, so a bean with a null in one of them
     * makes that insert return -1.
     */
    public long insertProcedureKYCUpdateDetailsData(List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailBeans) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for(ProcedureKYCUpadateDetailBean data : procedureKYCUpadateDetailBeans){
            ContentValues contentValues = new ContentValues();
            contentValues.put("procedure_cid", data.getCustomerId());
            contentValues.put("procedure_no_surgery", data.getNoSurgery());
            contentValues.put("procedure_guid",data.getGuid());
            contentValues.put("procedure_proId", data.getProcedureId());
            contentValues.put("procedure_lid", data.getLayerId());
            contentValues.put("procedure_nid", data.getNid());
            contentValues.put("procedure_sku", data.getSkuId());
            contentValues.put("procedure_uploaded", data.getIsUploadedStatus());
            contentValues.put("procedure_current_revenue", data.getCurrentRevenue());
            contentValues.put("procedure_nr_foil", data.getNrFoils());
            id = sqliteDB.insert("procedure_kyc_table", null,
                    contentValues);
        }

        dbHandler.close();
        return id;
    }

    /**
     * An empty customerId selects by upload status alone and ignores the other ids. A customer,
     * procedure and layer all non-empty select that combination, with identical rows folded by
     * distinct. Any other combination filters by customer only. Example: ("", "0", "3", "1") lists
     * every row not yet uploaded, whatever its procedure. A null customerId throws
     * NullPointerException at isEmpty.
     */
    public List<ProcedureKYCUpadateDetailBean> getProcedureKYCUpdateDetailsData( String customerId,String isUploaded, String procedureId, String layerId ) {
        List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = new String[] { "procedure_cid", "procedure_no_surgery", "procedure_guid","procedure_proId",
                "procedure_lid", "procedure_nid", "procedure_sku", "procedure_uploaded", "procedure_current_revenue", "procedure_nr_foil"};

        Cursor cursor;
        if( customerId.isEmpty() ){
            cursor = sqliteDB.query("procedure_kyc_table", columns,
                    "procedure_uploaded = ?", new String[] { String.valueOf(isUploaded) },
                    null, null, null);
        }else if( !layerId.isEmpty() && !procedureId.isEmpty() && !customerId.isEmpty() ){
            String[] args = new String[] {customerId, procedureId, layerId };
            cursor = sqliteDB.query(true, "procedure_kyc_table", columns,
                    "procedure_cid =? AND procedure_proId =? AND procedure_lid =? ", args ,
                    null, null, null, null);
        }else{
            cursor = sqliteDB.query("procedure_kyc_table", columns,
                    "procedure_cid = ?", new String[] { customerId },
                    null, null, null);
        }

        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                ProcedureKYCUpadateDetailBean procedureKYCUpadateDetailBeanDB = new ProcedureKYCUpadateDetailBean();
                procedureKYCUpadateDetailBeanDB.setCustomerId( cursor.getInt(cursor.getColumnIndex("procedure_cid")) );
                procedureKYCUpadateDetailBeanDB.setNoSurgery( cursor.getInt(cursor.getColumnIndex("procedure_no_surgery")) );
                procedureKYCUpadateDetailBeanDB.setGuid( cursor.getString(cursor.getColumnIndex("procedure_guid")) );
                procedureKYCUpadateDetailBeanDB.setProcedureId( cursor.getInt(cursor.getColumnIndex("procedure_proId")) );
                procedureKYCUpadateDetailBeanDB.setLayerId( cursor.getInt(cursor.getColumnIndex("procedure_lid")) );
                procedureKYCUpadateDetailBeanDB.setNid( cursor.getInt(cursor.getColumnIndex("procedure_nid")) );
                procedureKYCUpadateDetailBeanDB.setSkuId( cursor.getString(cursor.getColumnIndex("procedure_sku")) );
                procedureKYCUpadateDetailBeanDB.setIsUploadedStatus( cursor.getInt(cursor.getColumnIndex("procedure_uploaded")) );
                procedureKYCUpadateDetailBeanDB.setCurrentRevenue( cursor.getInt(cursor.getColumnIndex("procedure_current_revenue")) );
                procedureKYCUpadateDetailBeanDB.setNrFoils( cursor.getInt(cursor.getColumnIndex("procedure_nr_foil")) );
                procedureKYCUpadateDetailBean.add(procedureKYCUpadateDetailBeanDB);
            }
        }

        cursor.close();
        dbHandler.close();
        return procedureKYCUpadateDetailBean;
    }

    /**
     * Returns every layer row of one customer and procedure, duplicates included.
     */
    public List<ProcedureKYCUpadateDetailBean> getProcedureKYCNoOfSurgery( String customerId, String procedureId ){
        List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = new String[] { "procedure_cid", "procedure_no_surgery", "procedure_guid","procedure_proId",
                "procedure_lid", "procedure_nid", "procedure_sku", "procedure_uploaded", "procedure_current_revenue", "procedure_nr_foil"};

        Cursor cursor;
        cursor = sqliteDB.query("procedure_kyc_table", columns,
                "procedure_cid = ? AND procedure_proId = ?",
                new String[] { String.valueOf(customerId), String.valueOf(procedureId) },
                null, null, null);

        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                ProcedureKYCUpadateDetailBean procedureKYCUpadateDetailBeanDB = new ProcedureKYCUpadateDetailBean();
                procedureKYCUpadateDetailBeanDB.setCustomerId( cursor.getInt(cursor.getColumnIndex("procedure_cid")) );
                procedureKYCUpadateDetailBeanDB.setNoSurgery( cursor.getInt(cursor.getColumnIndex("procedure_no_surgery")) );
                procedureKYCUpadateDetailBeanDB.setGuid( cursor.getString(cursor.getColumnIndex("procedure_guid")) );
                procedureKYCUpadateDetailBeanDB.setProcedureId( cursor.getInt(cursor.getColumnIndex("procedure_proId")) );
                procedureKYCUpadateDetailBeanDB.setLayerId( cursor.getInt(cursor.getColumnIndex("procedure_lid")) );
                procedureKYCUpadateDetailBeanDB.setNid( cursor.getInt(cursor.getColumnIndex("procedure_nid")) );
                procedureKYCUpadateDetailBeanDB.setSkuId( cursor.getString(cursor.getColumnIndex("procedure_sku")) );
                procedureKYCUpadateDetailBeanDB.setIsUploadedStatus( cursor.getInt(cursor.getColumnIndex("procedure_uploaded")) );
                procedureKYCUpadateDetailBeanDB.setCurrentRevenue( cursor.getInt(cursor.getColumnIndex("procedure_current_revenue")) );
                procedureKYCUpadateDetailBeanDB.setNrFoils( cursor.getInt(cursor.getColumnIndex("procedure_nr_foil")) );
                procedureKYCUpadateDetailBean.add(procedureKYCUpadateDetailBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return procedureKYCUpadateDetailBean;
    }

    /**
     * Marks every row of the customer as uploaded. The "1" is stored as the integer 1 through
     * column affinity, so a query for upload status "0" no longer returns these rows.
     */
    public int updateStatusProcedureKYCUpadateDetailData( String customerId ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("procedure_uploaded", "1" );
        String[] args = new String[] { customerId };
        int id = sqliteDB.update("procedure_kyc_table", contentValues,
                "procedure_cid =? ", args);
        dbHandler.close();
        return id;
    }

    /**
     * Rewrites every column of the rows matching customer, procedure and layer, and sets uploaded
     * back to 0 so those rows count as not uploaded again. A null id becomes the text "null"
     * through String.valueOf and matches no row.
     */
    public int updateProcedureKYCUpadateDetailData( Integer customerid, Integer noSurgery, String guid, Integer procedureId,
                                                    Integer layerId,  Integer productNid, String skuCode,
                                                    Integer currentRevenue, Integer nrFoils ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("procedure_cid", customerid );
        contentValues.put("procedure_no_surgery", noSurgery );
        contentValues.put("procedure_guid", guid );
        contentValues.put("procedure_proId", procedureId );
        contentValues.put("procedure_lid", layerId );
        contentValues.put("procedure_nid", productNid );
        contentValues.put("procedure_sku", skuCode );
        contentValues.put("procedure_uploaded", 0 );
        contentValues.put("procedure_current_revenue", currentRevenue);
        contentValues.put("procedure_nr_foil", nrFoils );
        String[] args = new String[] { String.valueOf(customerid), String.valueOf(procedureId), String.valueOf(layerId) };
        int id = sqliteDB.update("procedure_kyc_table", contentValues,
                "procedure_cid =? AND procedure_proId =? AND procedure_lid =?", args);
        dbHandler.close();
        return id;
    }

    /**
     * Writes the customer id, surgery count, procedure id, foil count and an upload flag of 0 to
     * every row of the customer and procedure, on every layer. Returns how many rows changed.
     */
    public int updateProcedureKYCUpadateDetailNoOfTheSurgeryData( Integer customerid, Integer noSurgery, String guid, Integer procedureId,
                                                                  Integer layerId,  Integer productNid, String skuCode,
                                                                  Integer currentRevenue, Integer nrFoils ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("procedure_cid", customerid );
        contentValues.put("procedure_no_surgery", noSurgery );
        contentValues.put("procedure_proId", procedureId );
        contentValues.put("procedure_uploaded", 0 );
        contentValues.put("procedure_nr_foil", nrFoils );
        String[] args = new String[] { String.valueOf(customerid), String.valueOf(procedureId) };
        int id = sqliteDB.update("procedure_kyc_table", contentValues,
                "procedure_cid =? AND procedure_proId =?", args);
        dbHandler.close();
        return id;
    }

    /**
     * demographic_kyc_nid is UNIQUE, so a second insert for the same node returns -1, and
     * updateDemographicKYCData replaces the stored text instead. A non-numeric nid throws
     * NumberFormatException.
     */
    public long insertDemographicKYCData(String nid, String fullNode){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Integer nidInteger = Integer.valueOf(nid);
        contentValues.put("demographic_kyc_nid", nidInteger );
        contentValues.put("demographic_full_node", fullNode );
        long id = sqliteDB.insert("demographic_kyc_table", null,
                contentValues);
        dbHandler.close();
        return id;
    }

    /**
     * Replaces the stored node text for the node id and returns 0 or 1.
     */
    public int updateDemographicKYCData(String nodeId, String fullNode){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_full_node", fullNode );
        String[] args = new String[] { nodeId };
        int id = sqliteDB.update("demographic_kyc_table", contentValues,
                "demographic_kyc_nid =? ", args);
        dbHandler.close();
        return id;
    }

    /**
     * cid is parsed and compared with demographic_kyc_nid. Returns the stored node text, or an
     * empty string when nothing is stored for it.
     */
    public String getDemographicKYCData(String cid){
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Integer cidInteger = Integer.valueOf( cid );
        String[] columns = new String[] {"demographic_full_node"};

        Cursor cursor = sqliteDB.query("demographic_kyc_table", columns,
                "demographic_kyc_nid = '" + cidInteger + "'", null,
                null, null, null );

        String response = new String();
        if (cursor.getCount() > 0) {
            if (cursor != null) {
                while( cursor.moveToNext() ){
                    response = cursor.getString(cursor.getColumnIndex("demographic_full_node"));
                }
            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }

    /**
     * Inserts meeting rows under the write lock. schedule_entity_id is UNIQUE, so a repeated
     * entity returns -1 for that bean while the loop continues. Returns the last result.
     */
    public long insertPendingMeetingData(List<CustomerPendingMeetingBean> customerPendingMeetingBean) {
        SQLiteDatabase sqliteDB = null;
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();
            for (CustomerPendingMeetingBean data : customerPendingMeetingBean) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("schedule_entity_id", data.getEntityId());
                contentValues.put("schedule_list_date", data.getDueDate());
                id = sqliteDB.insert("schedule_list_table", null,
                        contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }

        return id;
    }

    /**
     * Matches each bean on its entity id and rewrites the due date. Returns the last count.
     */
    public long updatePendingMeetingData(List<CustomerPendingMeetingBean> customerPendingMeetingBean) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (CustomerPendingMeetingBean data : customerPendingMeetingBean) {
            String[] args = new String[] { String.valueOf(data.getEntityId()) };
            ContentValues contentValues = new ContentValues();
            contentValues.put("schedule_entity_id", data.getEntityId());
            contentValues.put("schedule_list_date", data.getDueDate());
            id = sqliteDB.update("schedule_list_table", contentValues,
                    "schedule_entity_id =?  ", args);
        }
        dbHandler.close();
        return id;
    }

    /**
     * Returns every scheduled entity with its due date as stored text.
     */
    public List<CustomerPendingMeetingBean> getPendingMeetingData() {
        List<CustomerPendingMeetingBean> customerPendingMeetingBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = new String[] { "schedule_entity_id", "schedule_list_date"};


        Cursor cursor = sqliteDB.query("schedule_list_table", columns,
                null, null,
                null, null, null);

        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                CustomerPendingMeetingBean CustomerPendingMeetingBeanDB = new CustomerPendingMeetingBean();
                CustomerPendingMeetingBeanDB.setEntityId( cursor.getInt(cursor.getColumnIndex("schedule_entity_id")) );
                CustomerPendingMeetingBeanDB.setDueDate( cursor.getString(cursor.getColumnIndex("schedule_list_date")) );
                customerPendingMeetingBean.add(CustomerPendingMeetingBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return customerPendingMeetingBean;
    }

    public ArrayList<Integer> getPendingMeetingEntityId(){
        // Closes and reopens the handle before the query, then returns every entity id as an
        // Integer.
        SQLiteDatabase sqliteDB= dbHandler.getReadableDatabase();
        if( sqliteDB.isOpen() ){
            sqliteDB.close();
        }
        sqliteDB= dbHandler.getReadableDatabase();
        String[] columns = new String[] { "schedule_entity_id"};

        Cursor cursor = sqliteDB.query("schedule_list_table", columns,
                null, null,
                null, null, null);
        ArrayList<Integer> entityIdList = new ArrayList<Integer>();
        if (cursor.getCount() > 0) {
            if (cursor != null) {
                while( cursor.moveToNext() ){
                    Integer entityId = cursor.getInt(cursor.getColumnIndex("schedule_entity_id"));
                    entityIdList.add(entityId);
                }
            }
        }
        cursor.close();
        dbHandler.close();
        return entityIdList;
    }

    // delete from last_report_bridge_table table
    public void truncateLastReportDataTable() {
        // Clears every report header row; execSQL reports no count. The answer rows in
        // last_report_table are cleared separately, by truncateLastReportDataValueTable.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM " + "last_report_bridge_table";
        sqliteDB.execSQL(sql);
    }

    public void truncateLastReportDataValueTable(){
        // delete from last_report_table table
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM " + "last_report_table";
        sqliteDB.execSQL(sql);
    }

    public void truncatePitchTrackerDetailDataTable() {
        // delete from pitch_tracker table
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM " + "pitch_tracker";
        sqliteDB.execSQL(sql);
    }

    /**
     * Removes the header rows with that guid and returns how many went. Their answer rows in
     * last_report_table, keyed by submission id, are left in place.
     */
    public int deleteReportHeaderData( String guid ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] args = new String[] { guid };
        int count  = sqliteDB.delete("last_report_bridge_table", "last_report_guid =? ", args);
        dbHandler.close();
        return count;
    }

    /**
     * Inserts through dbHand while holding the write lock. last_report_sid is the INTEGER PRIMARY
     * KEY, so the returned rowid equals the new submission id. cid and cpid are NOT NULL, so a
     * null one gives -1; an exception caught below gives 0.
     */
    public long insertLastReportData(Integer cid,Integer cpid,String submissionTime, String guid) {
        SQLiteDatabase sqliteDB = null;
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHand.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_report_cid", cid);
            contentValues.put("last_report_cpid", cpid);
            contentValues.put("last_report_time", submissionTime);
            contentValues.put("last_report_guid", guid);
            id = sqliteDB.insert("last_report_bridge_table", null,contentValues);
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }

        return id;
    }

    /**
     * Changes only the time of the header with that guid, so getCallTimeByGuid reads the new value
     * afterwards. Returns the rows changed.
     */
    public int updateLastReportData(String submissionTime, String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        int id = 0;
        contentValues.put("last_report_time", submissionTime);
        String[] args = new String[] { guid };
        id = sqliteDB.update("last_report_bridge_table", contentValues, "last_report_guid =?", args);
        dbHandler.close();
        return id;
    }

    // insert rows into last_report_table table
    public long insertLastReportDataValue(List<LastReportUserInputBean > lastReportUserInputBean) {
        // Inserts answer rows under the write lock. They have no unique key, so the same
        // submission and question inserted twice gives two rows, and updateLastReportDataValue
        // would change both. Returns the last rowid.
        SQLiteDatabase sqliteDB = null;
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();
            for (LastReportUserInputBean data : lastReportUserInputBean) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("last_report_sid", Integer.valueOf(data.getSid()));
                contentValues.put("last_report_qid", Integer.valueOf(data.getQuestionId()));
                contentValues.put("last_report_yes_no", data.getYesNoValue());
                contentValues.put("last_report_comment", data.getComment());
                id = sqliteDB.insert("last_report_table", null,
                        contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }

        return id;
    }

    /**
     * insertOrThrow raises SQLException instead of returning -1. The catch prints it, so a
     * rejected row returns 0 here, whereas insertLastReportDataValue reports the same failure as
     * -1.
     */
    public long insertLastReportDataValueNew(LastReportUserInputBean data) {
        SQLiteDatabase sqliteDB = null;
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_report_sid", Integer.valueOf(data.getSid()));
            contentValues.put("last_report_qid", Integer.valueOf(data.getQuestionId()));
            contentValues.put("last_report_yes_no", data.getYesNoValue());
            contentValues.put("last_report_comment", data.getComment());
            id = sqliteDB.insertOrThrow("last_report_table", null,
                    contentValues);
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }

        return id;
    }


    // Last Report Section
    public int updateLastReportDataValue(Integer questionId, String yesNoValue, String comment, Integer submissionId) {
        // Selects the answer by submission id and question id and rewrites all four of its
        // columns. A null submissionId throws NullPointerException at toString.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_report_sid", submissionId);
        contentValues.put("last_report_qid", questionId);
        contentValues.put("last_report_yes_no", yesNoValue);
        contentValues.put("last_report_comment", comment);
        String[] whereArgs = {submissionId.toString(), String.valueOf(questionId)};
        int id = sqliteDB.update("last_report_table", contentValues, "last_report_sid =? AND last_report_qid =? ", whereArgs);
        dbHandler.close();
        return id;
    }

    /**
     * Counts the headers stored after str whose day of the month equals that of cur. Stored times
     * and cur are treated as seconds and multiplied by 1000 for Date. str is concatenated into the
     * SQL, so it must be plain numeric text for the statement to parse.
     */
    public int numberOfCurrentMonthCallsPerDay(long cur, String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // last_report_time has TEXT affinity, so SQLite compares it with the literal as text.
        // Digit strings of equal length order like numbers ("1500" after "1200"), but "999" also
        // sorts after "1200".
        Cursor mCount = sqliteDB.rawQuery("select " +
                "last_report_time from last_report_bridge_table where last_report_time > " + str, null);
        if (mCount.moveToFirst()) {
            do {
                // Each stored time must be whole-number text. A value such as "1.5" throws
                // NumberFormatException out of the method.
                long cDate = Long.valueOf(mCount.getString(0));
                Date curTime = new Date(cur * 1000);
                Date curFromDB = new Date(cDate * 1000);
                // getDate gives the day of the month, 1 to 31, in the device's default time zone,
                // and ignores month and year. So a call on the 3rd of any month matches a cur on a
                // 3rd, and only the where clause limits the range.
                if (curTime.getDate() == curFromDB.getDate()) {
                    count++;
                }
            } while (mCount.moveToNext());
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * Performs the same day-of-month count as numberOfCurrentMonthCallsPerDay, over times strictly
     * between start and end, both compared as text.
     */
    public int numberOfPreviousMonthCallsPerDay(long cur, String start, String end) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "last_report_time from last_report_bridge_table where last_report_time > " + start + " AND " + "last_report_time < " + end, null);
        if (mCount.moveToFirst()) {
            do {
                long cDate = Long.valueOf(mCount.getString(0));
                Date curTime = new Date(cur * 1000);
                Date curFromDB = new Date(cDate * 1000);
                if (curTime.getDate() == curFromDB.getDate()) {
                    count++;
                }
            } while (mCount.moveToNext());
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * count(*) returns one row, so this is the number of headers after str. The comparison is
     * textual, as in the per-day counters.
     */
    public int numberOfCurrentMonthMeeting(String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "count(*) from last_report_bridge_table where last_report_time > " + str, null);
        if (mCount.moveToFirst()) {
            count = mCount.getInt(0);
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * group by last_report_cid leaves one row per customer, so getCount gives the number of
     * distinct customers. Example: three calls to customer 4 and one to customer 9 give 2. With no
     * rows, moveToFirst fails and 0 stays.
     */
    public int numberOfIndividualCurrentMonthMeeting(String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select * from last_report_bridge_table " +
                "where last_report_time > " + str + " group by " + "last_report_cid", null);
        if (mCount.moveToFirst()) {
            count = mCount.getCount();
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * Returns the number of headers strictly between start and end, compared as text.
     */
    public int numberOfPreviousMonthMeeting(String start, String end) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "count(*) from last_report_bridge_table where last_report_time > " + start + " AND " + "last_report_time < " + end, null);
        if (mCount.moveToFirst()) {
            count = mCount.getInt(0);
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * Returns the number of distinct customers with a header strictly between start and end, one
     * group per last_report_cid.
     */
    public int numberOfIndividualPreviousMonthMeeting(String start, String end) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select * from last_report_bridge_table " +
                "where last_report_time > " + start + " AND " + "last_report_time < " + end + " group by " + "last_report_cid", null);
        if (mCount.moveToFirst()) {
            count = mCount.getCount();
        }
        mCount.close();
        dbHandler.close();
        return count;
    }

    /**
     * An empty customerId returns the 30 latest headers, newest first. Otherwise it returns every
     * header for the customer and contact person, in no stated order. A null customerId throws
     * NullPointerException at equals. The cid is read with getString, so it arrives as decimal
     * text.
     */
    public List<LastReportListBean> getListOfReport(String customerId, String contactPersonId) {
        List<LastReportListBean> lastReportListBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_cid", "last_report_sid", "last_report_time", "last_report_guid"};
        String whereArgs[] = {customerId, contactPersonId};
        Cursor cursor;
        if (customerId.equals(""))
            cursor = sqliteDB.query("last_report_bridge_table", columns, null, null, null, null, "last_report_time DESC", "30");
        else
            cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_cid =? AND last_report_cpid =?", whereArgs, null, null, null);

        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                LastReportListBean lastReportListBeanDB = new LastReportListBean();
                lastReportListBeanDB.setCid(cursor.getString(cursor.getColumnIndex("last_report_cid")));
                lastReportListBeanDB.setSid(cursor.getInt(cursor.getColumnIndex("last_report_sid")));
                lastReportListBeanDB.setSubmissionTime(cursor.getString(cursor.getColumnIndex("last_report_time")));
                lastReportListBeanDB.setGuid(cursor.getString(cursor.getColumnIndex("last_report_guid")));
                lastReportListBean.add(lastReportListBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return lastReportListBean;
    }

    /**
     * Returns every header whose time is after date, newest first. Unlike getListOfReport with an
     * empty customer id, no 30-row limit is applied. The bound date is compared with the TEXT
     * column as text.
     */
    public List<LastReportListBean> getLastThirtyReport(String date) {
        List<LastReportListBean> lastReportListBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_cid", "last_report_sid", "last_report_time", "last_report_guid"};
        String whereArgs[] = {date};
        Cursor cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_time >?", whereArgs, null, null, "last_report_time DESC");
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                LastReportListBean lastReportListBeanDB = new LastReportListBean();
                lastReportListBeanDB.setCid(cursor.getString(cursor.getColumnIndex("last_report_cid")));
                lastReportListBeanDB.setSid(cursor.getInt(cursor.getColumnIndex("last_report_sid")));
                lastReportListBeanDB.setSubmissionTime(cursor.getString(cursor.getColumnIndex("last_report_time")));
                lastReportListBeanDB.setGuid(cursor.getString(cursor.getColumnIndex("last_report_guid")));
                lastReportListBean.add(lastReportListBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return lastReportListBean;
    }

    /**
     * Returns the time of the first header read for the guid, or an empty string when there is
     * none.
     */
    public String getCallTimeByGuid(String guid) {
        String str = "";
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_time"};
        String whereArgs[] = {guid};
        Cursor cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_guid =?", whereArgs, null, null, null);
        if (cursor.getCount() > 0 && cursor != null)
            if (cursor.moveToNext())
                str = cursor.getString(0);
        cursor.close();
        dbHandler.close();
        return str;
    }

    /**
     * Returns the submission id as text, for example "17". The last matching row wins when a guid
     * has several headers, and an unknown guid gives an empty string.
     */
    public String getSidFromListOfReportByGuid(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_sid"};
        String whereArgs[] = {guid};
        Cursor cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_guid = ?", whereArgs, null, null, null);
        String sid = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                sid = cursor.getString(cursor.getColumnIndex("last_report_sid"));
            }
        }
        cursor.close();
        dbHandler.close();
        return sid;
    }

    /**
     * Returns the answers of one submission ordered by question id ascending, so the displayed
     * order follows the question ids, not the order of insertion.
     */
    public List<LastReportUserDisplayBean> getLastReportDisplayData(Integer submissionId) {
        List<LastReportUserDisplayBean> lastReportUserDisplayBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_qid", "last_report_yes_no", "last_report_comment"};
        String orderBy = "last_report_qid ASC";
        Cursor cursor = sqliteDB.query("last_report_table", columns, "last_report_sid = '" + submissionId + "'", null, null, null, orderBy);
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                LastReportUserDisplayBean lastReportUserDisplayBeanDB = new LastReportUserDisplayBean();
                lastReportUserDisplayBeanDB.setQuestionId(cursor.getInt(cursor.getColumnIndex("last_report_qid")));
                lastReportUserDisplayBeanDB.setQuestionValue(cursor.getString(cursor.getColumnIndex("last_report_yes_no")));
                lastReportUserDisplayBeanDB.setCommentValue(cursor.getString(cursor.getColumnIndex("last_report_comment")));
                lastReportUserDisplayBean.add(lastReportUserDisplayBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return lastReportUserDisplayBean;
    }

    /**
     * Returns the title of the last row read with that question id, or an empty string when the id
     * is unknown.
     */
    public String getQuestionNameByQid(Integer qid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"question_title"};
        Cursor cursor = sqliteDB.query("question_list_table", columns, "question_id = '" + qid + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("question_title"));
            }
        }
        cursor.close();
        dbHandler.close();
        return response;
    }

    // Pending Submission Details Table
    public long insertPendingSubmissionData(String pendingSubmissionData, String pendingSubmissionGuid) {
        // Queues one payload with its guid. The table does not require unique guids, so the same
        // guid can be queued twice, and deletePendingSubmissionData then removes both rows at
        // once.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pending_submission_data", pendingSubmissionData);
        contentValues.put("pending_submission_guid", pendingSubmissionGuid);
        long id = sqliteDB.insert("pending_submission_table", null, contentValues);
        dbHandler.close();
        return id;
    }

    /**
     * Returns every queued payload with its local autoincrement id and its guid, in SQLite's row
     * order.
     */
    public List<PendingSubmissionBean> getPendingSubmissionData() {
        List<PendingSubmissionBean> pendingSubmissionBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"_pending_sid", "pending_submission_data", "pending_submission_guid"};
        Cursor cursor = sqliteDB.query("pending_submission_table", columns, null, null, null, null, null);
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                PendingSubmissionBean pendingSubmissionBeanDB = new PendingSubmissionBean();
                pendingSubmissionBeanDB.setPendingSubmissionId(cursor.getInt(cursor.getColumnIndex("_pending_sid")));
                pendingSubmissionBeanDB.setPendingSubmissionData(cursor.getString(cursor.getColumnIndex("pending_submission_data")));
                pendingSubmissionBeanDB.setPendingSubmissionGuid(cursor.getString(cursor.getColumnIndex("pending_submission_guid")));
                pendingSubmissionBean.add(pendingSubmissionBeanDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return pendingSubmissionBean;
    }

    /**
     * Removes every queued payload with that guid and returns how many went.
     */
    public int deletePendingSubmissionData(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] whereArgs = {guid};
        int count = sqliteDB.delete("pending_submission_table", "pending_submission_guid =? ", whereArgs);
        dbHandler.close();
        return count;
    }

    public void truncateProductCategoryTable() {
        // Empties the category table and then the product table, as two separate statements.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM productCategorySandisk";
        String prodSql = "DELETE FROM productDetailsSandisk";
        sqliteDB.execSQL(sql);
        sqliteDB.execSQL(prodSql);

    }

    // Demographic KYC Fields Configuration Table
    public long insertDemographicKYCConfigFeldsData(List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBeans) {
        // Inserts field config rows under the write lock. The table has an autoincrement key and
        // no unique constraint on pid and tid, so repeating a bean adds a second row, and
        // updateDemographicKYCConfigFeldsData would match it as well.
        long id = 0;

        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            for (DemographicKYCFieldConfigBean data : demographicKYCFieldConfigBeans) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("demographic_kyc_pid", data.getPid());
                contentValues.put("demographic_kyc_field_name", data.getName());
                contentValues.put("demographic_kyc_field_type", data.getType());
                contentValues.put("demographic_kyc_field_options", data.getOptions());
                contentValues.put("demographic_kyc_is_deleted", data.getIsDeleted());
                contentValues.put("demograhic_kyc_tid", data.getTid());
                id = sqliteDB.insert("demographic_kyc_fields_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }

    /**
     * Matches each bean on pid and tid together and rewrites every column. Returns the last count
     * as a long.
     */
    public long updateDemographicKYCConfigFeldsData(List<DemographicKYCFieldConfigBean> demographicKYCFieldConfig) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (DemographicKYCFieldConfigBean data : demographicKYCFieldConfig) {
            String[] whereArgs = {String.valueOf(data.getPid()), String.valueOf(data.getTid())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("demographic_kyc_pid", data.getPid());
            contentValues.put("demographic_kyc_field_name", data.getName());
            contentValues.put("demographic_kyc_field_type", data.getType());
            contentValues.put("demographic_kyc_field_options", data.getOptions());
            contentValues.put("demographic_kyc_is_deleted", data.getIsDeleted());
            contentValues.put("demograhic_kyc_tid", data.getTid());
            id = sqliteDB.update("demographic_kyc_fields_table", contentValues, "demographic_kyc_pid =? AND demograhic_kyc_tid =? ", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    /**
     * A non-zero uniqueId returns that pid's fields that are not marked deleted. uniqueId 0
     * returns one non-deleted row per pid, with the other columns taken from one row of the group.
     * Example: pid 5 with three fields gives three beans for uniqueId 5, but a single bean in the
     * list for uniqueId 0.
     */
    public List<DemographicKYCFieldConfigBean> getDemographicFieldConfigData(int uniqueId) {
        List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"demographic_kyc_pid", "demographic_kyc_field_name", "demographic_kyc_field_type", "demographic_kyc_is_deleted", "demograhic_kyc_tid", "demographic_kyc_field_options"};
        Cursor cursor = null;
        if (uniqueId != 0) {
            String[] whereArgs = {String.valueOf(uniqueId), "0"};
            cursor = sqliteDB.query("demographic_kyc_fields_table", columns, "demographic_kyc_pid =? AND " +
                    "demographic_kyc_is_deleted =?", whereArgs, null, null, null);
        } else if (uniqueId == 0) {
            String[] whereArgs = {"0"};
            cursor = sqliteDB.query(true, "demographic_kyc_fields_table", columns, "demographic_kyc_is_deleted =? ", whereArgs, "demographic_kyc_pid", null, null, null);
        }
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                DemographicKYCFieldConfigBean demographicKYCFieldConfigDB = new DemographicKYCFieldConfigBean();
                demographicKYCFieldConfigDB.setPid(cursor.getInt(cursor.getColumnIndex("demographic_kyc_pid")));
                demographicKYCFieldConfigDB.setName(cursor.getString(cursor.getColumnIndex("demographic_kyc_field_name")));
                demographicKYCFieldConfigDB.setType(cursor.getString(cursor.getColumnIndex("demographic_kyc_field_type")));
                demographicKYCFieldConfigDB.setIsDeleted(cursor.getInt(cursor.getColumnIndex("demographic_kyc_is_deleted")));
                demographicKYCFieldConfigDB.setTid(cursor.getInt(cursor.getColumnIndex("demograhic_kyc_tid")));
                demographicKYCFieldConfigDB.setOptions(cursor.getString(cursor.getColumnIndex("demographic_kyc_field_options")));
                demographicKYCFieldConfigBean.add(demographicKYCFieldConfigDB);
            }
        }
        cursor.close();
        dbHandler.close();
        return demographicKYCFieldConfigBean;
    }

    // Demographic KYC Customer Data
    public long insertDemographicKYCFieldsData(List<DemographicKYCDataBean> demographicKYCDataBeans) {
        // Stores every new answer row with demographic_kyc_data_is_deleted 0, so the readers that
        // filter on 0 return it until updateStatusDemographicKYCDataStatus sets the flag to 1.
        // Runs without the lock and returns the last rowid.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (DemographicKYCDataBean data : demographicKYCDataBeans) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("demographic_kyc_config_id", data.getDkycId());
            contentValues.put("demographic_kyc_customer_data_cid", data.getCid());
            contentValues.put("demographic_kyc_data_tid", data.getTid());
            contentValues.put("demographic_kyc_customer_data_value", data.getTextFieldValue());
            contentValues.put("demographic_kyc_is_uploaded", data.getIsUploded());
            contentValues.put("demographic_kyc_data_is_deleted", 0);
            id = sqliteDB.insert("demographic_kyc_customer_data_table", null, contentValues);
        }
        dbHandler.close();
        return id;
    }

    /**
     * A non-zero cid returns that customer's answers that are not deleted, ordered by config id.
     * cid 0 together with isUploaded 0 returns every answer not deleted and not yet uploaded. Null
     * arguments throw NullPointerException when they are unboxed for the comparisons.
     */
    public List<DemographicKYCDataBean> getDemographicKYCDataMain(Integer cid, Integer isUploaded) {
        List<DemographicKYCDataBean> demographicKYCDataBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"demographic_kyc_config_id", "demographic_kyc_customer_data_cid", "demographic_kyc_data_tid", "demographic_kyc_customer_data_value", "demographic_kyc_is_uploaded"};
        Cursor cursor = null;
        if (cid != 0) {
            String orderBy = "demographic_kyc_config_id ASC";
            String[] whereArgs = {cid.toString(), "0"};
            cursor = sqliteDB.query("demographic_kyc_customer_data_table", columns, "demographic_kyc_customer_data_cid =? AND demographic_kyc_data_is_deleted =?", whereArgs, null, null, orderBy);
        } else if (isUploaded == 0 && cid == 0) {
            String[] whereArgs = {isUploaded.toString(), "0"};
            cursor = sqliteDB.query("demographic_kyc_customer_data_table", columns, "demographic_kyc_is_uploaded =? AND demographic_kyc_data_is_deleted =?", whereArgs, null, null, null);
        }
        // No query runs when cid is 0 and isUploaded is not 0
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DemographicKYCDataBean demographicKYCDataBeanDB = new DemographicKYCDataBean();
                demographicKYCDataBeanDB.setDkycId(cursor.getInt(cursor.getColumnIndex("demographic_kyc_config_id")));
                demographicKYCDataBeanDB.setCid(cursor.getInt(cursor.getColumnIndex("demographic_kyc_customer_data_cid")));
                demographicKYCDataBeanDB.setTid(cursor.getInt(cursor.getColumnIndex("demographic_kyc_data_tid")));
                demographicKYCDataBeanDB.setTextFieldValue(cursor.getString(cursor.getColumnIndex("demographic_kyc_customer_data_value")));
                demographicKYCDataBeanDB.setIsUploded(cursor.getInt(cursor.getColumnIndex("demographic_kyc_is_uploaded")));
                demographicKYCDataBeans.add(demographicKYCDataBeanDB);
            }
        }
        if (cursor != null)
            cursor.close();
        dbHandler.close();
        return demographicKYCDataBeans;
    }

    // This is the query for listing the rows whose cid = cid, config id = dkyc_id, & that are not deleted

        public List<DemographicKYCDataBean> getDemographicKYCDataToDisplayInUpadteScreen(Integer cid, Integer dkycId, Integer isUploaded) {
            // Returns the answers that match the customer and config id and are not deleted,
            // ordered by config id. A null cid or dkycId throws NullPointerException at toString.
            List<DemographicKYCDataBean> demographicKYCDataBeans = new ArrayList<>();
            SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
            String columns[] = {"demographic_kyc_config_id", "demographic_kyc_customer_data_cid", "demographic_kyc_data_tid", "demographic_kyc_customer_data_value", "demographic_kyc_is_uploaded"};
            String selection = "demographic_kyc_customer_data_cid =? AND demographic_kyc_config_id =? AND demographic_kyc_data_is_deleted =?";
            String selectionArgs[] = {cid.toString(), dkycId.toString(), "0"};
            String orderBy = "demographic_kyc_config_id ASC";
            Cursor cursor = sqliteDB.query("demographic_kyc_customer_data_table", columns, selection, selectionArgs, null, null, orderBy);
            if (cursor.getCount() > 0 && cursor != null) {
                while (cursor.moveToNext()) {
                    DemographicKYCDataBean demographicKYCDataBeanDB = new DemographicKYCDataBean();

                    demographicKYCDataBeanDB.setDkycId(cursor.getInt(cursor.getColumnIndex("demographic_kyc_config_id")));
                    demographicKYCDataBeanDB.setCid(cursor.getInt(cursor.getColumnIndex("demographic_kyc_customer_data_cid")));
                    demographicKYCDataBeanDB.setTid(cursor.getInt(cursor.getColumnIndex("demographic_kyc_data_tid")));
                    demographicKYCDataBeanDB.setTextFieldValue(cursor.getString(cursor.getColumnIndex("demographic_kyc_customer_data_value")));
                    demographicKYCDataBeanDB.setIsUploded(cursor.getInt(cursor.getColumnIndex("demographic_kyc_is_uploaded")));
                    demographicKYCDataBeans.add(demographicKYCDataBeanDB);
                }
            }
            cursor.close();
            dbHandler.close();
            return demographicKYCDataBeans;
        }

    /*****************************
     *  UPDATE  demographic_kyc_customer_data
     *****************************/
    public long updateDemographicKYCDataMain(List<DemographicKYCDataBean> demoKycDataBean) {
        // Matches each bean on customer and config id, whatever the deleted flag. A soft-deleted
        // answer is therefore overwritten too, but it stays deleted, because the flag is not among
        // the columns written. Returns the last count.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (DemographicKYCDataBean data: demoKycDataBean) {
            String selectionArgs[] = {String.valueOf(data.getCid()), String.valueOf(data.getDkycId())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("demographic_kyc_customer_data_cid", data.getCid());
            contentValues.put("demographic_kyc_data_tid", data.getTid());
            contentValues.put("demographic_kyc_customer_data_value", data.getTextFieldValue());
            contentValues.put("demographic_kyc_is_uploaded", data.getIsUploded());
            id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_customer_data_cid =? AND demographic_kyc_config_id =?", selectionArgs);
        }
        dbHandler.close();
        return id;
    }


    /*****************************
     *  UPDATE  demographic_kyc_customer_data
     * where demographic_kyc_customer_data cid = customerId
     *****************************/
    public int updateStatusDemographicKYCData(String customerId) {
        // Sets the uploaded flag to 1 on every answer of the customer and returns how many rows
        // changed.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_kyc_is_uploaded", "1");
        String selectionArgs[] = {customerId};
        int id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_customer_data_cid =? ", selectionArgs);
        dbHandler.close();
        return id;
    }
    /*****************************
     *  UPDATE demographic_kyc_customer_data_table
     * *****************************/
    public int updateStatusDemographicKYCDataService() {
        // Sets every answer still at 0 to 1, across all customers, and returns how many rows
        // changed.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_kyc_is_uploaded", "1");
        String selectionArgs[] = {"0"};
        int id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_is_uploaded =? ", selectionArgs);
        dbHandler.close();
        return id;
    }

    /*****************************
     *  UPDATE demographic_kyc_customer_data_table
     * *****************************/
    public int updateStatusDemographicKYCDataStatus(String dkycId) {
        // Marks the answers as deleted instead of removing them: every customer's answer for that
        // config id gets the flag 1, so the readers that filter on 0 stop returning it.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_kyc_data_is_deleted", "1");
        String selectionArgs[] = {dkycId};
        int id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_config_id =? ", selectionArgs);
        dbHandler.close();
        return id;
    }

    /*****************************
     *  SELECT from demographic_kyc_fields_table
     * *****************************/
    public ArrayList<Integer> getDemographicKYCFieldsPrimaryId() {
        // Returns every field config row's pid, including deleted fields, with repeats when a pid
        // has several fields.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"demographic_kyc_pid"};
        Cursor cursor;
        cursor = sqliteDB.query("demographic_kyc_fields_table", columns, null, null, null, null, null);
        ArrayList<Integer> trainingNodeList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                Integer trainingId = cursor.getInt(cursor.getColumnIndex("demographic_kyc_pid"));
                trainingNodeList.add(trainingId);
            }
        }
        cursor.close();
        dbHandler.close();
        return trainingNodeList;
    }


    /*****************************
     *  INSERT SYNERGY FORM
     * *****************************/
    public long insertFullSynergyForm(List<SynergyFormBean> list){
        // Inserts through dbHand while holding the write lock. Each bean's qid, type and answer
        // are parsed with Integer.parseInt, and the answer value goes into the deleted column.
        // ques_id is the primary key, so an existing id returns -1 for that row. A parse failure
        // ends the loop; rows already inserted stay, and the last id reached is returned.
        long pid = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            for (int i=0; i<list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("ques_id", Integer.parseInt(list.get(i).getQid()));
                contentValues.put("question", list.get(i).getQuestion());
                contentValues.put("ques_type", Integer.parseInt(list.get(i).getType()));
                contentValues.put("deleted", Integer.parseInt(list.get(i).getAns()));
                pid = sqliteDB.insert("synergy_form", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return pid;
    }

    /*****************************
     *  INSERT SYNERGY FORM
     * *****************************/
    public long insertSynergyForm(int qid, String question, int type, int deleted){
        // The database is opened before the write lock is taken, and only the insert runs under
        // it. ques_id is the primary key, so an existing question id returns -1.
        SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
        long pid = 0;
        try {
            DatabaseHandler.beginWriteLock();
            ContentValues contentValues = new ContentValues();
            contentValues.put("ques_id", qid);
            contentValues.put("question", question);
            contentValues.put("ques_type", type);
            contentValues.put("deleted", deleted);
            pid = sqliteDB.insert("synergy_form", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return pid;
    }

    /*****************************
     *  UPDATE SYNERGY FORM
     * *****************************/
    public int updateSynergyForm(String qid, String question, int type, int deleted) {
        // Rewrites the text, type and deleted flag of the question with this ques_id, and returns
        // 0 or 1 because ques_id is the primary key.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("question", question);
        contentValues.put("ques_type", type);
        contentValues.put("deleted", deleted);
        String selectionArgs[] = {qid};
        int id = sqliteDB.update("synergy_form", contentValues, "ques_id =? ", selectionArgs);
        return id;
    }

    /*****************************
     *  SELECT SYNERGY SINGLE QUESTION
     * *****************************/
    public String retrieveSynergyQuestion(String qid) {
        // Takes the read lock, so it waits while any thread holds the write lock but can run
        // alongside other readers. Returns the question text, or an empty string when the id is
        // unknown or the query throws.
        String res = "";
        try {
            DatabaseHandler.beginReadLock();
            SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
            String columns[] = {"question"};
            String selectionArgs[] = {qid};
            Cursor cursor = sqliteDB.query("synergy_form", columns, "ques_id=?", selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endReadLock();
            dbHandler.close();
        }
        return res;
    }

    /*****************************
     *  SELECT ALL SYNERGY QUESTIONS ID
     * *****************************/
    public ArrayList<String> retrieveAllSynergyQuestion() {
        // Returns null, not an empty list, when the table has no rows or the query throws, so
        // callers must check for null before iterating.
        ArrayList<String> item = null;
        try {
            DatabaseHandler.beginReadLock();
            SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
            String columns[] = {"ques_id"};
            Cursor cursor = sqliteDB.query("synergy_form", columns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                item = new ArrayList<>();
                do {
                    item.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endReadLock();
            dbHandler.close();
        }
        return item;
    }

    /*****************************
     *  SELECT ALL SYNERGY QUESTIONS ID of Certain Type
     * *****************************/
    public ArrayList<SynergyFormBean> retrieveSynergyQuestionType(String type) {
        // Returns the questions of the type whose deleted flag is 0, or null when none match. Each
        // bean is built from the id and question text, with the constants "0" and "" as its last
        // two arguments.
        ArrayList<SynergyFormBean> list = null;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"ques_id", "question", "ques_type"};
        String selectionArgs[] = {type, "0"};
        Cursor cursor = sqliteDB.query("synergy_form", columns, "ques_type=? AND deleted=?", selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                SynergyFormBean bean = new SynergyFormBean(cursor.getString(0), cursor.getString(1), "0", "");
                list.add(bean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbHandler.close();
        return list;
    }


    /*****************************
     *  INSERT SYNERGY RESPONSE
     * *****************************/
    public long insertSynergyResponse(String cid, String res, String uploaded){
        // cust_id and uploaded are TEXT columns. A response stored with uploaded "0" is returned
        // by retrieveSynergyAllResponses until updateSynergyResponse sets its flag to "1".
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cust_id", cid);
        contentValues.put("response", res);
        contentValues.put("uploaded", uploaded);
        long id = sqliteDB.insert("syergy_response", null, contentValues);
        dbHandler.close();
        return id;
    }

    /****************************************************************
     *  UPDATE Synergy Response
    *********************************************************/
    public int updateSynergyResponse(String cid) {
        // Marks every response of the customer as uploaded and returns how many rows changed.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded", "1");
        String selectionArgs[] = {cid};
        int id = sqliteDB.update("syergy_response", contentValues, "cust_id =? ", selectionArgs);
        return id;
    }



    /*****************************
     *  SELECT ALL SYNERGY RESPONSES OF ALL CUSTOMERS
     * *****************************/
    public ArrayList<String> retrieveSynergyAllResponses() {
        // Returns the bodies of every response whose uploaded flag is "0", or null when there are
        // none. The column has TEXT affinity, so its default 0 is stored as the text "0" and
        // matches the bound "0".
        ArrayList<String> list = null;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"response"};
        String selectionArgs[] = {"0"};
        Cursor cursor = sqliteDB.query("syergy_response", columns, "uploaded=?", selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbHandler.close();
        return list;
    }

    /*****************************
     *  INSERT CUSTOMER COUNT
     * *****************************/
    public long insertCustomerCount(int id, String date, int count){
        // id is a plain column supplied by the caller; the table's own key is pid, which SQLite
        // assigns. retrirveCustomerCount orders by this id, so the caller's values decide which
        // rows it reads as the latest.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("count_date", date);
        contentValues.put("count", count);
        long pid = sqliteDB.insert("customer_count", null, contentValues);
        dbHandler.close();
        return pid;
    }

    /*****************************
     *  SELECT COUNT of the last two entries
     * *****************************/
    public int[] retrirveCustomerCount() {
        // Reads the counts of the two rows with the highest id, highest first. Example: ids 3, 4
        // and 5 with counts 10, 12 and 15 give {15, 12}. With one row the second slot stays 0, and
        // with none both do. The limit of 2 keeps i inside the array.
        int[] count = new int[2];
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"count"};
        Cursor cursor = sqliteDB.query("customer_count", columns, null, null, null,
                null, "id DESC", "2");
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                count[i] = cursor.getInt(0);
                i++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbHandler.close();
        return count;
    }

    /*****************************
     *  DELETE CUSTOMER COUNT
     * *****************************/
    public void deleteCustomerCount(){
        // Clears every count row through dbHand while holding the write lock.
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            sqliteDB.delete("customer_count", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
    }
    /*****************************
     *  POB HEADER   INSERT
     * *****************************/
    public long  insertPobHeader(int cid,String guid,String upDate,String orDate){
        // Inserts one POB header under the write lock and returns its autoincrement pid. guid is
        // not unique in the table, so checkPOBUpdated can count more than one header for a guid.
        long pid =0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("cid",cid);
            contentValues.put("guid",guid);
            contentValues.put("update_date",upDate);
            contentValues.put("order_date",orDate);
            pid = sqliteDB.insert("pob_header_table", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return pid;
    }
    /*****************************
     *  POB HEADER  CHECKING THE VALUE ALREADY ADDED OR ITS NEW
     * *****************************/
    public int  checkPOBUpdated(String guid) {
        // count(*) returns one row, so total is the number of headers with the guid, 0 for a guid
        // never stored.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"cid"};
        String selectionArgs[] = {guid};
        int total = 0;
        Cursor mCount = sqliteDB.rawQuery("select count(*) from pob_header_table where guid=?", selectionArgs);

        if (mCount.moveToFirst()) {
            total = mCount.getInt(0);
        }
        mCount.close();
        dbHandler.close();
        return total;
    }

    /*****************************
     *  POB REPORT DATA INSERT
     * *****************************/
    public long insertPobReportData(int sid, List<POBCodeBean> list){
        // Every report line gets the given sid; the code, volume and revenue come from each bean.
        // Runs through dbHand while holding the write lock, and returns the last rowid, 0 for an
        // empty list.
        long pid =0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sid",sid);
                contentValues.put("code",list.get(i).getCode());
                contentValues.put("volume",list.get(i).getVolume());
                contentValues.put("revenue",list.get(i).getRevenue());
                 pid = sqliteDB.insert("pob_report", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return pid;
    }
    /*****************************
     *  INSERT PENDING POB REPORTS
     * *****************************/
    public long insertPobPendingReportData(int sid, int cid, String data){
        // Queues one pending POB payload with its sid and cid and returns the rowid, or -1 when
        // SQLite rejects the row.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sid", sid);
        contentValues.put("cid", cid);
        contentValues.put("data", data);
        long pid = sqliteDB.insert("pob_pending_data", null, contentValues);
        dbHandler.close();
        return pid;
    }


    /*****************************
     *  SELECT PENDING POB REPORTS
     * *****************************/
    public List<POBPendingBean> retrievePendingPOBReport(){
        // sid and cid are read with getString, so the beans receive them as decimal text. The list
        // is empty when nothing is pending.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        List<POBPendingBean> list = new ArrayList<>();
        String columns[] = {"sid", "cid", "data"};
        Cursor cursor = sqliteDB.query("pob_pending_data", columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                POBPendingBean item = new POBPendingBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbHandler.close();
        return list;
    }

    /*****************************
     *  INSERT TARGET REVENUE
     * *****************************/
    public long insertTargetRevenue(int month, int year, String type, long value, int uploaded){
        // Each call adds a new row; no stored row is replaced. The uploaded argument goes into the
        // upload column, which retrievePendingTargetRevenue filters on 0.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("month", month);
        contentValues.put("year", year);
        contentValues.put("type", type);
        contentValues.put("value", value);
        contentValues.put("upload", uploaded);
        long pid = sqliteDB.insert("target_revenue", null, contentValues);
        dbHandler.close();
        return pid;
    }

    /*****************************
     *  UPDATE TARGET REVENUE
     * *****************************/
    public long updateTargetRevenue(int id){
        // Sets the upload flag of one row, chosen by id, and returns the rows changed as a long.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] where = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();
        contentValues.put("upload", 1);
        long pid = sqliteDB.update("target_revenue", contentValues, "id =?", where);
        dbHandler.close();
        return pid;
    }

    /*****************************
     *  SELECT TARGET REVENUE OF A YEAR
     * *****************************/
    public String[] retrieveTargetRevenue(int year, String type){
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Index 0 is January. A month without a stored target stays null; of several, the last saved wins.
        String[] values = new String[12];
        Cursor cursor = sqliteDB.rawQuery("SELECT month, value FROM target_revenue WHERE year = ? AND type = ? ORDER BY id",
                new String[]{String.valueOf(year), type});
        while (cursor.moveToNext()) {
            // A month outside 1 to 12 gives an index outside the array and throws
            // ArrayIndexOutOfBoundsException; month 3 lands in index 2.
            values[cursor.getInt(0) - 1] = cursor.getString(1);
        }
        cursor.close();
        dbHandler.close();
        return values;
    }

    /*****************************
     *  SELECT PENDING TARGET REVENUE
     * *****************************/
    public List<String[]> retrievePendingTargetRevenue(){
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        List<String[]> list = new ArrayList<>();
        // id, month, year, type and value of each target not yet uploaded
        Cursor cursor = sqliteDB.rawQuery("SELECT id, month, year, type, value FROM target_revenue WHERE upload = ?",
                new String[]{"0"});
        // Each array holds the five columns as text, in select order. Its first element is the id
        // that updateTargetRevenue takes.
        while (cursor.moveToNext()) {
            list.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4)});
        }
        cursor.close();
        dbHandler.close();
        return list;
    }

    /*****************************
     *  DELETE PENDING POB DATA
     * *****************************/
    public int deletePobPendingData(String sid) {
        // Removes every pending POB row with this sid and returns how many went.
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] where = {sid};
        int count = sqliteDB.delete("pob_pending_data", "sid =? ", where);
        dbHandler.close();
        return count;
    }

    /**
     * Deletes the database file under the name DatabaseHandler opens, through
     * Context.deleteDatabase, and ignores its boolean result. After that, opening a closed helper
     * creates an empty file, and onCreate builds every table again.
     */
    public void dropDataBasePosionPill(Context c){

        c.deleteDatabase("garmevoSandiskDatabase");

    }

    /**
     * Owns the schema of the local database "garmevoSandiskDatabase". SQLiteOpenHelper calls
     * onCreate on a fresh install and onUpgrade when the stored version is lower than
     * DATABASE_VERSION. Both run inside the helper's transaction, and the version is recorded once
     * they return normally.
     */
    static class DatabaseHandler extends SQLiteOpenHelper {

        /**
         * Stored so that onCreate and onUpgrade can pass it to showAlertDialog when a statement
         * fails.
         */
        private Context context;

        /**
         * SQLiteOpenHelper compares this with the version stored in the file. Raising it to 12
         * calls onUpgrade with oldVersion 11, which no case handles, so a new case is needed for
         * every table change. Lowering it calls onDowngrade, whose default implementation throws.
         */
        private static final int DATABASE_VERSION = 11;
        private static final String PT_START_TIME = "start_time";
        private static final String PT_CREATED_BY = "created_by";
        private static final String PT_GUID = "guid";
        private static final String PT_END_TIME = "end_time";

        private static final String PT_LATITUDE = "latitude";
        private static final String PT_LONGITUDE = "longitude";
        private static final String PT_PID = "pid";

        private static final String QUESTIONS_LIST_TABLE = "question_list_table";
        private static final String QUESTION_ALLOW_PHOTO = "allow_photo";
        private static final String QUESTION_COMMENT = "gen_comment";
        private static final String QUESTION_CUSTOMER_TYPE = "question_cusotmer_type";
        private static final String QUESTION_ID = "question_id";
        private static final String QUESTION_ISDEFAULT = "isdefault";
        private static final String QUESTION_SID = "question_sid";
        private static final String QUESTION_TITLE = "question_title";
        private static final String QUESTION_TRACK_ID = "question_track_id";
        private static final String QUESTION_YESNO = "yesno";
        private static final String SCHEDULE_LIST_DATE = "schedule_list_date";
        private static final String SCHEDULE_LIST_ENTITY_ID = "schedule_entity_id";
        private static final String SCHEDULE_LIST_TABLE = "schedule_list_table";
        private static final String SYNERGY_FORM_TABLE = "synergy_form";
        private static final String SYNERGY_QUESTION = "question";
        private static final String SYNERGY_QUES_DELETED = "deleted";
        private static final String SYNERGY_QUES_ID = "ques_id";
        private static final String SYNERGY_QUES_TYPE = "ques_type";
        private static final String SYNERGY_RESPONSE_TABLE = "syergy_response";
        private static final String SYNERGY_RES_CUST_ID = "cust_id";
        private static final String SYNERGY_RES_ID = "id";
        private static final String SYNERGY_RES_MSG = "response";
        private static final String SYNERGY_RES_UPLOADED = "uploaded";
        private static final String TARGET_REVENUE_ID = "id";
        private static final String TARGET_REVENUE_MONTH = "month";
        private static final String TARGET_REVENUE_TABLE = "target_revenue";
        private static final String TARGET_REVENUE_TYPE = "type";
        private static final String TARGET_REVENUE_UPLOADED = "upload";
        private static final String TARGET_REVENUE_VALUE = "value";
        private static final String TARGET_REVENUE_YEAR = "year";
        private static final String TID = "tid";
        private static final String TRAINING_DATE = "training_date";
        private static final String TRAINING_ID = "training_node_id";
        private static final String TRAINING_NAME = "training_name";
        private static final String TRAINING_PUBLISHED_STATUS = "training_published_status";
        private static final String TRAINING_TABLE = "trainingSandisk";
        private static final String TRAINING_TAKEN = "training_taken";
        private static final String TRAINING_VIDEO_URL = "training_video_url";
        private static final String UID = "uid";
        private static final String USER_CITY = "sandiskUserCity";
        private static final String USER_LEVEL = "sandiskUserLevel";
        private static final String USER_MAIL = "sandiskUserMail";
        private static final String USER_MOBILE = "sandiskUserMobile";
        private static final String USER_NAME = "sandiskUserName";
        private static final String USER_PIC = "sandiskUserPic";
        private static final String USER_POINTS = "sandiskUserPoints";
        private static final String USER_PROFILE_TABLE = "sandiskUserProfile";
        private static final String USER_RETAILER = "sandiskUserRetailer";
        private static final String USER_RETAILER_TYPE = "sandiskUserRetailerType";
        private static final String USER_ZONE = "sandiskUserZone";
        private static final String _A_NID = "a_nid";
        private static final String _A_URL_UID = "_aUid";
        private static final String _CUSTOMER_ID = "_cid";
        private static final String _DEMOGRAPHIC_KYC_PID = "_demographic_kyc_pid";
        private static final String _ITEM_ID = "_id";
        private static final String _LAST_REPORT_SID = "last_report_sid";
        private static final String _NEWS_ID = "_news_id";
        private static final String _NID = "_nid";
        private static final String _PENDING_SUBMISSION_ID = "_pending_sid";
        private static final String _TID = "_tid";
        private static final String _TRAIN_ID = "_train_id";
        private static final String _UID = "_uid";


        /**
         * The constructor and dropDataBasePosionPill each write this file name as a literal; all
         * three must stay identical.
         */
        private static final String DATABASE_NAME = "garmevoSandiskDatabase";

        private static final String DORP_PRODUCT_CATEGORY_TABLE = "DROP TABLE IF EXISTS productCategorySandisk";
        private static final String CREATE_PRODUCT_CATEGORY_TABLE = "CREATE TABLE productCategorySandisk(_tid INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER NOT NULL UNIQUE, product_category_name TEXT);";

        private static final String PRODUCT_CATEGORY_TABLE = "productCategorySandisk";
        private static final String PRODUCT_CATEGORY_NAME = "product_category_name";

        private static final String DORP_PRODUCT_DETAILS_TABLE = "DROP TABLE IF EXISTS productDetailsSandisk";
        private static final String CREATE_PRODUCT_DETAILS_TABLE = "CREATE TABLE productDetailsSandisk(_nid INTEGER PRIMARY KEY AUTOINCREMENT, ptid INTEGER ,nid INTEGER NOT NULL UNIQUE, product_name TEXT, product_category_name TEXT, product_status INTEGER, product_rating INTEGER, product_node_data TEXT);";

        private static final String PRODUCT_DETAILS_TABLE = "productDetailsSandisk";
        private static final String NID = "nid";
        private static final String PTID = "ptid";
        private static final String PRODUCT_NAME = "product_name";
        private static final String PRODUCT_BELONGS_CATEGORY = "product_category_name";
        private static final String PRODUCT_STATUS = "product_status";
        private static final String PRODUCT_RATING = "product_rating";
        private static final String PRODUCT_FULL_NODE = "product_node_data";

        private static final String CREATE_USER_PROFILE_TABLE = "CREATE TABLE sandiskUserProfile(_uid INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER NOT NULL UNIQUE, sandiskUserName VARCHAR(255), sandiskUserMail TEXT, sandiskUserMobile TEXT, sandiskUserLevel VARCHAR(255), sandiskUserPoints INTEGER, sandiskUserZone VARCHAR(255), sandiskUserCity VARCHAR(255), sandiskUserRetailer VARCHAR(255), sandiskUserRetailerType VARCHAR(255), sandiskUserPic TEXT);";
        private static final String DROP_USER_PROFILE_TABLE = "DROP TABLE IF EXISTS sandiskUserProfile";


        private static final String CREATE_NEWS_TABLE = "CREATE TABLE newsSandisk(_news_id INTEGER PRIMARY KEY AUTOINCREMENT, news_id INTEGER NOT NULL UNIQUE, news_title VARCHAR(255), news_details TEXT);";
        private static final String NEWS_TABLE = "newsSandisk";
        private static final String DROP_NEWS_TABLE = "DROP TABLE IF EXISTS newsSandisk";
        private static final String NEWS_ID = "news_id";
        private static final String NEWS_TITLE = "news_title";
        private static final String NEWS_DETAILS = "news_details";

        private static final String DROP_ANNOUNCEMENT_DETAILS_TABLE = "DROP TABLE IF EXISTS annoucementDetailsTable";
        private static final String DROP_ANNOUNCEMENT_URLS_TABLE = "DROP TABLE IF EXISTS announcementUrlsTable";

        private static final String CREATE_TRAINING_TABLE = "CREATE TABLE trainingSandisk( _train_id INTEGER PRIMARY KEY AUTOINCREMENT, training_name VARCHAR(255), training_node_id INTEGER NOT NULL UNIQUE, training_date TEXT, training_taken TEXT, training_published_status INTEGER, training_video_url TEXT);";
        private static final String DROP_TRAINING_TABLE = "DROP TABLE IF EXISTS trainingSandisk";

        private static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS notificationTable(notificationNodeId INTEGER , notificationNodeType TEXT);";
        private static final String NOTIFICATION_TABLE = "notificationTable";        
        private static final String DROP_NOTIFICATION_TABLE = "DROP TABLE IF EXISTSnotificationTable";

        private static final String N_NID = "notificationNodeId";
        private static final String N_TYPE = "notificationNodeType";

        private static final String CUSTOMER_LIST_TABLE = "customerListTable";
        private static final String CUSTOMER_ID = "cid";
        private static final String CUSTOMER_NAME = "customer_name";
        private static final String CUSTOMER_TYPE = "customer_type";
        private static final String CUSTOMER_PLACE = "customer_place";
        private static final String CUSTOMER_CONTACT_PERSON_ID = "customer_contact_person_id";
        private static final String CUSTOMER_ADDRESS_DATA = "customer_address_data";

        private static final String CREATE_PITCH_LIST_TABLE = " CREATE TABLE IF NOT EXISTS pitch_list_table(pid INTEGER NOT NULL UNIQUE, pitch_name VARCHAR(255), estimated_time VARCHAR(255), pitch_description VARCHAR(255), pitch_image_url TEXT); ";
        private static final String PITCH_LIST_TABLE = "pitch_list_table";
        private static final String PITCH_ID = "pid";
        private static final String PITCH_NAME = "pitch_name";
        private static final String PITCH_ESTIMATED_TIME = "estimated_time";
        private static final String PITCH_DESCRIPTION = "pitch_description";
        private static final String PITCH_IMAGE_URL = "pitch_image_url";

        private static final String CREATE_PITCH_WIZARD_TABLE = " CREATE TABLE IF NOT EXISTS pitch_wizard_table(pitch_wizard_id INTEGER NOT NULL UNIQUE, procedure_id INTEGER NOT NULL, procedure_name VARCHAR(255), layer_id INTEGER NOT NULL, layer_name VARCHAR(255), current_product_id INTEGER, targeted_product_id INTEGER, pitch_id INTEGER, question TEXT );";
        private static final String DROP_PITCH_WIZARD_TABLE = "DROP TABLE IF EXISTS pitch_wizard_table";
        private static final String PITCH_WIZARD_TABLE = "pitch_wizard_table";
        private static final String PITCH_WIZARD_ID = "pitch_wizard_id";
        private static final String PITCH_WIZARD_PROCEDURE_ID = "procedure_id";
        private static final String PITCH_WIZARD_PROCEDURE_NAME = "procedure_name";
        private static final String PITCH_WIZARD_LAYER_ID = "layer_id";
        private static final String PITCH_WIZARD_LAYER_NAME = "layer_name";
        private static final String PITCH_WIZARD_CURRENT_PRODUCT_ID = "current_product_id";
        private static final String PITCH_WIZARD_TARGETED_PRODUCT_ID = "targeted_product_id";
        private static final String PITCH_WIZARD_PITCH_ID = "pitch_id";
        private static final String PITCH_WIZARD_QUESTION = "question";

        private static final String CREATE_PITCH_TRACKER_DETAIL = " CREATE TABLE IF NOT EXISTS pitch_tracker(ptdNid INTEGER, ptdFid INTEGER, pt_points INTEGER, start_time VARCHAR(255), end_time VARCHAR(255), attachmentType VARCHAR(255), guid VARCHAR(255)); ";
        private static final String PITCH_TRACKER_DETAIL = "pitch_tracker";
        private static final String PTD_NID = "ptdNid";
        private static final String PTD_FID = "ptdFid";
        private static final String PTD_POINTS = "pt_points";
        private static final String PTD_START_TIME = "start_time";
        private static final String PTD_END_TIME = "end_time";
        private static final String PTD_ENTITY_TYPE = "attachmentType";
        private static final String PTD_GUID = "guid";

        private static final String CREATE_PITCH_TRACKER_HEADER = " CREATE TABLE IF NOT EXISTS pitch_tracker_header(pid INTEGER, cid INTEGER, cpid INTEGER, latitude  VARCHAR(255),longitude VARCHAR(255),start_time VARCHAR(255), end_time VARCHAR(255), guid VARCHAR(255), created_by INTEGER );";
        private static final String PITCH_TRACKER_HEADER = "pitch_tracker_header";
        private static final String PT_CID = "cid";
        private static final String PT_CPID = "cpid";

        private static final String CREATE_DD_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS detailingDocumentItemListTable(detailingDocument_item_product_nid INTEGER NOT NULL , detailingDocument_item_nid INTEGER NOT NULL , detailingDocument_item_fid INTEGER NOT NULL , detailingDocument_item_title TEXT, detailingDocument_item_file_name  TEXT, detailingDocument_item_file_url  TEXT);";
        private static final String DD_ITEM_LIST_TABLE = "detailingDocumentItemListTable";
        private static final String DD_ITEM_PROD_NID = "detailingDocument_item_product_nid";
        private static final String DD_ITEM_NID = "detailingDocument_item_nid";
        private static final String DD_ITEM_FID = "detailingDocument_item_fid";
        private static final String DD_ITEM_TITLE = "detailingDocument_item_title";
        private static final String DD_ITEM_FILE_URL = "detailingDocument_item_file_url";
        private static final String DD_ITEM_FILE_NAME = "detailingDocument_item_file_name";

        private static final String CREATE_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS pitchItemListTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, item_pid INTEGER NOT NULL , item_nid INTEGER NOT NULL , item_fid INTEGER , item_title VARCHAR(255), item_entity_type VARCHAR(255), item_file_url  TEXT);";
        private static final String ITEM_LIST_TABLE = "pitchItemListTable";
        private static final String ITEM_PID = "item_pid";
        private static final String ITEM_NID = "item_nid";
        private static final String ITEM_FID = "item_fid";
        private static final String ITEM_TITLE = "item_title";
        private static final String ITEM_ENTITY_TYPE = "item_entity_type";
        private static final String ITEM_FILE_URL = "item_file_url";

        private static final String LAST_REPORT_TABLE = "last_report_table";
        private static final String LAST_REPORT_SID = "last_report_sid";
        private static final String LAST_REPORT_QUESTION_ID = "last_report_qid";
        private static final String LAST_REPORT_YES_NO = "last_report_yes_no";
        private static final String LAST_REPORT_COMMENT = "last_report_comment";
        private static final String CREATE_LAST_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS last_report_table(last_report_sid INTEGER NOT NULL, last_report_qid INTEGER NOT NULL , last_report_yes_no VARCHAR(255), last_report_comment TEXT );";

        /**
         * The AUTOINCREMENT key here is the submission id. last_report_table reuses the column
         * name last_report_sid as a plain NOT NULL column that holds the header's value.
         */
        private static final String CREATE_LAST_REPORT_BRIDGE_TABLE = "CREATE TABLE IF NOT EXISTS last_report_bridge_table(last_report_sid INTEGER PRIMARY KEY AUTOINCREMENT, last_report_cid INTEGER NOT NULL , last_report_cpid INTEGER NOT NULL , last_report_time VARCHAR(255), last_report_guid VARCHAR(255) );";

        private static final String LAST_REPORT_BRIDGE_TABLE = "last_report_bridge_table";
        private static final String LAST_REPORT_CUSTOMER_ID = "last_report_cid";
        private static final String LAST_REPORT_CUSTOMER_CONTACT_PERSON_ID = "last_report_cpid";
        private static final String LAST_REPORT_TIME = "last_report_time";
        private static final String LAST_REPORT_GUID = "last_report_guid";

        private static final String CREATE_PENDING_SUBMISSION_TABLE = "CREATE TABLE IF NOT EXISTS pending_submission_table(_pending_sid INTEGER PRIMARY KEY AUTOINCREMENT, pending_submission_guid VARCHAR(255), pending_submission_data TEXT );";
        private static final String PENDING_SUBMISSION_TABLE = "pending_submission_table";
        private static final String PENDING_SUBMISSION_GUID = "pending_submission_guid";
        private static final String PENDING_SUBMISSION_DATA = "pending_submission_data";


        private static final String CREATE_QUESTIONS_LIST_TABLE = " CREATE TABLE IF NOT EXISTS question_list_table(question_id INTEGER NOT NULL, question_track_id INTEGER NOT NULL, question_title VARCHAR(255), question_sid INTEGER, yesno INTEGER, isdefault INTEGER, allow_photo INTEGER, gen_comment INTEGER, question_cusotmer_type VARCHAR(255));";

        private static final String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS schedule_list_table(schedule_entity_id INTEGER NOT NULL UNIQUE, schedule_list_date VARCHAR(255) );";

        private static final String CREATE_PROCEDURE_LAYER_TABLE = " CREATE TABLE IF NOT EXISTS procedure_layer_table(procedure_pid INTEGER NOT NULL, procedure_name VARCHAR(255), procedure_layer_id INTEGER NOT NULL, procedure_layer_name VARCHAR(255) );";
        private static final String PROCEDURE_LAYER_TABLE = "procedure_layer_table";
        private static final String PROCEDURE_PID = "procedure_pid";
        private static final String PROCEDURE_PROCEDURE_NAME = "procedure_name";
        private static final String PROCEDURE_LAYER_ID = "procedure_layer_id";
        private static final String PROCEDURE_LAYER_NAME = "procedure_layer_name";

        private static final String CREATE_PROCEDURE_KYC_TABLE = " CREATE TABLE IF NOT EXISTS procedure_kyc_table(procedure_cid INTEGER NOT NULL , procedure_no_surgery INTEGER , procedure_guid VARCHAR(255), procedure_proId INTEGER NOT NULL, procedure_lid INTEGER NOT NULL, procedure_nid INTEGER NOT NULL, procedure_uploaded INTEGER NOT NULL, procedure_current_revenue INTEGER NOT NULL, procedure_nr_foil INTEGER NOT NULL, procedure_sku VARCHAR(255) );";
        private static final String PROCEDURE_KYC_TABLE = "procedure_kyc_table";
        private static final String PROCEDURE_KYC_CID = "procedure_cid";
        private static final String PROCEDURE_KYC_NO_SURGERY = "procedure_no_surgery";
        private static final String PROCEDURE_GUID = "procedure_guid";
        private static final String PROCEDURE_PROCEDURE_ID = "procedure_proId";
        private static final String PROCEDURE_LID = "procedure_lid";
        private static final String PROCEDURE_PROD_ID = "procedure_nid";
        private static final String PROCEDURE_IS_UPLOADED = "procedure_uploaded";
        private static final String PROCEDURE_CURRENT_REVENUE = "procedure_current_revenue";
        private static final String PROCEDURE_NR_FOILS = "procedure_nr_foil";
        private static final String PROCEDURE_SKU = "procedure_sku";

        private static final String CREATE_DEMOGRAPHIC_KYC_TABLE = " CREATE TABLE IF NOT EXISTS demographic_kyc_table(demographic_kyc_nid INTEGER NOT NULL UNIQUE, demographic_full_node TEXT );";
        private static final String CREATE_DEMOGRAPHIC_KYC_FIELDS_TABLE = "CREATE TABLE IF NOT EXISTS demographic_kyc_fields_table(_demographic_kyc_pid INTEGER PRIMARY KEY AUTOINCREMENT, demographic_kyc_pid INTEGER NOT NULL, demograhic_kyc_tid INTEGER NOT NULL, demographic_kyc_is_deleted INTEGER NOT NULL, demographic_kyc_field_name VARCHAR(255), demographic_kyc_field_options VARCHAR(255), demographic_kyc_field_type VARCHAR(255));";
        private static final String CREATE_DEMOGRAPHIC_KYC_CUSTOMER_DATA_TABLE = "CREATE TABLE IF NOT EXISTS demographic_kyc_customer_data_table(demographic_kyc_config_id INTEGER NOT NULL, demographic_kyc_customer_data_cid INTEGER NOT NULL, demographic_kyc_data_tid INTEGER, demographic_kyc_is_uploaded INTEGER NOT NULL, demographic_kyc_data_is_deleted INTEGER NOT NULL, demographic_kyc_customer_data_value VARCHAR(255));";

        private static final String DEMOGRAPHIC_KYC_TABLE = "demographic_kyc_table";
        private static final String DEMOGRAPHIC_KYC_CONFIG_ID = "demographic_kyc_config_id";
        private static final String DEMOGRAPHIC_KYC_PID = "demographic_kyc_pid";
        private static final String DEMOGRAPHIC_KYC_TID = "demograhic_kyc_tid";
        private static final String DEMOGRAPHIC_KYC_IS_DELETED = "demographic_kyc_is_deleted";
        private static final String DEMOGRAPHIC_KYC_CID = "demographic_kyc_nid";
        private static final String DEMOGRAPHIC_KYC_NODE = "demographic_full_node";

        private static final String DEMOGRAPHIC_KYC_FIELDS_TABLE = "demographic_kyc_fields_table";
        private static final String DEMOGRAPHIC_KYC_FIELD_NAME = "demographic_kyc_field_name";
        private static final String DEMOGRAPHIC_KYC_FIELD_OPTIONS = "demographic_kyc_field_options";
        private static final String DEMOGRAPHIC_KYC_FIELD_TYPE = "demographic_kyc_field_type";

        private static final String DEMOGRAPHIC_KYC_CUSTOMER_DATA_TABLE = "demographic_kyc_customer_data_table";
        private static final String DEMOGRAPHIC_KYC_CUSTOMER_ID = "demographic_kyc_customer_data_cid";
        private static final String DEMOGRAPHIC_KYC_CUSTOMER_TID = "demographic_kyc_data_tid";
        private static final String DEMOGRAPHIC_KYC_IS_UPLOADED = "demographic_kyc_is_uploaded";
        private static final String DEMOGRAPHIC_KYC_CUSTOMER_FIELD_VALUE = "demographic_kyc_customer_data_value";
        private static final String DEMOGRAPHIC_KYC_DATA_IS_DELETED = "demographic_kyc_data_is_deleted";

        private static final String CUSTOMER_COUNT_TABLE = "customer_count";
        private static final String CUSTOMER_COUNT_ID = "id";
        private static final String CUSTOMER_COUNT_PID = "pid";
        private static final String CUSTOMER_COUNT = "count";
        private static final String CUSTOMER_COUNT_DATE = "count_date";

        /**
         * cid is not unique but customer_contact_person_id is, so one customer can own several
         * rows, one per contact person, while each contact person appears once.
         */
        private static final String CREATE_CUSTOMER_LIST_TABLE = "CREATE TABLE IF NOT EXISTS customerListTable(_cid INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER NOT NULL , customer_contact_person_id INTEGER NOT NULL UNIQUE, customer_name VARCHAR(255), customer_type VARCHAR(255), customer_place VARCHAR(255), address VARCHAR(255), customer_address_data TEXT);";
        private static final String CUSTOMER_ADDRESS_NAME = "address";

        private static final String CREATE_POB_PENDING_DATA_TABLE = "CREATE TABLE IF NOT EXISTS pob_pending_data(sid INTEGER NOT NULL, cid INTEGER NOT NULL, data VARCHAR(255));";
        private static final String POB_PENDING_DATA_TABLE = "pob_pending_data";
        private static final String POB_PENDING_SID = "sid";
        private static final String POB_PENDING_CID = "cid";
        private static final String POB_PENDING_DATA = "data";

        /**
         * onCreate and onUpgrade both execute this constant itself. upload defaults to 0, so a row
         * inserted without that column counts as pending.
         */
        private static final String CREATE_TARGET_REVENUE_TABLE = "CREATE TABLE IF NOT EXISTS target_revenue(id INTEGER PRIMARY KEY AUTOINCREMENT, month INTEGER, year INTEGER, type TEXT, value INTEGER, upload INTEGER DEFAULT 0);";

        private static final String CREATE_POB_HEADER_TABLE = "CREATE TABLE IF NOT EXISTS pob_header_table(pid INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER NOT NULL, guid VARCHAR(255),update_date VARCHAR(255),order_date VARCHAR(255));";

        private static final String CREATE_POB_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS pob_report(sid INTEGER NOT NULL, code TEXT, volume INTEGER, revenue VARCHAR(255));";
        private static final String POB_REPORT_TABLE = "pob_report";
        private static final String POB_SID = "sid";
        private static final String POB_REPORT_SID = "sid";
        private static final String POB_REPORT_CODE = "code";
        private static final String POB_REPORT_VOLUME = "volume";
        private static final String POB_REPORT_REVENUE = "revenue";

        /**
         * ques_id is INTEGER PRIMARY KEY without AUTOINCREMENT, which makes it the rowid, supplied
         * by the caller; a repeated id is rejected.
         */
        private static final String CREATE_SYNERGY_FORM_TABLE = "CREATE TABLE IF NOT EXISTS synergy_form(ques_id INTEGER PRIMARY KEY, question VARCHAR(255), ques_type INTEGER, deleted INTEGER DEFAULT 0);";
        private static final String CREATE_SYNERGY_RESPONSE_TABLE = "CREATE TABLE IF NOT EXISTS syergy_response(id INTEGER PRIMARY KEY AUTOINCREMENT, cust_id TEXT, response VARCHAR(255), uploaded TEXT DEFAULT 0);";

        private static final String POB_HEADER_TABLE = "pob_header_table";
        private static final String POB_CID = "cid";
        private static final String POB_GUID = "guid";
        private static final String POB_UPDATE_DATE = "update_date";
        private static final String POB_ORDER_DATE = "order_date";
        private static final String POB_ID = "pid";
        private static final String POB_IS_UPLOADED = "uploaded";

        private static final String CODE_SEARCH_TABLE = "code_search_table";
        private static final String CODE_NID = "pnid";
        private static final String CODE_ID = "sku_code";
        private static final String CODE_NEEDLE_DESC = "needle_desc";
        private static final String CODE_NEEDLE_DIMENSION = "needle_dimension";
        private static final String CODE_SUTURE = "suture_type_length";
        private static final String CODE_SIZE = "code_size";
        private static final String CODE_FOILS = "foils";
        private static final String CODE_RETAILS_HOSPITAL = "per_box_retail_hospital";
        private static final String CODE_MAX_RETAIL = "max_retial_price";
        private static final String ANNOUNCEMENT_DETAILS_TABLE = "annoucementDetailsTable";
        private static final String A_NID = "aNid";
        private static final String ANNOUNCEMENT_TITLE = "annocement_title";
        private static final String ANNOUNCEMENT_BODY = "announcement_body";
        private static final String ANNOUNCEMENT_CREATED_DATE = "announcement_created_date";
        private static final String ANNOUNCEMENT_URLS_TABLE = "announcementUrlsTable";
        private static final String A_URL_NID = "aNodeId";
        private static final String A_FID = "announcement_fid";
        private static final String ANNOUNCEMENT_FILE_URL = "announcement_url";
        private static final String CREATE_CODE_SEARCH_TABLE = " CREATE TABLE IF NOT EXISTS " + CODE_SEARCH_TABLE
                + "(" + CODE_NID + " INTEGER NOT NULL, " + CODE_ID + " VARCHAR(255) NOT NULL, "
                + CODE_NEEDLE_DESC + " VARCHAR(255), " + CODE_NEEDLE_DIMENSION + " VARCHAR(255), "
                + CODE_SUTURE + " VARCHAR(255), " + CODE_SIZE + " VARCHAR(255), " + CODE_FOILS + " VARCHAR(255), "
                + CODE_RETAILS_HOSPITAL + " VARCHAR(255), " + CODE_MAX_RETAIL + " VARCHAR(255)" + "); ";
        private static final String CREATE_ANNOUNCEMENT_DETAILS_TABLE = "CREATE TABLE " + ANNOUNCEMENT_DETAILS_TABLE + "("
                + "a_nid INTEGER PRIMARY KEY AUTOINCREMENT, " + A_NID + " INTEGER NOT NULL UNIQUE, "
                + ANNOUNCEMENT_TITLE + " VARCHAR(255), " + ANNOUNCEMENT_CREATED_DATE + " VARCHAR(255), "
                + ANNOUNCEMENT_BODY + " TEXT" + ");";

        private static final String CREATE_ANNOUNCEMENT_URLS_TABLE = "CREATE TABLE " + ANNOUNCEMENT_URLS_TABLE + "("
                + "_aUid INTEGER PRIMARY KEY AUTOINCREMENT, " + A_URL_NID + " INTEGER NOT NULL , " + A_FID + " INTEGER NOT NULL , "
                + ANNOUNCEMENT_FILE_URL + " TEXT" + ");";
        /**
         * pid is INTEGER PRIMARY KEY, so SQLite assigns it when insertCustomerCount leaves it out.
         * id is an ordinary column.
         */
        private static final String CREATE_CUSTOMER_COUNT_TABLE = "CREATE TABLE IF NOT EXISTS customer_count(pid INTEGER PRIMARY KEY, id INTEGER, count_date TEXT, count INTEGER DEFAULT 0);";

        /*Needed primarily for making a locking technique on the Database*/
         // this lock will allow multiple readers, but only one writer.
        private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

        /* Method get executed acquiring a readlock on the database for making sure that no other activities are capable
         * of writing on the database*/
        private static void beginReadLock() {rwLock.readLock().lock();}
        /*Releases the acquired read lock from database*/
        private static void endReadLock() {rwLock.readLock().unlock();}
        /*Method used to acquire write lock, while writing anything in the database*/
        private static void beginWriteLock() {rwLock.writeLock().lock();}
        /*Method used to release the acquired write lock acquired earlier*/
        private static void endWriteLock() {
            // ReentrantReadWriteLock tracks holds per thread. unlock throws
            // IllegalMonitorStateException when the calling thread holds no write lock, so each
            // endWriteLock must pair with a beginWriteLock on the same thread.
            rwLock.writeLock().unlock();
        }

        /**
         * Passing null as the factory gives the default cursor factory. The context is kept only
         * for error dialogs.
         */
        public DatabaseHandler(Context context) {
            super(context, "garmevoSandiskDatabase", null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Builds every table on a file with no version. Local strings with the same names as
         * several class constants shadow those constants, so editing such a constant does not
         * change the table created here; only CREATE_TARGET_REVENUE_TABLE is read from the class.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // One try covers every statement, so the first failure skips every table after it. The
            // exception is not rethrown, so the helper commits the tables made so far and records
            // version 11. onCreate will not run again for that file.
            try {
                String CREATE_PRODUCT_CATEGORY_TABLE = "CREATE TABLE productCategorySandisk("
                        + _TID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TID + " INTEGER NOT NULL UNIQUE, product_category_name"
                        + " TEXT" + ");";
                // The first seven tables use CREATE TABLE without IF NOT EXISTS, so each of them
                // fails if a table of that name is already present. The later tables use IF NOT
                // EXISTS.
                db.execSQL(CREATE_PRODUCT_CATEGORY_TABLE);
                String CREATE_PRODUCT_DETAILS_TABLE = "CREATE TABLE productDetailsSandisk("
                        + _NID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, ptid INTEGER ,"
                        + "nid INTEGER NOT NULL UNIQUE, "
                        + "product_name TEXT, product_category_name TEXT, "
                        + "product_status INTEGER, product_rating INTEGER, "
                        + "product_node_data TEXT" + ");";
                db.execSQL(CREATE_PRODUCT_DETAILS_TABLE);
                String CREATE_USER_PROFILE_TABLE = "CREATE TABLE "
                        + USER_PROFILE_TABLE + "(" + _UID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + UID
                        + " INTEGER NOT NULL UNIQUE, " + USER_NAME + " VARCHAR(255), " + USER_MAIL + " TEXT, "
                        + USER_MOBILE + " TEXT, " + USER_LEVEL + " VARCHAR(255), " + USER_POINTS
                        + " INTEGER, " + USER_ZONE + " VARCHAR(255), " + USER_CITY + " VARCHAR(255), "
                        + USER_RETAILER + " VARCHAR(255), " + USER_RETAILER_TYPE + " VARCHAR(255), " + USER_PIC + " TEXT"
                        + ");";
                db.execSQL(CREATE_USER_PROFILE_TABLE);
                String CREATE_TRAINING_TABLE = "CREATE TABLE "
                        + TRAINING_TABLE + "( " + _TRAIN_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TRAINING_NAME + " VARCHAR(255), " + TRAINING_ID
                        + " INTEGER NOT NULL UNIQUE, " + TRAINING_DATE + " TEXT, "
                        + TRAINING_TAKEN + " TEXT, " + TRAINING_PUBLISHED_STATUS + " INTEGER, "
                        + TRAINING_VIDEO_URL + " TEXT" + ");";
                db.execSQL(CREATE_TRAINING_TABLE);

                String CREATE_NEWSLETTER_TABLE = "CREATE TABLE newsSandisk("
                        + _NEWS_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, news_id"
                        + " INTEGER NOT NULL UNIQUE, news_title"
                        + " VARCHAR(255), news_details TEXT" + ");";
                db.execSQL(CREATE_NEWSLETTER_TABLE);

                String CREATE_ANNOUNCEMENT_TABLE = "CREATE TABLE annoucementDetailsTable("
                        + _A_NID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, aNid"
                        + " INTEGER NOT NULL UNIQUE, annocement_title"
                        + " VARCHAR(255), announcement_created_date VARCHAR(255), "
                        + "announcement_body TEXT" + ");";
                db.execSQL(CREATE_ANNOUNCEMENT_TABLE);
                String CREATE_ANNOUNCEMENT_URL_TABLE = "CREATE TABLE announcementUrlsTable("
                        + _A_URL_UID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, aNodeId"
                        + " INTEGER NOT NULL , announcement_fid"
                        + " INTEGER NOT NULL , announcement_url TEXT" + ");";
                db.execSQL(CREATE_ANNOUNCEMENT_URL_TABLE);

                // Notification rows have no key at all, which is why insertNotification can store
                // the same pair more than once.
                String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + "notificationTable(notificationNodeId INTEGER , notificationNodeType TEXT" + ");";
                db.execSQL(CREATE_NOTIFICATION_TABLE);

                String CREATE_CUSTOMER_LIST_TABLE = "CREATE TABLE IF NOT EXISTS customerListTable("
                        + _CUSTOMER_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, cid"
                        + " INTEGER NOT NULL , customer_contact_person_id"
                        + " INTEGER NOT NULL UNIQUE, customer_name"
                        + " VARCHAR(255), customer_type VARCHAR(255), "
                        + "customer_place VARCHAR(255), address"
                        + " VARCHAR(255), customer_address_data TEXT" + ");";
                // The UNIQUE contact person column created here is the reason a repeated contact
                // person fails in insertCustomerDataList.
                db.execSQL(CREATE_CUSTOMER_LIST_TABLE);

                String CREATE_PITCH_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS pitchItemListTable("
                        + _ITEM_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, item_pid"
                        + " INTEGER NOT NULL , item_nid"
                        + " INTEGER NOT NULL , item_fid"
                        + " INTEGER , item_title"
                        + " VARCHAR(255), item_entity_type VARCHAR(255), "
                        + "item_file_url  TEXT" + ");";
                db.execSQL(CREATE_PITCH_ITEM_LIST_TABLE);

                String CREATE_PITCH_TRACKER_TABLE = " CREATE TABLE IF NOT EXISTS pitch_tracker_header("
                        + PT_PID + " INTEGER, "
                        + "cid INTEGER, cpid INTEGER, " + PT_LATITUDE + "  VARCHAR(255)," + PT_LONGITUDE + " VARCHAR(255)," + PT_START_TIME + " VARCHAR(255), "
                        + PT_END_TIME + " VARCHAR(255), " + PT_GUID + " VARCHAR(255), " + PT_CREATED_BY + " INTEGER " + ");";

                // pitch_tracker_header and pitch_tracker share the guid column, and neither table
                // declares a key or an index on it.
                db.execSQL(CREATE_PITCH_TRACKER_TABLE);

                String CREATE_PITCH_TRACKER_TABLE_DETAIL = " CREATE TABLE IF NOT EXISTS pitch_tracker("
                        + "ptdNid INTEGER, "
                        + "ptdFid INTEGER, pt_points INTEGER, " + PT_START_TIME + " VARCHAR(255), " + PT_END_TIME + " VARCHAR(255), attachmentType VARCHAR(255), "
                        + PT_GUID + " VARCHAR(255)" + "); ";

                db.execSQL(CREATE_PITCH_TRACKER_TABLE_DETAIL);


                String CREATE_PITCH_TABLE = " CREATE TABLE IF NOT EXISTS pitch_list_table(" + PT_PID + " INTEGER NOT NULL UNIQUE, pitch_name VARCHAR(255), estimated_time VARCHAR(255), pitch_description VARCHAR(255), pitch_image_url TEXT" + "); ";

                db.execSQL(CREATE_PITCH_TABLE);

                /*This is going to be the question list table.*/
                String CREATE_QUESTION_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + QUESTIONS_LIST_TABLE + "("
                        + QUESTION_ID + " INTEGER NOT NULL" + ", " + QUESTION_TRACK_ID + " INTEGER NOT NULL" + ", " +
                        QUESTION_TITLE + " VARCHAR(255), " + QUESTION_SID   + " INTEGER, " + QUESTION_YESNO + " INTEGER, " +
                        QUESTION_ISDEFAULT + " INTEGER, " + QUESTION_ALLOW_PHOTO + " INTEGER, " + QUESTION_COMMENT + " INTEGER, " +  QUESTION_CUSTOMER_TYPE + " VARCHAR(255)" + ");";

                db.execSQL(CREATE_QUESTION_LIST_TABLE);

                String CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + "detailingDocumentItemListTable(detailingDocument_item_product_nid"
                        + " INTEGER NOT NULL , detailingDocument_item_nid"
                        + " INTEGER NOT NULL , detailingDocument_item_fid"
                        + " INTEGER NOT NULL , detailingDocument_item_title"
                        + " TEXT, detailingDocument_item_file_name  TEXT, "
                        + "detailingDocument_item_file_url  TEXT" + ");";
                db.execSQL(CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE);


                String CREATE_PITCH_WIZARD_TABLE = " CREATE TABLE IF NOT EXISTS pitch_wizard_table("
                        + "pitch_wizard_id INTEGER NOT NULL UNIQUE, "
                        + "procedure_id INTEGER NOT NULL, "
                        + "procedure_name VARCHAR(255), "
                        + "layer_id INTEGER NOT NULL, "
                        + "layer_name VARCHAR(255), "
                        + "current_product_id INTEGER, "
                        + "targeted_product_id INTEGER, "
                        + "pitch_id INTEGER, "
                        + "question TEXT "
                        + ");";

                // pitch_wizard_id is UNIQUE NOT NULL, which is the constraint
                // insertPitchWizardData and updatePitchWizardData rely on.
                db.execSQL(CREATE_PITCH_WIZARD_TABLE);


                String CREATE_PROCEDURE_LAYER_TABLE = " CREATE TABLE IF NOT EXISTS procedure_layer_table("
                        + "procedure_pid INTEGER NOT NULL, "
                        + "procedure_name VARCHAR(255), "
                        + "procedure_layer_id INTEGER NOT NULL, "
                        + "procedure_layer_name VARCHAR(255) "
                        + ");";

                db.execSQL(CREATE_PROCEDURE_LAYER_TABLE);

                String CREATE_CODE_SEARCH_TABLE = " CREATE TABLE IF NOT EXISTS code_search_table("
                        + "pnid INTEGER NOT NULL, "
                        + "sku_code VARCHAR(255) NOT NULL, "
                        + "needle_desc VARCHAR(255), "
                        + "needle_dimension VARCHAR(255), "
                        + "suture_type_length VARCHAR(255), "
                        + "code_size VARCHAR(255), "
                        + "foils VARCHAR(255), "
                        + "per_box_retail_hospital VARCHAR(255), "
                        + "max_retial_price VARCHAR(255)"
                        + "); ";

                db.execSQL(CREATE_CODE_SEARCH_TABLE);


                String CREATE_PROEDCURE_KYC_TABLE = " CREATE TABLE IF NOT EXISTS procedure_kyc_table("

                        + "procedure_cid INTEGER NOT NULL , "
                        + "procedure_no_surgery INTEGER , "
                        + "procedure_guid VARCHAR(255), "
                        + "procedure_proId INTEGER NOT NULL, "
                        + "procedure_lid INTEGER NOT NULL, "
                        + "procedure_nid INTEGER NOT NULL, "
                        + "procedure_uploaded INTEGER NOT NULL, "
                        + "procedure_current_revenue INTEGER NOT NULL, "
                        + "procedure_nr_foil INTEGER NOT NULL, "
                        + "procedure_sku VARCHAR(255) "

                        + ");";

                db.execSQL(CREATE_PROEDCURE_KYC_TABLE);


                String CREATE_DEMOGRAPHIC_KYC_TABLE = " CREATE TABLE IF NOT EXISTS demographic_kyc_table("

                        + "demographic_kyc_nid INTEGER NOT NULL UNIQUE, "
                        + "demographic_full_node TEXT "

                        + ");";

                db.execSQL(CREATE_DEMOGRAPHIC_KYC_TABLE);


                String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + SCHEDULE_LIST_TABLE + "("

                        + SCHEDULE_LIST_ENTITY_ID  + " INTEGER NOT NULL UNIQUE, "
                        + SCHEDULE_LIST_DATE + " VARCHAR(255) "


                        + ");";

                db.execSQL(CREATE_SCHEDULE_LIST_TABLE);


                String CREATE_LAST_REPORT_BRIDGE_TABLE = "CREATE TABLE IF NOT EXISTS last_report_bridge_table("

                        + _LAST_REPORT_SID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "last_report_cid INTEGER NOT NULL , "
                        + "last_report_cpid INTEGER NOT NULL , "
                        + "last_report_time VARCHAR(255), "
                        + "last_report_guid VARCHAR(255) "
                        + ");";
                // last_report_sid is the autoincrement key of the headers, so
                // insertLastReportData's rowid doubles as the submission id.
                db.execSQL(CREATE_LAST_REPORT_BRIDGE_TABLE);

                String CREATE_LAST_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS last_report_table("

                        + _LAST_REPORT_SID     + " INTEGER NOT NULL, "
                        + "last_report_qid INTEGER NOT NULL , "
                        + "last_report_yes_no VARCHAR(255), "
                        + "last_report_comment TEXT "
                        + ");";
                // Answer rows reuse the name last_report_sid as a plain NOT NULL column holding a
                // header's id; the two tables have no declared link.
                db.execSQL(CREATE_LAST_REPORT_TABLE);

                String CREATE_PENDING_SUBMISSION_TABLE = "CREATE TABLE IF NOT EXISTS pending_submission_table("

                        + _PENDING_SUBMISSION_ID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "pending_submission_guid VARCHAR(255), "
                        + "pending_submission_data TEXT "
                        + ");";
                db.execSQL(CREATE_PENDING_SUBMISSION_TABLE);

                String CREATE_DEMOGRAPHIC_KYC_FIELDS_TABLE = "CREATE TABLE IF NOT EXISTS demographic_kyc_fields_table("

                        + _DEMOGRAPHIC_KYC_PID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "demographic_kyc_pid INTEGER NOT NULL, "
                        + "demograhic_kyc_tid INTEGER NOT NULL, "
                        + "demographic_kyc_is_deleted INTEGER NOT NULL, "
                        + "demographic_kyc_field_name VARCHAR(255), "
                        + "demographic_kyc_field_options VARCHAR(255), "
                        + "demographic_kyc_field_type VARCHAR(255)"
                        + ");";
                db.execSQL(CREATE_DEMOGRAPHIC_KYC_FIELDS_TABLE);

                String createDemographicKycCustomerDataTable = "CREATE TABLE IF NOT EXISTS demographic_kyc_customer_data_table("

                        + "demographic_kyc_config_id INTEGER NOT NULL, "
                        + "demographic_kyc_customer_data_cid INTEGER NOT NULL, "
                        + "demographic_kyc_data_tid INTEGER, "
                        + "demographic_kyc_is_uploaded INTEGER NOT NULL, "
                        + "demographic_kyc_data_is_deleted INTEGER NOT NULL, "
                        + "demographic_kyc_customer_data_value VARCHAR(255)"
                        + ");";
                db.execSQL(createDemographicKycCustomerDataTable);


                /*This is SyNERGY header table*/
                String AIP_SYNERGY_FORM_TABLE = "CREATE TABLE IF NOT EXISTS " + SYNERGY_FORM_TABLE + "("
                        + SYNERGY_QUES_ID   + " INTEGER PRIMARY KEY, "
                        + SYNERGY_QUESTION + " VARCHAR(255), "
                        + SYNERGY_QUES_TYPE     + " INTEGER, "
                        + SYNERGY_QUES_DELETED + " INTEGER DEFAULT 0"
                        + ");";
                // uploaded in the response table below defaults to 0, and TEXT affinity stores
                // that default as the text "0".
                db.execSQL(AIP_SYNERGY_FORM_TABLE);

                /*This is are SYNERGY response table INCASE*/
                String AIP_SYNERGY_RESPONSE_TABLE = "CREATE TABLE IF NOT EXISTS " + SYNERGY_RESPONSE_TABLE + "("
                        + SYNERGY_RES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SYNERGY_RES_CUST_ID + " TEXT, "
                        + SYNERGY_RES_MSG + " VARCHAR(255), "
                        + SYNERGY_RES_UPLOADED + " TEXT DEFAULT 0"
                        + ");";
                db.execSQL(AIP_SYNERGY_RESPONSE_TABLE);

                /*This is AIP - CUstomer Counting table*/
                String UWRAP_CUST_ENTRY_COUNTER = "CREATE TABLE IF NOT EXISTS customer_count(" +
                        "pid INTEGER PRIMARY KEY, " +
                        "id INTEGER, " +
                        "count_date TEXT, " +
                        "count INTEGER DEFAULT 0" +
                        ");";
                // pid is the rowid and id is supplied by the caller; retrirveCustomerCount sorts
                // on id.
                db.execSQL(UWRAP_CUST_ENTRY_COUNTER);

                String POB_REPORT_HEADER_TABLE =  "CREATE TABLE IF NOT EXISTS pob_header_table("
                        + "pid INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "cid INTEGER NOT NULL, "
                        + "guid VARCHAR(255),"
                        + "update_date VARCHAR(255),"
                        + "order_date VARCHAR(255)"
                        + ");";
                db.execSQL(POB_REPORT_HEADER_TABLE);

                String POB_REPORT_TABLE =  "CREATE TABLE IF NOT EXISTS pob_report("
                        + "sid INTEGER NOT NULL, "
                        + "code TEXT, "
                        + "volume INTEGER, "
                        + "revenue VARCHAR(255)"
                        + ");";
                db.execSQL(POB_REPORT_TABLE);

                String POB_REPORT_PENIDNG_TABLE = "CREATE TABLE IF NOT EXISTS pob_pending_data("
                        + "sid INTEGER NOT NULL, "
                        + "cid INTEGER NOT NULL, "
                        + "data VARCHAR(255)"
                        + ");";
                db.execSQL(POB_REPORT_PENIDNG_TABLE);
                // Last statement on a fresh install. It runs the same constant that the version 10
                // case runs, so fresh and upgraded files define target_revenue identically.
                db.execSQL(CREATE_TARGET_REVENUE_TABLE);
            } catch (SQLException ex) {
                GarmevoUtil.showAlertDialog(context, ex.toString(), "");
                ex.printStackTrace();
            }
        }

        // Upgrading database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {


            // The cases fall through: execution starts at the case for oldVersion and runs every
            // block below it down to the break. Example: from version 8, the synergy, customer
            // count, POB and target revenue tables are created. An oldVersion of 11 or more
            // matches no case, so nothing runs. Apart from the pitch wizard drop, every statement
            // uses IF NOT EXISTS or deletes rows, so existing tables keep their structure.
            try {
                switch (oldVersion) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // newVersion always equals DATABASE_VERSION, which is 11 here. For old
                        // versions 1 to 4 this branch therefore runs, and so does the pitch
                        // wizard branch below.
                        if(newVersion != 7) {
                            String CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS "
                                    + "detailingDocumentItemListTable(detailingDocument_item_product_nid"
                                    + " INTEGER NOT NULL , detailingDocument_item_nid"
                                    + " INTEGER NOT NULL , detailingDocument_item_fid"
                                    + " INTEGER NOT NULL , detailingDocument_item_title"
                                    + " TEXT, detailingDocument_item_file_name  TEXT, "
                                    + "detailingDocument_item_file_url  TEXT" + ");";
                            db.execSQL(CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE);

                            String CREATE_CUSTOMER_LIST_TABLE = "CREATE TABLE IF NOT EXISTS customerListTable("
                                    + _CUSTOMER_ID
                                    + " INTEGER PRIMARY KEY AUTOINCREMENT, cid"
                                    + " INTEGER NOT NULL , customer_contact_person_id"
                                    + " INTEGER NOT NULL UNIQUE, customer_name"
                                    + " VARCHAR(255), customer_type VARCHAR(255), "
                                    + "customer_place VARCHAR(255), address"
                                    + " VARCHAR(255), customer_address_data TEXT" + ");";
                            db.execSQL(CREATE_CUSTOMER_LIST_TABLE);
                            String deleteCustomer = "DELETE FROM customerListTable";

                             String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + SCHEDULE_LIST_TABLE + "("

                                + SCHEDULE_LIST_ENTITY_ID  + " INTEGER NOT NULL UNIQUE, "
                                + SCHEDULE_LIST_DATE + " VARCHAR(255) "


                                + ");";
                            db.execSQL(CREATE_SCHEDULE_LIST_TABLE);


                            String deleteMeeting = "DELETE FROM " + SCHEDULE_LIST_TABLE;

                            // For old versions 1 to 4, all customer and schedule rows are deleted
                            // after the tables are ensured, so those lists start empty even when
                            // the tables already existed.
                            db.execSQL(deleteCustomer);
                            db.execSQL(deleteMeeting);

                        }

                    // Versions 5 and 6 already have the customer and schedule tables.
                    case 5:
                    case 6:
                        if(newVersion>=7) {

                            // The drop discards every pitch wizard row before the table is
                            // recreated, so on upgrades from versions 1 to 6 the wizard table
                            // comes back empty.
                            String dropTablePitchWizard = "DROP TABLE IF EXISTS pitch_wizard_table";
                            db.execSQL(dropTablePitchWizard);

                            String CREATE_PITCH_WIZARD_TABLE = " CREATE TABLE IF NOT EXISTS pitch_wizard_table("
                                    + "pitch_wizard_id INTEGER NOT NULL UNIQUE, "
                                    + "procedure_id INTEGER NOT NULL, "
                                    + "procedure_name VARCHAR(255), "
                                    + "layer_id INTEGER NOT NULL, "
                                    + "layer_name VARCHAR(255), "
                                    + "current_product_id INTEGER, "
                                    + "targeted_product_id INTEGER, "
                                    + "pitch_id INTEGER, "
                                    + "question TEXT "
                                    + ");";

                            db.execSQL(CREATE_PITCH_WIZARD_TABLE);

                        }

                    // Version 7 files start here and gain the demographic field config and
                    // customer answer tables.
                    case 7:
                            /*This is going to be creation of demographucs KYC table*/


                            String createDemographicKycTable = "CREATE TABLE IF NOT EXISTS demographic_kyc_fields_table("

                                    + _DEMOGRAPHIC_KYC_PID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                    + "demographic_kyc_pid INTEGER NOT NULL, "
                                    + "demograhic_kyc_tid INTEGER NOT NULL, "
                                    + "demographic_kyc_is_deleted INTEGER NOT NULL, "
                                    + "demographic_kyc_field_name VARCHAR(255), "
                                    + "demographic_kyc_field_options VARCHAR(255), "
                                    + "demographic_kyc_field_type VARCHAR(255)"
                                    + ");";
                            db.execSQL(createDemographicKycTable);

                            String createDemographicKycCustomerDataTable = "CREATE TABLE IF NOT EXISTS demographic_kyc_customer_data_table("

                                    + "demographic_kyc_config_id INTEGER NOT NULL, "
                                    + "demographic_kyc_customer_data_cid INTEGER NOT NULL, "
                                    + "demographic_kyc_data_tid INTEGER, "
                                    + "demographic_kyc_is_uploaded INTEGER NOT NULL, "
                                    + "demographic_kyc_data_is_deleted INTEGER NOT NULL, "
                                    + "demographic_kyc_customer_data_value VARCHAR(255)"
                                    + ");";
                            db.execSQL(createDemographicKycCustomerDataTable);
                        // Version 8 files start here and gain the synergy question and response
                        // tables.
                        case 8:
                            /*This is creation of the Synergy Form table*/
                            String AIP_SYNERGY_FORM_TABLE = "CREATE TABLE IF NOT EXISTS " + SYNERGY_FORM_TABLE + "("
                                    + SYNERGY_QUES_ID   + " INTEGER PRIMARY KEY, "
                                    + SYNERGY_QUESTION + " VARCHAR(255), "
                                    + SYNERGY_QUES_TYPE     + " INTEGER, "
                                    + SYNERGY_QUES_DELETED + " INTEGER DEFAULT 0"
                                    + ");";
                            db.execSQL(AIP_SYNERGY_FORM_TABLE);

                            /*This is are SYNERGY response table INCASE*/
                            String AIP_SYNERGY_RESPONSE_TABLE = "CREATE TABLE IF NOT EXISTS " + SYNERGY_RESPONSE_TABLE + "("
                                    + SYNERGY_RES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                    + SYNERGY_RES_CUST_ID + " TEXT, "
                                    + SYNERGY_RES_MSG + " VARCHAR(255), "
                                    + SYNERGY_RES_UPLOADED + " TEXT DEFAULT 0"
                                    + ");";
                            db.execSQL(AIP_SYNERGY_RESPONSE_TABLE);
                        // Version 9 files start here and gain the customer count table and the
                        // three POB tables.
                        case 9:

                        /*This is AIP - CUstomer Counting table*/
                        String UWRAP_CUST_ENTRY_COUNTER = "CREATE TABLE IF NOT EXISTS customer_count(" +
                                "pid INTEGER PRIMARY KEY, " +
                                "id INTEGER, " +
                                "count_date TEXT, " +
                                "count INTEGER DEFAULT 0" +
                                ");";
                        db.execSQL(UWRAP_CUST_ENTRY_COUNTER);



                        String POB_REPORT_HEADER_TABLE =  "CREATE TABLE IF NOT EXISTS pob_header_table("
                            + "pid INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "cid INTEGER NOT NULL, "
                            + "guid VARCHAR(255),"
                            + "update_date VARCHAR(255),"
                            + "order_date VARCHAR(255)"
                            + ");";
                    db.execSQL(POB_REPORT_HEADER_TABLE);

                    String POB_REPORT_TABLE =  "CREATE TABLE IF NOT EXISTS pob_report("
                            + "sid INTEGER NOT NULL, "
                            + "code TEXT, "
                            + "volume INTEGER, "
                            + "revenue VARCHAR(255)"
                            + ");";
                    db.execSQL(POB_REPORT_TABLE);

                    String POB_REPORT_PENIDNG_TABLE = "CREATE TABLE IF NOT EXISTS pob_pending_data("
                            + "sid INTEGER NOT NULL, "
                            + "cid INTEGER NOT NULL, "
                            + "data VARCHAR(255)"
                            + ");";
                    db.execSQL(POB_REPORT_PENIDNG_TABLE);
                    // Version 10 installs need only the target table.
                    case 10:
                    db.execSQL(CREATE_TARGET_REVENUE_TABLE);

                    // This is the only break. Version 10, and every case that falls into it, stops
                    // here.
                    break;
                }
            } catch (SQLException ex) {
                // The exception is caught and not rethrown, so SQLiteOpenHelper still records the
                // new version. The statements that did not run are not retried on a later open.
                ex.printStackTrace();
                GarmevoUtil.showAlertDialog(context, ex.toString(), "");
            }
        }
    }

}
