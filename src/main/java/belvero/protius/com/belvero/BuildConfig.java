package belvero.protius.com.belvero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "belvero.protius.com.belvero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.6";
  public static final String SERVER_URL = "http://203.0.113.10:8080/erp/api/";
  public static final String EMAIL_USERNAME = "receipt@mail.example";
  public static final String EMAIL_PASSWORD = "YOUR_EMAIL_PASSWORD";
}
