package com.daldetec.loan.model;

/**
 * A loan term offered with its pay type and yearly rate. Month 0 is the "choose a term" row.
 */
public class Rates {

    private final int month;

    private final String payType;

    private final String yearRate;

    public Rates(int month, String payType, String yearRate) {
        this.month = month;
        this.payType = payType;
        this.yearRate = yearRate;
    }

    public int getMonth() {
        return month;
    }

    public String getPayType() {
        return payType;
    }

    public String getYearRate() {
        return yearRate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Rates)) {
            return false;
        }
        Rates other = (Rates) o;
        return month == other.month && equal(payType, other.payType) && equal(yearRate, other.yearRate);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return month * 31 + (yearRate == null ? 0 : yearRate.hashCode());
    }
}
