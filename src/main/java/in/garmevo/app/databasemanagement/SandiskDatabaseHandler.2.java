package in.garmevo.app.databasemanagement;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import in.garmevo.app.POJO.CustomerListBean;
import in.garmevo.app.POJO.CustomerPitchItemListBean;
import in.garmevo.app.POJO.DetailingDocumentListBean;
import in.garmevo.app.POJO.DetailingTripleCheck;
import in.garmevo.app.POJO.NewsDetailsBean;
import in.garmevo.app.POJO.ProductCategoryBean;
import in.garmevo.app.POJO.ProductDetailsBean;
import in.garmevo.app.POJO.TrainingDetailsBean;
import in.garmevo.app.POJO.UserProfileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Read and write helpers over the app's local SQLite tables, all reached through dbHandler. Most
 * methods call dbHandler.close() before returning, so each call opens the database again.
 */
public class SandiskDatabaseHandler {

    /**
     * Every method dereferences this handler first. It must be set before any method is called.
     */
    DatabaseHandler dbHandler;
    private static final String TABLE_NEWS_DETAILS = "newsSandisk";
    private static final String TABLE_PRODUCT_CATEGORY = "productCategorySandisk";
    private static final String TABLE_PRODUCT_DETAILS = "productDetailsSandisk";
    private static final String TABLE_USER_PROFILE = "sandiskUserProfile";
    private static final String TABLE_TRAINING = "trainingSandisk";

    private static final String TABLE_CUSTOMER_LIST = "customerListTable";
    private static final String TABLE_CUSTOMER_PITCH_ITEM_LIST = "pitchItemListTable";
    private static final String TABLE_DETAILING_DOCUMENT_ITEM_LIST = "detailingDocumentItemListTable";

//*****************************************************INSERTION,UPDATION,READING,DELETION******************************************************//


/*
* ---------------------------------SELECTING FROM DB----------------------------------------------
 */

    public List<NewsDetailsBean> getNewsDetailsData(){
        List<NewsDetailsBean> newsDetailsBean=new ArrayList<NewsDetailsBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns = {
                "_news_id",
                "news_id",
                "news_title",
                "news_details"
        };

        Cursor cursor=sqliteDB.query(TABLE_NEWS_DETAILS,columns,null,null,null,null,null);

        // An empty table or no match yields an empty list, never null.
        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                NewsDetailsBean newsDB = new NewsDetailsBean();
                newsDB.setNews_id(cursor.getInt(cursor.getColumnIndex("_news_id")));
                // The id is read as an int and then turned into a string. Leading zeros are lost,
                // so a stored "007" comes back as "7", and a NULL comes back as "0".
                newsDB.setNewsId(String.valueOf(cursor.getInt(cursor.getColumnIndex("news_id"))));
                newsDB.setNewsTitle(cursor.getString(cursor.getColumnIndex("news_title")));
                newsDB.setNewsDetails(cursor.getString(cursor.getColumnIndex("news_details")));
                newsDetailsBean.add(newsDB);
            }
        }
        dbHandler.close();
        return newsDetailsBean;
    }


    public List<ProductCategoryBean> getProductCategoryData(){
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
            return productCategoryBean;
        }
        return productCategoryBean;
    }

    /**
     * tid is compared with ptid, and only published products are returned. An unknown tid gives an
     * empty list.
     */
    public List<ProductDetailsBean> getProductDetailsData(String tid){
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
                prodDetailsDB.setProductRating(cursor.getString(cursor.getColumnIndex("product_rating")));
                prodDetailsDB.setProductFullNodeData(cursor.getString(cursor.getColumnIndex("product_node_data")));
                productDetailsBean.add(prodDetailsDB);
            }
        }
        dbHandler.close();
        return productDetailsBean;
    }


    public List<UserProfileBean> getUserProfileData(String uid){

        List<UserProfileBean> userProfileBean=new ArrayList<UserProfileBean>();
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        // Integer.valueOf throws NumberFormatException on a null or non-numeric uid before any
        // query runs. Only the parsed integer's digits are put into the quoted WHERE text.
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
                // Points go through getInt. A NULL value comes back as "0", and a stored 150 comes
                // back as "150".
                userProfileDB.setUserPoints(String.valueOf(cursor.getInt(cursor.getColumnIndex("sandiskUserPoints"))));
                userProfileDB.setUserZone(cursor.getString(cursor.getColumnIndex("sandiskUserZone")));
                userProfileDB.setUserCity(cursor.getString(cursor.getColumnIndex("sandiskUserCity")));
                userProfileDB.setUserRetailer(cursor.getString(cursor.getColumnIndex("sandiskUserRetailer")));
                userProfileDB.setUserRetailerType(cursor.getString(cursor.getColumnIndex("sandiskUserRetailerType")));
                userProfileDB.setDbTestUserPic(cursor.getString(cursor.getColumnIndex("sandiskUserPic")));

                userProfileBean.add(userProfileDB);
            }
        }
        dbHandler.close();
        return userProfileBean;
    }

  /*
* GetData to Get the full product node data by nid
* */

    public String getProductNodeResponse(String nid){

        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer nidInteger= Integer.valueOf(nid);

        String[] columns ={"product_node_data"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_DETAILS,columns,"nid = '"+nidInteger+"'",null,null,null,null);

        // The result starts as an empty string, so a nid with no matching row returns "" rather
        // than null. If several rows share the nid, the value from the last row read is returned.
        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                response = cursor.getString(cursor.getColumnIndex("product_node_data"));

            }
        }
        dbHandler.close();
        return response;
    }

  /*
* GetData to Get the product category id by nid
* */

    public String getProductNodeCategoryTIDS(String nid){

        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();

        Integer nidInteger= Integer.valueOf(nid);

        String[] columns ={"ptid"};

        Cursor cursor=sqliteDB.query(TABLE_PRODUCT_DETAILS,columns,"nid = '"+nidInteger+"'",null,null,null,null);


        String response=new String();

        if(cursor.getCount()>0 && cursor != null) {

            while (cursor.moveToNext()) {

                // Unlike getProductDetailsData, ptid is read with getString here, so the value is
                // returned as stored, without going through an int.
                response = cursor.getString(cursor.getColumnIndex("ptid"));

            }
        }
        dbHandler.close();
        return response;
    }


