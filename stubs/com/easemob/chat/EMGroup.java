// Stand-in for the Easemob chat SDK (com.easemob.chat): a chat group.
package com.easemob.chat;

public class EMGroup {
	private String groupName;

	public String getGroupName() {
		return groupName;
	}
}
