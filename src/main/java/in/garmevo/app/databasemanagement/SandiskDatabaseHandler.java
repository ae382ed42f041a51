package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.garmevo.app.POJO.AnnouncementDetailsBean;
import in.garmevo.app.POJO.NotificationListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * CRUD helpers for the Sandisk-related SQLite tables: notifications, product categories, news,
 * announcements, products, training and user profiles.
 */
public class SandiskDatabaseHandler {

    DatabaseHandler dbHandler, dbHand;

    public SandiskDatabaseHandler(Context baseContext) {
        dbHandler = new DatabaseHandler(baseContext);
        dbHand = new DatabaseHandler(baseContext);
    }

    /**
     * This is not wrapped in a try, so a non-numeric notification id throws NumberFormatException
     * to the caller. Otherwise it returns the row id, or -1 when the insert fails.
     */
    public long insertNotification(NotificationListBean notificationData) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("notificationNodeId", Integer.valueOf(notificationData.getNotificationId()));
        contentValues.put("notificationNodeType", notificationData.getNotificationNodeType());

        long insetStatus = sqliteDB.insert("notificationTable", null, contentValues);
        dbHandler.close();
        return insetStatus;
    }

    /**
     * Only rows whose notificationNodeType equals nodeType are deleted; rows of every other type
     * stay.
     */
    public void truncateNotificationTable(String nodeType) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String query = "DELETE FROM notificationTable WHERE notificationNodeType = ?";
        sqliteDB.execSQL(query, new Object[]{nodeType});
        dbHandler.close();
    }

    /**
     * The filter matches the id column itself, so this works as an existence check. The result is
     * the parsed id when a row holds it and 0 otherwise; for example, "42" gives 42 only if id 42
     * is stored.
     */
    public int getNotificationNid(String type) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string before any
        // query runs. Leading zeros are dropped, so "007" searches for '7'.
        Integer nodeType = Integer.valueOf(type);
        int nid = 0;
        String[] columns = {"notificationNodeId"};
        Cursor cursor = sqliteDB.query("notificationTable", columns, "notificationNodeId = '" + nodeType + "'", null, null, null, null);
        int iRow = cursor.getCount();
        if (iRow > 0 && cursor != null) {
            // When several rows match, the value from the last one is kept.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("notificationNodeId");
                nid = cursor.getInt(index);

            }
            return nid;
        }
        return 0;
    }

    /**
     * Returns the node type stored for the given id, or "" when no row has it. With duplicate ids,
     * the type from the last row read is returned.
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
            return value;
        }
        return value;
    }

    /**
     * Returns the new row id, or -1 when SQLite rejects the insert. It returns 0 when parsing the
     * tid or opening the database throws, because the exception is caught here rather than passed
     * to the caller.
     */
    public long insertProductCategoryData(String tid, String categoryName) {
        SQLiteDatabase sqliteDB = null;
        long insetStatus = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            Integer productCategoryTID = Integer.valueOf(tid);
            contentValues.put("tid", productCategoryTID);
            contentValues.put("product_category_name", categoryName);

            insetStatus = sqliteDB.insert("productCategorySandisk", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally so that the shared write lock is released on every path,
            // including a tid that fails to parse.
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * Same return rule as the category insert. newsId must parse as an integer or 0 is returned
     * with nothing written.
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
     * Returns the number of rows changed, which is 0 when no news row has this id.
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
     * Same return rule as the category insert: the row id, -1 on a rejected insert, or 0 when the
     * nid fails to parse or the database call throws.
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
     * Each call adds a new row, so several URLs can share one aNodeId.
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
     * All URL rows of the announcement get the same fid and URL, since the match is on aNodeId
     * alone.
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
     * The three numeric strings are parsed before the try, so a non-numeric nid, ptid or status
     * throws to the caller instead of returning 0.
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
            insetStatus = sqliteDB.insert("productDetailsSandisk", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHandler.close();
        }


        return insetStatus;
    }

    /**
     * nid only selects the row and is never rewritten. Returns the number of rows changed, which
     * is 0 when no product has this nid.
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
     * Returns how many product rows had this nid, which is 0 when none did.
     */
    public int deleteProductDetailsData(String nBody) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        String[] nodeArg = {nBody};

        int deletedStatus = sqliteDB.delete("productDetailsSandisk", "nid =? ", nodeArg);
        dbHandler.close();
        return deletedStatus;
    }

    /**
     * Same return rule as the other locked inserts: the row id, -1 on a rejected insert, or 0 when
     * a parse or the database call throws. Both training_Id and publishedStatus must parse as
     * integers.
     */
    public long insertTrainingData(String training_Id, String training_Name, String training_Date, String training_game_taken, String video_url, String publishedStatus) {

        long insetStatus = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            Integer nodeID = Integer.valueOf(training_Id);
            Integer nodePublishedStatus = Integer.valueOf(publishedStatus);
            // A null taken time is stored as "", so this path never writes null to training_taken.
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
     * training_published_status is left untouched, so it keeps the value set at insert.
     * training_node_id is written back with the same id used to match the row.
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
     * uid and userPoints must parse as integers, otherwise NumberFormatException reaches the
     * caller and no row is written.
     */
    public long insertUserProfileData(String uid, String userName, String userMobile, String userLevel, String userPoints, String userMail, String userZone, String userCity, String userRetailer, String userRetailerType, String userPic) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        Integer userId = Integer.valueOf(uid);
        // An empty mail is stored as a single space rather than an empty string. A null mail
        // throws NullPointerException from isEmpty before anything is written.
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
     * Every profile column, including uid, is overwritten from the arguments, so a caller must
     * pass the full profile and not only the changed fields. Returns 0 when no row has this uid.
     */
    public int updateUserProfile(String uid, String userName, String userMobile, String userLevel, String userPoints, String userMail, String userZone, String userCity, String userRetailer, String userRetailerType, String userPic) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        Integer userId = Integer.valueOf(uid);
        // The same empty-mail rule as on insert applies, so an update never stores an empty mail
        // either.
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
     * Returns the nids of every product in the given category as strings, or an empty list when
     * none match.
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
            return productNids;
        }
        return productNids;
    }

    /**
     * Returns every stored category tid as a string, in query order, or an empty list when the
     * table is empty.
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
        dbHandler.close();
        return productTids;
    }

    /**
     * Returns every stored news id as a string, or an empty list when the table is empty.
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
        dbHandler.close();
        return newsNids;
    }

    /**
     * Returns how many news rows had this id, which is 0 when none did.
     */
    public int deleteNewsDetailsData(String nBody) {

        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        String[] nodeArg = {nBody};

        int deletedStatus = sqliteDB.delete("newsSandisk", "news_id =? ", nodeArg);
        dbHandler.close();
        return deletedStatus;
    }

    /**
     * Returns every stored announcement id as a string, or an empty list when there are none.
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
        dbHandler.close();
        return annoucement_nids;
    }

    /**
     * Returns the file ids of the URLs attached to one announcement. The column is read with
     * getInt and turned back into text, so a stored 15 comes back as "15".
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
        dbHandler.close();
        return annoucement_fids;
    }

    /**
     * Removes the announcement and every URL row whose aNodeId matches it. The returned count
     * covers only the announcement rows.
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
     * One fid can carry several rows, so every matching URL is returned in query order.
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
        dbHandler.close();
        return annoucementUrls;
    }

    /**
     * Deletes every URL row with this fid across all announcements and returns how many rows were
     * removed.
     */
    public int deleteAnnouncementUrlsDataFid(String nBody) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] nodeArg = {nBody};
        int deletedStatus = sqliteDB.delete("announcementUrlsTable", "announcement_fid =? ", nodeArg);
        return deletedStatus;
    }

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
                announcementDetailsDB.setA_nid(cursor.getInt(cursor.getColumnIndex("a_nid")));
                // aNid is handed to the bean as a string, while a_nid stays an int.
                announcementDetailsDB.setaNid(String.valueOf(cursor.getInt(cursor.getColumnIndex("aNid"))));
                announcementDetailsDB.setAnnouncementTitle(cursor.getString(cursor.getColumnIndex("annocement_title")));
                announcementDetailsDB.setAnnouncementDetails(cursor.getString(cursor.getColumnIndex("announcement_body")));
                announcementDetailsDB.setAnnouncementCreateDate(cursor.getString(cursor.getColumnIndex("announcement_created_date")));
                listData.add(announcementDetailsDB);
            }
        }

        dbHandler.close();
        return listData;
    }

}
