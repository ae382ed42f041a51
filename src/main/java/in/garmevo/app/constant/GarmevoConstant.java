/*
 * Collects the app's shared String literals in one interface: request paths, JSON and form field
 * names, HTTP header names, stored-flag keys, dialog text, font paths and two validation regular
 * expressions. Every member is implicitly public static final and, as a constant expression, is
 * copied at compile time into each class that reads it, so a changed value only reaches classes
 * recompiled afterwards. Several names share one value, and the shared value, not the name, is
 * what any lookup sees.
 */
package in.garmevo.app.constant;

public interface GarmevoConstant {

    String MOBILE_SIZE = "mobile_size";
    String IS_TABLET = "is_tablet";
    String LAYER = "layer";

    /**
     * LODING and LOADING_TITLE are user-facing wording sitting beside machine keys, so editing
     * them changes what users read rather than a protocol name.
     */
    String LODING = "Please wait...";
    String LOADING_TITLE = "Loading...";


    /**
     * Fully anchored; accepts an optional leading digit and separator, a three-digit area code
     * with optional parentheses, an optional space or hyphen, then either 3+4 digits or seven
     * letters or digits, so (555) 123-4567 and 1-800-ABCDEFG both match.
     */
    String REG_EX_PHONE_NUMBER_VALIDATION_US = "^([0-9]( |-)?)?(\\(?[0-9]{3}\\)?|[0-9]{3})( |-)?([0-9]{3}( |-)?[0-9]{4}|[a-zA-Z0-9]{7})$";
    String REG_EX_EMAIL_ADDRESS_VALIDATION = ".+@.+\\.[a-z]+";

    String FROM_SPLASH_SCREEN = "from_splash_screen";

    /**
     * Same value as ZERO, so comparisons against either name agree.
     */
    String DEFAULT_TRACKERID = "0";

    /**
     * Values ending in a slash, such as this one, SESSION_VALIDATE, USER_PROFILE_URL,
     * NEWS_DETAILS, PRODUCT_LIST_URL, KYC_URL and TAXONOMY_TERM_URL, read as prefixes awaiting an
     * id; NODE_URL followed by 42 gives node/42. Paths carry no host and no leading slash.
     */
    String NODE_URL = "node/";
    String MAIN_URL = "url";
    String NID = "nid";

    /**
     * The only int here; every other member is a String.
     */
    int PRIVATE_MODE = 0;

    String ANNOUNCEMENT = "info_dispenser";
    String ANNOUNCEMENT_TEXT = "announcement";
    String ANNOUNCEMENT_TITLE = "announcement_title";
    String ANNOUNCEMENT_DETAILS = "announcement_details";
    String MANDATORY = "mandatory";
    String OPTIONS = "options";
    String LOGIN_URL = "user/login";
    String LOGIN_TYPE = "login_type";
    String WORK_OFF_LINE = "work_offline";

    String CITY_NAME = "city_name_name";
    String PINCODE = "pincode";
    String ADDRESS_NAME = "address_name";
    String ADDRESS_DATA = "address_data";
    String ADDRESS_ONE = "addline_one";
    String ADDRESS_TWO = "addline_two";

    String HEADER = "header";
    String DEVICE_KEY = "device_key";
    /**
     * WEB_SERVICES_ACCEPT and WEB_SERVICES_HEADER_ACCEPT hold the same header name, so either one
     * names the same HTTP Accept header.
     */
    String WEB_SERVICES_ACCEPT = "Accept";
    String WEB_SERVICES_COOKIES = "Cookie";
    String WEB_SERVICES_HEADER_ACCEPT = "Accept";
    String WEB_SERVICES_HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Header name for the CSRF token; the token value itself is not held here.
     */
    String WEB_SERVICES_TOKEN_HEADER = "X-CSRF-Token";
    String WEB_SERVICE_PARAM_EMAIL_ID = "username";
    String WEB_SERVICE_PARAM_PASSWORD = "password";
    /**
     * MIME type for form bodies, which are name=value pairs joined by ampersands with reserved
     * characters percent-encoded.
     */
    String APPLICATION_FORM_URLENCODED = "application/x-www-form-urlencoded";
    String ENCODING = "UTF-8";
    String UND = "und";
    String PROCESS = "process";
    String TEXTFIELD = "textfield";
    /**
     * Casing crosses between pairs: _YES is yes while YES is Yes, and _NO is No while NO is no, so
     * a case-sensitive equals against the wrong constant returns false.
     */
    String _YES = "yes";

