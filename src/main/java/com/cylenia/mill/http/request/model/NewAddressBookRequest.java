package com.cylenia.mill.http.request.model;

/**
 * A contact read from the phone's address book: its name and first phone number.
 */
public class NewAddressBookRequest {
	public String addr_book_name;
	public String mobile_phone1;

	public String getAddr_book_name() {
		return addr_book_name;
	}

	public void setAddr_book_name(String addr_book_name) {
		this.addr_book_name = addr_book_name;
	}

	public String getMobile_phone1() {
		return mobile_phone1;
	}

	public void setMobile_phone1(String mobile_phone1) {
		this.mobile_phone1 = mobile_phone1;
	}
}
