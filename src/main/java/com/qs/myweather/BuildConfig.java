package com.qs.myweather;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
