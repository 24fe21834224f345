/*
 * Paging parameters, sent as the JSON keys page_size and start_row.
 */
package com.cylenia.mill.http.request.model;

public class PageRequest extends ParamRequest{

	private int page_size;//每页结果
	private int start_row;//记录开始位置
	
	public int getPage_size() {
		return page_size;
	}
	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}
	public int getStart_row() {
		return start_row;
	}
	public void setStart_row(int start_row) {
		this.start_row = start_row;
	}
	
	/**
	 * Takes the page size first and the start row second.
	 */
	public PageRequest(int page_size, int start_row) {
		super();
		this.page_size = page_size;
		this.start_row = start_row;
	}
	
	
}
