package com.cylenia.mill.http.response.model;

import com.cylenia.mill.http.request.model.NewAddressBookRequest;

/**
 * A phone contact as a row of the share list: the contact plus its index letter and selection.
 */
public class AddressBookRequest extends NewAddressBookRequest {
	public String sortLetters;
	private boolean isShowCheckBox;
	private boolean isSelectl;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setIsShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public boolean isSelectl() {
		return isSelectl;
	}

	public void setSelectl(boolean isSelectl) {
		this.isSelectl = isSelectl;
	}
}
