/*
 * Holds one row of an instalment loan list as text: roles, amounts, repayment type, funding totals
 * and basic party details. Each public field is reached directly or through a getter and setter
 * pair on the same field, with no checks or conversions. Unset fields therefore stay null, and
 * amounts and codes must be parsed or compared by the caller.
 */
package com.cylenia.mill.bean;

/**
 * Many fields share names with NewIouBean, such as id, money and pay_type, but the two classes are
 * unrelated types. Moving data from one to the other means copying each field by hand, and fields
 * such as the mobile numbers have no place here.
 */
public class NewIouListBean {
    public String id;//分期借款id
    public String is_lender;//我是：1.出借人 2.借款人 3。中间人（最高份额放款人）
    public String money;//借款金额
    public String pay_type;//支付方式 1-先息后本（利随本清）3-先息后本（利先走）4-按月付等额本金 5-按月付等额本息 6-一次性付本息 7-分期支付本金 8-根据金额划分特殊利息 9-分期支付利息，固定资金回报 10-按季付息，到期还本 11-年度付息，到期还本 12-分月付息，到期付本 13-分月付息，到期付本息 14-分月付息，月度还本 17-利息差（永利）
    public String max_portion;//单笔出借最高额
    public String profit_type;//1.自由 2.固定
    public String progress_status;//进度状态
    /**
     * Compare the code as text, as in "0".equals(type). A null type matches neither list, and
     * calling equals on it throws NullPointerException.
     */
    public String type;//类型 0未签合同列表 1已签合同列表
    public String fundraision_count;//集资人数
    public String fundraision_money;//集资金额
    public String lender_card_name;//出借人钢镚名
    public String lender_identification;//	出借人钢镚号
    public String lender_pic;//	出借人钢镚头像
    public String lender_user_id;//	出借人id
    public String borrower_card_name;//	借款人钢镚名
    public String borrower_identification;//借款人钢镚号
    public String borrower_user_id;//	借款人id
    /**
     * Kept as text in whatever format it was given. Sorting rows by it with compareTo works only
     * if every row uses the same fixed-width format.
     */
    public String create_time;//申请时间
    /**
     * Text amount; parse it with BigDecimal before adding rows together. For example, "100.10" and
     * "200.20" give exactly 300.30.
     */
    public String curr_month_pay;//当月偿还金额
    public String receive_portion_count;//出借笔数
    /**
     * Independent of fundraision_money and money; nothing here derives one total from another.
     */
    public String receive_bank_money;//出借总金额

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

    public String getLender_pic() {
        return lender_pic;
    }

    public void setLender_pic(String lender_pic) {
        this.lender_pic = lender_pic;
    }

    public String getLender_user_id() {
        return lender_user_id;
    }

    public void setLender_user_id(String lender_user_id) {
        this.lender_user_id = lender_user_id;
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

    public String getBorrower_user_id() {
        return borrower_user_id;
    }

    public void setBorrower_user_id(String borrower_user_id) {
        this.borrower_user_id = borrower_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCurr_month_pay() {
        return curr_month_pay;
    }

    public void setCurr_month_pay(String curr_month_pay) {
        this.curr_month_pay = curr_month_pay;
    }

    public String getReceive_portion_count() {
        return receive_portion_count;
    }

    public void setReceive_portion_count(String receive_portion_count) {
        this.receive_portion_count = receive_portion_count;
    }

    public String getReceive_bank_money() {
        return receive_bank_money;
    }

    public void setReceive_bank_money(String receive_bank_money) {
        this.receive_bank_money = receive_bank_money;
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

    public String getMax_portion() {
        return max_portion;
    }

    public void setMax_portion(String max_portion) {
        this.max_portion = max_portion;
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

    public String getFundraision_count() {
        return fundraision_count;
    }

    public void setFundraision_count(String fundraision_count) {
        this.fundraision_count = fundraision_count;
    }

    public String getFundraision_money() {
        return fundraision_money;
    }

    public void setFundraision_money(String fundraision_money) {
        this.fundraision_money = fundraision_money;
    }

    /**
     * Returns the code as stored. The getter adds no default, so a missing type comes back null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
