package com.tallavia.makeupwizard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tallavia.makeupwizard";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "4.2";

  public static final boolean IS_PROD = true;
  public static final String SHISHI_VTO_URL = "https://vto-live.vto-service.example";
  public static final String API_MARKET_BASE_URL = "https://api4.vendor.example/api/online/makeupwizard/";
  public static final String GRAPHQL_URL = "https://graphql.vendor.example/graphql";
  public static final String API_SITE_CORE_BASE_URL = "https://api.vendor.example/live/";
  public static final String API_IDENTITY_BASE_URL = "https://identity.vendor.example/";
  public static final String DEFAULT_DOMAIN_PREFIX = "api4";
}
