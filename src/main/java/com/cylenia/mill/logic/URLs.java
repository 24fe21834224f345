/*
 * Builds every server address the client calls, as string constants fixed once when the class is
 * first loaded. Two bases are read from the "cylenia.api" system property, with a built-in default
 * if it is absent. HOST adds the "iou-site/api/" prefix for JSON calls, and IP_HOST is the bare
 * base for H5 pages. Most JSON endpoints are HOST plus a relative path plus "?ver=" and VERSION.
 * Page URLs are IP_HOST plus a path with no version, and a few constants are absolute or read
 * their own property. Nothing here changes after class initialization, so a property set later has
 * no effect.
 */
package com.cylenia.mill.logic;

/**
 * Only public static final fields, so any class can use the constants without creating an
 * instance.
 */
public class URLs {
    /**
     * Appended as the "ver" query value to most JSON endpoints. As a compile-time constant it is
     * inlined into other classes that use it, so changing it requires recompiling them too.
     */
    public static final String VERSION = "1.10.1";

    /**
     * Read once during class initialization. The path is appended with no separator, so a value
     * given through "cylenia.api" must end in "/". If it is set to a base B, HOST becomes B +
     * "iou-site/api/".
     */
    public static final String HOST = System.getProperty("cylenia.api", "https://api.lending.example/") + "iou-site/api/";
    /**
     * Reads the same property and default as HOST but without the API prefix. The H5 page
     * constants below build on it, and it too must end in "/" for their paths to join correctly.
     */
    public static final String IP_HOST = System.getProperty("cylenia.api", "https://api.lending.example/");
    /**
     * HOST is not a compile-time constant, so it must be declared above this line. Static fields
     * initialize in textual order, and a forward reference here would not compile. With base B
     * this yields B + "iou-site/api/register.json?ver=1.10.1".
     */
    public static final String REGISTER = (HOST + "register.json") + "?ver=" + VERSION;

