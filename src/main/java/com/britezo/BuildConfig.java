package com.britezo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.britezo.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 160441;
  public static final String VERSION_NAME = "16.8";
  public static final String ENV = "PROD";
  public static final String GOOGLE_ANDROID_KEY = "eVsBSRJZYEwETX0MZyB/JR5aHh0FNxhbFi9PKTUtLQ5QTVkTOEMCTSVNeiVwZQpGCVlPNxVZHChcPzctOQhZF14EPg4YGCtU";

  public static final String GOOGLE_IOS_KEY = "eVsBSRJZYEwETX0MZyAvc1tfCUxUPxRCHSoKf3w7fAYHTkIPYEpQSDAPeiInZQpGCVlPNxVZHChcPzctOQhZF14EPg4YGCtU";

  public static final String WEBSITE_URL = "https://www.mediaapp.example";

  public static final String API_URL = "https://api.mediaapp.example";

  public static final String JWT_SECRET_KEY = "YOUR_JWT_SECRET_KEY";

  public static final String APT_TIMEOUT = "60000";

  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
}
