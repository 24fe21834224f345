package com.daldetec.loan;

/**
 * Addresses of the loan API that HttpManager calls (form posts, uploads, captcha image).
 * Scheme and host come from the system property "daldetec.api".
 */
public class ApiUrls {

    private static ApiUrls instance;

    public final String baseUrl = System.getProperty("daldetec.api", "https://ac.loanapp.example/").replaceAll("/+$", "");

    public final String taobaoBindUrl = baseUrl + "/api/userauth/taobaobind/2.0/";

    public final String uploadIdCardUrl = baseUrl + "/api/userauth/uploadidcard/2.0/";

    public final String saveUserIdNumberPhotosUrl = baseUrl + "/api/userauth/saveuseridnumberphotos/2.0/";

    private ApiUrls() {
    }

    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }
}