    /**
     * Builds exactly the same string as LOGIN_IN below, so editing one path leaves the other
     * unchanged.
     */
    public static final String LOGIN = (HOST + "login_in.json") + "?ver=" + VERSION;
    public static final String GET_VERIFICATION_CODE = (HOST + "get_verification_code.json") + "?ver=" + VERSION;
    /**
     * Differs from GET_VERIFICATION_CODE only by the "2" in the file name. Both strings are built
     * independently.
     */
    public static final String GET_VERIFICATION_CODE2 = (HOST + "get_verification_code2.json") + "?ver=" + VERSION;
    public static final String MODIFY_USER = (HOST + "user/modify_user.json") + "?ver=" + VERSION;
    public static final String LOGIN_IN = (HOST + "login_in.json") + "?ver=" + VERSION;
    public static final String LOGIN_OUT = (HOST + "login_out.json") + "?ver=" + VERSION;
    public static final String SUGGEST = (HOST + "sys/create_advise.json") + "?ver=" + VERSION;
    public static final String INIT = (HOST + "sys/get_sys_data.json") + "?ver=" + VERSION;
    public static final String LOOP_BIND_DEVICE_TOKEN = (HOST + "sysMsg/bind_device_token.json") + "?ver=" + VERSION;
    public static final String LOOP_SYSMSG = (HOST + "sysMsg/find_sys_msgs.json") + "?ver=" + VERSION;
    public static final String MODIFY_ALL_MSG = (HOST + "sysMsg/modify_all_msg_finished.json") + "?ver=" + VERSION;
    /**
     * Written without the parentheses used elsewhere. String concatenation is left-associative, so
     * the result is the same form as its neighbours.
     */
    public static final String GET_UNFINISH_MSG_COUNT = HOST + "sysMsg/get_unfinish_msg_count.json" + "?ver=" + VERSION;
    public static final String VERIFICATION_CODE = (HOST + "verifiy_code.json") + "?ver=" + VERSION;
    public static final String CREATE_PATCH_IOU = (HOST + "iou/create_patch.json") + "?ver=" + VERSION;
    public static final String IOU_MSG_NOTICE = (HOST + "iou/create_patch_msg_notice.json") + "?ver=" + VERSION;
    public static final String CREATE_IOU_CHILD = (HOST + "car/create_iou_child.json") + "?ver=" + VERSION;
    public static final String CREATE_BORROWER = (HOST + "car/create_borrower.json") + "?ver=" + VERSION;
    public static final String FIND_PERSONAL_PROFITS = (HOST + "user/get_personal_profits.json") + "?ver=" + VERSION;
    public static final String FIND_OTHERS_PROFITS = (HOST + "user/get_other_user_info.json") + "?ver=" + VERSION;
    public static final String FIND_PERSONAL_STATICTIS = (HOST + "user/get_personal_statictis.json") + "?ver=" + VERSION;
    public static final String CREATE_NOLENDER = (HOST + "ioup2p/create_nolender.json") + "?ver=" + VERSION;
    public static final String MODFIY_IOU_PROCESS = (HOST + "ioup2p/modfiy_iou_process.json") + "?ver=" + VERSION;
    public static final String APPLY_REFUND = (HOST + "car/apply_refund.json") + "?ver=" + VERSION;
    public static final String GET_DETAIL = (HOST + "car/get_detail.json") + "?ver=" + VERSION;
    public static final String REMOVE_BORROW = (HOST + "car/remove_borrow.json") + "?ver=" + VERSION;
    public static final String MODIFY_IOU_CHILD = (HOST + "car/modify_iou_child.json") + "?ver=" + VERSION;
    public static final String CREATE_ADD_LENDER = (HOST + "ioup2p/create_add_lender.json") + "?ver=" + VERSION;
    public static final String CREATE_DEDUCT = (HOST + "transfer/create_deduct.json") + "?ver=" + VERSION;
    public static final String FIND_TRANSFERS = (HOST + "envelope/find_transfers.json") + "?ver=" + VERSION;
    public static final String FIND_WASTE = (HOST + "iou/news/find_waste_ious.json") + "?ver=" + VERSION;
    public static final String MODIFY_WASTE_PAPER_BASKET = (HOST + "iou/news/modify_waste_paper_basket.json") + "?ver=" + VERSION;
    public static final String REMOVE_IOU = (HOST + "iou/news/remove_iou_news.json") + "?ver=" + VERSION;
    public static final String FIND_HOME_IOU_LIST = (HOST + "iou/news/find_home_ious.json") + "?ver=" + VERSION;
    /**
     * Resolves to the same find_home_ious path as FIND_HOME_IOU_LIST, so the two constants are
     * equal strings.
     */
    public static final String FIND_IOUS = (HOST + "iou/news/find_home_ious.json") + "?ver=" + VERSION;
    public static final String CREATE_REDPACK_DEDUCT = (HOST + "transfer/create_redpack_deduct.json") + "?ver=" + VERSION;
    public static final String AUTHEN_ID = (HOST + "user/modify_idcard.json") + "?ver=" + VERSION;
    public static final String MESSAGE_IOUS = (HOST + "msg/find_notify_msgs.json") + "?ver=" + VERSION;

    public static final String FIND_ORDERS = (HOST + "order/find_orders.json") + "?ver=" + VERSION;
    public static final String THRID_GET_DETAIL = (HOST + "order/get_detail.json") + "?ver=" + VERSION;
    /**
     * Equal to THRID_GET_DETAIL above: both are built from HOST plus "order/get_detail.json" and
     * the version.
     */
    public static final String GET_CAR_ORDER_DETAIL = (HOST + "order/get_detail.json") + "?ver=" + VERSION;
    public static final String FIND_BILLS = (HOST + "bill/find_bills.json") + "?ver=" + VERSION;
    /**
     * Shares the file name get_detail.json with several other constants but sits under "bill/", so
     * only the directory segment tells them apart.
     */
    public static final String BILL_GET_DETAIL = (HOST + "bill/get_detail.json") + "?ver=" + VERSION;


