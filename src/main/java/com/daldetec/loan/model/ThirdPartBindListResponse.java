package com.daldetec.loan.model;

import java.util.ArrayList;

/**
 * The third-party authorisation list as fastjson reads it from the answer.
 */
public class ThirdPartBindListResponse {

    public ArrayList<ThirdPartAuth> data;
}
