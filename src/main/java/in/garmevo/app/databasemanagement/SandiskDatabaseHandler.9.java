package in.garmevo.app.databasemanagement;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.garmevo.app.util.GarmevoUtil;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Outer holder for the nested helper. It has no members of its own.
 */
public class SandiskDatabaseHandler {

    /**
     * Owns the schema of the local database "garmevoSandiskDatabase". SQLiteOpenHelper calls
     * onCreate on a fresh install and onUpgrade when the stored version is lower than
     * VERSION_NAME. Both run inside the helper's transaction, and the version is recorded once
     * they return normally.
     */
    static class DatabaseHandler extends SQLiteOpenHelper {

        /**
         * Kept only so SQL errors during create or upgrade can be reported through a dialog.
         */
        private Context context;

        /**
         * Schema version handed to SQLiteOpenHelper. Raising it makes existing installs run
         * onUpgrade with the stored number as oldVersion and this value as newVersion. Any table
         * added to onCreate therefore also needs a matching step in onUpgrade.
         */
        private static final int VERSION_NAME = 10;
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
        /**
         * The column is created with exactly this string, so queries should go through the
         * constant to match it.
         */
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
        /**
         * Same column name as TARGET_REVENUE_ID, which does not clash because each name is scoped
         * to its own table.
         */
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
            // The lock is static, so every DatabaseHandler in the process shares it. Fairness true
            // hands it out roughly in arrival order. Each begin call must be paired with the
            // matching end on the same thread, usually in a finally block. Unlocking a lock the
            // thread does not hold throws IllegalMonitorStateException. A thread holding the read
            // lock cannot also take the write lock: ReentrantReadWriteLock does not upgrade, and
            // that attempt blocks forever.
            rwLock.writeLock().unlock();
        }

