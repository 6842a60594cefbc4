/*
 * Exposes the cloud-to-device message permission name as a constant nested under permission.
 */
package com.dorvidex.taxitracker;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.bamakotaxi.android.client.permission.C2D_MESSAGE";
  }
}
