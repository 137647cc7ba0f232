package com.velrevan;

public final class R {
    public static final class array {
        public static final int pref_example_list_titles=0x7f0a0000;
        public static final int pref_example_list_values=0x7f0a0001;
        public static final int pref_sync_frequency_titles=0x7f0a0002;
        public static final int pref_sync_frequency_values=0x7f0a0003;
    }
    public static final class attr {
        /**  The preferred ad size to use for an AdView.


                <p>Possible values for this attribute are:
                <p><ul>
                <li><code>"{@value com.google.android.gms.ads.AdSize#BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#BANNER}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#FULL_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#FULL_BANNER}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#LARGE_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#LARGE_BANNER}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#LEADERBOARD_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#LEADERBOARD}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#MEDIUM_RECTANGLE_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#MEDIUM_RECTANGLE}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#SMART_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#SMART_BANNER}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#SEARCH_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#SEARCH}</code>
                <li><code>"{@value com.google.android.gms.ads.AdSize#WIDE_SKYSCRAPER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#WIDE_SKYSCRAPER}</code>
                </ul></p>

                <p>Example AdView:</p>

                <pre>
                &lt;com.google.android.gms.ads.AdView
                android:id="@+id/ad"
                android:layout_width="wrap_content"
                android:layout_height="wrap_content"
                ads:adSize="BANNER"
                ads:adUnitId="myAdUnitId"/&gt;</pre>


                <p>This is an XML attribute of {@link com.google.android.gms.ads.AdView AdView}.

         */
        public static final int adSize=0x7f010000;
        /**  The ad unit ID to use for an AdView. This is an XML attribute of
                {@link com.google.android.gms.ads.AdView AdView}.

         */
        public static final int adUnitId=0x7f010001;
        /** Camera bearing (clockwise, looking down): 0 means north; 90 means east.
         */
        public static final int cameraBearing=0x7f010003;
        /** Latitude of camera target.
         */
        public static final int cameraTargetLat=0x7f010004;
        /** Longitude of camera target.
         */
        public static final int cameraTargetLng=0x7f010005;
        /** Camera tilt (clockwise, looking downwards).
         */
        public static final int cameraTilt=0x7f010006;
        /** Camera zoom level.
         */
        public static final int cameraZoom=0x7f010007;
        /** Type of map tiles to show.
         */
        public static final int mapType=0x7f010002;
        /** <p>Enables or disables the compass.</p>
         */
        public static final int uiCompass=0x7f010008;
        /** <p>Enables the camera rotation or 3 fingers rotation.</p>
         */
        public static final int uiRotateGestures=0x7f010009;
        /** <p>Enables the camera scrolling or dragging.</p>
         */
        public static final int uiScrollGestures=0x7f01000a;
        /** <p>Enables the camera tilting or 2 fingers dragging up and down.</p>
         */
        public static final int uiTiltGestures=0x7f01000b;
        /** <p>Enables the zoom controls when true.</p>
         */
        public static final int uiZoomControls=0x7f01000c;
        /** <p>Enables the zoom gestures or double tap, two fingers tap, pinching in and out.</p>
         */
        public static final int uiZoomGestures=0x7f01000d;
        /** Whether to use the lifecycle of the containing fragment or host activity.
         */
        public static final int useViewLifecycle=0x7f01000e;
        /** Whether to place the map on top of its window.
         */
        public static final int zOrderOnTop=0x7f01000f;
    }
    public static final class color {
        public static final int bgColor=0x7f05000a;
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f050010;
        public static final int common_signin_btn_text_light=0x7f050011;
        public static final int followersTextColor=0x7f05000e;
        public static final int friendsTextColor=0x7f05000d;
        public static final int loginButtonBgColor=0x7f05000b;
        public static final int loginButtonTextColor=0x7f05000c;
        public static final int tweetsTextColor=0x7f05000f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int common_signin_btn_icon_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020004;
        public static final int common_signin_btn_icon_disabled_light=0x7f020005;
        public static final int common_signin_btn_icon_focus_dark=0x7f020006;
        public static final int common_signin_btn_icon_focus_light=0x7f020007;
        public static final int common_signin_btn_icon_light=0x7f020008;
        public static final int common_signin_btn_icon_normal_dark=0x7f020009;
        public static final int common_signin_btn_icon_normal_light=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000b;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000c;
        public static final int common_signin_btn_text_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020010;
        public static final int common_signin_btn_text_disabled_light=0x7f020011;
        public static final int common_signin_btn_text_focus_dark=0x7f020012;
        public static final int common_signin_btn_text_focus_light=0x7f020013;
        public static final int common_signin_btn_text_light=0x7f020014;
        public static final int common_signin_btn_text_normal_dark=0x7f020015;
        public static final int common_signin_btn_text_normal_light=0x7f020016;
        public static final int common_signin_btn_text_pressed_dark=0x7f020017;
        public static final int common_signin_btn_text_pressed_light=0x7f020018;
        public static final int dailyunfollowers=0x7f020019;
        public static final int follow_button=0x7f02001a;
        public static final int following_button=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int ic_plusone_medium_off_client=0x7f02001d;
        public static final int ic_plusone_small_off_client=0x7f02001e;
        public static final int ic_plusone_standard_off_client=0x7f02001f;
        public static final int ic_plusone_tall_off_client=0x7f020020;
        public static final int icon=0x7f020021;
        public static final int loginbutton=0x7f020022;
        public static final int loginbuttonbg=0x7f020023;
        public static final int logo=0x7f020024;
        public static final int nonfollowers=0x7f020025;
        public static final int nonfollowersbg=0x7f020026;
        public static final int rounded_corners=0x7f020027;
        public static final int show_more_results=0x7f020028;
        public static final int twstatsbg=0x7f020029;
        public static final int unfollow_button=0x7f02002a;
    }
    public static final class id {
        public static final int FollowersNr=0x7f060017;
        public static final int FollowersTxt=0x7f060016;
        public static final int FollowingNr=0x7f060015;
        public static final int FollowingTxt=0x7f060014;
        public static final int LinearLayout1=0x7f060021;
        public static final int MainForm=0x7f06000e;
        public static final int NonFollowersIB=0x7f060018;
        public static final int NonfollowersForm=0x7f06001d;
        public static final int ProfilePic=0x7f06000f;
        public static final int ScreenNameTxt=0x7f060010;
        public static final int ScrollView_SeeLogs=0x7f060005;
        public static final int ScrollView_main=0x7f06000d;
        public static final int ScrollView_nonfollowers=0x7f06001b;
        public static final int ScrollView_unfollowers=0x7f060025;
        public static final int Tweet_Numbers=0x7f060011;
        public static final int TweetsNr=0x7f060013;
        public static final int TweetsTxt=0x7f060012;
        public static final int UnfollowersForm=0x7f060027;
        public static final int action_logout=0x7f06003d;
        public static final int action_see_logs=0x7f06003b;
        public static final int action_settings=0x7f06003a;
        public static final int action_update_data=0x7f06003c;
        public static final int answer_wait_progressbar=0x7f060039;
        public static final int bac_dim_layout=0x7f06001c;
        public static final int bac_dim_layout_unf=0x7f060026;
        public static final int dailyUnfollowersIB=0x7f060019;
        public static final int hybrid=0x7f060004;
        public static final int imageButton1=0x7f06002f;
        public static final int imageView1=0x7f060029;
        public static final int info_l1=0x7f06002a;
        public static final int info_l2=0x7f06002b;
        public static final int info_l3=0x7f06002c;
        public static final int info_l4=0x7f06002e;
        public static final int info_l5=0x7f060030;
        public static final int loginButton=0x7f060009;
        public static final int loginForm=0x7f060006;
        public static final int login_adView=0x7f06000c;
        public static final int login_status=0x7f06000b;
        public static final int logs=0x7f060024;
        public static final int logs_toggle=0x7f060023;
        public static final int main_adView=0x7f06001a;
        public static final int none=0x7f060000;
        public static final int nonf_adView=0x7f060020;
        public static final int normal=0x7f060001;
        public static final int play_stop_button=0x7f060022;
        public static final int progressBar_login=0x7f06000a;
        public static final int realNameTxt=0x7f060007;
        public static final int satellite=0x7f060002;
        public static final int showMoreForm=0x7f06001f;
        public static final int showMoreForm_unf=0x7f060036;
        public static final int terrain=0x7f060003;
        public static final int textView1_unf=0x7f060037;
        public static final int textView2=0x7f06002d;
        public static final int textView3=0x7f060031;
        public static final int textView4=0x7f060032;
        public static final int textView5=0x7f060033;
        public static final int textView6=0x7f060034;
        public static final int textView7=0x7f060035;
        public static final int title_nonfollowers=0x7f06001e;
        public static final int title_unfollowers=0x7f060028;
        public static final int twForm=0x7f060008;
        public static final int unf_adView=0x7f060038;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_new_unfollowers=0x7f030002;
        public static final int activity_nonfollowers=0x7f030003;
        public static final int activity_see_logs=0x7f030004;
        public static final int activity_unfollowers=0x7f030005;
        public static final int popupwindow=0x7f030006;
        public static final int waiting=0x7f030007;
    }
    public static final class menu {
        public static final int login=0x7f0c0000;
        public static final int main=0x7f0c0001;
        public static final int new_unfollowers=0x7f0c0002;
        public static final int nonfollowers=0x7f0c0003;
        public static final int see_logs=0x7f0c0004;
        public static final int unfollowers=0x7f0c0005;
    }
    public static final class string {
        public static final int RealNameTxt=0x7f070025;
        public static final int action_logout=0x7f07001d;
        public static final int action_settings=0x7f07001b;
        public static final int action_update_data=0x7f07001c;
        public static final int app_name=0x7f07001a;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int could_not_connect_to_twitter=0x7f07002e;
        public static final int data_update_service=0x7f070032;
        public static final int error=0x7f070034;
        public static final int follow=0x7f070041;
        public static final int followers=0x7f070028;
        public static final int followers_=0x7f070045;
        public static final int following=0x7f070027;
        public static final int friends_=0x7f070044;
        public static final int friends_who_does_not_follow_you=0x7f070031;
        public static final int hello_world=0x7f07001e;
        public static final int internet_connection_error=0x7f070038;
        public static final int list_my_daily_unfollowers=0x7f07002c;
        public static final int list_my_non_followers=0x7f07002b;
        public static final int loading=0x7f070042;
        public static final int loading_profile_=0x7f07003c;
        public static final int logging_in_=0x7f07003d;
        public static final int login=0x7f070022;
        public static final int login_with_twitter=0x7f070043;
        public static final int new_unfollowers_title=0x7f070037;
        public static final int operation_was_cancelled=0x7f07002d;
        public static final int password=0x7f070021;
        public static final int people_who_unfollowed_you_today=0x7f070030;
        public static final int please_connect_to_working_internet_connection=0x7f070039;
        public static final int please_log_in_with_your_twitter_account=0x7f07001f;
        public static final int please_set_your_twitter_oauth_tokens_first=0x7f07003b;
        public static final int pref_default_display_name=0x7f07004c;
        public static final int pref_description_social_recommendations=0x7f07004a;
        public static final int pref_header_data_sync=0x7f07004e;
        public static final int pref_header_general=0x7f070048;
        public static final int pref_header_notifications=0x7f070051;
        public static final int pref_ringtone_silent=0x7f070054;
        public static final int pref_title_add_friends_to_messages=0x7f07004d;
        public static final int pref_title_display_name=0x7f07004b;
        public static final int pref_title_new_message_notifications=0x7f070052;
        public static final int pref_title_ringtone=0x7f070053;
        public static final int pref_title_social_recommendations=0x7f070049;
        public static final int pref_title_sync_frequency=0x7f07004f;
        public static final int pref_title_system_sync_settings=0x7f070050;
        public static final int pref_title_vibrate=0x7f070055;
        public static final int screenNameTxt=0x7f070024;
        public static final int see_logs=0x7f070036;
        public static final int show_more_results=0x7f07002f;
        public static final int title_activity_main=0x7f070023;
        public static final int title_activity_new_unfollowers=0x7f070033;
        public static final int title_activity_nonfollowers=0x7f070029;
        public static final int title_activity_see_logs=0x7f070035;
        public static final int title_activity_settings=0x7f070047;
        public static final int title_activity_unfollowers=0x7f07002a;
        public static final int tweets=0x7f070026;
        public static final int tweets_=0x7f070046;
        public static final int twitter_oauth_tokens=0x7f07003a;
        public static final int unfollow=0x7f070040;
        public static final int unfollowed_you=0x7f07003e;
        public static final int unfollowed_you_multiple=0x7f07003f;
        public static final int username_or_email=0x7f070020;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdView.

