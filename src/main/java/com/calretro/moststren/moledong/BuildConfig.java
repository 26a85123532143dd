package com.calretro.moststren.moledong;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
