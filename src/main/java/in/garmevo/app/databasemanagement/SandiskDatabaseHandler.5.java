package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.POJO.CustomerPendingMeetingBean;
import in.garmevo.app.POJO.LastReportUserInputBean;
import in.garmevo.app.POJO.ProcedureKYCUpadateDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the code search, procedure KYC, demographic KYC, schedule list and last report
 * tables. dbHandler and dbHand are not assigned in this class and must be set before any method
 * runs. Most methods close the helper before returning, so a database obtained here must not be
 * kept by callers.
 */
public class SandiskDatabaseHandler
{
    DatabaseHandler dbHandler;
    DatabaseHandler dbHand;

    // rows of the code search table for the given sku code
    public List<CustomerCodeSearchBean> getNRFoilsAndHospitalPrice(String code) {
        List<CustomerCodeSearchBean> customerCodeSearchBeans = new ArrayList<CustomerCodeSearchBean>();

        SQLiteDatabase sqliteDB= dbHandler.getReadableDatabase();
        String[] columns = new String[] { "pnid", "sku_code", "needle_desc",
                "needle_dimension", "suture_type_length", "code_size", "foils",
                "per_box_retail_hospital","max_retial_price" };
        Cursor cursor = sqliteDB.query("code_search_table", columns,
                "sku_code = ?", new String[] { String.valueOf(code) }, null, null, null);
        // With no match the list is returned empty, never null.
        if (cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                CustomerCodeSearchBean customerCodeSearchBeanDB = new CustomerCodeSearchBean();
                // getColumnIndex returns -1 for a name not in the columns array, so every name
                // read here must be listed above.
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

        dbHandler.close();
        return customerCodeSearchBeans;
    }


    public long insertProcedureKYCUpdateDetailsData(List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailBeans) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        // Holds the row id of the last insert only. It stays 0 for an empty list and is -1 if the
        // last insert failed. There is no transaction, so an exception part way through leaves the
        // earlier rows in place.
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

    public List<ProcedureKYCUpadateDetailBean> getProcedureKYCUpdateDetailsData( String customerId,String isUploaded, String procedureId, String layerId ) {
        List<ProcedureKYCUpadateDetailBean> procedureKYCUpadateDetailBean = new ArrayList<>();
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = new String[] { "procedure_cid", "procedure_no_surgery", "procedure_guid","procedure_proId",
                "procedure_lid", "procedure_nid", "procedure_sku", "procedure_uploaded", "procedure_current_revenue", "procedure_nr_foil"};

        Cursor cursor;
        // There are three lookups. An empty customerId filters only by upload status. Customer,
        // procedure and layer all non-empty means an exact distinct match. Otherwise every row of
        // the customer is returned. None of the arguments may be null, since isEmpty is called on
        // them.
        if( customerId.isEmpty() ){
            cursor = sqliteDB.query("procedure_kyc_table", columns,
                    "procedure_uploaded = ?", new String[] { String.valueOf(isUploaded) },
                    null, null, null);
        }else if( !layerId.isEmpty() && !procedureId.isEmpty() && !customerId.isEmpty() ){
            String[] args = new String[] {customerId, procedureId, layerId };
            // Distinct query, so fully identical rows are returned once.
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

        dbHandler.close();
        return procedureKYCUpadateDetailBean;
    }

    /**
     * Returns all layer rows for this customer and procedure.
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
        dbHandler.close();
        return procedureKYCUpadateDetailBean;
    }

    public int updateStatusProcedureKYCUpadateDetailData( String customerId ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Marks every row of the customer as uploaded, whatever its procedure or layer.
        contentValues.put("procedure_uploaded", "1" );
        String[] args = new String[] { customerId };
        // Number of rows changed, 0 when the customer has none.
        int id = sqliteDB.update("procedure_kyc_table", contentValues,
                "procedure_cid =? ", args);
        dbHandler.close();
        return id;
    }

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
        // Any edit resets the row to 0 so it is treated as not uploaded again, the opposite of the
        // 1 set by updateStatusProcedureKYCUpadateDetailData.
        contentValues.put("procedure_uploaded", 0 );
        contentValues.put("procedure_current_revenue", currentRevenue);
        contentValues.put("procedure_nr_foil", nrFoils );
        // Rows are matched by customer, procedure and layer. A null Integer becomes the text
        // "null" and matches no numeric row, giving a count of 0.
        String[] args = new String[] { String.valueOf(customerid), String.valueOf(procedureId), String.valueOf(layerId) };
        int id = sqliteDB.update("procedure_kyc_table", contentValues,
                "procedure_cid =? AND procedure_proId =? AND procedure_lid =?", args);
        dbHandler.close();
        return id;
    }

    /**
     * Matches every layer row of this customer and procedure. Only the customer, surgery count,
     * procedure, foil count and upload flag are written. The other stored columns keep their
     * values.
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

    public long insertDemographicKYCData(String nid, String fullNode){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Throws NumberFormatException for an empty or non-numeric nid before anything is written.
        Integer nidInteger = Integer.valueOf(nid);
        contentValues.put("demographic_kyc_nid", nidInteger );
        contentValues.put("demographic_full_node", fullNode );
        long id = sqliteDB.insert("demographic_kyc_table", null,
                contentValues);
        dbHandler.close();
        return id;
    }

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

    public String getDemographicKYCData(String cid){
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        // Parsed first, so a non-numeric cid throws before the query. Only the digits of the
        // parsed number are placed into the where clause.
        Integer cidInteger = Integer.valueOf( cid );
        String[] columns = new String[] {"demographic_full_node"};

        Cursor cursor = sqliteDB.query("demographic_kyc_table", columns,
                "demographic_kyc_nid = '" + cidInteger + "'", null,
                null, null, null );

        // Stays empty when no row matches. When several rows share the id, the last one read wins.
        String response = new String();
        if (cursor.getCount() > 0) {
            if (cursor != null) {
                while( cursor.moveToNext() ){
                    response = cursor.getString(cursor.getColumnIndex("demographic_full_node"));
                }
            }
        }
        dbHandler.close();
        return response;
    }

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
                // Only the row id of the last insert is returned. It is 0 for an empty list and -1
                // if that last insert failed. Exceptions are printed, not rethrown.
                id = sqliteDB.insert("schedule_list_table", null,
                        contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so that an exception thrown while inserting does not leave the
            // write lock held.
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }

        return id;
    }

    /**
     * Only existing rows are changed. A bean whose entity id is not in the table adds nothing. The
     * result is the affected count for the last bean only, 0 for an empty list.
     */
    public long updatePendingMeetingData(List<CustomerPendingMeetingBean> customerPendingMeetingBean) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        long id = 0;
        for (CustomerPendingMeetingBean data : customerPendingMeetingBean) {
            // The entity id is the key, so writing it back below leaves it unchanged.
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
        dbHandler.close();
        return customerPendingMeetingBean;
    }

    public ArrayList<Integer> getPendingMeetingEntityId(){
        SQLiteDatabase sqliteDB= dbHandler.getReadableDatabase();
        // The open connection is closed and a fresh readable one is opened before querying.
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
        dbHandler.close();
        return entityIdList;
    }

    // delete from last_report_bridge_table table
    public void truncateLastReportDataTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        // Removes every row and keeps the table and its schema.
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

    public int deleteReportHeaderData( String guid ){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String[] args = new String[] { guid };
        // Returns the number of rows removed, 0 when the guid is unknown.
        int count  = sqliteDB.delete("last_report_bridge_table", "last_report_guid =? ", args);
        dbHandler.close();
        return count;
    }

    /**
     * Uses the second handler dbHand, which is closed in finally. An exception is printed and 0 is
     * returned.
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

    public int updateLastReportData(String submissionTime, String guid) {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        int id = 0;
        contentValues.put("last_report_time", submissionTime);
        String[] args = new String[] { guid };
        // Only the submission time changes. Rows are found by guid, and 0 means no row had it.
        id = sqliteDB.update("last_report_bridge_table", contentValues, "last_report_guid =?", args);
        dbHandler.close();
        return id;
    }

    // insert rows into last_report_table table
    public long insertLastReportDataValue(List<LastReportUserInputBean > lastReportUserInputBean) {
        SQLiteDatabase sqliteDB = null;
        long id = 0;
        try {
            DatabaseHandler.beginWriteLock();
            sqliteDB = dbHandler.getWritableDatabase();
            // No transaction wraps this loop. If a later bean fails, for example a non-numeric
            // sid, the rows already inserted stay and the remaining beans are skipped.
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
            // insertOrThrow raises an exception instead of returning -1. The catch below swallows
            // it, so a failed insert returns 0 here, not the -1 that insert gives elsewhere in
            // this class.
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

}
