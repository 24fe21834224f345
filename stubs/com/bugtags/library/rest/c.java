// Stand-in for the Bugtags bug-reporting SDK (com.bugtags.library.rest): the sign-in call. There is no Bugtags
// account service here, so every sign-in is refused; the refusal reaches the failure listener on the main thread.
package com.bugtags.library.rest;

import android.os.Handler;
import android.os.Looper;

import com.bugtags.library.utils.h;

public class c {

	public interface Success {
		void a(h result);
	}

	public interface Failure {
		void a(String message);
	}

	public static void a(String username, String password, String captcha, String captchaToken, Success success, final Failure failure) {
		new Handler(Looper.getMainLooper()).post(() -> failure.a("登录被拒绝：此环境不提供 Bugtags 账号服务"));
	}
}
