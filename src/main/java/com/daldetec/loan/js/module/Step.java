package com.daldetec.loan.js.module;

/**
 * H5 页面流程的下一步
 */
public interface Step {
    void next(String step);
}
