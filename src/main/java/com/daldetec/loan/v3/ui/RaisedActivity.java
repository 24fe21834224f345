package com.daldetec.loan.v3.ui;

/**
 * 提升额度页面
 */
public class RaisedActivity extends RaisedBaseActivity {
}
