/*
 * Contract with one method, which starts a credit request without arguments or result.
 */
package com.cylenia.mill.http.request.model;

public interface ZhiMaAccreditImpl {

	void doCreditRequest();
}
