/*
 * Code constants for IOU kinds, IOU progress, special IOU types, interest schedules and
 * verification. IOU, progress and verification values are single bits, apart from verification's 0
 * and 15, so several combine in one int with | and are tested with &. The interest types are plain
 * sequential codes.
 */
package com.cylenia.mill.utils;

public class Status {

	/*=================================|单笔借条状态参数|===========================================*/
	public static final int LOU_STATUS_LOU = 1;
	/**
	 * Example: 2 | 8 = 10 marks both LOU_STATUS_P and LOU_STATUS_FIX, and 10 & LOU_STATUS_P is
	 * nonzero.
	 */
	public static final int LOU_STATUS_P = 2;
	public static final int LOU_STATUS_C = 4;
	public static final int LOU_STATUS_FIX = 8;
	public static final int LOU_STATUS_ONE = 16;
	public static final int LOU_STATUS_ALL = 32;
	public static final int LOU_STATUS_MARKET = 64;
	public static final int LOU_STATUS_LEND_FIX = 128;
	
	/*=================================|借条操作进度状态参数|===========================================*/
	public static final int PROCESS_STATUS_NO_SEND = 1;//未确认
	/**
	 * Each progress value has its own bit, from 1 up to 1024.
	 */
	public static final int PROCESS_STATUS_NO_CONFIRM = 2;//未打款
	public static final int PROCESS_STATUS_NO_TRANSFER = 4;//未还款
	public static final int PROCESS_STATUS_TRANSFERING = 8;//还款中
	public static final int PROCESS_STATUS_DEDUCT_FAIL = 16;//创建失败
	public static final int PROCESS_STATUS_REFUND = 32;//退款中
	public static final int PROCESS_STATUS_REFUND_FAIL = 64;//退款失败
	public static final int PROCESS_STATUS_REFUND_SUCCESS = 128;//退款成功
	public static final int PROCESS_STATUS_NORMAL = 256;//正常
	public static final int PROCESS_STATUS_END = 512;//终结
	public static final int PROCESS_STATUS_WASTEBASKET = 1024;//废纸篓
	
	/*=================================|特殊借条制作|===========================================*/
	public static final String ACQUAINTANCE_IOU = "1";
	/**
	 * These codes are Strings, so they match with equals rather than bit masks.
	 */
	public static final String BUY_CAR_IOU_C = "32";
	public static final String BUY_CAR_IOU_P = "16";
	
	/*=================================|记次收息类型分类|===========================================*/
	public static final int PROFIT_TYPE_NO = 1;//无息
	/**
	 * Sequential values, not bits: OR-ing two types gives another type's code, for example 1 | 2 =
	 * 3.
	 */
	public static final int PROFIT_TYPE_MONTH = 2;//月付息
	public static final int PROFIT_TYPE_MONTH_FIXED = 3;//月付息固定还款方式
	public static final int PROFIT_TYPE_YEAR = 4;//到期收息
	public static final int PROFIT_TYPE_LEND_GET = 5;//公司借出：到期还本付息
	
	/*=================================|认证状态|===========================================*/
	public static final int IDENTIFICATION_STATUS_NO = 0;// 未设置任意状态
	public static final int IDENTIFICATION_STATUS_IDENTITY_CARD = 1;// 身份证
	public static final int IDENTIFICATION_STATUS_PHONE = 2;// 运营商已认证
	public static final int IDENTIFICATION_STATUS_BANK_CARD = 4;// 银行卡已认证
	public static final int IDENTIFICATION_STATUS_PWD = 8;// 密码已设置
	/**
	 * 15 is 1 | 2 | 4 | 8, so a status equals this only when all four verifications are set.
	 */
	public static final int IDENTIFICATION_STATUS_ALL = 15;// 全部完成
	
	
	
}
