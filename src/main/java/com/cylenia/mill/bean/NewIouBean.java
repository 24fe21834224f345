/*
 * Holds one instalment loan record as text: both parties, repayment terms, funding progress,
 * third-party transfer data and share links. Nothing is computed or checked here. Each public
 * field can be read or written directly or through its getter and setter, and since these touch
 * the same field, both routes always agree. Any field stays null until something assigns it, and
 * every amount, count, rate, time and code is a String that callers must parse or compare
 * themselves.
 */
package com.cylenia.mill.bean;

/**
 * Field names stay in snake_case and the accessors keep them, as in getP_iou_id. A JSON or
 * reflection mapper that binds by field or property name fills a field only when the incoming key
 * is spelled exactly the same.
 */
public class NewIouBean {
    /**
     * Ids are Strings, so compare them with equals rather than ==. Two equal ids read separately
     * can be distinct objects, and == would then report them as different.
     */
    public String id;//	分期借款id（IOU_no）
    /**
     * Held beside id with no link between them. Setting one never updates the other, so code that
     * needs the earlier id must read this field itself.
     */
    public String p_iou_id;//	未走P端转钱前的分期借款id
    public String third_platform_bank;//	第三方转钱的银行
    /**
     * Codes are text, so test them as "1".equals(type). Calling type.equals("1") throws
     * NullPointerException while the field is still null, and Integer.parseInt(type) throws
     * NumberFormatException on null or empty text.
     */
    public String type;//	借款类型(0-未签合同，1-已签合同)
    /**
     * Kept apart from progress_status further down; writing either status leaves the other as it
     * was.
     */
    public String p_progress_status;//	未走P端转钱前，借贷双方的认证状态 1-处理中 2-通过 3-失败(借款方上传资料到转账)
    public String borrower_user_id;//	借款人id
    public String borrower_card_name;//	借款人钢镚名
    public String borrower_identification;//借款人钢镚号
    public String borrower_mobile;//	借款人钢镚绑定手机
    public String borrower_pic;//	借款人钢镚头像
    public String lender_user_id;//	出借人id
    public String lender_card_name;//	出借人钢镚名
    public String lender_identification;//	出借人钢镚号
    public String lender_mobile;//	出借人钢镚绑定手机
    public String lender_pic;//	出借人钢镚头像
    /**
     * Role codes are single-digit text. A switch on this String throws NullPointerException while
     * the field is null, so check for null before switching on it.
     */
    public String is_lender;//	我是：1.出借人 2.借款人 3。中间人（最高份额放款人）
    /**
     * expire_months and c_portion are both text. Showing progress such as period 3 of 12 means
     * parsing both, Integer.parseInt("3") and Integer.parseInt("12"), and no check here ties
     * c_portion to expire_months.
     */
    public String expire_months;//	分期期数
    /**
     * Amounts are decimal text. Exact arithmetic needs BigDecimal: new
     * BigDecimal("5000.00").subtract(new BigDecimal("1200.50")) gives 3799.50, whereas doubles can
     * leave binary rounding error in the cents.
     */
    public String money;//	借款金额
    /**
     * Stored independently of money; the two may hold different amounts, and neither is derived
     * from the other here.
     */
    public String p_borrow_money;//未走P端前借款金额
    public String c_portion;//	当前期
    /**
     * Codes run past 9, so compare the whole string. A test on the first character alone would
     * take "10" to "14" and "17" for code 1.
     */
    public String pay_type;//	支付方式 1-先息后本（利随本清）3-先息后本（利先走）4-按月付等额本金 5-按月付等额本息 6-一次性付本息 7-分期支付本金 8-根据金额划分特殊利息 9-分期支付利息，固定资金回报 10-按季付息，到期还本 11-年度付息，到期还本 12-分月付息，到期付本 13-分月付息，到期付本息 14-分月付息，月度还本 17-利息差（永利）
    public String profit_percent;//	综合回报率 （投资额样利息/投资额）
    /**
     * profit_percent, this field and year_profit_percent are three separate texts. None is
     * computed from another here, so changing one rate leaves the others unchanged.
     */
    public String profit_percent_third;// 月息
    public String profit_type;//	回报方式 1.自由 2.固定
    public String progress_status;//	进度状态
    public String reason;//	申请失败的原因
    public String server_money;//	服务费
    /**
     * Times here are text with no enforced format. Ordering them with compareTo is right only when
     * all values share one fixed-width layout: "9:00".compareTo("10:00") is positive, which places
     * 9:00 after 10:00.
     */
    public String server_time;//	服务器当前时间
    public String confirm_end_time;//借款双方确认截至时间
    /**
     * A null value falls outside both codes, so callers must decide how to treat it.
     */
    public String auto_deduct;//1-不自动扣款 2-自动扣款
    public String iou_create_time;//借款确认时间
    public String transfer_succ_time;//转账成功或失败时间
    public String share_url;//分享链接
    public String share_content;//	分享内容
    public String qr_code_url;//	中间人网页地址
    public String transfering_user_count;//	待转账人数
    public String receive_bank_money;//	银行卡出借金额
    public String receive_portion_count;//银行卡出借笔数
    /**
     * Ids are packed into one comma-separated text. "12,34".split(",") yields two ids, but
     * "".split(",") yields one empty string, so an empty list reads as a single blank id unless
     * the caller checks for empty text first.
     */
    public String receive_users;//该分期借款所有出借用户id ,分隔
    public String max_portion;//单笔出借最高额
    public String max_portion_user;//单笔出借最高额出借人
    /**
     * The fundraising count, money and user fields are set separately. Nothing here checks that
     * the count matches the entries in fundraision_users, or that the money matches
     * receive_bank_money.
     */
    public String fundraision_count;//集资人数
    public String fundraision_money;//集资金额
    public String fundraision_users;//集资成功人信息
    public String contract_url;//合同下载地址
    public String deduct_time;//上次中间人回款时间
    public String payment_time;//最后一期还款时间
    public String year_profit_percent;//年综合投资回报率
    public String profit_percent_url;//年化收益查询地址
    /**
     * Which of the two third-party ids applies depends on platform_type. Setting platform_type
     * neither clears nor fills them, so read platform_type first and ignore ids that do not fit
     * it.
     */
    public String third_local_id;//	platform_type为1时，ucp端的借款id
    public String third_order_id;//第三方转钱记录对应的orderid platform_type为1时是ucp推送单号
    public String platform_type;//放款方平台 0：中间人放款，1：ucp
    /**
     * transfering_money, transfering_count and transfering_user_count are three independent texts.
     * A count of "0" and a null count are different values to any caller.
     */
    public String transfering_money;//待转账金额
    /**
     * Start and end repayment times are set independently; no check here keeps the start before
     * the end.
     */
    public String start_pay_time;//起始还款日期
    public String end_pay_time;//	还款截止时间
    public String transfering_count;//待转账笔数

