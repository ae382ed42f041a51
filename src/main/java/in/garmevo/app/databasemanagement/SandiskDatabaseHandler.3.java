package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import in.garmevo.app.POJO.CustomerPitchListBean;
import in.garmevo.app.POJO.CustomerQuestionListBean;
import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.POJO.PitchTrackerDetailsBean;
import in.garmevo.app.POJO.StartPitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the pitch, customer, product and question tables. Every method except
 * insertPitchTrackerDetailData goes through dbHandler. Most of them close that handler before
 * returning, so each call opens its own database handle.
 */
public class SandiskDatabaseHandler {
    DatabaseHandler dbHandler, dbHand;

    public List<DetailingDocumentListBean> getDetailingDocumnetItemDataList(String prodNid) {
        List<DetailingDocumentListBean> detailingDocumentListBean = new ArrayList<DetailingDocumentListBean>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();

        String columns[] = {"detailingDocument_item_product_nid", "detailingDocument_item_nid", "detailingDocument_item_fid", "detailingDocument_item_title", "detailingDocument_item_file_url", "detailingDocument_item_file_name"};
        Cursor cursor = null;
        // An empty prodNid returns rows for all products, and any other value keeps only that
        // product's rows. A null prodNid throws before any query runs.
        if (!prodNid.isEmpty()) {
            cursor = sqliteDB.query("detailingDocumentItemListTable", columns, "detailingDocument_item_product_nid" + " = ?", new String[]{prodNid}, null, null, null);
        } else if (prodNid.isEmpty()) {
            cursor = sqliteDB.query("detailingDocumentItemListTable", columns, null, null, null, null, null);
        }

        // An empty result skips the loop, so the caller gets an empty list rather than null.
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
        // The beans hold only ints and strings copied out of the cursor, so they stay usable after
        // the handler is closed.
        dbHandler.close();
        return detailingDocumentListBean;
    }

