/*
 * Exposes the client library's fixed build identification through static getters, each returning
 * one compile-time constant, so nothing is computed or read at run time.
 */
package com.selberix;

public class VersionInfo {

  /**
   * The dotted string lists major, minor, patch and build in that order and is not derived from
   * the int constants below, so a version bump must update both.
   */
  private final static String CLIENT_VERSION = "2008.2.0.526";
  private final static int MAJOR_VERSION = 2008;
  private final static int MINOR_VERSION = 2;
  private final static int BUILD_NUMBER = 526;
  private final static int PATCH_NUMBER = 0;
  private final static String JAR_FILE_NAME = "CacheDB.jar";
  private final static String COMPILED_AT = "Thu 10/16/2008 20:30:30.01";
  private final static String JDBC_VERSION = "3.0";

  public final static String getJDBCVersion() {
    return JDBC_VERSION;
  }

  public static final int getMinorVersion() {
    return MINOR_VERSION;
  }

  public static final int getMajorVersion() {
    return MAJOR_VERSION;
  }

  public static final int getBuildNumber() {
    return BUILD_NUMBER;
  }

  public static final int getPatchNumber() {
    return PATCH_NUMBER;
  }

  public static final String getClientVersion() {
    return CLIENT_VERSION;
  }

  public static final String getJarFileName() {
    return JAR_FILE_NAME;
  }

  public static final String compiledAt() {
    return COMPILED_AT;
  }

}