        /**
         * Opening is lazy, so nothing is created until the first getReadableDatabase or
         * getWritableDatabase call.
         */
        public DatabaseHandler(Context context) {
            super(context, "garmevoSandiskDatabase", null, VERSION_NAME);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One try covers every statement, so the first failure skips every table after it. The
            // exception is not rethrown, so the helper commits the tables made so far and records
            // version 10. onCreate will not run again for that file.
            try {
                // Tables that keep a server id follow one pattern: an underscore-prefixed
                // AUTOINCREMENT local key, plus the server id as NOT NULL UNIQUE. Inserting the
                // same server id twice raises a constraint error unless the insert uses a conflict
                // policy.
                String CREATE_PRODUCT_CATEGORY_TABLE = "CREATE TABLE productCategorySandisk("
                        + _TID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TID + " INTEGER NOT NULL UNIQUE, product_category_name"
                        + " TEXT" + ");";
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
                // aNodeId is not unique, so one announcement can have several URL rows. It matches
                // aNid in annoucementDetailsTable only by value; there is no foreign key.
                String CREATE_ANNOUNCEMENT_URL_TABLE = "CREATE TABLE announcementUrlsTable("
                        + _A_URL_UID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, aNodeId"
                        + " INTEGER NOT NULL , announcement_fid"
                        + " INTEGER NOT NULL , announcement_url TEXT" + ");";
                db.execSQL(CREATE_ANNOUNCEMENT_URL_TABLE);

                // From here on the statements use IF NOT EXISTS. The earlier plain CREATE TABLE
                // statements would throw if their table already existed.
                String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + "notificationTable(notificationNodeId INTEGER , notificationNodeType TEXT" + ");";
                db.execSQL(CREATE_NOTIFICATION_TABLE);

                // cid is not unique but customer_contact_person_id is, so a customer can appear
                // once per contact person.
                String CREATE_CUSTOMER_LIST_TABLE = "CREATE TABLE IF NOT EXISTS customerListTable("
                        + _CUSTOMER_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, cid"
                        + " INTEGER NOT NULL , customer_contact_person_id"
                        + " INTEGER NOT NULL UNIQUE, customer_name"
                        + " VARCHAR(255), customer_type VARCHAR(255), "
                        + "customer_place VARCHAR(255), address"
                        + " VARCHAR(255), customer_address_data TEXT" + ");";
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

                // Header and detail rows of a pitch tracker both carry a guid column. Neither
                // table has a key or unique constraint, so repeated inserts are not rejected.
                String CREATE_PITCH_TRACKER_TABLE = " CREATE TABLE IF NOT EXISTS pitch_tracker_header("
                        + PT_PID + " INTEGER, "
                        + "cid INTEGER, cpid INTEGER, " + PT_LATITUDE + "  VARCHAR(255)," + PT_LONGITUDE + " VARCHAR(255)," + PT_START_TIME + " VARCHAR(255), "
                        + PT_END_TIME + " VARCHAR(255), " + PT_GUID + " VARCHAR(255), " + PT_CREATED_BY + " INTEGER " + ");";

                db.execSQL(CREATE_PITCH_TRACKER_TABLE);

                String CREATE_PITCH_TRACKER_TABLE_DETAIL = " CREATE TABLE IF NOT EXISTS pitch_tracker("
                        + "ptdNid INTEGER, "
                        + "ptdFid INTEGER, pt_points INTEGER, " + PT_START_TIME + " VARCHAR(255), " + PT_END_TIME + " VARCHAR(255), attachmentType VARCHAR(255), "
                        + PT_GUID + " VARCHAR(255)" + "); ";

                db.execSQL(CREATE_PITCH_TRACKER_TABLE_DETAIL);


                // pid is unique without being the primary key, so SQLite still keeps its own
                // rowid.
                String CREATE_PITCH_TABLE = " CREATE TABLE IF NOT EXISTS pitch_list_table(" + PT_PID + " INTEGER NOT NULL UNIQUE, pitch_name VARCHAR(255), estimated_time VARCHAR(255), pitch_description VARCHAR(255), pitch_image_url TEXT" + "); ";

                db.execSQL(CREATE_PITCH_TABLE);

                /*This is going to be the question list table.*/
                String CREATE_QUESTION_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + QUESTIONS_LIST_TABLE + "("
                        + QUESTION_ID + " INTEGER NOT NULL" + ", " + QUESTION_TRACK_ID + " INTEGER NOT NULL" + ", " +
                        QUESTION_TITLE + " VARCHAR(255), " + QUESTION_SID   + " INTEGER, " + QUESTION_YESNO + " INTEGER, " +
                        QUESTION_ISDEFAULT + " INTEGER, " + QUESTION_ALLOW_PHOTO + " INTEGER, " + QUESTION_COMMENT + " INTEGER, " +  QUESTION_CUSTOMER_TYPE + " VARCHAR(255)" + ");";

                // Neither question_id nor question_track_id is unique. Inserting a question list
                // again adds duplicate rows instead of replacing them.
                db.execSQL(CREATE_QUESTION_LIST_TABLE);

                String CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS "
                        + "detailingDocumentItemListTable(detailingDocument_item_product_nid"
                        + " INTEGER NOT NULL , detailingDocument_item_nid"
                        + " INTEGER NOT NULL , detailingDocument_item_fid"
                        + " INTEGER NOT NULL , detailingDocument_item_title"
                        + " TEXT, detailingDocument_item_file_name  TEXT, "
                        + "detailingDocument_item_file_url  TEXT" + ");";
                db.execSQL(CREATE_DETAILING_DOCUMENT_ITEM_LIST_TABLE);


                // pitch_wizard_id is the only unique column. Procedure and layer ids can repeat
                // across rows.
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


                String CREATE_PROCEDURE_LAYER_TABLE = " CREATE TABLE IF NOT EXISTS procedure_layer_table("
                        + "procedure_pid INTEGER NOT NULL, "
                        + "procedure_name VARCHAR(255), "
                        + "procedure_layer_id INTEGER NOT NULL, "
                        + "procedure_layer_name VARCHAR(255) "
                        + ");";

                db.execSQL(CREATE_PROCEDURE_LAYER_TABLE);

                // sku_code is required but not unique, so the same code can be stored more than
                // once.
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


                // Most columns are NOT NULL with no default, so every insert must supply each of
                // them or it fails.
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


                // One row per entity id. A second date for the same entity is rejected by UNIQUE.
                String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + SCHEDULE_LIST_TABLE + "("

                        + SCHEDULE_LIST_ENTITY_ID  + " INTEGER NOT NULL UNIQUE, "
                        + SCHEDULE_LIST_DATE + " VARCHAR(255) "


                        + ");";

                db.execSQL(CREATE_SCHEDULE_LIST_TABLE);


                // last_report_sid is generated here. last_report_table stores the same value,
                // without UNIQUE, once for each answer of a report.
                String CREATE_LAST_REPORT_BRIDGE_TABLE = "CREATE TABLE IF NOT EXISTS last_report_bridge_table("

                        + _LAST_REPORT_SID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "last_report_cid INTEGER NOT NULL , "
                        + "last_report_cpid INTEGER NOT NULL , "
                        + "last_report_time VARCHAR(255), "
                        + "last_report_guid VARCHAR(255) "
                        + ");";
                db.execSQL(CREATE_LAST_REPORT_BRIDGE_TABLE);

                String CREATE_LAST_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS last_report_table("

                        + _LAST_REPORT_SID     + " INTEGER NOT NULL, "
                        + "last_report_qid INTEGER NOT NULL , "
                        + "last_report_yes_no VARCHAR(255), "
                        + "last_report_comment TEXT "
                        + ");";
                db.execSQL(CREATE_LAST_REPORT_TABLE);

                String CREATE_PENDING_SUBMISSION_TABLE = "CREATE TABLE IF NOT EXISTS pending_submission_table("

                        + _PENDING_SUBMISSION_ID     + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "pending_submission_guid VARCHAR(255), "
                        + "pending_submission_data TEXT "
                        + ");";
                db.execSQL(CREATE_PENDING_SUBMISSION_TABLE);

                // The AUTOINCREMENT key is _demographic_kyc_pid, which is separate from the
                // demographic_kyc_pid value column.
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

                // There is no key or unique constraint, so the same config id and customer pair
                // can occur more than once.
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
                // ques_id is INTEGER PRIMARY KEY, so it aliases the rowid. Server ids can be
                // stored in it directly, and a repeated id is rejected. deleted defaults to 0.
                db.execSQL(AIP_SYNERGY_FORM_TABLE);

                /*This is are SYNERGY response table INCASE*/
                String AIP_SYNERGY_RESPONSE_TABLE = "CREATE TABLE IF NOT EXISTS " + SYNERGY_RESPONSE_TABLE + "("
                        + SYNERGY_RES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SYNERGY_RES_CUST_ID + " TEXT, "
                        + SYNERGY_RES_MSG + " VARCHAR(255), "
                        + SYNERGY_RES_UPLOADED + " TEXT DEFAULT 0"
                        + ");";
                // uploaded has TEXT affinity, so its default 0 is stored as the text '0'.
                db.execSQL(AIP_SYNERGY_RESPONSE_TABLE);

                /*This is AIP - CUstomer Counting table*/
                String UWRAP_CUST_ENTRY_COUNTER = "CREATE TABLE IF NOT EXISTS customer_count(" +
                        "pid INTEGER PRIMARY KEY, " +
                        "id INTEGER, " +
                        "count_date TEXT, " +
                        "count INTEGER DEFAULT 0" +
                        ");";
                // pid aliases the rowid. count starts at 0 when no value is given.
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
            } catch (SQLException ex) {
                // The user sees the exception text, and the error goes no further than this
                // handler.
                GarmevoUtil.showAlertDialog(context, ex.toString(), "");
                ex.printStackTrace();
            }
        }

        // Upgrading database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {


            try {
                // Cases fall through on purpose. An old version runs its own steps and then every
                // case below it, up to the single break. The switch body is one scope, so a string
                // declared directly under a case label needs a name that no later case reuses.
                switch (oldVersion) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // newVersion always equals VERSION_NAME, which is 10 here. For old
                        // versions 1 to 4 this branch therefore runs, and the newVersion == 7
                        // branch below does not.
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
                            // This DELETE is built now but executed only after the schedule table
                            // is created. That way both target tables exist when the deletes run,
                            // because a DELETE on a missing table would throw.
                            String deleteCustomer = "DELETE FROM customerListTable";

                             String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS " + SCHEDULE_LIST_TABLE + "("

                                + SCHEDULE_LIST_ENTITY_ID  + " INTEGER NOT NULL UNIQUE, "
                                + SCHEDULE_LIST_DATE + " VARCHAR(255) "


                                + ");";
                            db.execSQL(CREATE_SCHEDULE_LIST_TABLE);


                            String deleteMeeting = "DELETE FROM " + SCHEDULE_LIST_TABLE;

                            // Both tables are emptied even if they already held rows from the
                            // older version.
                            db.execSQL(deleteCustomer);
                            db.execSQL(deleteMeeting);

                        }

                        if(newVersion==7) {

                            // Dropping first discards existing rows and gives the table the
                            // current column layout, which IF NOT EXISTS alone would not change.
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

                    // Every statement from here on uses IF NOT EXISTS. Reaching it by
                    // fall-through, when a table may already exist, therefore does not fail. These
                    // definitions must stay identical to the ones in onCreate, or upgraded and
                    // fresh installs end up with different schemas.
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
                        // Version 8 installs only need the Synergy tables and the ones added after
                        // them.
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
                        // Version 9 installs need only the customer counter and the order tables.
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

                    // This is the only break. Version 9, and every case that falls into it, stops
                    // here.
                    break;
                }
            } catch (SQLException ex) {
                // The exception is swallowed, so the helper still commits and records the new
                // version. A step that failed is not retried on a later open.
                ex.printStackTrace();
                GarmevoUtil.showAlertDialog(context, ex.toString(), "");
            }
        }
    }

}