    String _NO = "No";
    String EMPTY_STRING = "";
    /**
     * The four-letter text null, not a null reference; NULL.equals(x) is false when x is a null
     * reference.
     */
    String NULL = "null";

    String SESSION_NAME = "session_name";
    String UNINQUE_DEVICE_ID = "unique_device_id";
    String SESSION_ID = "sessid";
    String YES = "Yes";
    String NO = "no";
    String DESCRIPTION = "description";
    String STATUS = "status";
    String TOKEN = "token";
    /**
     * Upper-case variants of the session keys above; SESSION_NAME is session_name while
     * PUT_SESSION_NAME is SESSION_NAME, so they address different entries.
     */
    String PUT_SESSION_ID = "SESSION_ID";
    String PUT_SESSION_NAME = "SESSION_NAME";

    String USER_NAME = "rsp_name";
    String USER_POINTS = "points";
    String USER_LEVEL = "rsp_level";
    String USER_MAIL = "user_mail";
    String USER_MOBILE = "rsp_mobile";
    String NEW_LINE = "\n";

    /**
     * The value name is shared by CUSTOMER_TYPE, QUESTION_CUSTOMER_TYPE, NAME_CONSTANT and
     * PITCH_WIZARD_PROCEDURE_NAME, so all four denote the same field name.
     */
    String CUSTOMER_TYPE = "name";
    String SESSION_VALIDATE = "session_validate/";
    /**
     * Display labels containing spaces and an ampersand rather than key-style identifiers.
     */
    String MAX_RETAIL_PRICE = "Per box maximum retail price";
    String PRICE_RETAIL_HOSPITAL = "Per box price to retailers & hospitals";
    String NO_OF_FOILS = "No. of foils per box";
    String SUTURE_TYPE = "Suture type and length";
    String NEEDLE_DESCRIPTION = "Needle Description";
    String NEEDLE_DIMENSION = "Needle Dimension";
    String SIZE = "Size";
    String GUID = "guid";
    String RATE_VALUE = "value";
    String DATA = "data";
    /**
     * Equal to RATE_VALUE; both are the string value.
     */
    String VALUE = "value";
    String RATING_URL = "rating/retrieve";
    String PITCH_LIST_URL = "pitch_list";
    String SESSION_TYPE = "session_type";
    String SCHEDULE_LIST = "schedule_list";
    /**
     * Same path as SCHEDULE_LIST, so the two names point at one endpoint.
     */
    String PENDING_MEETINGS_URL = "schedule_list";
    String PENDING_MEETINGS_UPDATE_URL = "schedule_update";
    String CUSTOMER_LIST_URL = "customer/retrieve";
    String CUSTOMER_COUNT = "customer_count/retrieve";
    String QUESTION_LIST_URL = "audit_questions";
    String PITCH_ITEM_LIST_URL = "pitch_item_list";
    String IMAGE_URL = "image_url/retrieve";
    String USER_PROFILE_URL = "user_profile/";
    String NEWS_URL = "news/retrieve";
    String NEWS_DETAILS = "news/";
    String ANNOUNCEMENT_NEW = "announcementNew";
    String CODE_SEARCH_URL = "sku_code_search/retrieve";
    String REPORT_URL = "report/retrieve";
    String DETAILING_DOCUMENT_URL = "detailing_document";

