package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.POBCodeBean;
import in.garmevo.app.POJO.POBPendingBean;
import in.garmevo.app.POJO.SynergyFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method takes its database from one of the two helper fields. Most close that helper before
 * returning, so each call reopens the database.
 */
public class SandiskDatabaseHandler {
    DatabaseHandler dbHandler;
    DatabaseHandler dbHand;

    /**
     * Holds the table names, column names and CREATE statements for the code search, announcement
     * and customer count tables.
     */
    static class DatabaseHandler extends SQLiteOpenHelper {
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
        /**
         * This table is created with IF NOT EXISTS and has no primary key or unique column, so
         * repeated inserts of the same sku_code are all kept.
         */
        private static final String CREATE_CODE_SEARCH_TABLE = " CREATE TABLE IF NOT EXISTS " + CODE_SEARCH_TABLE
                + "(" + CODE_NID + " INTEGER NOT NULL, " + CODE_ID + " VARCHAR(255) NOT NULL, "
                + CODE_NEEDLE_DESC + " VARCHAR(255), " + CODE_NEEDLE_DIMENSION + " VARCHAR(255), "
                + CODE_SUTURE + " VARCHAR(255), " + CODE_SIZE + " VARCHAR(255), " + CODE_FOILS + " VARCHAR(255), "
                + CODE_RETAILS_HOSPITAL + " VARCHAR(255), " + CODE_MAX_RETAIL + " VARCHAR(255)" + "); ";
        /**
         * Unlike the code search table, this statement has no IF NOT EXISTS, so it must only run
         * while the table is absent. aNid is UNIQUE, so inserting the same announcement node id
         * twice violates the constraint.
         */
        private static final String CREATE_ANNOUNCEMENT_DETAILS_TABLE = "CREATE TABLE " + ANNOUNCEMENT_DETAILS_TABLE + "("
                + "a_nid INTEGER PRIMARY KEY AUTOINCREMENT, " + A_NID + " INTEGER NOT NULL UNIQUE, "
                + ANNOUNCEMENT_TITLE + " VARCHAR(255), " + ANNOUNCEMENT_CREATED_DATE + " VARCHAR(255), "
                + ANNOUNCEMENT_BODY + " TEXT" + ");";

        /**
         * No IF NOT EXISTS here either. aNodeId is not unique, so one announcement can have many
         * url rows.
         */
        private static final String CREATE_ANNOUNCEMENT_URLS_TABLE = "CREATE TABLE " + ANNOUNCEMENT_URLS_TABLE + "("
                + "_aUid INTEGER PRIMARY KEY AUTOINCREMENT, " + A_URL_NID + " INTEGER NOT NULL , " + A_FID + " INTEGER NOT NULL , "
                + ANNOUNCEMENT_FILE_URL + " TEXT" + ");";
        /**
         * pid is an INTEGER PRIMARY KEY, so the value insert returns is this pid. count falls back
         * to 0 when not supplied.
         */
        private static final String CREATE_CUSTOMER_COUNT_TABLE = "CREATE TABLE IF NOT EXISTS customer_count(pid INTEGER PRIMARY KEY, id INTEGER, count_date TEXT, count INTEGER DEFAULT 0);";
    }

    // This is the query for listing the rows whose cid = cid, config id = dkyc_id, & that are not deleted

        public List<DemographicKYCDataBean> getDemographicKYCDataToDisplayInUpadteScreen(Integer cid, Integer dkycId, Integer isUploaded) {
            List<DemographicKYCDataBean> demographicKYCDataBeans = new ArrayList<>();
            SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
            String columns[] = {"demographic_kyc_config_id", "demographic_kyc_customer_data_cid", "demographic_kyc_data_tid", "demographic_kyc_customer_data_value", "demographic_kyc_is_uploaded"};
            String selection = "demographic_kyc_customer_data_cid =? AND demographic_kyc_config_id =? AND demographic_kyc_data_is_deleted =?";
            // Only rows whose deleted flag is 0 are listed, so rows flagged by
            // updateStatusDemographicKYCDataStatus drop out here.
            String selectionArgs[] = {cid.toString(), dkycId.toString(), "0"};
            String orderBy = "demographic_kyc_config_id ASC";
            Cursor cursor = sqliteDB.query("demographic_kyc_customer_data_table", columns, selection, selectionArgs, null, null, orderBy);
            // With no matching rows the returned list is empty, never null.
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
            dbHandler.close();
            return demographicKYCDataBeans;
        }

