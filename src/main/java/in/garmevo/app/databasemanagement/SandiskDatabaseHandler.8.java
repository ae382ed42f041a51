package in.garmevo.app.databasemanagement;
import android.database.sqlite.SQLiteOpenHelper;

public class SandiskDatabaseHandler{
    
    /**
     * Holds the database file name, the DDL strings and the column-name constants. Each column
     * constant must match the name in its CREATE string character for character, because SQLite
     * resolves columns by name when the statement runs.
     */
    static class DatabaseHandler extends SQLiteOpenHelper {

        /**
         * SQLiteOpenHelper uses this string as the file name in the app's databases directory.
         * Changing it opens a new, empty database and leaves the old file behind.
         */
        private static final String DATABASE_NAME = "garmevoSandiskDatabase";

        private static final String DORP_PRODUCT_CATEGORY_TABLE = "DROP TABLE IF EXISTS productCategorySandisk";
        /**
         * _tid is the local row key. tid is the key supplied from outside, and its UNIQUE
         * constraint makes a second plain insert with the same tid fail.
         */
        private static final String CREATE_PRODUCT_CATEGORY_TABLE = "CREATE TABLE productCategorySandisk(_tid INTEGER PRIMARY KEY AUTOINCREMENT, tid INTEGER NOT NULL UNIQUE, product_category_name TEXT);";

        private static final String PRODUCT_CATEGORY_TABLE = "productCategorySandisk";
        /**
         * PRODUCT_BELONGS_CATEGORY uses the same column name in the details table. Any join of the
         * two tables must qualify product_category_name.
         */
        private static final String PRODUCT_CATEGORY_NAME = "product_category_name";

        private static final String DORP_PRODUCT_DETAILS_TABLE = "DROP TABLE IF EXISTS productDetailsSandisk";
        /**
         * Unlike the CREATE strings that use IF NOT EXISTS, this one fails if the table already
         * exists, so its DROP has to run first. ptid is nullable and carries no foreign key, so
         * SQLite never checks it against the category table.
         */
        private static final String CREATE_PRODUCT_DETAILS_TABLE = "CREATE TABLE productDetailsSandisk(_nid INTEGER PRIMARY KEY AUTOINCREMENT, ptid INTEGER ,nid INTEGER NOT NULL UNIQUE, product_name TEXT, product_category_name TEXT, product_status INTEGER, product_rating INTEGER, product_node_data TEXT);";

        private static final String PRODUCT_DETAILS_TABLE = "productDetailsSandisk";
        private static final String NID = "nid";
        private static final String PTID = "ptid";
        private static final String PRODUCT_NAME = "product_name";
        private static final String PRODUCT_BELONGS_CATEGORY = "product_category_name";
        private static final String PRODUCT_STATUS = "product_status";
        private static final String PRODUCT_RATING = "product_rating";
        private static final String PRODUCT_FULL_NODE = "product_node_data";

        /**
         * VARCHAR(255) here and in the other tables only gives TEXT affinity. SQLite does not
         * enforce the length, so longer strings are stored whole.
         */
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

        /**
         * There is no key or UNIQUE column, so inserting the same node id and type twice keeps
         * both rows.
         */
        private static final String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS notificationTable(notificationNodeId INTEGER , notificationNodeType TEXT);";
        private static final String NOTIFICATION_TABLE = "notificationTable";        
        private static final String DROP_NOTIFICATION_TABLE = "DROP TABLE IF EXISTSnotificationTable";

        private static final String N_NID = "notificationNodeId";
        private static final String N_TYPE = "notificationNodeType";

        private static final String CUSTOMER_LIST_TABLE = "customerListTable";
        /**
         * "cid" is also the column name in pitch_tracker_header, pob_pending_data and
         * pob_header_table. Join queries must qualify it.
         */
        private static final String CUSTOMER_ID = "cid";
        private static final String CUSTOMER_NAME = "customer_name";
        private static final String CUSTOMER_TYPE = "customer_type";
        private static final String CUSTOMER_PLACE = "customer_place";
        private static final String CUSTOMER_CONTACT_PERSON_ID = "customer_contact_person_id";
        private static final String CUSTOMER_ADDRESS_DATA = "customer_address_data";

        /**
         * IF NOT EXISTS makes running this again a no-op. A changed column list therefore does not
         * reach an existing database unless the table is dropped first.
         */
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

        /**
         * No key is declared, so repeated inserts add rows. start_time and end_time are text, so
         * ordering or range filters on them compare strings, not times.
         */
        private static final String CREATE_PITCH_TRACKER_DETAIL = " CREATE TABLE IF NOT EXISTS pitch_tracker(ptdNid INTEGER, ptdFid INTEGER, pt_points INTEGER, start_time VARCHAR(255), end_time VARCHAR(255), attachmentType VARCHAR(255), guid VARCHAR(255)); ";
        private static final String PITCH_TRACKER_DETAIL = "pitch_tracker";
        private static final String PTD_NID = "ptdNid";
        private static final String PTD_FID = "ptdFid";
        private static final String PTD_POINTS = "pt_points";
        private static final String PTD_START_TIME = "start_time";
        private static final String PTD_END_TIME = "end_time";
        private static final String PTD_ENTITY_TYPE = "attachmentType";
        private static final String PTD_GUID = "guid";

