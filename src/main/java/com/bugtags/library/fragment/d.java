package com.bugtags.library.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;

import java.util.UUID;

public class d extends a {
    private AlertDialog e;
    private EditText f;
    private EditText g;
    private EditText i;
    private ImageView j;
    RelativeLayout h;
    private String l;
    String k;

    /**
     * Handles a successful login: closes the progress dialog, stores the user and token, then
     * finishes the host activity.
     */
    void a(com.bugtags.library.utils.h r) {
        if (this.e != null) {
            this.e.dismiss();
            this.e = null;
        }
        com.bugtags.library.utils.d.a(R.string.btg_login_succeed);
        com.bugtags.library.utils.h user = r.b("user");
        String token = r.c("access_token");
        com.bugtags.library.biz.b.a().a(user);
        com.bugtags.library.biz.j.a(token);
        com.bugtags.library.biz.d.a().b();
        // The avatar download is started only when the user object exists and has a non-empty
        // avatar value.
        if (user != null && user.c("avatar").length() > 0) {
            Intent intent = new Intent(c(), BugtagsService.class);
            intent.putExtra("start_type", 100);
            intent.putExtra("url", user.c("avatar"));
            c().startService(intent);
        }
        // Finishing happens last, so the avatar request is started while the activity is still
        // alive.
        c().finish();
    }

    /**
     * Handles a failed login; a null message falls back to the generic failure string.
     */
    void a(String message) {
        if (this.e != null) {
            this.e.dismiss();
            this.e = null;
        }
        if (message != null) {
            com.bugtags.library.utils.d.a(message);
        } else {
            com.bugtags.library.utils.d.a(R.string.btg_login_failed);
        }
    }

    // Reloads the captcha image; a fresh token keeps the image from being cached.
    final void h() {
        // Does nothing until k is set, so no captcha image loads before the server supplies its
        // address.
        if (this.k != null) {
            this.l = UUID.randomUUID().toString();
            String imageUrl = String.format("%s?w=160&h=72&_t=%s", new Object[]{this.k, this.l});
            com.bugtags.library.utils.j.c("url:", imageUrl);
            com.bugtags.library.network.c.a(this.j, imageUrl);
        }
    }

    /**
     * Validates the form in order (username, password, then captcha) and shows the first missing
     * field only.
     */
    final void i() {
        // Username and password are trimmed, so input made only of spaces counts as empty.
        String username = this.f.getText().toString().trim();
        String password = this.g.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            com.bugtags.library.utils.d.a(R.string.btg_login_username_empty);
        } else if (TextUtils.isEmpty(password)) {
            com.bugtags.library.utils.d.a(R.string.btg_login_password_empty);
        } else {
            String captcha = null;
            // The captcha is only required while its view is shown.
            if (this.h.getVisibility() == 0) {
                // The captcha text is not trimmed, unlike username and password.
                captcha = this.i.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    com.bugtags.library.utils.d.a(R.string.btg_login_captcha_needed);
                    return;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(c(), R.style.BtgAlertDialog));
            builder.setMessage(R.string.btg_login_progress);
            // The dialog is kept in e so the success and failure handlers can dismiss it.
            this.e = builder.show();
            this.e.setCanceledOnTouchOutside(true);
            // The current token l is sent with the captcha so the server can match it to the image
            // last shown.
            com.bugtags.library.rest.c.a(username, password, captcha, this.l, new h(this), new i(this));
        }
    }

    final void j() {
        c().finish();
    }

    @Override
    protected int a() {
        return R.layout.btg_fragment_login;
    }

    @Override
    protected void a(ViewGroup rootView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.finishButton).setOnClickListener(new e(this));
        rootView.findViewById(R.id.cancelButton).setOnClickListener(new f(this));
        this.f = (EditText) rootView.findViewById(R.id.usernameText);
        this.g = (EditText) rootView.findViewById(R.id.passwordText);
        this.h = (RelativeLayout) rootView.findViewById(R.id.captchaView);
        this.i = (EditText) rootView.findViewById(R.id.captchaText);
        this.j = (ImageView) rootView.findViewById(R.id.captchaImage);
        this.j.setOnClickListener(new g(this));
    }

    /**
     * g() runs before the superclass pause, and f() runs before the superclass resume.
     */
    @Override
    public void onPause() {
        g();
        super.onPause();
    }

    @Override
    public void onResume() {
        f();
        super.onResume();
    }
}
