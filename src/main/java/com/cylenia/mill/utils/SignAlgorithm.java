/*
 * Builds a request signature: parameters plus the random value are sorted by key and joined as
 * key=value pairs, the secret key is appended, and the MD5 result from Utility.getMD5 is
 * upper-cased.
 */
package com.cylenia.mill.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 签名算法
 */
public class SignAlgorithm {

	/**
	 * 随机字符串
	 */
	public static final String randomKey = "random_key";


	/**
	 * 将键值对排序
	 * @param parma
	 * @param nonce_str
	 */
	private static StringBuilder asciiOrder(Map<String, String> parma,String nonce_str){
        // Adds the random value to the caller's own map, replacing any existing random_key entry.
        parma.put(randomKey, nonce_str);


        Set<String> keySet = parma.keySet();
		String[] ketSetStrings = keySet.toArray(new String[] {});

		// String natural order compares UTF-16 code units, which is ASCII order for ASCII keys.
		Arrays.sort(ketSetStrings);

		StringBuilder stringBuilder = new StringBuilder();

		/*
		 * 组装请求字符串
		 */
		for (String key : ketSetStrings) {

			String value = parma.get(key);
			// Null and empty values are left out of the signed string.
			if (value != null && value.length() > 0) {
				stringBuilder.append(key).append("=").append(parma.get(key))
                        .append("&");
			}
		}

		return stringBuilder;
	}
	

	/**
	 * 签名算法
	 * 
	 * @param parma
	 *            所有的请求参数
	 * @param encryptKey
	 *            签名密钥
	 * @return 签名串
	 */
	public static String sign(Map<String, String> parma,String encryptKey,String random_key) {
		
		// Each failed check returns null instead of a signature; the secret must be exactly 32
		// characters.
		if(parma==null || encryptKey==null || parma.size() == 0 || encryptKey.length() !=32){
			return null;
		}
		if (parma==null||
            parma.size() == 0) {
            return null;
        }
		if (random_key==null||
                random_key.length()==0){
            return null;
        }



        // For {b=2, a=1} and random value x the string becomes a=1&b=2&random_key=x&key= followed
        // by the secret.
        StringBuilder ascciCodeString =  asciiOrder(parma,random_key);


        /*
		 * 添加密钥
		 */
        ascciCodeString.append("key=").append(encryptKey);

		/*
		 * md5运算
		 */
		return Utility.getMD5(ascciCodeString.toString()).toUpperCase();
	}
	
	/*
	 * 例子
	 */
	public static void main(String[] args) {


        Map<String, String> parma = new HashMap<String, String>();
		parma.put("passord", "12312asda挥洒的撒是谁啊");
		parma.put("mobile", "12312asda挥洒的撒是谁啊");
		parma.put("id", "12312asda挥洒的撒是谁啊");
		parma.put("name", "12312asda挥洒的撒是谁啊");
		parma.put("meony", "12312asda挥洒的撒是谁啊");
		parma.put("title", "12312asda挥洒的撒是谁啊");
		parma.put("create_user_id", "12312asda挥洒的撒是谁啊");
		// The demo key has 10 characters, so sign returns null and null is printed.
		System.out.println(sign(parma,"1212312312",null));
	}
}
