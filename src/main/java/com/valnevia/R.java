package com.valnevia;

public final class R {
  private R() {
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;

    private mipmap() {
    }
  }

  public static final class drawable {
    public static int valnevia_splash_logo = 2131230832;

    public static int ic_instagram = 2131230839;

    public static int ic_launcher_background = 2131230840;

    public static int ic_launcher_foreground = 2131230841;

    public static int ic_telegram = 2131230842;

    public static int ic_whatsapp = 2131230843;

    public static int splash_transparent_icon = 2131230858;

    private drawable() {
    }
  }

  public static final class style {
    public static int Theme_ValneVia = 2131820820;

    public static int Theme_ValneVia_Launcher = 2131820821;

    private style() {
    }
  }

  public static final class string {
    public static int about_body_trust = 2131755035;

    public static int about_body_what = 2131755036;

    public static int about_body_why = 2131755037;

    public static int about_hero_subtitle = 2131755038;

    public static int about_hero_title = 2131755039;

    public static int about_section_how = 2131755040;

    public static int about_section_trust = 2131755041;

    public static int about_section_what = 2131755042;

    public static int about_section_why = 2131755043;

    public static int about_step_1 = 2131755044;

    public static int about_step_2 = 2131755045;

    public static int about_step_3 = 2131755046;

    public static int about_title = 2131755047;

    public static int app_name = 2131755049;

    public static int auth_go_to_verify = 2131755050;

    public static int auth_resend_verification = 2131755051;

    public static int auth_verification_resent = 2131755052;

    public static int auth_verify_email_prompt = 2131755053;

    public static int auth_verify_email_title = 2131755054;

    public static int gcm_defaultSenderId = 2131755095;

    public static int google_api_key = 2131755099;

    public static int google_app_id = 2131755100;

    public static int google_crash_reporting_api_key = 2131755101;

    public static int google_storage_bucket = 2131755102;

    public static int notification_channel_general = 2131755163;

    public static int notification_channel_investments = 2131755164;

    public static int notification_channel_referral = 2131755165;

    public static int notification_channel_wallet = 2131755166;

    public static int project_id = 2131755169;

    public static int support_instagram_url = 2131755175;

    public static int support_telegram_url = 2131755176;

    public static int support_whatsapp_url = 2131755177;

    private string() {
    }
  }

  public static final class xml {
    public static int file_paths = 2131951616;

    private xml() {
    }
  }

  public static final class color {
    public static int ic_launcher_background = 2131099713;

    public static int splash_background = 2131099742;

    private color() {
    }
  }

  public static final class font {
    public static int nunito = 2131296256;

    private font() {
    }
  }
}