    public static final String FIND_BANNERS = (HOST + "banner/find_banners.json") + "?ver=" + VERSION;
    public static final String LIST_NEW_FRIEND = (HOST + "friend/find_new_friends.json") + "?ver=" + VERSION;
    public static final String LIST_FRIEND = (HOST + "friend/find_friends.json") + "?ver=" + VERSION;
    public static final String LIST_ADDR_BOOK_FRIEND = (HOST + "friend/find_addr_friends.json") + "?ver=" + VERSION;
    public static final String FIND_SEARCH_FREINDS = (HOST + "friend/find_search_freinds.json") + "?ver=" + VERSION;
    public static final String ADDRESS = (HOST + "friend/create_addr_book.json") + "?ver=" + VERSION;
    public static final String FRIEND_OPT = (HOST + "friend/modify_opt.json") + "?ver=" + VERSION;

    public static final String FIND_MENUS = (HOST + "fun/find_menus.json") + "?ver=" + VERSION;
    public static final String CREATE_TRANSFER_THIRD = (HOST + "transfer/create_transfer_third.json") + "?ver=" + VERSION;
    public static final String FIND_SUPP_PAYMENTS = (HOST + "transfer/find_supp_payments.json") + "?ver=" + VERSION;

    public static final String IS_CHAT = (HOST + "msg/if_can_chat.json") + "?ver=" + VERSION;
    public static final String CREATE_MANUAL_IOU = (HOST + "order/create_manual.json") + "?ver=" + VERSION;
    /**
     * An H5 page on IP_HOST, so it carries neither the API prefix nor the "?ver=" suffix.
     */
    public static final String SUPPORT_BANK_HOST = IP_HOST + "h5/iou/bank/quick_payment.html";
    public static final String CREATE_BANK = (HOST + "bank/create_bank_card.json") + "?ver=" + VERSION;
    public static final String FIND_SUPPORT_BANK = (HOST + "bank/find_supp_banks.json") + "?ver=" + VERSION;
    public static final String BANK_SECOND = (HOST + "bank/validate_bank_card.json") + "?ver=" + VERSION;
    public static final String RETRY_PAY = (HOST + "transfer/create_iou_his_pay.json") + "?ver=" + VERSION;
    public static final String MODIFY_DEFAULT_BANK_CARD = (HOST + "bank/modify_default_bank_card.json") + "?ver=" + VERSION;

    public static final String REMOVE_BANK = (HOST + "bank/remove_bank_card.json") + "?ver=" + VERSION;
    public static final String FIND_BANK = (HOST + "bank/find_bank_cards.json") + "?ver=" + VERSION;
    /**
     * Equal to FIND_BANK on the line above, since both use "bank/find_bank_cards.json".
     */
    public static final String FIND_BANK_CARDS = (HOST + "bank/find_bank_cards.json") + "?ver=" + VERSION;
    public static final String FIND_MYSELFS = (HOST + "envelope/find_myselfs.json") + "?ver=" + VERSION;
    public static final String CREATE_CASHENVELOPE_CONFIG = (HOST + "envelope/create_cashEnvelope_config.json") + "?ver=" + VERSION;
    public static final String TRANSFER_CERTIFICATE = (HOST + "transfer/get_offline_entrance.json") + "?ver=" + VERSION;
    public static final String GET_TRANSFER_CODE = (HOST + "get_transfer_code.json") + "?ver=" + VERSION;


    /**
     * These page constants are wrapped in parentheses yet add no version query; the parentheses do
     * not change the result.
     */
    public static final String REGISTER_CARD_PACT = (IP_HOST + "h5/bank/cardPact.html");
    public static final String REGISTER_AGREEMENT_HOST = (IP_HOST + "h5/pact.html");//注册协议
    public static final String FAQ_HOST = IP_HOST + "h5/faq.html";
    /**
     * Ends with "uid=", so text appended directly to this constant becomes the value of the uid
     * query parameter.
     */
    public static final String PROFILE = (IP_HOST + "h5/iou/other_user_info.html?uid=");


    /**
     * A fixed absolute address that does not depend on "cylenia.api", so changing that property
     * leaves it unchanged.
     */
    public static final String AliBucket = "http://bucket.lending.example/";
    public static final String AliImagePath = "test/android/credit_infomation//";

