/*
 * Names each dialog the app can show and pairs it with a fixed string key, read back through
 * getValue. Unlike the other enums here, it keeps no map from key back to constant, so the key
 * only travels outward.
 */
package com.evberen.ott.enums;

public enum DialogType {
    DIALOG_FAILURE_POPUP("dialog_failure_popup"),
    DIALOG_PERMISSION_DENIED_POPUP("dialog_permission_denied_popup"),
    DIALOG_SIGNIN_FAILURE_POPUP("dialog_signin_failure_popup"),
    DIALOG_INFO_SIGN_UP_SUCCESS_MESSAGE("dialog_info__sign_up_success_message"),
    DIALOG_POPUP_MESSAGE("dialog_pop_up_message"),
    DIALOG_PLAYER_INTERACTION_MESSAGE("dialog_player_interaction_message"),
    DIALOG_IN_APP_RESUME_FAILURE_INTERACTION_MESSAGE("dialog_in_app_resume_failure_interaction_message"),
    DIALOG_STREAM_MESSAGE("dialog_stream_message"),
    DIALOG_POPUP_START_STOP_RECORDING("dialog_pop_up_start_stop_recording"),
    DIALOG_PACKAGE_DESCRIPTION_DETAILS_POPUP("dialog_package_description_deatils_popup"),
    DIALOG_TV_GUIDE_UPCOMING_PROGRAM("dialog_tv_guide_upcoming_program"),
    DIALOG_PACK_UPGRADE_DATE_POPUP("dialog_pack_upgrade_downgrade_popup"),
    DIALOG_NDVR_RECURRING_START_RECORDING_POPUP("dialog_ndvr_recurring_start_recording_popup"),
    DIALOG_LOGOUT_POPUP("dialog_logout_popup"),
    DIALOG_DATE_AND_TIME_FILTER_POPUP("dialog_date_and_time_filter_popup"),
    DIALOG_SELECT_CATEGORY_POPUP("dialog_select_category_popup"),
    DIALOG_TERMS_AND_CONDITION_CONSENT("dialog_terms_and_condition_consent"),
    /**
     * DIALOG_ALERT_RENDERING and DIALOG_BOTTOM_RENDERING share the key dialog_bottom_rendering, so
     * getValue alone cannot tell these two apart.
     */
    DIALOG_ALERT_RENDERING("dialog_bottom_rendering"),
    DIALOG_BOTTOM_RENDERING("dialog_bottom_rendering"),
    DIALOG_BOTTOM_PLAYER_RENDERING("dialog_bottom_player_rendering"),
    DIALOG_DVR_START_OVER_POPUP("dialog_dvr_start_over_popup"),
    DIALOG_ACTIVESCREEN("dialog_active_screen_close_popup"),
    DIALOG_INFO_POPUP("dialog_info_popup"),
    DIALOG_UPGRADE_POPUP("dialog_upgrade_popup"),
    /**
     * Shares the key dialog_upgrade_popup with DIALOG_UPGRADE_POPUP, so code that must tell them
     * apart has to compare the constants, not their strings.
     */
    DIALOG_CONCURRENT_POPUP("dialog_upgrade_popup"),
    DIALOG_WEBVIEW_POPUP("dialog_webview_popup"),
    DIALOG_APP_UPDATE_POPUP("dialog_app_update_popup"),
    ;
    String value = "";
    /**
     * The "" default on value is always replaced here, since every constant passes a string
     * literal.
     */
    DialogType(String pageType) {
        value = pageType;
    }

    public String getValue() {
        return value;
    }
}
