/*
 * Holds int view ids as public static final constants, so code can refer to them by name. Each is
 * a compile-time constant, so its value is copied into callers when they are compiled, and a
 * changed value here needs those callers rebuilt. Values rise strictly from the first entry to the
 * last, so no two names share a value.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. With no constructor declared, Java still gives it a
 * public no-argument one.
 */
public final class ViewIds {

    /**
     * Names beginning with a capital letter come first, ahead of the lower-case ones, and their
     * values are the lowest in the class.
     */
    public final static int CropOverlayView = 2131230723;

    public final static int CropProgressBar = 2131230724;

    public final static int ImageView_image = 2131230727;

    /**
     * The action-prefixed ids run from 2131230770 to 2131230790 with only a few values skipped, so
     * a new one placed among them keeps the ascending order only if its value falls in that range.
     */
    public final static int action0 = 2131230770;

    public final static int action_bar = 2131230771;

    public final static int action_bar_activity_content = 2131230772;

    public final static int action_bar_container = 2131230773;

    public final static int action_bar_root = 2131230774;

    public final static int action_bar_spinner = 2131230775;

    public final static int action_bar_subtitle = 2131230776;

    public final static int action_bar_title = 2131230777;

    public final static int action_container = 2131230778;

    public final static int action_context_bar = 2131230779;

    public final static int action_divider = 2131230780;

    public final static int action_image = 2131230781;

    public final static int action_menu_divider = 2131230782;

    public final static int action_menu_presenter = 2131230783;

    public final static int action_mode_bar = 2131230784;

    public final static int action_mode_bar_stub = 2131230785;

    public final static int action_mode_close_button = 2131230786;

    public final static int action_text = 2131230787;

    public final static int actions = 2131230789;

    public final static int activity_chooser_view_content = 2131230790;

    public final static int add = 2131230793;

    public final static int alertTitle = 2131230795;

    public final static int always = 2131230797;

    public final static int beginning = 2131230803;

    public final static int bottom = 2131230806;

    public final static int buttonPanel = 2131230916;

    public final static int cancel_action = 2131230917;

    public final static int center = 2131230920;

    public final static int centerCrop = 2131230921;

    public final static int centerInside = 2131230922;

    public final static int checkbox = 2131230926;

    public final static int chronometer = 2131230939;

    public final static int collapseActionView = 2131230943;

    public final static int contentPanel = 2131230946;

    public final static int cropImageView = 2131230948;

    /**
     * These share the crop_image_menu prefix with the single constant in MenuIds, and their values
     * run consecutively from 2131230949 to 2131230954.
     */
    public final static int crop_image_menu_crop = 2131230949;

    public final static int crop_image_menu_flip = 2131230950;

    public final static int crop_image_menu_flip_horizontally = 2131230951;

    public final static int crop_image_menu_flip_vertically = 2131230952;

    public final static int crop_image_menu_rotate_left = 2131230953;

    public final static int crop_image_menu_rotate_right = 2131230954;

    public final static int custom = 2131230956;

    public final static int customPanel = 2131230958;

    public final static int decor_content_parent = 2131230959;

    public final static int default_activity_button = 2131230960;

    public final static int disableHome = 2131230970;

    public final static int edit_query = 2131230972;

    public final static int end = 2131230973;

    public final static int end_padder = 2131230974;

    public final static int expand_activities_button = 2131230978;

    public final static int expanded_menu = 2131230979;

    public final static int fitCenter = 2131230985;

    public final static int home = 2131231009;

    public final static int homeAsUp = 2131231010;

    public final static int icon = 2131231012;

    public final static int icon_group = 2131231013;

    public final static int ifRoom = 2131231019;

    public final static int image = 2131231020;

    public final static int info = 2131231038;

    public final static int line1 = 2131231063;

    public final static int line3 = 2131231064;

    public final static int listMode = 2131231117;

    public final static int list_item = 2131231118;

    public final static int media_actions = 2131231123;

    public final static int middle = 2131231126;

    public final static int multiply = 2131231130;

    public final static int never = 2131231143;

    public final static int none = 2131231144;

    public final static int normal = 2131231145;

    public final static int notification_background = 2131231146;

    public final static int notification_main_column = 2131231148;

    public final static int notification_main_column_container = 2131231149;

    public final static int off = 2131231150;

    public final static int on = 2131231151;

    public final static int onTouch = 2131231152;

    public final static int oval = 2131231154;

    public final static int parentPanel = 2131231158;

    public final static int progress_circular = 2131231169;

    public final static int progress_horizontal = 2131231170;

    public final static int radio = 2131231172;

    public final static int rectangle = 2131231178;

    public final static int right_icon = 2131231180;

    public final static int right_side = 2131231181;

    public final static int screen = 2131231188;

    public final static int scrollIndicatorDown = 2131231190;

    public final static int scrollIndicatorUp = 2131231191;

    public final static int scrollView = 2131231192;

    /**
     * The search_ ids take consecutive values, one apart, from 2131231194 to 2131231203.
     */
    public final static int search_badge = 2131231194;

    public final static int search_bar = 2131231195;

    public final static int search_button = 2131231196;

    public final static int search_close_btn = 2131231197;

    public final static int search_edit_frame = 2131231198;

    public final static int search_go_btn = 2131231199;

    public final static int search_mag_icon = 2131231200;

    public final static int search_plate = 2131231201;

    public final static int search_src_text = 2131231202;

    public final static int search_voice_btn = 2131231203;

    public final static int select_dialog_listview = 2131231206;

    public final static int shortcut = 2131231208;

    public final static int showCustom = 2131231209;

    public final static int showHome = 2131231210;

    public final static int showTitle = 2131231211;

    public final static int spacer = 2131231217;

    public final static int split_action_bar = 2131231218;

    public final static int src_atop = 2131231221;

    public final static int src_in = 2131231222;

    public final static int src_over = 2131231223;

    public final static int status_bar_latest_event_content = 2131231226;

    public final static int submenuarrow = 2131231228;

    public final static int submit_area = 2131231229;

    public final static int tabMode = 2131231231;

    public final static int text = 2131231240;

    public final static int text2 = 2131231241;

    public final static int textSpacerNoButtons = 2131231242;

    public final static int textSpacerNoTitle = 2131231243;

    public final static int time = 2131231249;

    public final static int title = 2131231250;

    public final static int titleDividerNoCustom = 2131231251;

    public final static int title_template = 2131231252;

    public final static int top = 2131231253;

    public final static int topPanel = 2131231254;

    /**
     * The last four values jump well past topPanel's 2131231254, so a new id added between them
     * must take a value inside that gap to keep the order.
     */
    public final static int up = 2131231412;

    public final static int useLogo = 2131231413;

    public final static int withText = 2131231420;

    public final static int wrap_content = 2131231422;
}
