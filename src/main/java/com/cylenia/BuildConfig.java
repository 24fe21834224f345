package com.cylenia;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