    String SERVICES_URL = "settings";
    String TRAINING_NAME = "training";
    String TRAINING_URL = "user_training/retrieve";
    String TRAINING_IMAGE_URL = "image";
    String TRAININGS_TYPE = "is_first_time";


    String PRODUCT_LIST_URL = "products/";
    String PRODUCT_CATEGORY_NAMES = "listProCategory";
    String PRODUCT_CATEGORY_IMAGE = "img_uri";
    String RESPONSE_PRODUCT_CATEGORY_STRING = "jsonPorductsCategoryListResponseString";
    String SEND_PITCH_DATA_URL = "insertcheckin/checkin_detail_insert";
    /**
     * Same value as IS_DETAILING_DOCUMENT further down.
     */
    String PITCH_ITEM_ENTITY_TYPE = "detailed_document";

    String PRODUCT = "product";
    String PRODUCT_IMAGE = "image";
    String PRODUCT_BROCHURE_URL = "pro_brochure_url";
    String PRODUCT_VIDEO_URL = "prod_video_url";
    String PRODUCT_BROCHURE_VIDEO = "brochure/retrieve";
    String PUBLIC_PATH = "public_path";
    String IS_FIRST_NOTIFICATION = "notification_id";


    String IS_FIRST_TIME_CUSTOMER_KYC_FIELD_DATA = "isFirstTimeKYCDataDownload";
    String IS_FIRST_TIME_CUSTOMER_CONFIG_FIELD_LIST = "isFirstTimeConfigFieldList";

    String CHK_ID = "chk_id";
    String CREATED_DATE = "created_date";
    String SUBMITTED_TIME = "created_time";
    String CUSTOMER_ID = "cid";
    String CONTACT_PERSON_ID = "cpid";
    String CONTACT_PERSON_NAME = "cpname";
    /**
     * Same as POST_PITCH_ID; pid appears under both names.
     */
    String PID = "pid";
    String SKU = "sku";
    String FILE_URI = "uri";
    String ANSWER = "ans";
    String GOLD_BADGE = "gold_badge";
    String SILVER_BADGE = "silver_badge";
    String PLATNIUM_BADGE = "platinum_badge";


    String SIGNING_IN = "Signing In";


    String STATE = "state";
    String TYPE = "type";
    String VISITED_NODES = "visited_node";
    String PROCEDURE = "procedure";
    String PROCEDURES = "procedures";
    String PROCEDURE_NAME = "procedureName";
    String SKUS = "skus";
    String ATTRIBUTES = "attributes";

    String PITCH_NAME = "pitch_name";
    String CUSTOMER_NAME = "customer_name";
    String PITCH_START_TIME = "pitch_start_time";
    String PITCH_END_TIME = "pitch_end_time";
    String PITCH_IMAGE = "img_url";
    String PITCH_CREATED_BY = "pitch_created_by";

    String IS_FROM_LIST = "isFromList";
    /**
     * Text forms of booleans; compare with equals, because == checks object identity and an equal
     * string built at run time is a different object.
     */
    String TRUE = "true";
    String FALSE = "false";

    String CLICKED_ITEM_ID = "clickedItemId";
    String TRAININGS = "trainings";
    String ENTITY_ID = "entity_id";
    String TRAINING_TAKEN = "taken";
    String TRAINING_DATE = "date";
    String ENTITY_TYPE = "entity_type";
    String FILE_NAME = "file_name";
    String SUBMISSION_ID = "submission_id";
    String IMAGE_BITMAP = "image_bitmap";

    String COMPANY = "company";


    String TRAINING_VIDEO_URL = "body";
    String VIDEO_FIELD = "field_product_video";
    String VIDEO_FID = "video_fid";
    String BROCHURE_FIELD = "field_brochure";
    String BROCHURE_FID = "brochure_fid";
    String NODE_FEATURES = "field_features";
    String TECH_SPECIFICATION = "field_technical_specifications";
    String FIELD_IMG = "field_img";
    String FID = "fid";
    String PRODUCT_NODE_ID = "nid";
    String PRODUCT_TITLE = "title";
    String PRODUCT_NAME = "product_name";

