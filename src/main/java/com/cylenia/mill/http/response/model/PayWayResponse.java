package com.cylenia.mill.http.response.model;

/**
 * One payment method offered for a cash payment; nothing reads its fields yet.
 */
public class PayWayResponse {
}
