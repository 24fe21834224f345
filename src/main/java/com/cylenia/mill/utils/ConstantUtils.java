/*
 * A process-wide static store shared between screens. It holds broadcast action names, the last
 * known location, stage and payment selections, address-book and invite lists, and flags telling
 * screens to reload. Other classes read and write the fields directly, with no synchronisation,
 * and the values last as long as the process. The private list is reached only through set, get
 * and removeAll.
 */
package com.cylenia.mill.utils;

import com.baidu.location.Address;
import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.bean.PayDetailBean;
import com.cylenia.mill.bean.RedPacketBean;
import com.cylenia.mill.http.response.model.AddressBookRequest;
import com.cylenia.mill.ui.IouAddFriendActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstantUtils {
    /**
     * Action names are all prefixed com.cylenia so broadcast receivers can match them exactly.
     */
    public static final String ABCHANGE = "com.cylenia.change";
	public static final String SHOWMESSAGE = "com.cylenia.show_message";
	public static final String DIALOG_CLOSE = "com.cylenia.close";
	public static final String SYSMESSAGE = "com.cylenia.system_message";
	public static final String TIANJIA = "com.cylenia.tianjia";
	public static final String YAOQING = "com.cylenia.yaoqing";
	public static final String FRAME_FRIEND = "com.cylenia.friend";
	public static final String BILL_SUCCESS = "com.cylenia.bill_success";
	public static final String BILL_FAIL = "com.cylenia.bill_fail";
	public static Address address;
	public static double LATITUDE;
	public static double LONTITUDE;
	public static IouAddFriendActivity activity;
	public static boolean addPublic = false;
	private static List<Map<String, String>> list;
	public static Integer stagesIndex = -1;
	public static String stagesMd;
	public static String stagesMdTitle;
	public static String stagesDesc;
	public static HashMap<String, Object> map;
	public static PayDetailBean payDetailBean;
	public static RedPacketBean redPacketBean;
	public static List<PayDetailBean> payWay;
	/**
	 * These two lists are created up front, so callers can add to them at once, whereas map,
	 * payWay and the other object fields stay null until assigned.
	 */
	public static List<InviterFriendBean> listBook = new ArrayList<InviterFriendBean>();
	public static List<AddressBookRequest> shareList = new ArrayList<AddressBookRequest>();
	public static InviterFriendBean friend;
	public static boolean isChangeEmail = false;//是否是修改邮箱后
    public static HashMap<Integer,String> mapBill = new HashMap<Integer, String>();
    public static boolean isGet=false;
    //当前聊天
    public static boolean isChat = false;
    //系统消息
    public static boolean isSysMessage = false;
    public static boolean isNotice = false;
    /**
     * scrollview 里面 判断listview点击在那一条
     */
    public static int clickPosition = -1;



    //刷新借条界面
    public static boolean isRefresh = false;
    //刷新收入信息
    public static boolean isInWasteRefresh = false;
    //刷新支出信息
    public static boolean isOutWasteRefresh = false;
    //刷新借入信息
    public static boolean isRequestWasteRefresh = false;

    //短信邀请好友列表刷新
    public static boolean isMessage = false;
	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public static void set(List<Map<String, String>> lis){
		list = lis;
	}
	
	/**
	 * Returns the value under key data in the map at pos. set has to be called first, since after
	 * removeAll the list is null.
	 */
	public static String get(int pos,String data){
	return	list.get(pos).get(data);
	}
	
	/**
	 * The list is cleared before the reference is dropped, which also empties the list the caller
	 * passed to set, as it is the same object.
	 */
	public static void removeAll(){
		if(list !=null){
			list.clear();
		}
		list = null;
	}
    public static boolean isAddressBook = false;
}
