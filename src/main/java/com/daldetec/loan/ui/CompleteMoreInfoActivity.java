package com.daldetec.loan.ui;

/**
 * 完善更多信息页面
 */
public class CompleteMoreInfoActivity extends CompleteMoreInfoBaseActivity {
}