/*
* GetData to Get ProductCategoryName by TID
*
* */


    public String getProductNodeCategoryNameByTID(String tid){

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
        dbHandler.close();
        return response;
    }


  /*
* Getting all the TrainingIds
* */

    public ArrayList<String> getTrainingId(){
        SQLiteDatabase sqliteDB=dbHandler.getReadableDatabase();
        String[] columns ={"training_node_id"};
        // No published-status filter is applied here, so unpublished trainings are included. The
        // ids are returned as decimal strings.
        Cursor cursor = sqliteDB.query(TABLE_TRAINING,columns,null,null,null,null,null);

        ArrayList <String> trainingNodeList=new ArrayList<>();

        if(cursor.getCount()>0 && cursor != null) {
            while (cursor.moveToNext()) {
                Integer trainingId = cursor.getInt(cursor.getColumnIndex("training_node_id"));
                String trainingNodeId = String.valueOf(trainingId);
                trainingNodeList.add(trainingNodeId);
            }
        }
        dbHandler.close();
        return trainingNodeList;
    }

   /*
   * get training details where published status =1  order by date desc*/

    public List<TrainingDetailsBean> getTrainingData(){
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
        // Only rows with training_published_status 1 are returned, newest first. The order follows
        // SQLite's comparison of the stored training_date values.
        String orderBy = "training_date DESC";

        // This overload takes a limit; passing null returns every matching row.
        Cursor cursor = sqliteDB.query(TABLE_TRAINING, columns,"training_published_status =? ",selectionArgs, null, null, orderBy, null);

        if(cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                TrainingDetailsBean trainingDB = new TrainingDetailsBean();
                trainingDB.setTrain_id(cursor.getInt(cursor.getColumnIndex("_train_id")));
                trainingDB.setTrainId(String.valueOf(cursor.getInt(cursor.getColumnIndex("training_node_id"))));
                trainingDB.setTrainingName(cursor.getString(cursor.getColumnIndex("training_name")));
                trainingDB.setTrainingVideoUrl(cursor.getString(cursor.getColumnIndex("training_video_url")));
                trainingDB.setTrainingViewed(cursor.getString(cursor.getColumnIndex("training_taken")));
                trainingDetailsBean.add(trainingDB);
            }

        }
        dbHandler.close();
        return trainingDetailsBean;
    }

   /*
   * Delete the singleTraining data from trainingSandisk
   */

    public int deleteTrainingData(String nid){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        String[] whereArgs={nid};

        // Returns the number of rows removed; an unknown node id gives 0.
        int count=sqliteDB.delete(TABLE_TRAINING,"training_node_id =? ",whereArgs);

        return count;
    }


    public int updateTrainingData(String nid, String updatedPublishedStatus){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        ContentValues contentValues=new ContentValues();

        // The status is stored as an integer. A non-numeric or null argument throws
        // NumberFormatException before anything is written. The return value is the number of rows
        // updated, and 0 means no training had that node id.
        Integer publishedStatusInteger= Integer.valueOf(updatedPublishedStatus);
        contentValues.put("training_published_status", publishedStatusInteger);

        String[] whereArgs={nid};

        int id=sqliteDB.update(TABLE_TRAINING,contentValues,"training_node_id =? ",whereArgs);
        dbHandler.close();
        return id;
    }

    public int updateTrainingViewedData(String tid, String takenStatus){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        ContentValues contentValues=new ContentValues();

        // The taken flag is stored exactly as given; getTrainingData reads it back with getString.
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
        dbHandler.close();
        return response;
    }