    /**
     * Getters hand back the stored String as it is, and setters replace it with no check. Passing
     * null clears a field, and passing empty text stores empty text.
     */
    public String getP_iou_id() {
        return p_iou_id;
    }

    public void setP_iou_id(String p_iou_id) {
        this.p_iou_id = p_iou_id;
    }

    public String getThird_platform_bank() {
        return third_platform_bank;
    }

    public void setThird_platform_bank(String third_platform_bank) {
        this.third_platform_bank = third_platform_bank;
    }

    public String getStart_pay_time() {
        return start_pay_time;
    }

    public void setStart_pay_time(String start_pay_time) {
        this.start_pay_time = start_pay_time;
    }

    public String getEnd_pay_time() {
        return end_pay_time;
    }

    public void setEnd_pay_time(String end_pay_time) {
        this.end_pay_time = end_pay_time;
    }

    public String getP_progress_status() {
        return p_progress_status;
    }

    public void setP_progress_status(String p_progress_status) {
        this.p_progress_status = p_progress_status;
    }

    public String getProfit_percent_url() {
        return profit_percent_url;
    }

    public void setProfit_percent_url(String profit_percent_url) {
        this.profit_percent_url = profit_percent_url;
    }

    public String getContract_url() {
        return contract_url;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public String getDeduct_time() {
        return deduct_time;
    }

    public void setDeduct_time(String deduct_time) {
        this.deduct_time = deduct_time;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getYear_profit_percent() {
        return year_profit_percent;
    }

    public void setYear_profit_percent(String year_profit_percent) {
        this.year_profit_percent = year_profit_percent;
    }

    public String getThird_local_id() {
        return third_local_id;
    }

    public void setThird_local_id(String third_local_id) {
        this.third_local_id = third_local_id;
    }

    public String getThird_order_id() {
        return third_order_id;
    }

    public void setThird_order_id(String third_order_id) {
        this.third_order_id = third_order_id;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public String getTransfering_money() {
        return transfering_money;
    }

    public void setTransfering_money(String transfering_money) {
        this.transfering_money = transfering_money;
    }

    public String getTransfering_count() {
        return transfering_count;
    }

    public void setTransfering_count(String transfering_count) {
        this.transfering_count = transfering_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceive_bank_money() {
        return receive_bank_money;
    }

    public void setReceive_bank_money(String receive_bank_money) {
        this.receive_bank_money = receive_bank_money;
    }

    public String getReceive_portion_count() {
        return receive_portion_count;
    }

    public void setReceive_portion_count(String receive_portion_count) {
        this.receive_portion_count = receive_portion_count;
    }

    public String getMax_portion() {
        return max_portion;
    }

    public void setMax_portion(String max_portion) {
        this.max_portion = max_portion;
    }

    public String getMax_portion_user() {
        return max_portion_user;
    }

    public void setMax_portion_user(String max_portion_user) {
        this.max_portion_user = max_portion_user;
    }

    public String getReceive_users() {
        return receive_users;
    }

    public void setReceive_users(String receive_users) {
        this.receive_users = receive_users;
    }

    public String getFundraision_count() {
        return fundraision_count;
    }

    public void setFundraision_count(String fundraision_count) {
        this.fundraision_count = fundraision_count;
    }

    public String getFundraision_users() {
        return fundraision_users;
    }

    public void setFundraision_users(String fundraision_users) {
        this.fundraision_users = fundraision_users;
    }

    public String getFundraision_money() {
        return fundraision_money;
    }

    public void setFundraision_money(String fundraision_money) {
        this.fundraision_money = fundraision_money;
    }

    public String getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(String borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getBorrower_card_name() {
        return borrower_card_name;
    }

    public void setBorrower_card_name(String borrower_card_name) {
        this.borrower_card_name = borrower_card_name;
    }

    public String getBorrower_identification() {
        return borrower_identification;
    }

    public void setBorrower_identification(String borrower_identification) {
        this.borrower_identification = borrower_identification;
    }

    public String getBorrower_mobile() {
        return borrower_mobile;
    }

    public void setBorrower_mobile(String borrower_mobile) {
        this.borrower_mobile = borrower_mobile;
    }

    public String getBorrower_pic() {
        return borrower_pic;
    }

    public void setBorrower_pic(String borrower_pic) {
        this.borrower_pic = borrower_pic;
    }

    public String getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(String lender_user_id) {
        this.lender_user_id = lender_user_id;
    }

    public String getLender_card_name() {
        return lender_card_name;
    }

    public void setLender_card_name(String lender_card_name) {
        this.lender_card_name = lender_card_name;
    }

    public String getLender_identification() {
        return lender_identification;
    }

    public void setLender_identification(String lender_identification) {
        this.lender_identification = lender_identification;
    }

    public String getLender_mobile() {
        return lender_mobile;
    }

    public void setLender_mobile(String lender_mobile) {
        this.lender_mobile = lender_mobile;
    }

    public String getLender_pic() {
        return lender_pic;
    }

    public void setLender_pic(String lender_pic) {
        this.lender_pic = lender_pic;
    }

    public String getIs_lender() {
        return is_lender;
    }

    public void setIs_lender(String is_lender) {
        this.is_lender = is_lender;
    }

    public String getExpire_months() {
        return expire_months;
    }

    public void setExpire_months(String expire_months) {
        this.expire_months = expire_months;
    }

    /**
     * Returns the text amount unparsed; see the money field for exact arithmetic.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getP_borrow_money() {
        return p_borrow_money;
    }

    public void setP_borrow_money(String p_borrow_money) {
        this.p_borrow_money = p_borrow_money;
    }

    public String getC_portion() {
        return c_portion;
    }

    public void setC_portion(String c_portion) {
        this.c_portion = c_portion;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getProfit_percent() {
        return profit_percent;
    }

    public void setProfit_percent(String profit_percent) {
        this.profit_percent = profit_percent;
    }

    public String getProfit_percent_third() {
        return profit_percent_third;
    }

    public void setProfit_percent_third(String profit_percent_third) {
        this.profit_percent_third = profit_percent_third;
    }

    public String getProfit_type() {
        return profit_type;
    }

    public void setProfit_type(String profit_type) {
        this.profit_type = profit_type;
    }

    public String getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(String progress_status) {
        this.progress_status = progress_status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getServer_money() {
        return server_money;
    }

    public void setServer_money(String server_money) {
        this.server_money = server_money;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    /**
     * A deadline check against getServer_time needs both values parsed into times, or both in one
     * fixed-width format, since both are plain text here.
     */
    public String getConfirm_end_time() {
        return confirm_end_time;
    }

    public void setConfirm_end_time(String confirm_end_time) {
        this.confirm_end_time = confirm_end_time;
    }

    public String getAuto_deduct() {
        return auto_deduct;
    }

    public void setAuto_deduct(String auto_deduct) {
        this.auto_deduct = auto_deduct;
    }

    public String getIou_create_time() {
        return iou_create_time;
    }

    public void setIou_create_time(String iou_create_time) {
        this.iou_create_time = iou_create_time;
    }

    public String getTransfer_succ_time() {
        return transfer_succ_time;
    }

    public void setTransfer_succ_time(String transfer_succ_time) {
        this.transfer_succ_time = transfer_succ_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getQr_code_url() {
        return qr_code_url;
    }

    public void setQr_code_url(String qr_code_url) {
        this.qr_code_url = qr_code_url;
    }

    public String getTransfering_user_count() {
        return transfering_user_count;
    }

    /**
     * Stores the count as given; a later call overwrites it rather than adding to it.
     */
    public void setTransfering_user_count(String transfering_user_count) {
        this.transfering_user_count = transfering_user_count;
    }
}