    /*****************************
     *  UPDATE  demographic_kyc_customer_data
     *****************************/
    public long updateDemographicKYCDataMain(List<DemographicKYCDataBean> demoKycDataBean) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (DemographicKYCDataBean data: demoKycDataBean) {
            String selectionArgs[] = {String.valueOf(data.getCid()), String.valueOf(data.getDkycId())};
            ContentValues contentValues = new ContentValues();
            contentValues.put("demographic_kyc_customer_data_cid", data.getCid());
            contentValues.put("demographic_kyc_data_tid", data.getTid());
            contentValues.put("demographic_kyc_customer_data_value", data.getTextFieldValue());
            contentValues.put("demographic_kyc_is_uploaded", data.getIsUploded());
            // Only the row count from the last bean's update is kept, so the result reflects the
            // final item and an empty list returns 0. The where clause does not check the deleted
            // flag, so matching rows already marked deleted are overwritten too.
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
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_kyc_is_uploaded", "1");
        String selectionArgs[] = {"0"};
        // Flags every row still at 0 as uploaded, for all customers at once.
        int id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_is_uploaded =? ", selectionArgs);
        dbHandler.close();
        return id;
    }

    /*****************************
     *  UPDATE demographic_kyc_customer_data_table
     * *****************************/
    public int updateStatusDemographicKYCDataStatus(String dkycId) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("demographic_kyc_data_is_deleted", "1");
        String selectionArgs[] = {dkycId};
        // Marks rows deleted without removing them. It matches on config id alone, so the rows of
        // every customer with this config id are affected.
        int id = sqliteDB.update("demographic_kyc_customer_data_table", contentValues, "demographic_kyc_config_id =? ", selectionArgs);
        dbHandler.close();
        return id;
    }

    /*****************************
     *  SELECT from demographic_kyc_fields_table
     * *****************************/
    public ArrayList<Integer> getDemographicKYCFieldsPrimaryId() {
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
        dbHandler.close();
        return trainingNodeList;
    }


    /*****************************
     *  INSERT SYNERGY FORM
     * *****************************/
    public long insertFullSynergyForm(List<SynergyFormBean> list){
        long pid = 0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            for (int i=0; i<list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                // A non-numeric qid, type or answer makes parseInt throw. The loop then stops, and
                // rows inserted before it stay in the table, because no transaction wraps the
                // loop.
                contentValues.put("ques_id", Integer.parseInt(list.get(i).getQid()));
                contentValues.put("question", list.get(i).getQuestion());
                contentValues.put("ques_type", Integer.parseInt(list.get(i).getType()));
                // The "deleted" column is filled from the bean's answer value, not from a separate
                // flag.
                contentValues.put("deleted", Integer.parseInt(list.get(i).getAns()));
                // insert returns -1 on failure. pid ends up as the id of the last row attempted,
                // or 0 if the list is empty or parsing fails on the first item.
                pid = sqliteDB.insert("synergy_form", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releasing the lock here, in finally, keeps the begin/end calls paired even when
            // parsing or inserting throws.
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return pid;
    }

    /*****************************
     *  INSERT SYNERGY FORM
     * *****************************/
    public long insertSynergyForm(int qid, String question, int type, int deleted){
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
        String res = "";
        try {
            DatabaseHandler.beginReadLock();
            SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
            String columns[] = {"question"};
            String selectionArgs[] = {qid};
            Cursor cursor = sqliteDB.query("synergy_form", columns, "ques_id=?", selectionArgs, null, null, null);
            // Only the first matching row is read. An empty string comes back both when no
            // question has this id and when the query throws.
            if (cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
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
        // Stays null when the table is empty, so callers get null rather than an empty list.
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
        // Null when no undeleted question of this type exists. Only rows with deleted = 0 are
        // returned.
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

        dbHandler.close();
        return list;
    }


    /*****************************
     *  INSERT SYNERGY RESPONSE
     * *****************************/
    public long insertSynergyResponse(String cid, String res, String uploaded){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cust_id", cid);
        contentValues.put("response", res);
        contentValues.put("uploaded", uploaded);
        // The table name is spelled the same way in insert, update and select, so all three must
        // change together.
        long id = sqliteDB.insert("syergy_response", null, contentValues);
        dbHandler.close();
        return id;
    }

    /****************************************************************
     *  UPDATE Synergy Response
    *********************************************************/
    public int updateSynergyResponse(String cid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploaded", "1");
        String selectionArgs[] = {cid};
        // Every response row for this customer is flagged, not just the newest.
        int id = sqliteDB.update("syergy_response", contentValues, "cust_id =? ", selectionArgs);
        return id;
    }



    /*****************************
     *  SELECT ALL SYNERGY RESPONSES OF ALL CUSTOMERS
     * *****************************/
    public ArrayList<String> retrieveSynergyAllResponses() {
        ArrayList<String> list = null;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"response"};
        String selectionArgs[] = {"0"};
        // Only responses not yet flagged as uploaded are returned. The result is null when there
        // are none.
        Cursor cursor = sqliteDB.query("syergy_response", columns, "uploaded=?", selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                list.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        dbHandler.close();
        return list;
    }

    /*****************************
     *  INSERT CUSTOMER COUNT
     * *****************************/
    public long insertCustomerCount(int id, String date, int count){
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
        // Holds at most the two counts the query below returns, since it is limited to "2". Slots
        // with no row stay 0. With no rows at all the result is {0, 0}.
        int[] count = new int[2];
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"count"};
        // Rows are ordered by the caller-supplied id, highest first, not by insertion order. For
        // example, rows id 5 (count 12) and id 4 (count 9) give {12, 9}.
        Cursor cursor = sqliteDB.query("customer_count", columns, null, null, null,
                null, "id DESC", "2");
        int i = 0;
        if (cursor.moveToFirst()) {
            do {
                count[i] = cursor.getInt(0);
                i++;
            } while (cursor.moveToNext());
        }
        return count;
    }

    /*****************************
     *  DELETE CUSTOMER COUNT
     * *****************************/
    public void deleteCustomerCount(){
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            // A null where clause removes every row in customer_count.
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
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"cid"};
        String selectionArgs[] = {guid};
        int total = 0;
        // count(*) always yields exactly one row, so total is 0 when the guid is unknown and
        // greater than 0 once a header with that guid exists.
        Cursor mCount = sqliteDB.rawQuery("select count(*) from pob_header_table where guid=?", selectionArgs);

        if (mCount.moveToFirst()) {
            total = mCount.getInt(0);
        }
        return total;
    }

    /*****************************
     *  POB REPORT DATA INSERT
     * *****************************/
    public long insertPobReportData(int sid, List<POBCodeBean> list){
        long pid =0;
        try {
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHand.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                ContentValues contentValues = new ContentValues();
                // Every code row inserted in this call carries the same sid, which ties them to
                // one report.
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
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        List<POBPendingBean> list = new ArrayList<>();
        String columns[] = {"sid", "cid", "data"};
        Cursor cursor = sqliteDB.query("pob_pending_data", columns, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // All three columns are read as strings, including the integer sid and cid.
                POBPendingBean item = new POBPendingBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(item);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /*****************************
     *  INSERT TARGET REVENUE
     * *****************************/
    public long insertTargetRevenue(int month, int year, String type, int value, int uploaded){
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
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] where = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();
        contentValues.put("upload", 1);
        // Matches on the "id" column. The count of changed rows is returned, so 0 means no row had
        // this id.
        long pid = sqliteDB.update("target_revenue", contentValues, "id =?", where);
        dbHandler.close();
        return pid;
    }

    /*****************************
     *  DELETE PENDING POB DATA
     * *****************************/
    public int deletePobPendingData(String sid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] where = {sid};
        // Removes every pending row stored under this sid and returns how many were removed.
        int count = sqliteDB.delete("pob_pending_data", "sid =? ", where);
        dbHandler.close();
        return count;
    }

    public void dropDataBasePosionPill(Context c){

        // Deletes the whole database file by name. Every table handled in this class is lost, not
        // just one.
        c.deleteDatabase("garmevoSandiskDatabase");

    }
}