        /**
         * Shares the guid, start_time and end_time column names with pitch_tracker. Each table
         * declares its own columns, and SQLite enforces no relation between them.
         */
        private static final String CREATE_PITCH_TRACKER_HEADER = " CREATE TABLE IF NOT EXISTS pitch_tracker_header(pid INTEGER, cid INTEGER, cpid INTEGER, latitude  VARCHAR(255),longitude VARCHAR(255),start_time VARCHAR(255), end_time VARCHAR(255), guid VARCHAR(255), created_by INTEGER );";
        private static final String PITCH_TRACKER_HEADER = "pitch_tracker_header";
        private static final String PT_CID = "cid";
        private static final String PT_CPID = "cpid";

        /**
         * All three id columns are NOT NULL, so an insert missing any of them fails. Nothing
         * prevents duplicate rows for the same item.
         */
        private static final String CREATE_DD_ITEM_LIST_TABLE = "CREATE TABLE IF NOT EXISTS detailingDocumentItemListTable(detailingDocument_item_product_nid INTEGER NOT NULL , detailingDocument_item_nid INTEGER NOT NULL , detailingDocument_item_fid INTEGER NOT NULL , detailingDocument_item_title TEXT, detailingDocument_item_file_name  TEXT, detailingDocument_item_file_url  TEXT);";
        private static final String DD_ITEM_LIST_TABLE = "detailingDocumentItemListTable";
        private static final String DD_ITEM_PROD_NID = "detailingDocument_item_product_nid";
        private static final String DD_ITEM_NID = "detailingDocument_item_nid";
        private static final String DD_ITEM_FID = "detailingDocument_item_fid";
        private static final String DD_ITEM_TITLE = "detailingDocument_item_title";
        private static final String DD_ITEM_FILE_URL = "detailingDocument_item_file_url";
        private static final String DD_ITEM_FILE_NAME = "detailingDocument_item_file_name";

        /**
         * item_fid may be null here, while the matching fid in the detailing-document table is NOT
         * NULL.
         */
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
        /**
         * last_report_sid has the same name as the AUTOINCREMENT key of the bridge table, but no
         * foreign key ties them. Deleting a bridge row leaves its report rows in place.
         */
        private static final String CREATE_LAST_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS last_report_table(last_report_sid INTEGER NOT NULL, last_report_qid INTEGER NOT NULL , last_report_yes_no VARCHAR(255), last_report_comment TEXT );";

        /**
         * AUTOINCREMENT never reuses a sid, even after rows are deleted.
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


        /**
         * No unique key is declared, so the same question_id can be stored more than once.
         */
        private static final String CREATE_QUESTIONS_LIST_TABLE = " CREATE TABLE IF NOT EXISTS question_list_table(question_id INTEGER NOT NULL, question_track_id INTEGER NOT NULL, question_title VARCHAR(255), question_sid INTEGER, yesno INTEGER, isdefault INTEGER, allow_photo INTEGER, gen_comment INTEGER, question_cusotmer_type VARCHAR(255));";

        private static final String CREATE_SCHEDULE_LIST_TABLE = " CREATE TABLE IF NOT EXISTS schedule_list_table(schedule_entity_id INTEGER NOT NULL UNIQUE, schedule_list_date VARCHAR(255) );";

        private static final String CREATE_PROCEDURE_LAYER_TABLE = " CREATE TABLE IF NOT EXISTS procedure_layer_table(procedure_pid INTEGER NOT NULL, procedure_name VARCHAR(255), procedure_layer_id INTEGER NOT NULL, procedure_layer_name VARCHAR(255) );";
        private static final String PROCEDURE_LAYER_TABLE = "procedure_layer_table";
        private static final String PROCEDURE_PID = "procedure_pid";
        private static final String PROCEDURE_PROCEDURE_NAME = "procedure_name";
        private static final String PROCEDURE_LAYER_ID = "procedure_layer_id";
        private static final String PROCEDURE_LAYER_NAME = "procedure_layer_name";

        /**
         * Seven columns are NOT NULL, and an insert that omits any of them fails. Only
         * procedure_no_surgery, procedure_guid and procedure_sku may be left out.
         */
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
        /**
         * The column is spelled demograhic_kyc_tid in this statement, and DEMOGRAPHIC_KYC_TID must
         * keep that exact spelling. demographic_kyc_pid is not unique; the row key is
         * _demographic_kyc_pid.
         */
        private static final String CREATE_DEMOGRAPHIC_KYC_FIELDS_TABLE = "CREATE TABLE IF NOT EXISTS demographic_kyc_fields_table(_demographic_kyc_pid INTEGER PRIMARY KEY AUTOINCREMENT, demographic_kyc_pid INTEGER NOT NULL, demograhic_kyc_tid INTEGER NOT NULL, demographic_kyc_is_deleted INTEGER NOT NULL, demographic_kyc_field_name VARCHAR(255), demographic_kyc_field_options VARCHAR(255), demographic_kyc_field_type VARCHAR(255));";
        private static final String CREATE_DEMOGRAPHIC_KYC_CUSTOMER_DATA_TABLE = "CREATE TABLE IF NOT EXISTS demographic_kyc_customer_data_table(demographic_kyc_config_id INTEGER NOT NULL, demographic_kyc_customer_data_cid INTEGER NOT NULL, demographic_kyc_data_tid INTEGER, demographic_kyc_is_uploaded INTEGER NOT NULL, demographic_kyc_data_is_deleted INTEGER NOT NULL, demographic_kyc_customer_data_value VARCHAR(255));";

