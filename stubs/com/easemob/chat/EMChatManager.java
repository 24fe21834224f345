// Stand-in for the Easemob chat SDK (com.easemob.chat): an in-process chat service. Accounts made with
// createAccountOnServer live in memory for the life of the process; login checks them; conversations keep every
// message added to them; a message can be sent only while logged in, and each sent message tells the listeners
// registered for EventConversationListChanged. There is no chat server, so no message ever arrives from others.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
		if (accounts.containsKey(userName)) {
			throw new EaseMobException("用户已存在: " + userName);
		}
		accounts.put(userName, password);
	}

	public void login(String userName, String password, EMCallBack callBack) {
		String stored;
		synchronized (this) {
			stored = accounts.get(userName);
			if (stored != null && stored.equals(password)) {
				currentUser = userName;
			}
		}
		if (stored == null) {
			callBack.onError(204, "用户不存在");
		} else if (!stored.equals(password)) {
			callBack.onError(202, "密码错误");
		} else {
			callBack.onSuccess();
			for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
				listener.onConnected();
			}
		}
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public synchronized EMConversation getConversation(String userName) {
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new HashMap<String, EMConversation>(conversations);
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.unread;
		}
		return count;
	}

	public synchronized void resetAllUnreadMsgCount() {
		for (EMConversation conversation : conversations.values()) {
			conversation.unread = 0;
		}
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (currentUser == null) {
			callBack.onError(201, "未登录聊天服务器");
			return;
		}
		message.from = currentUser;
		callBack.onSuccess();
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, message);
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(eventListeners.entrySet())) {
			if (entry.getValue().contains(event.getEvent())) {
				entry.getKey().onEvent(event);
			}
		}
	}
}
