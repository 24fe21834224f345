package com.daldetec.loan.ESB;

/**
 * Addresses of the ESB API. Scheme and host come from the system property "daldetec.api".
 */
public class ApiConfig {

    private static ApiConfig instance;

    public static String baseUrl = System.getProperty("daldetec.api", "https://ac.loanapp.example/").replaceAll("/+$", "") + "/esb/";

    public final String auditStatusUrl = baseUrl + "auditStatus";
    public final String authStatusUrl = baseUrl + "authStatus";
    public final String bankAccountsUrl = baseUrl + "bankAccounts";
    public final String bankCardListUrl = baseUrl + "bankCardList";
    public final String bankValidationUrl = baseUrl + "bankValidation";
    public final String creditAuthApi = baseUrl + "creditAuth";
    public final String defaultThirdPartyAuthUrl = baseUrl + "defaultThirdPartyAuth";
    public final String evaluationCheckUrl = baseUrl + "evaluationCheck";
    public final String jingdongAuthApi = baseUrl + "jingdongAuth";
    public final String mainInfoUrl = baseUrl + "mainInfo";
    public final String marriageSaveApi = baseUrl + "marriageSave";
    public final String mobileAuthApi = baseUrl + "mobileAuth";
    public final String pollingUrl = baseUrl + "polling";
    public final String publishStatusUrl = baseUrl + "publishStatus";
    public final String qqUrl = baseUrl + "qq";
    public final String raiseSubmitUrl = baseUrl + "raiseSubmit";
    public final String raisedInfoUrl = baseUrl + "raisedInfo";
    public final String realNameAuthApi = baseUrl + "realNameAuth";
    public final String realNameAuthUrl = baseUrl + "realNameAuth";
    public final String repaymentInfoUrl = baseUrl + "repaymentInfo";
    public final String requestPaymentCodeUrl = baseUrl + "requestPaymentCode";
    public final String saveCityUrl = baseUrl + "saveCity";
    public final String saveProfileUrl = baseUrl + "saveProfile";
    public final String schoolRollAuthUrl = baseUrl + "schoolRollAuth";
    public final String sendWithholdCodeUrl = baseUrl + "sendWithholdCode";
    public final String submitBankPaymentUrl = baseUrl + "submitBankPayment";
    public final String submitRepaymentUrl = baseUrl + "submitRepayment";
    public final String thirdBindsUrl = baseUrl + "thirdBinds";
    public final String thirdPartListUrl = baseUrl + "thirdPartList";
    public final String thirdPartyAuthUrl = baseUrl + "thirdPartyAuth";
    public final String userInfoUrl = baseUrl + "userInfo";
    public final String withdrawalInfoUrl = baseUrl + "withdrawalInfo";
    public final String withdrawalUrl = baseUrl + "withdrawal";
    public final String writeDataApi = baseUrl + "writeData";
    public final String writeDataReportUrl = baseUrl + "writeDataReport";
    public final String appConfigUrl = baseUrl + "appConfig";
    public final String amountUrl = baseUrl + "amount";
    public final String syncOpenAccountUrl = baseUrl + "syncOpenAccount";
    public final String gatherDataUrl = baseUrl + "gatherData";

    private ApiConfig() {
    }

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }
}
