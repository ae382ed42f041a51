/*
 * Holds the navigation drawer's entry labels and one key as implicitly public static final
 * Strings, which Java copies into each reading class at compile time.
 */
package in.garmevo.app.constant;

public interface DrawerConstant {
    String HOME = "Home";
    String OUTBOX = "Outbox";
    String ANNOUNCEMENT = "Announcement";
    String SELECT_PRODUCT = "Select Product";
    String CODE_SEARCH = "Code Search";
    String CURRENT_PRODUCT = "Current Products";
    /**
     * Unlike its neighbours, this value is a lowercase key rather than shown text, so editing it
     * changes an identifier, not visible wording.
     */
    String TARGETED_PRODUCT_NID = "targeted_nid";
    String TARGETED_PRODUCT = "Targeted Products";
    String PROFILE = "Profile";
    String LOGOUT = "Logout";
    String VERSION_NAME = "Version Name: ";
    String VERSION_CODE = "Version Code: ";
    String PITCH_PERFECT = "Messaging";
    String CUSTOMER_SEARCH = "Customer Search";
    String SELECT_SKU = "Select SKU";
    String PENDING_MEETINGS = "Pending Meetings";
    String PENDING_SUBMISSIONS = "Pending Submissions";
    String SELF_PACED_LEARNING = "SELF PACED LEARNING";
    String REPORTS = "Reports";
    String CUSTOMER_FACING_CONTENT = "CUSTOMER FACING CONTENT";
}