    /**
     * Resumes the HOST + path + version pattern. The space before "+" has no effect on the
     * resulting string.
     */
    public static final String OSSTOKEN = (HOST + "util/get_oss_token.json")+ "?ver=" + VERSION;
    public static final String PUBLICNOTICLOAN = (HOST + "util/notice_board.json")+ "?ver=" + VERSION;
    public static final String FORGET_PASSWORD = (HOST + "user/modify_pwd_reset.json")+ "?ver=" + VERSION;
    public static final String FORGET_PAY_PASSWORD = (HOST + "user/modify_pay_pwd_reset.json")+ "?ver=" + VERSION;
    public static final String USERINFOR = (HOST + "user/get_user_info.json")+ "?ver=" + VERSION;
    public static final String REVIC_ENICK_HEAD = (HOST + "user/modify_user_new.json")+ "?ver=" + VERSION;

//    借据详情
    public static final String GET_IOUS_DETAIL = (HOST + "ioup2p/get_detail.json")+ "?ver=" + VERSION;
    /**
     * Lives under "transfer/" like CREATE_DEDUCT and RETRY_PAY, but is a separate path.
     */
    public static final String IOU_TRANSFER = (HOST + "transfer/create_iou_transfer.json")+ "?ver=" + VERSION;

//    利率说明
    public static final String LILV_SHUMING= "https://www.partner.example/help.htm?type=5";
//    入驻众筹
    public static final String CROWDFUNDING = IP_HOST + "h5/iou/home/crowdfunding.html";
//    运营数据
    public static final String PLATFROM_DATA = (HOST + "loanPlatform/find_loan_apply_records.json")+ "?ver=" + VERSION;
//    借钱智选
    public static final String TestToLoan = IP_HOST + "h5/iou/smartLoan/index.html";
//    贷款攻略
    public static final String STRATEGY = IP_HOST + "h5/iou/home/loanGuide.html";
//    律师咨询
    public static final String IOU_LAWER_HELP = (HOST + "lawyer/create_consultant.json")+ "?ver=" + VERSION;
//    投资机会
    public static final String INVESTMENT = IP_HOST + "h5/iou/home/investment.html";
//    信用管理
    public static final String CREDIT= IP_HOST + "h5/iou/credit.html?";
//     查看征信
    public static final String CHECKZHIMA = IP_HOST + "h5/iou/zhimaCertified.html";
// 信用管理黑名单
    public static final String IOU_CSFWXTHW = IP_HOST + "h5/iou/iou_csfhhw.html";

//    获取信用信息
    public static final String GETUSERCREDIT = (HOST + "credit/get_credit_info_new.json")+ "?ver=" + VERSION;
    /**
     * Unlike the next constant, it points to "submit_user_credit_data.json" under the same
     * "credit/" directory.
     */
    public static final String SENDCREDITIMAGE = (HOST + "credit/submit_user_credit_data.json")+ "?ver=" + VERSION;
//    提交芝麻信用图片
    public static final String SENDZHIMACREDITIMAGE = (HOST + "credit/modify_upload_zhima.json")+ "?ver=" + VERSION;
    //    获取芝麻分
    public static final String GETZHIMASCORE = (HOST + "credit/get_zhima_score.json")+ "?ver=" + VERSION;

