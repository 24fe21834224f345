/*
 * Holds an image URL together with three text values (debit, credit, reason), each paired with its
 * own x and y integer, through plain getters and setters.
 */
package com.cylenia.mill.model;

public class FunImage {
	/**
	 * Stored and returned unchanged; nothing here checks its format.
	 */
	private String imageUrl;

	private String debit;
	private String credit;
	private String reason;

	/**
	 * Each x/y pair belongs to the text field with the same prefix. Unset ints read as 0, while
	 * unset strings stay null.
	 */
	private int debit_x;
	private int debit_y;
	private int credit_x;
	private int credit_y;
	private int reason_x;
	private int reason_y;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDebit() {
		return debit;
	}

	public void setDebit(String debit) {
		this.debit = debit;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getDebit_x() {
		return debit_x;
	}

	public void setDebit_x(int debit_x) {
		this.debit_x = debit_x;
	}

	public int getDebit_y() {
		return debit_y;
	}

	public void setDebit_y(int debit_y) {
		this.debit_y = debit_y;
	}

	public int getCredit_x() {
		return credit_x;
	}

	public void setCredit_x(int credit_x) {
		this.credit_x = credit_x;
	}

	public int getCredit_y() {
		return credit_y;
	}

	public void setCredit_y(int credit_y) {
		this.credit_y = credit_y;
	}

	public int getReason_x() {
		return reason_x;
	}

	public void setReason_x(int reason_x) {
		this.reason_x = reason_x;
	}

	public int getReason_y() {
		return reason_y;
	}

	public void setReason_y(int reason_y) {
		this.reason_y = reason_y;
	}
}