//*****************************************************INSERTION,UPDATION,READING,DELETION for CUSTOMER DATA******************************************************//

/*
  * ---------------------------------INSERTING FOR CUSTOMER LIST TABLE----------------------------------------------
   */

    public long insertCustomerDataList(List<CustomerListBean> custometListData){

        long id=0;
        try {
            // The write lock is taken before the database is opened, and the finally block always
            // releases it and closes dbHandler, even if an insert throws. Any exception is printed
            // and swallowed. Rows inserted before the failure stay, because the inserts are not
            // wrapped in one transaction.
            DatabaseHandler.beginWriteLock();

            SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

            for (CustomerListBean data : custometListData) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("cid", data.getCustomerId());
                contentValues.put("customer_contact_person_id", data.getCustomerContactPersonid());
                contentValues.put("customer_name", data.getCustomerName());
                contentValues.put("customer_type", data.getCustomerType());
                contentValues.put("customer_place", data.getCustomerPlace());
                contentValues.put("address", data.getCustomerAddress());
                contentValues.put("customer_address_data", data.getCustomerAddressData());
                // id keeps only the last insert's row id, or -1 if that insert failed. An empty
                // list, or an exception before the first insert, returns 0.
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
        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        int id = 0;

        for (CustomerListBean data : custometListData) {

            // Both keys are bound as text. A bean updates only the row with the same cid and
            // contact person pair. id is overwritten on each pass, so the result is the number of
            // rows the last bean matched, and an empty list returns 0.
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

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        String[] whereArgs={cid};

        // Returns the number of rows removed. All contact-person rows that share the cid are
        // deleted together.
        int count=sqliteDB.delete(TABLE_CUSTOMER_LIST,"cid =? ",whereArgs);
        dbHandler.close();
        return count;
    }

  /*
   *read count no
    */

    public int numberOfCustomer(){
        SQLiteDatabase sqliteDB = dbHandler.getWritableDatabase();

        // count(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        Cursor mCount= sqliteDB.rawQuery("select count(*) from customerListTable", null);
        int count=0 ;
        if(mCount.moveToFirst())
            count=mCount.getInt(0);

        dbHandler.close();
        return count;
    }

/*
  * For READING THE DATA OF FROM CUSTOMER LIST TABLE
   */

    public List<CustomerListBean> getCustomerDataList(Integer cid, Integer contactPersonId){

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

        // The filter is picked from the two ids. If only contactPersonId is positive (cid is 0),
        // rows are matched by contact person. If only cid is positive (contactPersonId is 0), rows
        // are matched by cid. Every other mix returns the whole table, including both set, both
        // zero or a negative value. A null argument throws NullPointerException when it is unboxed
        // here.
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
        dbHandler.close();
        return customerListBean;
    }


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

            // id keeps only the last insert's row id, or -1 if that insert failed. An empty list
            // returns 0.
            id=sqliteDB.insert(TABLE_CUSTOMER_PITCH_ITEM_LIST,null,contentValues);
        }

        dbHandler.close();
        return id;
    }

  /*
  * ---------------------------------INSERTING FOR DETAILING DOCUMENTS ITEMS LIST TABLE----------------------------------------------
   */
    public long insertDetailingDocumentItemListDataList(List<DetailingDocumentListBean> detailingDocumentListData){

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

            // id keeps only the last insert's row id, or -1 if that insert failed. An empty list
            // returns 0.
            id=sqliteDB.insert(TABLE_DETAILING_DOCUMENT_ITEM_LIST,null,contentValues);
        }

        dbHandler.close();
        return id;
    }

  /*
  * ---------------------------------DELETE FOR DETAILING DOCUMENTS TABLE ACCORDING TO thr UNPUBLISHED STATUS----------------------------------------------
   */

    public int deleteDetailingDocumentUnpublishedContentData(List<DetailingTripleCheck> detailingTripleChecks){

        SQLiteDatabase sqliteDB=dbHandler.getWritableDatabase();

        int count=0;

        // A row is deleted only when the product nid, fid and ddnid all match. count is
        // overwritten on each pass, so it holds the last check's deleted rows, not a total. An
        // empty list returns 0.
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

        // entityType must not be null, because isEmpty() is called on it. An empty string means
        // "any entity type" and filters by pid alone.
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

        dbHandler.close();
        return customerPitchItemListBean;
    }
}