    String START_TIME = "start_time";
    String END_TIME = "end_time";

    String USER_CITY = "city";
    String USER_ZONE = "zone";
    String USER_RETAILER = "retailer";
    String USER_RETAILER_RYPE = "retailer_type";
    String PUSH_NOTIFICATION = "push_notifications";

    String USER_ID = "uid";
    String USER_PIC = "user_pic";

    String RESULT = "result";

    String GARMEVO_LOGIN_CHECK = "garmevo_login_check";
    String IS_ALREADY_LOGIN = "already_login";

    /**
     * Shares its value with ISFIRSTTIME.
     */
    String IS_FIRST_TIME = "isFirstTime";

    String KYC_URL = "kyc/";

    String SAFE_VALUE = "safe_value";

    String QUESTION_YES_NO = "qtype";
    String QUESTION_TITLE = "question";
    String QUESTION_ID = "qlid";
    String QUESTION_SID = "quesid";
    String QUESTION_TRACKID = "track_id";
    String QUESTION_CUSTOMER_TYPE = "name";

    String QUESTION_ALLOW_PHOTO = "allow_photo";

    String ASYNC_TASK_IN_LIST_FRAGMENT = "async_task_in_list_fragment";

    String JSON_RESPONSE = "jsonresponse";
    String ZERO = "0";
    String RETRIEVE = "retrieve";

    String CLICKED_BY_HOME = "clicked_by_home";
    String CLICKED_BY_HOME_CATEGORY = "clicked_by_home_category";


    /**
     * First-time flag keys; the string value, not the constant name, is the key, so changing a
     * value while keeping the name makes any flag stored under the old string unreachable.
     */
    String IS_FIRST_TIME_ANNOUNCEMENT = "is_first_time_announcement";
    String IS_FIRST_TIME_CODE_SEARCH = "is_first_time_code_search";
    String IS_FIRST_TIME_CODE_SEARCH_TRUNCATE = "is_first_time_code_search_truncate";
    String IS_FIRST_TIME_HOME_PAGE = "first_time_home_page";
    String IS_FIRST_TIME_HOME_PAGE_TRAUNCATE_CATEGORY = "is_First_Time_Category_Truncate";
    String IS_FIRST_TIME_PRO_DETAILS_FRAG = "first_time_pro_details_frag";
    String IS_FIRST_TIME_PRO_CATEGORY_FRAG = "first_time_pro_category_frag";
    String IS_FIRST_TIME_PRO_CATEGORY = "first_time_pro_category";
    String IS_FIRST_TIME_CUSTOMER_LIST = "isFirstTimeCustomerList";
    String IS_FIRST_TIME_CUSTOMER_TRUNCATE = "is_first_time_customer_truncate";
    String IS_FIRST_TIME_QUESTION_LIST = "is_first_time_question_list";
    String IS_FIRST_TIME_PITCH_LIST = "is_first_time_pitch_list";
    String IS_FIRST_TIME_PITCH_ITEM_LIST = "isfirsttimeItemList";
    String IS_FIRST_TIME_USER_PROFILE = "is_first_time_inserting";
    String IS_FIRST_TIME_CUSTOMER_REPORT_LIST = "isFirstTimeCustomerReportList";
    String IS_SECOND_TIME_CUSTOMER_REPORT_LIST = "isSecondTimeCustomerReportList";
    String IS_FIRST_TIME_POB_REPORT_LIST = "isFirstTimePOBReportList";
    String IS_FIRST_TIME_PENDING_MEETINGS = "isFirstTimePedingMeeting";
    String IS_SECOND_TIME_PENDING_MEETINGS = "isSecondTimePedingMeeting";
    String IS_THIRD_TIME_PENDING_MEETINGS = "isThirdTimePedingMeeting";
    String IS_FIRST_TIME_PITCH_WIZARD = "isFirstTimePitchWizard";
    String IS_FIRST_TIME_PITCH_WIZARD_NEW = "isFirstTimePitchWizardNew";
    String IS_FIRST_SURGICAL_KYC_DATA = "isFirstTimeSurgicalKycData";
    String IS_FIRST_TIME_DEMOGRAPHIC_KYC = "isFirstTimeDemographicKyc";

