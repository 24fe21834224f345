// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the sign-in request and its answer, which WeChat hands
// back as intent extras ("errCode", "code").
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;

		public Resp(Bundle bundle) {
			Bundle b = bundle == null ? Bundle.EMPTY : bundle;
			errCode = b.getInt("errCode", -1); // -1: no answer from WeChat
			code = b.getString("code");
		}
	}
}