    public String getFileNameByFid(String fid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Integer.valueOf throws NumberFormatException for text such as "abc" or " 42", so only
        // integer text reaches the where clause. For example, "42" gives
        // detailingDocument_item_fid = '42'.
        Integer fidInteger = Integer.valueOf(fid);
        String columns[] = {"detailingDocument_item_file_name"};
        Cursor cursor = sqliteDB.query("detailingDocumentItemListTable", columns, "detailingDocument_item_fid" + " = '" + fidInteger + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            // When several rows share the fid, the file name from the last row read is returned.
            // When none match, the result is an empty string.
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("detailingDocument_item_file_name"));
            }
        }
        dbHandler.close();
        return response;
    }

    public ArrayList<String> getPitchIdByNidInItemList(String nid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // nid must be integer text, or Integer.valueOf throws before the query runs.
        Integer nidInteger = Integer.valueOf(nid);
        String columns[] = {"item_pid"};
        Cursor cursor = sqliteDB.query("pitchItemListTable", columns, "item_nid" + " = '" + nidInteger + "'", null, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                // Each item_pid is read as an int and returned as its decimal text. One entry is
                // added per matching row, so duplicates are kept.
                arrayList.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("item_pid"))));
            }
        }
        dbHandler.close();
        return arrayList;
    }

    public ArrayList<String> getContactPersonId() {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Any handle that is already open is closed first, so the query runs on one obtained
        // afterwards.
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"customer_contact_person_id"};
        Cursor cursor = sqliteDB.query("customerListTable", columns, null, null, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                int customerContactPersonId = cursor.getColumnIndex("customer_contact_person_id");
                // A NULL customer_contact_person_id is read by getInt as 0 and ends up in the list
                // as "0".
                Integer customer_ContactPersonId = cursor.getInt(customerContactPersonId);
                String cCPId = String.valueOf(customer_ContactPersonId);
                arrayList.add(cCPId);
            }
        }
        dbHandler.close();
        return arrayList;
    }

    public ArrayList<String> getCustomerId() {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Same close-and-reopen step as in getContactPersonId before reading the customer ids.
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
        dbHandler.close();
        return arrayList;
    }

    /**
     * Removes every row but keeps the table itself. Unlike the other methods, this one leaves
     * dbHandler open.
     */
    public void truncateCustomerListTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        // Delete All Rows
        String sql = "DELETE FROM " + "customerListTable";
        sqliteDB.execSQL(sql);
    }

    // Inserts the pitch start data into the pitch_tracker_header table
    public long insertPitchStartData(List<StartPitchBean> startPitchBean) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        // Only the row id of the last insert is returned. An empty list returns 0, and a failed
        // last insert returns -1.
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
                // created_by is read back as an int, even though it is written from whatever type
                // getCreatedBy returns.
                startPitchBeanDB.setCreatedBy(cursor.getInt(cursor.getColumnIndex("created_by")));
                startPitchBean.add(startPitchBeanDB);
            }
        }
        dbHandler.close();
        return startPitchBean;
    }

    // Deletes the pitch header rows with the given guid
    public int deletePitchTrackerHeaderData(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int count;
        String[] whereArgs = {guid};
        count = sqliteDB.delete("pitch_tracker_header", "guid" + " =? ", whereArgs);
        dbHandler.close();
        return count;
    }

    // Inserts a pitch tracker detail row into the pitch_tracker table
    public long insertPitchTrackerDetailData(Integer nid, Integer fid, String startTime, String endTime, String guid, String entityType) {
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
            // Every detail row is stored with a fixed score of 5, which getPitchTrackerDetailsData
            // returns as the row's points.
            contentValues.put("pt_points", 5);
            contentValues.put("attachmentType", entityType);
            id = sqliteDB.insert("pitch_tracker", null, contentValues);
            sqliteDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The lock is released in finally, so a failed insert cannot leave later writers
            // waiting.
            DatabaseHandler.endWriteLock();
            dbHand.close();
        }
        return id;
    }

    // Updates the end_time of the pitch tracker detail row with the given guid and fid
    public int updatePitchTrackerDetailData(String guid, String fid, String endTime) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int id;
        ContentValues contentValues = new ContentValues();
        contentValues.put("end_time", endTime);
        String[] whereArgs = {guid, fid};
        // fid is bound as text against ptdFid, and only rows matching both guid and fid get the
        // new end_time.
        id = sqliteDB.update("pitch_tracker", contentValues, "guid" + " =? AND " + "ptdFid" + " =?", whereArgs);
        dbHandler.close();
        return id;
    }

    /**
     * ptdNid is read with getString, so integer ids come back as decimal text, one entry per row
     * with duplicates kept.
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
        dbHandler.close();
        return arrayList;
    }

    public ArrayList<String> getProductClickedItemNameByGuid(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"attachmentType"};
        // Neither this query nor the one in getProductNodeIDByGuid has an ORDER BY, so the two
        // lists are not guaranteed to line up index by index.
        Cursor cursor = sqliteDB.query("pitch_tracker", columns, "guid" + " = ?", new String[]{String.valueOf(guid)}, null, null, null);
        ArrayList<String> arrayList = new ArrayList<>();
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                response = cursor.getString(cursor.getColumnIndex("attachmentType"));
                arrayList.add(response);
            }
        }
        dbHandler.close();
        return arrayList;
    }

    // Gets the pitch tracker details for the given guid from the pitch_tracker table
    public List<PitchTrackerDetailsBean> getPitchTrackerDetailsData(String guid) {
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
                // Points come from the pt_points column, which insertPitchTrackerDetailData always
                // sets to 5.
                pitchTrackerDetailsBeanDB.setPoints(cursor.getInt(cursor.getColumnIndex("pt_points")));
                pitchTrackerDetails.add(pitchTrackerDetailsBeanDB);
            }
        }
        dbHandler.close();
        return pitchTrackerDetails;
    }

    public String getProductNodeNameByNid(String nid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB.isOpen()) {
            sqliteDB.close();
        }
        sqliteDB = dbHandler.getReadableDatabase();
        // nid must be integer text, or NumberFormatException is thrown after the database was
        // already reopened.
        Integer tidInteger = Integer.valueOf(nid);
        String columns[] = {"product_name"};
        Cursor cursor = sqliteDB.query("productDetailsSandisk", columns, "nid" + " = '" + tidInteger + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                // If several products share the nid, the name from the last row read wins. When
                // none match, the result is an empty string.
                response = cursor.getString(cursor.getColumnIndex("product_name"));
            }
        }
        dbHandler.close();
        return response;
    }

    // Inserts the pitch list details into the local database
    public long insertPitchListData(List<CustomerPitchListBean> customerPitchListBeans) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        // Returns the row id of the last insert only. An empty list returns 0.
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
        dbHandler.close();
        return customerPitchListBeans;
    }

    // Inserts the feedback questions into the local database
    public long insertQuestionListData(List<CustomerQuestionListBean> customerQuestionListBeans) {
        // Rows are inserted one at a time without a transaction. If an exception occurs partway,
        // the earlier rows stay in the table, and the id of the last successful insert, or 0, is
        // returned.
        long id = 0;
        try {
            // Takes the same static write lock as insertPitchTrackerDetailData, so these two
            // writers cannot run at once.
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
                // The column name is spelled question_cusotmer_type here and in
                // getQuestionListData. Both must keep matching the table definition.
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
        dbHandler.close();
        return customerQuestionListBeans;
    }

    /**
     * check the table name is exist or not
     */
    public boolean isTableExists(String tableName) {

        // Does not close dbHandler afterwards, so the handle obtained here stays open for later
        // callers.
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        if (sqliteDB == null || !sqliteDB.isOpen()) {
            sqliteDB = dbHandler.getReadableDatabase();
        }

        // A handle that is not read-only is closed and a new one is requested before the lookup.
        if (!sqliteDB.isReadOnly()) {
            sqliteDB.close();
            sqliteDB = dbHandler.getReadableDatabase();
        }

        // The name is bound rather than concatenated. With SQLite's default binary comparison the
        // match is case-sensitive, and a view with that name also counts as existing.
        Cursor cursor = sqliteDB.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            // DISTINCT collapses the table and its indexes or triggers, which share tbl_name, into
            // one row, so any count above zero means the name is present.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
