package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import in.garmevo.app.POJO.DemographicKYCDataBean;
import in.garmevo.app.POJO.DemographicKYCFieldConfigBean;
import in.garmevo.app.POJO.LastReportListBean;
import in.garmevo.app.POJO.LastReportUserDisplayBean;
import in.garmevo.app.POJO.PendingSubmissionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes for the last-report, pending-submission and demographic KYC tables. Each method
 * opens the database through dbHandler and closes it before returning, so no connection is held
 * between calls.
 */
public class SandiskDatabaseHandler {
    DatabaseHandler dbHandler;

    // Last Report Section
    public int updateLastReportDataValue(Integer questionId, String yesNoValue, String comment, Integer submissionId) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_report_sid", submissionId);
        contentValues.put("last_report_qid", questionId);
        contentValues.put("last_report_yes_no", yesNoValue);
        contentValues.put("last_report_comment", comment);
        String[] whereArgs = {submissionId.toString(), String.valueOf(questionId)};
        // This only updates an existing row for the submission and question pair. It returns 0
        // when none exists, and it never inserts. A null submissionId throws NullPointerException
        // on line 28.
        int id = sqliteDB.update("last_report_table", contentValues, "last_report_sid =? AND last_report_qid =? ", whereArgs);
        dbHandler.close();
        return id;
    }

    public int numberOfCurrentMonthCallsPerDay(long cur, String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "last_report_time from last_report_bridge_table where last_report_time > " + str, null);
        if (mCount.moveToFirst()) {
            do {
                // The time is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                long cDate = Long.valueOf(mCount.getString(0));
                // Both cur and the stored times are seconds and are scaled to milliseconds here.
                // For example, 1700000000 becomes 1700000000000 ms.
                Date curTime = new Date(cur * 1000);
                Date curFromDB = new Date(cDate * 1000);
                // Only the day of the month is compared, in the device's default time zone, so a
                // row from the 14th of any month matches a cur on the 14th. The where clause has
                // to keep rows inside one month for this to be a per-day count.
                if (curTime.getDate() == curFromDB.getDate()) {
                    count++;
                }
            } while (mCount.moveToNext());
        }
        dbHandler.close();
        return count;
    }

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
                // This is the same day-of-month comparison as the current-month count, so the
                // start and end bounds must span a single month.
                if (curTime.getDate() == curFromDB.getDate()) {
                    count++;
                }
            } while (mCount.moveToNext());
        }
        dbHandler.close();
        return count;
    }

    public int numberOfCurrentMonthMeeting(String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "count(*) from last_report_bridge_table where last_report_time > " + str, null);
        if (mCount.moveToFirst()) {
            count = mCount.getInt(0);
        }
        dbHandler.close();
        return count;
    }

    public int numberOfIndividualCurrentMonthMeeting(String str) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select * from last_report_bridge_table " +
                "where last_report_time > " + str + " group by " + "last_report_cid", null);
        if (mCount.moveToFirst()) {
            count = mCount.getCount();
        }
        dbHandler.close();
        return count;
    }

    public int numberOfPreviousMonthMeeting(String start, String end) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select " +
                "count(*) from last_report_bridge_table where last_report_time > " + start + " AND " + "last_report_time < " + end, null);
        if (mCount.moveToFirst()) {
            count = mCount.getInt(0);
        }
        dbHandler.close();
        return count;
    }

    public int numberOfIndividualPreviousMonthMeeting(String start, String end) {
        int count = 0;
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        Cursor mCount = sqliteDB.rawQuery("select * from last_report_bridge_table " +
                "where last_report_time > " + start + " AND " + "last_report_time < " + end + " group by " + "last_report_cid", null);
        if (mCount.moveToFirst()) {
            count = mCount.getCount();
        }
        dbHandler.close();
        return count;
    }

    public List<LastReportListBean> getListOfReport(String customerId, String contactPersonId) {
        List<LastReportListBean> lastReportListBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_cid", "last_report_sid", "last_report_time", "last_report_guid"};
        String whereArgs[] = {customerId, contactPersonId};
        Cursor cursor;
        // An empty customerId returns the 30 newest reports of any customer and ignores
        // contactPersonId. Otherwise rows must match both ids and come back in no set order. A
        // null customerId throws NullPointerException here.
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
        dbHandler.close();
        return lastReportListBean;
    }

    public List<LastReportListBean> getLastThirtyReport(String date) {
        List<LastReportListBean> lastReportListBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_cid", "last_report_sid", "last_report_time", "last_report_guid"};
        String whereArgs[] = {date};
        // No row limit is applied, so every report after date is returned, newest first.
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
        dbHandler.close();
        return lastReportListBean;
    }

    public String getCallTimeByGuid(String guid) {
        String str = "";
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_time"};
        String whereArgs[] = {guid};
        Cursor cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_guid =?", whereArgs, null, null, null);
        // Only the first matching row is read. The empty string stays when the guid is unknown.
        if (cursor.getCount() > 0 && cursor != null)
            if (cursor.moveToNext())
                str = cursor.getString(0);
        dbHandler.close();
        return str;
    }

    public String getSidFromListOfReportByGuid(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_sid"};
        String whereArgs[] = {guid};
        Cursor cursor = sqliteDB.query("last_report_bridge_table", columns, "last_report_guid = ?", whereArgs, null, null, null);
        String sid = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                // If several rows share the guid, the last one read wins. An empty string is
                // returned when none match.
                sid = cursor.getString(cursor.getColumnIndex("last_report_sid"));
            }
        }
        dbHandler.close();
        return sid;
    }

    public List<LastReportUserDisplayBean> getLastReportDisplayData(Integer submissionId) {
        List<LastReportUserDisplayBean> lastReportUserDisplayBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"last_report_qid", "last_report_yes_no", "last_report_comment"};
        String orderBy = "last_report_qid ASC";
        // Answers come back ordered by question id, so the display order does not depend on the
        // order they were inserted in.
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
        dbHandler.close();
        return lastReportUserDisplayBean;
    }

    public String getQuestionNameByQid(Integer qid) {
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"question_title"};
        Cursor cursor = sqliteDB.query("question_list_table", columns, "question_id = '" + qid + "'", null, null, null, null);
        String response = new String();
        if (cursor.getCount() > 0 && cursor != null) {
            while (cursor.moveToNext()) {
                // When several rows share the question id, the last title read is returned. The
                // result is empty when there is none.
                response = cursor.getString(cursor.getColumnIndex("question_title"));
            }
        }
        dbHandler.close();
        return response;
    }

    // Pending Submission Details Table
    public long insertPendingSubmissionData(String pendingSubmissionData, String pendingSubmissionGuid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pending_submission_data", pendingSubmissionData);
        contentValues.put("pending_submission_guid", pendingSubmissionGuid);
        // The row id is returned, or -1 if the insert fails.
        long id = sqliteDB.insert("pending_submission_table", null, contentValues);
        dbHandler.close();
        return id;
    }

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
        dbHandler.close();
        return pendingSubmissionBean;
    }

    public int deletePendingSubmissionData(String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] whereArgs = {guid};
        // Every pending row with this guid is removed, and the count tells the caller how many
        // went.
        int count = sqliteDB.delete("pending_submission_table", "pending_submission_guid =? ", whereArgs);
        dbHandler.close();
        return count;
    }

    public void truncateProductCategoryTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM productCategorySandisk";
        String prodSql = "DELETE FROM productDetailsSandisk";
        // Both product tables are emptied, categories first, in one call.
        sqliteDB.execSQL(sql);
        sqliteDB.execSQL(prodSql);

    }

    // Demographic KYC Fields Configuration Table
    public long insertDemographicKYCConfigFeldsData(List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBeans) {
        long id = 0;

        try {
            // The write lock is held across the whole batch and released in finally, even when an
            // insert throws. Rows inserted before a failure are kept.
            DatabaseHandler.beginWriteLock();
            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
            for (DemographicKYCFieldConfigBean data : demographicKYCFieldConfigBeans) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("demographic_kyc_pid", data.getPid());
                contentValues.put("demographic_kyc_field_name", data.getName());
                contentValues.put("demographic_kyc_field_type", data.getType());
                contentValues.put("demographic_kyc_field_options", data.getOptions());
                contentValues.put("demographic_kyc_is_deleted", data.getIsDeleted());
                // The tid column is spelled demograhic_kyc_tid in every query in this class, and
                // the spelling must stay the same everywhere.
                contentValues.put("demograhic_kyc_tid", data.getTid());
                // Only the id of the last insert is kept. The result is 0 for an empty list and -1
                // if that last insert failed.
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
            // Rows are matched on pid and tid together. Only the affected-row count of the last
            // bean is returned, and a bean with no existing row is not inserted.
            id = sqliteDB.update("demographic_kyc_fields_table", contentValues, "demographic_kyc_pid =? AND demograhic_kyc_tid =? ", whereArgs);
        }
        dbHandler.close();
        return id;
    }

    public List<DemographicKYCFieldConfigBean> getDemographicFieldConfigData(int uniqueId) {
        List<DemographicKYCFieldConfigBean> demographicKYCFieldConfigBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"demographic_kyc_pid", "demographic_kyc_field_name", "demographic_kyc_field_type", "demographic_kyc_is_deleted", "demograhic_kyc_tid", "demographic_kyc_field_options"};
        Cursor cursor = null;
        if (uniqueId != 0) {
            // An is_deleted value of "0" marks fields still in use. Only those are returned for
            // the given pid.
            String[] whereArgs = {String.valueOf(uniqueId), "0"};
            cursor = sqliteDB.query("demographic_kyc_fields_table", columns, "demographic_kyc_pid =? AND " +
                    "demographic_kyc_is_deleted =?", whereArgs, null, null, null);
        } else if (uniqueId == 0) {
            String[] whereArgs = {"0"};
            // The uniqueId 0 case lists every non-deleted field grouped by pid, giving one row per
            // pid. Which row of a group SQLite returns is not fixed by the query.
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
        dbHandler.close();
        return demographicKYCFieldConfigBean;
    }

    // Demographic KYC Customer Data
    public long insertDemographicKYCFieldsData(List<DemographicKYCDataBean> demographicKYCDataBeans) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (DemographicKYCDataBean data : demographicKYCDataBeans) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("demographic_kyc_config_id", data.getDkycId());
            contentValues.put("demographic_kyc_customer_data_cid", data.getCid());
            contentValues.put("demographic_kyc_data_tid", data.getTid());
            contentValues.put("demographic_kyc_customer_data_value", data.getTextFieldValue());
            contentValues.put("demographic_kyc_is_uploaded", data.getIsUploded());
            // Every inserted value starts as not deleted, so the readers below pick it up straight
            // away.
            contentValues.put("demographic_kyc_data_is_deleted", 0);
            // Only the id of the last insert is returned. It is 0 for an empty list and -1 if that
            // insert failed.
            id = sqliteDB.insert("demographic_kyc_customer_data_table", null, contentValues);
        }
        dbHandler.close();
        return id;
    }

    public List<DemographicKYCDataBean> getDemographicKYCDataMain(Integer cid, Integer isUploaded) {
        List<DemographicKYCDataBean> demographicKYCDataBeans = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String columns[] = {"demographic_kyc_config_id", "demographic_kyc_customer_data_cid", "demographic_kyc_data_tid", "demographic_kyc_customer_data_value", "demographic_kyc_is_uploaded"};
        Cursor cursor = null;
        // Unboxing cid throws NullPointerException when it is null. A non-zero cid returns that
        // customer's values in config id order and ignores isUploaded.
        if (cid != 0) {
            String orderBy = "demographic_kyc_config_id ASC";
            String[] whereArgs = {cid.toString(), "0"};
            cursor = sqliteDB.query("demographic_kyc_customer_data_table", columns, "demographic_kyc_customer_data_cid =? AND demographic_kyc_data_is_deleted =?", whereArgs, null, null, orderBy);
        } else if (isUploaded == 0 && cid == 0) {
            // With cid 0, only values not yet uploaded (isUploaded 0) are returned, across all
            // customers.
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
        dbHandler.close();
        return demographicKYCDataBeans;
    }

}
