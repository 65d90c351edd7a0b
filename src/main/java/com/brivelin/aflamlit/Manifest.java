package com.brivelin.aflamlit;

/**
 * Keeps one permission name string as a constant inside a nested permission holder class.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.brivelin.aflamlit.permission.C2D_MESSAGE";
  }
}
