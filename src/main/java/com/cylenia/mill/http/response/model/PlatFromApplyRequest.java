package com.cylenia.mill.http.response.model;

/**
 * A row of the application list; the same record as ApplyPlatDetail.
 */
public class PlatFromApplyRequest extends ApplyPlatDetail {
}
