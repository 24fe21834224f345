/*
 * Holds one public loan request for a detail view: amount, status, purpose, times, location, Zhima
 * verification, the applicant's profile, and flags about the viewing manager. Credit data arrives
 * in two forms: a list of MyInforCreditResponse and a string map.
 */
package com.cylenia.mill.http.response.model;

import java.util.ArrayList;
import java.util.Map;

public class PublicDetailResponse {
    public Long id;

    public String userId;

    /**
     * The amount is a String, not a number.
     */
    public String loanAmount;

    public Integer loanStatus;

    public String loanStatusDesc;

    public String loanPurpose;

    public String comments;

    public String createTime;

    public String updateTime;

    /**
     * cycleTime is a String here but an Integer in PublicIouResponse.
     */
    public String cycleTime;

    public String province;

    public String city;

    public String district;

    public Boolean verifiedZhiMa;

    public ArrayList<MyInforCreditResponse> userCreditInfoList;

    public Map<String, String> userCreditInfo;

    public String zhiMaUrl;

    public String userLogoUrl;

    public String mobile;

    public Integer sex;

    public Integer age;

    public String userDesc;

    public Boolean curIsLoanManager; // 判断当前用户是否是借贷经理

    public Boolean curHasCollected; // 是否被当前经理收藏

    public Boolean isCreatorSelf; // 判断当前借条是不是经理创建的(manager_id)

    public Boolean isFriendWithCreator; // 判断当前经理和借条创建者是好友关系(分享出去或者接受别人分享过来的借条)
}