    //    别人信息
    public static final String OTHERINFDETAIL = (HOST + "credit/get_credit_info_loan.json")+ "?ver=" + VERSION;
    //    信息详情
    public static final String GETUSERCREDITDETAIL = (HOST + "credit/get_credit_detail_msg.json")+ "?ver=" + VERSION;

//    公开欠条入口
    public static final String PUBLIC_CONFIG = (HOST + "loanOrder/create_public_loan_order_entry.json")+ "?ver=" + VERSION;
    /**
     * The three pay-password constants share the "user/" directory but each names its own JSON
     * file.
     */
    public static final String CREATE_PAY_PASSWORD = (HOST + "user/create_pay_pwd.json")+ "?ver=" + VERSION;
    public static final String MODIFY_PAY_PASSWORD= (HOST + "user/modify_pay_pwd.json")+ "?ver=" + VERSION;
    public static final String VERIFITY_PAY_PASSWORD= (HOST + "user/verifiy_pay_pwd.json")+ "?ver=" + VERSION;
    /**
     * Uses the file name "modfiy_iou_process.json" under "instalment/", whereas MODFIY_IOU_PROCESS
     * uses the same file name under "ioup2p/". The directory decides which one is called.
     */
    public static final String CANCEL_STATUS= (HOST + "instalment/modfiy_iou_process.json")+ "?ver=" + VERSION;
//    修改欠条状态
    public static final String MODIFY_PROCESS= (HOST + "iou/modfiy_process.json")+ "?ver=" + VERSION;

//     分期  ----   *****

//    创建分期
    public static final String CREATE_TURN_STAGES = (HOST + "instalment/create_borrower.json")+ "?ver=" + VERSION;
//    创建分期出借人
    public static final String LENDER_FILL_IN = (HOST + "instalment/create_lender.json")+ "?ver=" + VERSION;
//    借款人 点击 同意按钮
    public static final String AGREE_INSTALMENT = (HOST + "instalment/modify_agree.json")+ "?ver=" + VERSION;
//    分期详情
    public static final String TURN_STAGES_DETAIL = (HOST + "instalment/get_detail.json")+ "?ver=" + VERSION;
    /**
     * The three balance constants all sit under the "balance/" directory on HOST.
     */
    public static final String GET_BALANCE = (HOST + "balance/get_balance.json")+ "?ver=" + VERSION;
    public static final String CREATE_CASH_OUT = (HOST + "balance/create_cash_out.json")+ "?ver=" + VERSION;
    public static final String GET_CASH_OUT_ENTRANCE = (HOST + "balance/get_cash_out_entrance.json")+ "?ver=" + VERSION;
    /**
     * A page on IP_HOST. Like the other H5 constants in this block, it has no version suffix.
     */
    public static final String BORROW = IP_HOST + "h5/iou/home/borrow.html";

    public static final String PUBLIC_NOTICE = IP_HOST + "h5/iou/public_notice.html";
    public static final String DISCOVER = IP_HOST + "h5/iou/discover/index.html";
    public static final String ABOUTAS= IP_HOST + "h5/iou/aboutUs.html";
    public static final String PAIPAIDAI= IP_HOST + "h5/iou/home/platformIntroduction/other/paipaiDai.html";
    public static final String BALANCELIST= IP_HOST + "h5/iou/balance/balanceList.html";
    public static final String IOU_AGREE= IP_HOST + "h5/iou/protocol/agreement.html";
    /**
     * Each "loanPlatform/" constant below names its own JSON file under that directory on HOST.
     */
    public static final String IOURECOMMANDLIST= (HOST + "loanPlatform/find_identities.json")+ "?ver=" + VERSION;
    public static final String LOANCOMPANYPLATFROMS= (HOST + "loanPlatform/find_index_platforms.json")+ "?ver=" + VERSION;
    public static final String LOANRECOMPANYPLATFROMS= (HOST + "loanPlatform/find_platforms.json")+ "?ver=" + VERSION;
    public static final String PLAT_DETAIL= (HOST + "loanPlatform/get_loan_apply_record_detail.json")+ "?ver=" + VERSION;

    public static final String CREATE_PLAT = (HOST + "loanPlatform/create_loan_apply_record.json")+ "?ver=" + VERSION;
    public static final String MODIFY_STATUS= (HOST + "loanPlatform/modify_loan_apply_record_status.json")+ "?ver=" + VERSION;

//    获取支付订单
    public static final String ZHIMAPAY= (HOST + "pay/get_pay_order.json")+ "?ver=" + VERSION;

     /**
      * Indented one space deeper than its neighbours; the indentation has no effect on the value.
      */
     public static final String ZHIMAAU= (HOST + "credit/get_zhima_auth_params.json")+ "?ver=" + VERSION;

