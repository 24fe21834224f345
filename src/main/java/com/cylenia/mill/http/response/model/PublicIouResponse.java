/*
 * Holds one public IOU for list display: amount, Zhima score and verification, status, purpose,
 * dates, location, income, asset and job info, and the viewer's collect and scan flags.
 */
package com.cylenia.mill.http.response.model;

import java.util.Map;

/**
 * 借款、放款人共用的实体类
 */
public class PublicIouResponse {
    public Long          id;

    public String        userId;

    /**
     * loan_amount is snake_case while the other fields are camelCase, so its name differs from
     * PublicDetailResponse.loanAmount.
     */
    public String        loan_amount;

    public Integer       zhiMaScore;

    public Integer       loanStatus;

    public String        loanStatusDesc;

    public String        loanPurpose;

    public String        createTime;

    public String        updateTime;

    public Integer       cycleTime;

    public String        province;

    public String        city;

    public String        district;

    public Boolean       verifiedZhiMa;

    public Map<String, String> userCreditInfo;

    public String        assetsInfo;

    public String        jobIdentityUrl;

    public String        incomeInfo;

    public String        zhiMaUrl;

    public String        userLogoUrl;

    public String        userDesc;

    public Boolean       curHasCollected;

    public Boolean       curHasScan; // 判断当前借条当前用户是否看过了

    public String        locationInfo;

    /**
     * Count of viewers as a nullable Integer, next to the viewer's own curHasScan flag.
     */
    public Integer howManyPeopleHasScan; // 多少人看了该借条


}