    /**
     * The upload paths in this block, such as PROCEDURE_KYC_UPLOAD, DEMOGRAPHIC_KYC_UPLOAD and
     * SYNERGY_FORM_UPLOAD, also end in /retrieve, so the suffix alone does not show a request's
     * direction.
     */
    String IS_FIRLST_TIME_ALL_PROCEDURE_AND_LAYER_LIST = "isfirstTimeAllProcedureAndLayerList";
    String PROCEDURE_LAYER_LIST_URL = "procedure_layers/retrieve";
    String PROCEDURE_KYC_UPLOAD = "surgical_kyc/retrieve";
    String PROCEDURE_KYC_DOWNLOAD = "surgical_kyc_data/retrieve";
    String DEMOGRAPHIC_KYC = "demoGraphicKYC";
    String DKYC_ID = "dkyc_id";
    String DEMOGRAPHIC_KYC_CONFIG = "demo_kyc_fields/retrieve";
    String DEMOGRAPHIC_KYC_UPLOAD = "demographic_kyc_upload/retrieve";
    String DEMOGRAPHIC_KYC_DATA_DOWNLOAD = "demographic_kyc_data/retrieve";
    String SYNERGY_FORM_RETRIEVE = "synergy_form_fields/retrieve";
    String SYNERGY_FORM_UPLOAD = "synergy_form_upload/retrieve";
    String IS_FIRST_TIME_DETAILING_DOCUMENT = "isFirstTimeDetailingDocument";

    /**
     * Relative paths to TrueType font files inside a fonts folder.
     */
    String FONTS_GOTHAM_BOOK_ITALIC_WEBFONT = "fonts/gotham-bookitalic-webfont.ttf";
    String FONTS_GOTHAM_BOOK_WEBFONT = "fonts/gotham-book-webfont.ttf";
    String FONTS_GOTHAM_BOLD_WEBFONT = "fonts/gotham-bold-webfont.ttf";
    String FONTS_GOTHAM_BLACK_WEBFONT = "fonts/gotham-black-webfont.ttf";

    String TRAINING_LOCATION = "training_location/insert";

    String POB_REPORT_URL = "pob_report/retrieve";
    String PRODUCT_CATEGORY_TYPE = "product_category_type";
    String NAME_CONSTANT = "name";

    String POB_REVENUE = "revenue";
    String POB_CODE = "code";
    String POB_VOLUME = "volume";
    /**
     * String form of one, paired with ZERO above.
     */
    String ONE = "1";
    String EXIT = "Exit";
    String CHECK_AGAIN = "Check Again";
    String FILE_DOWNLOADED = "isDownloaded";
    String ID = "id";

    String IMGURL = "imgurl";

    /**
     * TAXONOMY_MACHINE_VALUE holds products, plural, which differs from PRODUCT (product) and
     * PRODUCT_LIST_URL (products/), so the three are not interchangeable.
     */
    String TAXONOMY_VOCABULARY_URL = "taxonomy_vocabulary";
    String TAXONOMY_TID = "tid";
    String TAXONOMY_MACHINE_NAME = "machine_name";
    String TAXONOMY_MACHINE_VALUE = "products";
    String TAXONOMY_VID = "vid";
    String TAXONOMY_TERM_URL = "taxonomy_term/";
    String FIRST = "first";
    String TIDS = "tids";
    String TAXONOMY_VOCABULARY_GET_TREE_URL = "taxonomy_vocabulary/getTree";

