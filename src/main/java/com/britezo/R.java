package com.britezo;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int notificationColor = 0x7f0603a3;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f08016e;

    public static int ic_notification = 0x7f0801fd;

    public static int node_modules_reactnativeuilib_src_assets_icons_check = 0x7f0802b9;

    public static int node_modules_reactnativeuilib_src_assets_icons_checksmall = 0x7f0802ba;

    public static int node_modules_reactnativeuilib_src_assets_icons_minussmall = 0x7f0802bb;

    public static int node_modules_reactnativeuilib_src_assets_icons_plussmall = 0x7f0802bc;

    public static int node_modules_reactnativeuilib_src_assets_icons_search = 0x7f0802bd;

    public static int node_modules_reactnativeuilib_src_assets_icons_x = 0x7f0802be;

    public static int node_modules_reactnativeuilib_src_assets_images_gradient = 0x7f0802bf;

    public static int node_modules_reactnativeuilib_src_components_chipsinput_assets_xsmall = 0x7f0802c0;

    public static int node_modules_reactnativeuilib_src_components_colorswatch_assets_transparentswatch_transparentswatch = 0x7f0802c1;

    public static int node_modules_reactnativeuilib_src_components_fader_gradientbottom = 0x7f0802c2;

    public static int node_modules_reactnativeuilib_src_components_fader_gradientleft = 0x7f0802c3;

    public static int node_modules_reactnativeuilib_src_components_fader_gradientright = 0x7f0802c4;

    public static int node_modules_reactnativeuilib_src_components_fader_gradienttop = 0x7f0802c5;

    public static int node_modules_reactnativeuilib_src_components_floatingbutton_gradient = 0x7f0802c6;

    public static int node_modules_reactnativeuilib_src_components_hint_assets_hinttipmiddle = 0x7f0802c7;

    public static int node_modules_reactnativeuilib_src_components_hint_assets_hinttipside = 0x7f0802c8;

    public static int node_modules_reactnativeuilib_src_components_overlay_assets_gradientoverlayhigh = 0x7f0802c9;

    public static int node_modules_reactnativeuilib_src_components_overlay_assets_gradientoverlaylow = 0x7f0802ca;

    public static int node_modules_reactnativeuilib_src_components_overlay_assets_gradientoverlaymedium = 0x7f0802cb;

    public static int node_modules_reactnativeuilib_src_components_picker_assets_dropdown = 0x7f0802cc;

    public static int node_modules_reactnativeuilib_src_components_scrollbar_assets_gradientoverlay = 0x7f0802cd;

    public static int node_modules_reactnativeuilib_src_components_stackaggregator_assets_arrowdown = 0x7f0802ce;

    public static int node_modules_reactnativeuilib_src_components_stepper_assets_minusoutline = 0x7f0802cf;

    public static int node_modules_reactnativeuilib_src_components_stepper_assets_minusoutlinesmall = 0x7f0802d0;

    public static int node_modules_reactnativeuilib_src_components_stepper_assets_plusoutline = 0x7f0802d1;

    public static int node_modules_reactnativeuilib_src_components_stepper_assets_plusoutlinesmall = 0x7f0802d2;

    public static int node_modules_reactnativeuilib_src_components_wizard_assets_checkmarksmall = 0x7f0802d3;

    public static int node_modules_reactnativeuilib_src_components_wizard_assets_exclamationsmall = 0x7f0802d4;

    public static int node_modules_reactnativeuilib_src_incubator_calendar_assets_arrowback = 0x7f0802d5;

    public static int node_modules_reactnativeuilib_src_incubator_calendar_assets_arrownext = 0x7f0802d6;

    public static int node_modules_reactnativeuilib_src_incubator_calendar_assets_up = 0x7f0802d7;

    public static int node_modules_reactnativeuilib_src_incubator_toast_assets_checkmarkflat = 0x7f0802d8;

    public static int node_modules_reactnativeuilib_src_incubator_toast_assets_exclamationfill = 0x7f0802d9;

    public static int node_modules_reactnativeuilib_src_incubator_toast_assets_info = 0x7f0802da;

    public static int node_modules_reactnativeuilib_src_incubator_toast_assets_redcloud = 0x7f0802db;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0802dc;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0802dd;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0802de;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0802df;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0802e0;

    public static int rn_edit_text_material = 0x7f080320;

    public static int src_assets_images_apple = 0x7f080328;

    public static int src_assets_images_authscreensbackground = 0x7f080329;

    public static int src_assets_images_chromecastconnected = 0x7f08032a;

    public static int src_assets_images_defaultuser = 0x7f08032b;

    public static int src_assets_images_facebook = 0x7f08032c;

    public static int src_assets_images_google = 0x7f08032d;

    public static int src_assets_images_logo = 0x7f08032e;

    public static int src_assets_images_logohighres = 0x7f08032f;

    public static int src_assets_images_placeholder = 0x7f080330;

    public static int src_assets_images_placeholderhorizontal = 0x7f080331;

    public static int src_assets_images_placeholdervertical = 0x7f080332;

    public static int src_assets_images_recentsearch = 0x7f080333;

    public static int src_assets_images_replay = 0x7f080334;

    public static int src_assets_splashscreen_splash = 0x7f080335;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b004d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_foreground = 0x7f100001;

    public static int ic_launcher_round = 0x7f100002;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f120004;
  }

  public static final class string {
    private string() {}

    public static int API_URL = 0x7f130000;

    public static int APT_TIMEOUT = 0x7f130001;

    public static int ENV = 0x7f130002;

    public static int GOOGLE_ANDROID_KEY = 0x7f130003;

    public static int GOOGLE_IOS_KEY = 0x7f130004;

    public static int JWT_SECRET_KEY = 0x7f130005;

    public static int WEBSITE_URL = 0x7f130006;

    public static int app_name = 0x7f130024;

    public static int build_config_package = 0x7f13002d;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130085;

    public static int default_web_client_id = 0x7f1300b3;

    public static int facebook_app_id = 0x7f130108;

    public static int facebook_client_token = 0x7f130109;

    public static int gcm_defaultSenderId = 0x7f13010f;

    public static int google_api_key = 0x7f130110;

    public static int google_app_id = 0x7f130111;

    public static int google_crash_reporting_api_key = 0x7f130112;

    public static int google_storage_bucket = 0x7f130113;

    public static int project_id = 0x7f1301ad;

    public static int react_native_dev_server_ip = 0x7f1301af;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f14000d;
  }
}
