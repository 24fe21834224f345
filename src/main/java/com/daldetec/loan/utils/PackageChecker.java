/*
 * Checks a supplied key against one derived from the running app's package name.
 */
package com.daldetec.loan.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.daldetec.maf.utils.StringDigest;

/**
 * @description To determine if in package name changes appropriate keys.
 */
public class PackageChecker {
    public static final boolean isValidPackageKey(Context context, @Nullable String value) {
        String packageName = context.getPackageName();
        String keyOriginal = StringDigest.digest(packageName + "loan_sdk_salt_placeholder");
        // Takes characters 8 through 23 of the digest, 16 in all, so the digest must be at least
        // 24 characters long or substring throws. A null value never matches.
        String keySub = keyOriginal.substring(8, 24);

        return keySub.equalsIgnoreCase(value);
    }
}
