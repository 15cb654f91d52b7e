/*
 * Central list of backend endpoint addresses; most are a shared base path joined with a script
 * name, so moving the backend means changing baseurl and the two entries that spell out their own
 * address.
 */
package com.welnobex.antithefts.appurls;

public class Config {

        /**
         * Register and login are non-final and write out the full address themselves, so they can
         * be reassigned at run time and do not follow baseurl.
         */
        public static  String URL_REGISTER = "https://www.app-backend.example/customer_android/appRegister.php";

      public static  String URL_LOGIN = "https://www.app-backend.example/customer_android/appLogin.php";
      public static final String baseurl = "https://www.app-backend.example/customer_android/";



    /**
     * These are compile-time constants, so classes that use them get the value built in and must
     * be recompiled after a change here.
     */
    public static final String URL_CHANGEPIN= baseurl+"appChangepin.php";
    public static final String URL_OTP_VERIFICATION = baseurl+"appOtpVerification.php";
    public static final String URL_OTP_REQUEST = baseurl+"appRequestOtp.php";
    public static final String URL_OTP_RESEND = baseurl+"appOtpResend.php";

    public static final String URL_FORGOTPASSWORD_OTP_VERIFICATION = baseurl+"appForgotpasswordVerification.php";
    public static final String URL__FORGOTPASSWORD_OTP_REQUEST = baseurl+"appForgotpasswordOtpRequest.php";
    public static final String URL_CHANGEPASSWORD = baseurl+"appResetPassword.php";
    public static final String URL_ACTIVATE = baseurl+"appActivation.php";

    public static final String URL_SENDSMS = baseurl+"appSendSmsViaUrl.php";
    public static final String URL_LOCATION = baseurl+"appurllocation.php";
    public static final String URL_LOCAL_VALIDATED = baseurl+"appLoggingOut.php";

    public static final String URL_PROFILE_UPDATE= baseurl+"appProfileUpdate.php";

    public static final String URL_UPDATE_CITY_AND_STATE = baseurl+"appUpdateCityAndState.php";

    public static final String URL_UPDATE_TOKEN = baseurl+"updateToken.php";

    public static final String URL_CHECK_UPDATE = baseurl+"appCheckUpdate.php";



}