        private static final String DEMOGRAPHIC_KYC_TABLE = "demographic_kyc_table";
        /**
         * This column belongs to demographic_kyc_customer_data_table, not to the table named just
         * above.
         */
        private static final String DEMOGRAPHIC_KYC_CONFIG_ID = "demographic_kyc_config_id";
        private static final String DEMOGRAPHIC_KYC_PID = "demographic_kyc_pid";
        private static final String DEMOGRAPHIC_KYC_TID = "demograhic_kyc_tid";
        private static final String DEMOGRAPHIC_KYC_IS_DELETED = "demographic_kyc_is_deleted";
        /**
         * Despite the constant's name, this maps to demographic_kyc_nid, the NOT NULL UNIQUE
         * column of demographic_kyc_table.
         */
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
         * cid is not unique, but customer_contact_person_id is. One customer can span several
         * rows, one per contact person, and a contact person id can appear only once.
         */
        private static final String CREATE_CUSTOMER_LIST_TABLE = "CREATE TABLE IF NOT EXISTS customerListTable(_cid INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER NOT NULL , customer_contact_person_id INTEGER NOT NULL UNIQUE, customer_name VARCHAR(255), customer_type VARCHAR(255), customer_place VARCHAR(255), address VARCHAR(255), customer_address_data TEXT);";
        private static final String CUSTOMER_ADDRESS_NAME = "address";

        private static final String CREATE_POB_PENDING_DATA_TABLE = "CREATE TABLE IF NOT EXISTS pob_pending_data(sid INTEGER NOT NULL, cid INTEGER NOT NULL, data VARCHAR(255));";
        private static final String POB_PENDING_DATA_TABLE = "pob_pending_data";
        private static final String POB_PENDING_SID = "sid";
        private static final String POB_PENDING_CID = "cid";
        private static final String POB_PENDING_DATA = "data";

        /**
         * A row inserted without an upload value gets upload = 0.
         */
        private static final String CREATE_TARGET_REVENUE_TABLE = "CREATE TABLE IF NOT EXISTS target_revenue(id INTEGER PRIMARY KEY AUTOINCREMENT, month INTEGER, year INTEGER, type TEXT, value INTEGER, upload INTEGER DEFAULT 0);";

        private static final String CREATE_POB_HEADER_TABLE = "CREATE TABLE IF NOT EXISTS pob_header_table(pid INTEGER PRIMARY KEY AUTOINCREMENT, cid INTEGER NOT NULL, guid VARCHAR(255),update_date VARCHAR(255),order_date VARCHAR(255));";

        private static final String CREATE_POB_REPORT_TABLE = "CREATE TABLE IF NOT EXISTS pob_report(sid INTEGER NOT NULL, code TEXT, volume INTEGER, revenue VARCHAR(255));";
        private static final String POB_REPORT_TABLE = "pob_report";
        /**
         * POB_SID and POB_REPORT_SID both name the "sid" column, so either one works for
         * pob_report.
         */
        private static final String POB_SID = "sid";
        private static final String POB_REPORT_SID = "sid";
        private static final String POB_REPORT_CODE = "code";
        private static final String POB_REPORT_VOLUME = "volume";
        private static final String POB_REPORT_REVENUE = "revenue";

        /**
         * INTEGER PRIMARY KEY without AUTOINCREMENT aliases the rowid. A ques_id supplied on
         * insert is stored as given, and inserting an existing ques_id fails.
         */
        private static final String CREATE_SYNERGY_FORM_TABLE = "CREATE TABLE IF NOT EXISTS synergy_form(ques_id INTEGER PRIMARY KEY, question VARCHAR(255), ques_type INTEGER, deleted INTEGER DEFAULT 0);";
        /**
         * The uploaded column has TEXT affinity, so its default 0 is stored as the text '0'.
         */
        private static final String CREATE_SYNERGY_RESPONSE_TABLE = "CREATE TABLE IF NOT EXISTS syergy_response(id INTEGER PRIMARY KEY AUTOINCREMENT, cust_id TEXT, response VARCHAR(255), uploaded TEXT DEFAULT 0);";

        private static final String POB_HEADER_TABLE = "pob_header_table";
        private static final String POB_CID = "cid";
        private static final String POB_GUID = "guid";
        private static final String POB_UPDATE_DATE = "update_date";
        private static final String POB_ORDER_DATE = "order_date";
        /**
         * pid is the AUTOINCREMENT key of pob_header_table and is assigned by SQLite on insert.
         */
        private static final String POB_ID = "pid";
        private static final String POB_IS_UPLOADED = "uploaded";
    }
}
