/*
 * Carries paging data: total, page index, page size, an anchor id and a start row, all nullable
 * Integers.
 */
package com.cylenia.mill.http.response.model;

public class PagerResponse {

	public Integer total;
	public Integer index;
	public Integer page_size;
	public Integer anchor_id;
	public Integer start_row;

}
