/*
 * Declares the app's C2D_MESSAGE permission name as a constant formed from the application id.
 */
package belvero.protius.com.belvero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="belvero.protius.com.belvero.permission.C2D_MESSAGE";
  }
}