           <p>Includes the following attributes:</p>

           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.velrevan:adSize}</code></td><td><p>The preferred ad size to use for an AdView.</p></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.velrevan:adUnitId}</code></td><td><p>The ad unit ID to use for an AdView.</p></td></tr>
           </table>

           @see #AdsAttrs_adSize
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs={
                0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.


          <p>The ad size to use for an AdView.


          <p>Possible values for this attribute are:
          <p><ul>
          <li><code>"{@value com.google.android.gms.ads.AdSize#BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#BANNER}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#FULL_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#FULL_BANNER}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#LARGE_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#LARGE_BANNER}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#LEADERBOARD_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#LEADERBOARD}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#MEDIUM_RECTANGLE_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#MEDIUM_RECTANGLE}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#SMART_BANNER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#SMART_BANNER}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#SEARCH_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#SEARCH}</code>
          <li><code>"{@value com.google.android.gms.ads.AdSize#WIDE_SKYSCRAPER_VALUE}"</code> for <code>{@link com.google.android.gms.ads.AdSize#WIDE_SKYSCRAPER}</code>
          </ul></p>

          <p>Example AdView:</p>

          <pre>
          &lt;com.google.android.gms.ads.AdView
          android:id="@+id/ad"
          android:layout_width="wrap_content"
          android:layout_height="wrap_content"
          ads:adSize="BANNER"
          ads:adUnitId="myAdUnitId"/&gt;</pre>


          <p>This is an XML attribute of {@link com.google.android.gms.ads.AdView AdView}.


          <p>Must be one of the following constant values.</p>

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>BANNER</code></td><td>0x00000001</td><td></td></tr>
          <tr><td><code>FULL_BANNER</code></td><td>0x00000002</td><td></td></tr>
          <tr><td><code>LARGE_BANNER</code></td><td>0x00000003</td><td></td></tr>
          <tr><td><code>LEADERBOARD</code></td><td>0x00000004</td><td></td></tr>
          <tr><td><code>MEDIUM_RECTANGLE</code></td><td>0x00000005</td><td></td></tr>
          <tr><td><code>SMART_BANNER</code></td><td>0x00000006</td><td></td></tr>
          <tr><td><code>SEARCH</code></td><td>0x00000007</td><td></td></tr>
          <tr><td><code>WIDE_SKYSCRAPER</code></td><td>0x00000008</td><td></td></tr>
          </table>

          @attr name com.velrevan:adSize
        */
        public static final int AdsAttrs_adSize=0;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.


          <p>The ad unit ID to use for an AdView. This is an XML attribute of
                {@link com.google.android.gms.ads.AdView AdView}.


          <p>Must be a string value, using '\\' to escape characters, such as <code>"\\n"</code> or <code>"\\uxxxx"</code> for a
          Unicode character.

          @attr name com.velrevan:adUnitId
        */
        public static final int AdsAttrs_adUnitId=1;
        /** Attributes that can be used with a MapFragment or a MapView.

           <p>Includes the following attributes:</p>

           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.velrevan:cameraBearing}</code></td><td><p>Camera bearing (clockwise, looking down): 0 means north; 90 means east.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.velrevan:cameraTargetLat}</code></td><td><p>Latitude of camera target.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.velrevan:cameraTargetLng}</code></td><td><p>Longitude of camera target.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.velrevan:cameraTilt}</code></td><td><p>Camera tilt (clockwise, looking downwards).</p></td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.velrevan:cameraZoom}</code></td><td><p>Camera zoom level.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.velrevan:mapType}</code></td><td><p>Type of map tiles to show.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.velrevan:uiCompass}</code></td><td><p>Enables or disables the compass.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.velrevan:uiRotateGestures}</code></td><td><p>Enables the camera rotation or 3 fingers rotation.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.velrevan:uiScrollGestures}</code></td><td><p>Enables the camera scrolling or dragging.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.velrevan:uiTiltGestures}</code></td><td><p>Enables the camera tilting or 2 fingers dragging up and down.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.velrevan:uiZoomControls}</code></td><td><p>Enables the zoom controls when true.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.velrevan:uiZoomGestures}</code></td><td><p>Enables the zoom gestures or double tap, two fingers tap, pinching in and out.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.velrevan:useViewLifecycle}</code></td><td><p>Whether to use the lifecycle of the containing fragment or host activity.</p></td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.velrevan:zOrderOnTop}</code></td><td><p>Whether to place the map on top of its window.</p></td></tr>
           </table>

           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs={
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
                0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Camera bearing (clockwise, looking down): 0 means north; 90 means east.

          @attr name com.velrevan:cameraBearing
        */
        public static final int MapAttrs_cameraBearing=1;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Latitude of camera target.


          <p>Must be a floating point value, such as "<code>1.2</code>".

          @attr name com.velrevan:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat=2;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Longitude of camera target.


          <p>Must be a floating point value, such as "<code>1.2</code>".

          @attr name com.velrevan:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng=3;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Camera tilt (clockwise, looking downwards).


          <p>Must be a floating point value, such as "<code>1.2</code>".

          @attr name com.velrevan:cameraTilt
        */
        public static final int MapAttrs_cameraTilt=4;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Camera zoom level.


          <p>Must be a floating point value, such as "<code>1.2</code>".

          @attr name com.velrevan:cameraZoom
        */
        public static final int MapAttrs_cameraZoom=5;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Type of map tiles to show.


          <p>Must be one of the following constant values.</p>

          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>none</code></td><td>0</td><td></td></tr>
          <tr><td><code>normal</code></td><td>1</td><td></td></tr>
          <tr><td><code>satellite</code></td><td>2</td><td></td></tr>
          <tr><td><code>terrain</code></td><td>3</td><td></td></tr>
          <tr><td><code>hybrid</code></td><td>4</td><td></td></tr>
          </table>

          @attr name com.velrevan:mapType
        */
        public static final int MapAttrs_mapType=0;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables or disables the compass.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiCompass
        */
        public static final int MapAttrs_uiCompass=6;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables the camera rotation or 3 fingers rotation.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures=7;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables the camera scrolling or dragging.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures=8;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables the camera tilting or 2 fingers dragging up and down.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures=9;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables the zoom controls when true.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls=10;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Enables the zoom gestures or double tap, two fingers tap, pinching in and out.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures=11;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Whether to use the lifecycle of the containing fragment or host activity.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle=12;
        /**
          <p>This symbol is the offset where the {@link com.velrevan.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.


          <p>Whether to place the map on top of its window.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".

          @attr name com.velrevan:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop=13;
    }
    public static final class xml {
        public static final int pref_data_sync=0x7f040000;
        public static final int pref_general=0x7f040001;
        public static final int pref_headers=0x7f040002;
        public static final int pref_notification=0x7f040003;
    }
}
