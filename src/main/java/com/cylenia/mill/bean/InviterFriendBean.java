package com.cylenia.mill.bean;

/**
 * A friend entry in the invite list. sortLetters decides which alphabetical group the entry falls
 * in.
 */
public class InviterFriendBean {
	public String head_pic;// 头像
	public String id_card_name;
	public String status;
	public String nick_name;
	public String user_id;
	public String addr_book_name;// 昵称
	/**
	 * 微信昵称
	 */

	public String weixin_nickname;
	/**
	 * 手机号
	 */
	public String mobile;
	public String record_id;// 记录单号
	/**
	 * sortLetters holds one of the 26 pinyin initials a–z made from the Chinese name, and is used
	 * for sorting.
	 */
	public String sortLetters;// 中文转换成拼音的a-z26个字母
	private boolean isShowCheckBox;
	/**
	 * isSelectl starts false with the no-argument constructor; isShowCheckBox starts false because
	 * that is the Java default.
	 */
	private boolean isSelectl = false;

	public InviterFriendBean() {
		super();
	}

	/**
	 * The constructor's parameter order is not the same as the field order, so arguments must be
	 * passed by their names.
	 */
	public InviterFriendBean(String head_pic, String nick_name,
			String user_id, String addr_book_name, String status,
			String weixin_nickname, String mobile, String id_card_name,
			String sortLetters, String record_id, boolean isShowCheckBox,
			boolean isSelectl) {
		super();
		this.head_pic = head_pic;
		this.nick_name = nick_name;
		this.user_id = user_id;
		this.addr_book_name = addr_book_name;
		this.status = status;
		this.weixin_nickname = weixin_nickname;
		this.mobile = mobile;
		this.id_card_name = id_card_name;
		this.sortLetters = sortLetters;
		this.record_id = record_id;
		this.isShowCheckBox = isShowCheckBox;
		this.isSelectl = isSelectl;
	}

	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}

	public boolean isShowCheckBox() {
		return isShowCheckBox;
	}

	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
	}

	public boolean isSelectl() {
		return isSelectl;
	}

	public void setSelectl(boolean isSelectl) {
		this.isSelectl = isSelectl;
	}

	public String getId_card_name() {
		return id_card_name;
	}

	public void setId_card_name(String id_card_name) {
		this.id_card_name = id_card_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAddr_book_name() {
		return addr_book_name;
	}

	public void setAddr_book_name(String addr_book_name) {
		this.addr_book_name = addr_book_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWeixin_nickname() {
		return weixin_nickname;
	}

	public void setWeixin_nickname(String weixin_nickname) {
		this.weixin_nickname = weixin_nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String toString() {
		return "InviterFriendBean [head_pic=" + head_pic + ", id_card_name="
				+ id_card_name + ", nick_name=" + nick_name + ", user_id="
				+ user_id + ", addr_book_name=" + addr_book_name + ", status="
				+ status + ", weixin_nickname=" + weixin_nickname + ", mobile="
				+ mobile + ", record_id=" + record_id + ", sortLetters="
				+ sortLetters + ", isShowCheckBox=" + isShowCheckBox
				+ ", isSelectl=" + isSelectl + "]";
	}

}
