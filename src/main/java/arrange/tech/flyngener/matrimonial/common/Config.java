/*
 * Holds the server endpoint URLs as compile-time string constants. Most of them append a
 * mobile_api script path to MAIN, so changing MAIN moves all of those together. The admin/mobile
 * group is written as full literals and does not follow MAIN. Because every value is a constant
 * expression, the compiler inlines it into the classes that use it. Those classes must therefore
 * be recompiled after any change here.
 */
package arrange.tech.flyngener.matrimonial.common;

public class Config {

    /**
     * The trailing slash is required, because each path below is appended to MAIN without a
     * separator.
     */
    public static final String MAIN = "https://www.service.example/";
    public static final String CITY_LIST = MAIN + "mobile_api/city_list.php";
    public static final String CASTE_LIST = MAIN + "mobile_api/caste_list.php";
    /**
     * The value ends in "src=", so callers append the image location directly to it.
     */
    public static final String TIMTHUMB = MAIN + "mobile_api/timthumb.php?src=";
    public static final String SUCCESS_STORY = MAIN + "mobile_api/success_stories.php";
    public static final String SUCCESS_STORY_HOME = MAIN + "mobile_api/success_stories_home.php";
    public static final String RELIGION = MAIN + "mobile_api/religion_list.php";
    public static final String LOGIN = MAIN + "mobile_api/login.php";
    /**
     * This points to shot_list.php, while POST_SORT_LIST below points to post_short_list.php; the
     * script names differ, so check the path rather than the constant name when matching a server
     * file.
     */
    public static final String SORT_LIST = MAIN + "mobile_api/shot_list.php";
    public static final String OFFICE_TAG_LIST = MAIN + "mobile_api/office_tag_list.php";
    public static final String OFFICE_TAG_POST = MAIN + "mobile_api/post_office_tag.php";
    public static final String SYSTEM_TAG = MAIN + "mobile_api/system_tag.php";
    public static final String STATE_LIST = MAIN + "mobile_api/state_list.php";

    public static final String NOTIFICATION_LIST = MAIN + "mobile_api/notification_list.php";
    public static final String ULIKE_LIST = MAIN + "mobile_api/ulike_list.php";
    public static final String POST_LIKE_LIST = MAIN + "mobile_api/post_like.php";
    public static final String SOME_LIKE_LIST = MAIN + "mobile_api/some_like_list.php";
    public static final String CUS_DETAILS = MAIN + "mobile_api/customer_details.php";
    public static final String NOTIFICATION_COUNT = MAIN + "mobile_api/notification_count.php";
    public static final String NOTIFICATION_UPDATE = MAIN + "mobile_api/update_notification.php";
    public static final String POST_SORT_LIST = MAIN + "mobile_api/post_short_list.php";
    /**
     * The query string is not included here, so any search parameters come from the caller.
     */
    public static final String SEARCH_URL = MAIN + "mobile_api/search_result.php";
    public static final String FULL_DETAILS = MAIN + "mobile_api/full_details.php";
    public static final String PAY_SUCCESS_URL = MAIN + "mobile_api/pay_success.php";
    public static final String VERSION_CODE = MAIN + "mobile_api/version_code.php";
    public static final String MAIN_REGISTRATION = MAIN + "mobile_api/main_registration.php";
    public static final String UNVERIFY_REGISTRATION = MAIN + "mobile_api/registration_unverify.php";
    public static final String SEARCH_BY_ID = MAIN + "mobile_api/search_by_id.php";
    /**
     * This and the constants above share the same mobile_api prefix; a new endpoint placed beside
     * them should reuse MAIN in the same way.
     */
    public static final String FORGOT_PASSWORD = MAIN + "mobile_api/forgot_password.php";


    /*Start Direct Registration Mobile Api*/
    public static final String SEND_OTP = MAIN + "mobile_api/sent_otp.php";
    /*End Direct Registration Mobile Api*/

    public static final String SERVER_URL ="https://www.service.example/admin/mobile/file_upload.php";
    /**
     * From here on the URLs are spelled out in full, so editing MAIN leaves them on the old host.
     */
    public static final String ADD_INSURANCE = "https://www.service.example/admin/mobile/add_insurance.php";
    public static final String EDIT_KYC= "https://www.service.example/admin/mobile/edit_kyc.php";
    public static final String KYC_DETAILS = "https://www.service.example/admin/mobile/kyc_details.php";
    public static final String ADD_KYC= "https://www.service.example/admin/mobile/add_kyc.php";
    public static final String DIRECT_LIST = "https://www.service.example/admin/mobile/direct_list.php";
    public static final String LEVEL1_LIST = "https://www.service.example/admin/mobile/level1_list.php";
    public static final String LEVEL2_LIST = "https://www.service.example/admin/mobile/level2_list.php";
    public static final String LEVEL3_LIST = "https://www.service.example/admin/mobile/level3_list.php";
    /**
     * The constant name does not match the script it targets: JOIN_LIST requests make_pdf.php.
     */
    public static final String JOIN_LIST = "https://www.service.example/admin/mobile/make_pdf.php";
    public static final String CATEGORY_LIST = "https://www.service.example/admin/mobile/category_list.php";
    public static final String PRODUCT_LIST = "https://www.service.example/admin/mobile/product_list.php";
    public static final String COMPANY_LIST = "https://www.service.example/admin/mobile/company_list.php";
    public static final String COMMISSION_LIST = "https://www.service.example/admin/mobile/commission_list.php";
    /**
     * STATEMENT_LIST reads paid_commission_list.php, which is separate from COMMISSION_LIST above.
     */
    public static final String STATEMENT_LIST = "https://www.service.example/admin/mobile/paid_commission_list.php";
    public static final String DASHBOARD = "https://www.service.example/admin/mobile/dashboard.php";
    public static final String INSURANCE_LIST = "https://www.service.example/admin/mobile/insurance_list.php";


}
