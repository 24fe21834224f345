package com.cylenia.mill.http.response.model;

/**
 * 借款的请求接口，
 *      faceImage  头像图片文件:file
      backImage  国徽图片文件:file
      iouImage   借条图片文件:file
      certificateImage  相关证明图片文件:file
 */
public class IouFilesResponse {

    /**
     * 	"code": 0,
          "message": "",
          "pic_url": “jfde”
     */
    public String pic_url;
}
