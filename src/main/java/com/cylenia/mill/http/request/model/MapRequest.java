/*
 * Request parameters naming one record by id and creator id, with an operation status, sent as
 * JSON through ParamRequest.toString.
 */
package com.cylenia.mill.http.request.model;

public class MapRequest extends ParamRequest{

	private String id;
	private String create_user_id;
	private int operation_status;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreate_user_id() {
		return create_user_id;
	}
	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}
	public int getOperation_status() {
		return operation_status;
	}
	public void setOperation_status(int operation_status) {
		this.operation_status = operation_status;
	}
	
	public MapRequest(String id, String create_user_id, int operation_status){
		this.id = id;
		this.create_user_id = create_user_id;
		this.operation_status = operation_status;
	}

	/**
	 * Leaves operation_status at 0, which is still sent because the field is a primitive int.
	 */
	public MapRequest(String id, String create_user_id) {
		super();
		this.id = id;
		this.create_user_id = create_user_id;
	}

	
	
}
