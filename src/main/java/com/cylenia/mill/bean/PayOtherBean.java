/*
 * Carries one payment entry as five text values: the amount, the amount already paid, the status,
 * the result and the payer name. It is filled either all at once by the full constructor or field
 * by field through the setters or public fields.
 */
package com.cylenia.mill.bean;

public class PayOtherBean {
    public String pay_money;//支付金额
    public String progress_status;//进度状态
    public String already_pay_money;//已支付金额
    public String pay_result;//转账结果
    public String name;//付款方

    /**
     * All five parameters are Strings, so swapping two arguments still compiles. Pass them in the
     * declared order: pay_money, progress_status, already_pay_money, pay_result, name.
     */
    public PayOtherBean(String pay_money, String progress_status, String already_pay_money, String pay_result, String name) {
        this.pay_money = pay_money;
        this.progress_status = progress_status;
        this.already_pay_money = already_pay_money;
        this.pay_result = pay_result;
        this.name = name;
    }

    /**
     * Leaves every field null until a setter or direct assignment fills it.
     */
    public PayOtherBean() {
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getProgress_status() {
        return progress_status;
    }

    public void setProgress_status(String progress_status) {
        this.progress_status = progress_status;
    }

    public String getAlready_pay_money() {
        return already_pay_money;
    }

    public void setAlready_pay_money(String already_pay_money) {
        this.already_pay_money = already_pay_money;
    }

    public String getPay_result() {
        return pay_result;
    }

    public void setPay_result(String pay_result) {
        this.pay_result = pay_result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
