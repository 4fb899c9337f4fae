/*
 * Holds the app's custom maps permission name as a string constant.
 */
package org.syvoria.esteller77;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "org.syvoria.esteller77.permission.MAPS_RECEIVE";
  }
}
