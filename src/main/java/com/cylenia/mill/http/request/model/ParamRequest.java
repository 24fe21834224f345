/*
 * Gives every request model a toString that returns its JSON form via fastjson.
 */
package com.cylenia.mill.http.request.model;

import com.alibaba.fastjson.JSON;

public abstract class ParamRequest {

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
}
