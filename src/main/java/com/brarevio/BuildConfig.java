package com.brarevio;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
