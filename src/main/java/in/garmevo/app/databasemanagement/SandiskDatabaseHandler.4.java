package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import in.garmevo.app.POJO.CustomerCodeSearchBean;
import in.garmevo.app.POJO.PitchWizardProcedureLayerBean;
import in.garmevo.app.POJO.ProcedureKYCBean;
import in.garmevo.app.POJO.ProductDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the pitch wizard, procedure layer, product and code search tables through
 * dbHandler, which must be assigned before any method is called. Most methods close dbHandler
 * before returning, so callers get plain beans and no open cursor or database.
 */
public class SandiskDatabaseHandler {
    DatabaseHandler dbHandler;

    /**
     * Returns the row id of the last bean's insert only, or -1 if that insert failed. An empty
     * list returns 0. Exceptions are printed and swallowed, so a failure partway through returns
     * the id of the last insert that succeeded.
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
            // Released in finally so the write lock is freed even when an insert throws. The lock
            // is released before the handler is closed.
            DatabaseHandler.endWriteLock();
            dbHandler.close();
        }
        return id;
    }

    /**
     * Rows are matched on pitch_wizard_id, and each bean writes its own id back, so the key never
     * changes. Returns the affected-row count of the last bean only, not a total; an empty list
     * returns 0.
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
     * Returns the number of rows deleted for the last bean only. An empty list returns 0 and
     * deletes nothing.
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
     * procedureId must not be null. An empty string selects every procedure, grouped by
     * procedure_id. Any other value is bound as a string argument and compared with procedure_id.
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

        // moveToNext starts before the first row, so the loop visits every row, beginning with the
        // first.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                PitchWizardProcedureLayerBean pitchWizardProcedureLayerBeansDB = new PitchWizardProcedureLayerBean();
                pitchWizardProcedureLayerBeansDB.setProcedureId(cursor.getInt(cursor.getColumnIndex("pitch_wizard_id")));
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
        dbHandler.close();
        return pitchWizardProcedureLayerBeans;
    }

    /**
     * Returns every pitch_wizard_id in the order the query yields them. Duplicates are kept, and
     * an empty table gives an empty list. The first handle is closed and a fresh one is obtained
     * before the query runs.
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
        dbHandler.close();
        return arrayList;
    }


    /**
     * clickedCurrentProductNid must not be null. An empty value drops the current_product_id
     * filter, so every product in that layer and procedure is returned. The distinct flag drops
     * rows that are identical in all selected columns.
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
        dbHandler.close();
        return pitchWizardProcedureLayerBeans;
    }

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
     * Rows are matched on the pair (procedure_pid, procedure_layer_id), and only the two names are
     * rewritten. Returns the affected-row count of the last bean only.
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
        dbHandler.close();
        return procedureKYCBeans;
    }

    /**
     * An empty procedureId with an empty layerId gives one row per procedure. A procedureId alone
     * gives one row per layer of that procedure. Both together give at most one row, because the
     * limit is "1". Neither argument may be null.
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
        dbHandler.close();
        return procedureKYCBean;
    }

    /**
     * Only products whose product_status equals "1" are listed. nid is read as an int and stored
     * as its decimal string, for example 42 becomes "42".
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
        dbHandler.close();
        return productDetailsBean;
    }

    /**
     * A null where clause deletes every row, and the return value is the number of rows removed.
     */
    public int truncateCustomerDataTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        int count = sqliteDB.delete("customerListTable", null, null);
        return count;
    }

    /**
     * execSQL returns nothing, so the caller cannot learn how many rows were removed.
     */
    public void truncateCodeSearchDataTable() {
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();
        String sql = "DELETE FROM code_search_table";
        sqliteDB.execSQL(sql);
    }


    /**
     * Returns the row id of the last insert, -1 if that insert failed, or 0 for an empty list.
     * Unlike the other insert methods, this one takes no write lock.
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
     * Rows are matched on sku_code, and each bean writes its own code back, so the key is
     * unchanged. Returns the affected-row count of the last bean only.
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
     * Returns "" when no row has this sku_code, and the first row's price when several match. A
     * null code becomes the text "null" through String.valueOf, so it matches only a row whose
     * sku_code is that text.
     */
    public String getHospitalPriceFromCode(String code){
        String price = "";
        SQLiteDatabase sqliteDB = dbHandler.getReadableDatabase();
        String[] columns = {"per_box_retail_hospital"};

        Cursor cursor = sqliteDB.query("code_search_table", columns, "sku_code = ?", new String[]{String.valueOf(code)}, null, null, null);
        if (cursor.moveToFirst()) {
                // Index 0 is per_box_retail_hospital, because it is the only column selected.
                price = cursor.getString(0);
        }
        dbHandler.close();
        return price;
    }

    /**
     * productNid must not be null. An empty value returns every code row, and any other value
     * keeps only rows whose pnid matches it.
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
        dbHandler.close();
        return customerCodeSearchBeans;
    }

}
