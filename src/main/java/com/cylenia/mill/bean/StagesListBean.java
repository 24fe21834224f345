/*
 * Holds one instalment loan entry as text: parties, repayment terms, status, contract and share
 * links. Fields are public and each has a getter and setter on the same field, so direct and
 * accessor access always agree. The class implements Serializable, and since every field is a
 * String, the whole object can go through standard Java serialization as it is.
 */
package com.cylenia.mill.bean;

import java.io.Serializable;

/**
 * Default Java serialization writes every field shown here. Adding, removing or renaming a field
 * changes the serialized form, so copies written before such a change may fail to read back into
 * this class.
 */
public class StagesListBean implements Serializable {
    public String id;//	分期借款id（IOU_no）
    public String borrower_user_id;//	借款人id
    public String lender_user_id;//	出借人id
    /**
     * Test the code as "1".equals(type); type.equals("1") throws NullPointerException while type
     * is null.
     */
    public String type;//	借款类型(0-未签合同，1-已签合同)
    public String borrower_card_name;//	借款人钢镚名
    public String borrower_identification;//借款人钢镚号
    public String borrower_mobile;//	借款人钢镚绑定手机
    public String borrower_pic;//	借款人钢镚头像
    public String lender_card_name;//	出借人钢镚名
    public String lender_identification;//	出借人钢镚号
    public String lender_mobile;//	出借人钢镚绑定手机
    public String lender_pic;//	出借人钢镚头像
    public String is_lender;//	我是：1.出借人 2.借款人 3。中间人（最高份额放款人）
    public String expire_months;//	分期期数
    /**
     * Amount as text. new BigDecimal(money) parses "5000.00" exactly, but it throws
     * NullPointerException on null and NumberFormatException on empty text.
     */
    public String money;//	借款金额
    /**
     * Multi-digit codes such as "10" and "17" must be compared as whole strings, not by their
     * first character.
     */
    public String pay_type;//	支付方式 1-先息后本（利随本清）3-先息后本（利先走）4-按月付等额本金 5-按月付等额本息 6-一次性付本息 7-分期支付本金 8-根据金额划分特殊利息 9-分期支付利息，固定资金回报 10-按季付息，到期还本 11-年度付息，到期还本 12-分月付息，到期付本 13-分月付息，到期付本息 14-分月付息，月度还本 17-利息差（永利）
    public String profit_percent;//	综合回报率 （投资额样利息/投资额）
    public String profit_type;//	回报方式 1.自由 2.固定
    public String progress_status;//	进度状态
    public String reason;//	申请失败的原因
    /**
     * Comparing this with confirm_end_time needs both parsed into times or kept in one fixed-width
     * format, since "9:00".compareTo("10:00") is positive.
     */
    public String server_time;//	服务器当前时间
    /**
     * Stored as given; nothing here checks that it is a well-formed address.
     */
    public String contract_url;//	合同地址
    public String confirm_end_time;//	借款双方最后签合同时间
    public String share_url;//	分享的链接,点开分享内容页面地址
    public String share_content;//	分享内容

    public String getContract_url() {
        return contract_url;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(String borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(String lender_user_id) {
        this.lender_user_id = lender_user_id;
    }

    /**
     * Returns the same value as the public id field.
     */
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

    public String getConfirm_end_time() {
        return confirm_end_time;
    }

    public void setConfirm_end_time(String confirm_end_time) {
        this.confirm_end_time = confirm_end_time;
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

    public String getBorrower_mobile() {
        return borrower_mobile;
    }

    public void setBorrower_mobile(String borrower_mobile) {
        this.borrower_mobile = borrower_mobile;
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

    public String getBorrower_pic() {
        return borrower_pic;
    }

    public void setBorrower_pic(String borrower_pic) {
        this.borrower_pic = borrower_pic;
    }

    public String getExpire_months() {
        return expire_months;
    }

    public void setExpire_months(String expire_months) {
        this.expire_months = expire_months;
    }

    public String getIs_lender() {
        return is_lender;
    }

    public void setIs_lender(String is_lender) {
        this.is_lender = is_lender;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    /**
     * Returns the link as stored. It is independent of share_content, and setting one never
     * changes the other.
     */
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