    String IS_TRAINING_FIRST_TIME = "is_training_first_time";
    /**
     * DD_TITLE and DD_URL reuse title and uri, the same strings as PRODUCT_TITLE and FILE_URI.
     */
    String DD_NID = "ddnid";
    String DD_TITLE = "title";
    String DD_PRODUCT_ID = "pnid";
    String DD_URL = "uri";
    String DD_FILE_NAME = "filename";

    /**
     * The POST_ latitude, longitude and checkin_time values equal LATITUDE, LONGITUDE and
     * CHECK_TIME below, and POST_GUID equals DEVICE_KEY rather than GUID, so both name sets denote
     * the same fields.
     */
    String POST_PITCH_ID = "pid";
    String POST_CUSTOMER_ID = "customer_id";
    String POST_CONTACT_PERSON_ID = "contact_person_id";
    String POST_GUID = "device_key";
    String POST_LATITUDE = "latitude";
    String POST_LONGITUDE = "longitude";
    String POST_START_TIME = "checkin_time";
    String POST_END_TIME = "checkout_time";

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String CHECK_TIME = "checkin_time";
    String TRAINING_TAKEN_URL = "training_taken/retrieve";
    String ESTIMATED_TIME = "estimated_time";


    // Body Section in Pitch Wizard Section
    String PITCH_WIZARD = "pitch_wizard/retrieve";
    /**
     * Same value, question, as QUESTION_TITLE.
     */
    String PITCH_WIZARD_QUESTION = "question";

    String PITCH_WIZARD_PROCEDURE_ID = "sgmntid";
    String PITCH_WIZARD_PROCEDURE_NAME = "name";

    String PITCH_WIZARD_LAYER = "pitch_wizard_layer";
    String PITCH_WIZARD_LAYER_ID = "lyrid";
    String PITCH_WIZARD_LAYER_NAME = "layer_name";

    /**
     * from_nid and to_nid form a pair: the current product on one side and the targeted product on
     * the other.
     */
    String PITCH_WIZARD_CURRENT_PRODUCT_NID = "from_nid";
    String PITCH_WIZARD_TARGETED_PRODUCT_NID = "to_nid";

    String PITCH_WIZARD_ID = "pkid";
    String PITCH_WIZARD_PITCH_ID = "pitch_id";

    // Findings Section in Pitch Wizard Section
    String SEND_TARGET_REVENUE = "target_revenue/insert";
    String IS_DETAILING_DOCUMENT = "detailed_document";
    String IS_DETAILING_DOCUMENT_CLICKED = "isDetailingDocumentClicked";
    String PITCH_DETAILING_DOCUMENT_FID = "pitchDetailingDocumentFid";

    String SEND_POB_REPORT = "pob_insert/upload";

    String DUEDATE = "duedate";

    String NEWS = "news";
    String DESC_BODY = "body";
    String IS_NEWS_FIRST_TIME = "is_news_first_time";
    /**
     * isdefault, gen_comment and the deletion keys below are lowercase field names while
     * IS_PITCH_ALREADY_RUNNING is camelCase, so casing must be copied exactly.
     */
    String QUESTION_IS_DEFAULT = "isdefault";
    String IS_PITCH_ALREADY_RUNNING = "isPitchAlreadyRunning";
    String QUESTION_GEN_COMMENT = "gen_comment";
    String ISFIRSTTIME = "isFirstTime";
    String COMMENTS = "comments";
    String LAYERS = "layers";
    String SKILLS = "skills";
    /**
     * DELETE, DELETED and IS_DELETED are three distinct strings, not variants of one key.
     */
    String DELETE = "delete";
    String DELETED = "deleted";
    String IS_DELETED = "is_deleted";

}
