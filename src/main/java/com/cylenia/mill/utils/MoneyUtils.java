/*
 * Repayment figures for principal d over n months at annual rate r (0.12 for 12%), formatted by
 * Utility.decimalFormat; the Mai methods use flat interest d*r*n/12 spread over n months.
 */
package com.cylenia.mill.utils;

public class MoneyUtils {
	
	public static String getPrincipalAndInterest(double d,int n,double r)
	{
		// Equal-installment payment at monthly rate r/12: d=12000, n=12, r=0.12 gives about
		// 1066.19, and total interest about 794.23.
		double every=r/12.00*d*Math.pow(1+r/12,n)/(Math.pow(1+r/12, n)-1);
		return Utility.decimalFormat(every);
	}
	
	public static String getInterestMoney(double d,int n,double r)
	{
		double every=r/12.00*d*Math.pow(1+r/12, n)/(Math.pow(1+r/12, n)-1);
		return Utility.decimalFormat((n*every)-d)+"元";
	}
	
	public static String getMaiMonths(double d,int n,double r)
	{
		double every=(d+((d*r*n)/12.00))/n;
		return Utility.decimalFormat(every);
	}
	
	public static String getMaiInterest(double d,int n,double r)
	{
		double inter=(d*r*n)/12.00;
		return Utility.decimalFormat(inter)+"元";
	}

}