     public static final String ZHIMACALLBACK= (HOST + "credit/auth_callback_zhima.json")+ "?ver=" + VERSION;
    
    
    //公开欠条
    public static final String FIND_IOU_LIST_PAGE = (HOST + "iou/news/find_iou_news.json")+ "?ver=" + VERSION;
    /**
     * Served under "loanOrder/", whereas the surrounding public-IOU constants use "iou/news/" and
     * "overtIou/".
     */
    public static final String PUBLIC_ORDERS = (HOST + "loanOrder/find_square_loan_order_list.json")+ "?ver=" + VERSION;
    public static final String GET_PUBLIC_IOUS_DETAIL = (HOST + "overtIou/get_detail.json")+ "?ver=" + VERSION;
    public static final String GET_PUBLIC_IOUS_REPORT_OPTIONS = (HOST + "overtIou/find_iou_report_types.json")+ "?ver=" + VERSION;
    public static final String PUBLIC_IOUS_REPORT = (HOST + "overtIou/create_iou_report.json")+ "?ver=" + VERSION;
    public static final String PUBLIC_IOUS_ENTRANCE = IP_HOST + "/h5/iou/home/publicBorrow.html";
//    公开欠条头部展示数据
    public static final String PUBLIC_IOUS_SHOWDATA = (HOST + "overtIou/get_overtIou_statistics.json")+ "?ver=" + VERSION;
    /**
     * Follows the same pattern as the other "overtIou/" endpoints: HOST, path, then "?ver=" and
     * VERSION.
     */
    public static final String PUBLIC_IOUS_MODIFY_UP_DOWN = (HOST + "overtIou/modify_up_down.json")+ "?ver=" + VERSION;
    public static final String CREATE_PUBLIC_NOLENDER = (HOST + "loanOrder/create_public_loan_order.json")+ "?ver=" + VERSION;


    /**
     * The loanOrder constants here and in PUBLIC_CONFIG and CREATE_PUBLIC_NOLENDER all share the
     * "loanOrder/" directory on HOST.
     */
    public static final String GET_LOAN_ORDER_DETAIL = (HOST + "loanOrder/get_loan_order_detail.json")+ "?ver=" + VERSION;
    public static final String GET_MANAGE_COLLECT = (HOST + "loanOrder/manager_collect.json")+ "?ver=" + VERSION;
    public static final String FIND_LOAN_ORDER_COLLECTION = (HOST + "loanOrder/find_loan_order_collection.json")+ "?ver=" + VERSION;
    public static final String CANCEL_LOAN_ORDER = (HOST + "loanOrder/cancel_loan_order.json")+ "?ver=" + VERSION;

    /**
     * Another "overtIou/" endpoint built from HOST with the version suffix.
     */
    public static final String GET_PRESENT_CONFIG = (HOST + "overtIou/get_present_config.json")+ "?ver=" + VERSION;

    /**
     * Under "msg/" alongside MESSAGE_IOUS and IS_CHAT.
     */
    public static final String MODIFY_MESSAGE = (HOST + "msg/modify_msg.json")+ "?ver=" + VERSION;

    /**
     * Reads the separate "wechat.api" property, not "cylenia.api", so this base can be redirected
     * on its own. The value is used as given, so it must end in "/" before "sns/..." is appended.
     */
    public static final String WECHAT_TOKEN = System.getProperty("wechat.api", "https://api.weixin.qq.com/") + "sns/oauth2/access_token";
    /**
     * Reads "wechat.api" again instead of reusing the line above. Both calls run during class
     * initialization, so they see the same property value.
     */
    public static final String WECHAT_USERINFO = System.getProperty("wechat.api", "https://api.weixin.qq.com/") + "sns/userinfo";

    /**
     * Unlike most HOST endpoints, no "?ver=" query is added. The string ends at the ".json" path,
     * and any query must be supplied by whoever uses it.
     */
    public static final String  NOTIFY_FROM_FRONTEND = HOST + "upacp/create_front_result.json";
    /**
     * Returns to the usual HOST + path + version form.
     */
    public static final String EMGETGROUPPAVATER = (HOST + "user/find_users_by_open_id.json")+ "?ver=" + VERSION;

    /**
     * Placed under "credit/" with the other credit endpoints, and built the same way.
     */
    public static final String JUDGE_AUTH_WAY = (HOST + "credit/judge_auth_way.json")+ "?ver=" + VERSION;

    //----------------------------of buried point---------------------------
    public static final String BURIED_POINT_HOST = "http://www.lending.example?code=";

    /**
     * Unlike BURIED_POINT_HOST just above, this endpoint is built on HOST and includes the version
     * query.
     */
    public static final String CREATE_BURIED_POINT = (HOST + "data/create_buried_point.json")+ "?ver=" + VERSION;
}
