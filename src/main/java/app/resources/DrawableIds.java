/*
 * Maps 108 drawable names to fixed int ids, each a public static final constant in a final class
 * with no methods and no mutable state. Values rise strictly from top to bottom in three unbroken
 * runs, so each value is unique within the class, and the whole range sits below the values in
 * LayoutIds and StringIds. Because each field is a compile-time constant, javac copies its value
 * into every class that reads it, and that copy is the value compared or passed at run time.
 */
package app.resources;

/**
 * Only static constants live here, so callers read them as DrawableIds.name; reading such a
 * constant does not initialize this class at run time, because the value is already built into the
 * caller, and changing a value means recompiling every reader.
 */
final public class DrawableIds
{

    /**
     * First of 86 consecutive values, 2131099679 through 2131099764 at abc_vector_test, each one
     * above the field before it; for example, abc_btn_borderless_material, two fields down, is
     * 2131099679 + 2 = 2131099681.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131099679;
    public static final int abc_action_bar_item_background_material = 2131099680;
    public static final int abc_btn_borderless_material = 2131099681;
    public static final int abc_btn_check_material = 2131099682;
    public static final int abc_btn_check_material_anim = 2131099683;
    /**
     * Frame names ending _000 and _015 sit on adjacent values (2131099684 and 2131099685), but
     * nothing in this class ties them together, so reaching one from the other by adding one rests
     * on an assumption this class does not enforce.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131099684;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131099685;
    public static final int abc_btn_colored_material = 2131099686;
    public static final int abc_btn_default_mtrl_shape = 2131099687;
    public static final int abc_btn_radio_material = 2131099688;
    public static final int abc_btn_radio_material_anim = 2131099689;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131099690;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131099691;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099692;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099693;
    public static final int abc_cab_background_internal_bg = 2131099694;
    public static final int abc_cab_background_top_material = 2131099695;
    public static final int abc_cab_background_top_mtrl_alpha = 2131099696;
    public static final int abc_control_background_material = 2131099697;
    public static final int abc_dialog_material_background = 2131099698;
    public static final int abc_edit_text_material = 2131099699;
    public static final int abc_ic_ab_back_material = 2131099700;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131099701;
    public static final int abc_ic_clear_material = 2131099702;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131099703;
    public static final int abc_ic_go_search_api_material = 2131099704;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131099705;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131099706;
    public static final int abc_ic_menu_overflow_material = 2131099707;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131099708;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131099709;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131099710;
    public static final int abc_ic_search_api_material = 2131099711;
    public static final int abc_ic_star_black_16dp = 2131099712;
    public static final int abc_ic_star_black_36dp = 2131099713;
    public static final int abc_ic_star_black_48dp = 2131099714;
    public static final int abc_ic_star_half_black_16dp = 2131099715;
    public static final int abc_ic_star_half_black_36dp = 2131099716;
    public static final int abc_ic_star_half_black_48dp = 2131099717;
    public static final int abc_ic_voice_search_api_material = 2131099718;
    /**
     * Dark and light variants sit on adjacent values here, dark first in each pair, as they do
     * again for the text select handles; that pairing holds only within these stretches, so
     * picking a variant by adding an offset would not carry over to other names.
     */
    public static final int abc_item_background_holo_dark = 2131099719;
    public static final int abc_item_background_holo_light = 2131099720;
    public static final int abc_list_divider_material = 2131099721;
    public static final int abc_list_divider_mtrl_alpha = 2131099722;
    public static final int abc_list_focused_holo = 2131099723;
    public static final int abc_list_longpressed_holo = 2131099724;
    public static final int abc_list_pressed_holo_dark = 2131099725;
    public static final int abc_list_pressed_holo_light = 2131099726;
    public static final int abc_list_selector_background_transition_holo_dark = 2131099727;
    public static final int abc_list_selector_background_transition_holo_light = 2131099728;
    public static final int abc_list_selector_disabled_holo_dark = 2131099729;
    public static final int abc_list_selector_disabled_holo_light = 2131099730;
    public static final int abc_list_selector_holo_dark = 2131099731;
    public static final int abc_list_selector_holo_light = 2131099732;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131099733;
    public static final int abc_popup_background_mtrl_mult = 2131099734;
    public static final int abc_ratingbar_indicator_material = 2131099735;
    public static final int abc_ratingbar_material = 2131099736;
    public static final int abc_ratingbar_small_material = 2131099737;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131099738;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099739;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099740;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131099741;
    public static final int abc_scrubber_track_mtrl_alpha = 2131099742;
    public static final int abc_seekbar_thumb_material = 2131099743;
    public static final int abc_seekbar_tick_mark_material = 2131099744;
    public static final int abc_seekbar_track_material = 2131099745;
    public static final int abc_spinner_mtrl_am_alpha = 2131099746;
    public static final int abc_spinner_textfield_background_material = 2131099747;
    public static final int abc_switch_thumb_material = 2131099748;
    public static final int abc_switch_track_mtrl_alpha = 2131099749;
    public static final int abc_tab_indicator_material = 2131099750;
    public static final int abc_tab_indicator_mtrl_alpha = 2131099751;
    public static final int abc_text_cursor_material = 2131099752;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131099753;
    public static final int abc_text_select_handle_left_mtrl_light = 2131099754;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131099755;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131099756;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131099757;
    public static final int abc_text_select_handle_right_mtrl_light = 2131099758;
    public static final int abc_textfield_activated_mtrl_alpha = 2131099759;
    public static final int abc_textfield_default_mtrl_alpha = 2131099760;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131099761;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131099762;
    public static final int abc_textfield_search_material = 2131099763;
    public static final int abc_vector_test = 2131099764;
    /**
     * The run breaks here: values jump from 2131099764 to 2131099771, skipping six integers that
     * no field of this class holds, so a field's position in this list is not its value minus a
     * fixed base; the eight btn_ fields then run unbroken to 2131099778.
     */
    public static final int btn_checkbox_checked_mtrl = 2131099771;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131099772;
    public static final int btn_checkbox_unchecked_mtrl = 2131099773;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131099774;
    public static final int btn_radio_off_mtrl = 2131099775;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131099776;
    public static final int btn_radio_on_mtrl = 2131099777;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131099778;
    /**
     * Second break: 2131099778 is followed by 2131099827, a gap of 48 integers, and from here the
     * last fourteen fields run unbroken to 2131099840.
     */
    public static final int notification_action_background = 2131099827;
    public static final int notification_bg = 2131099828;
    public static final int notification_bg_low = 2131099829;
    public static final int notification_bg_low_normal = 2131099830;
    public static final int notification_bg_low_pressed = 2131099831;
    public static final int notification_bg_normal = 2131099832;
    public static final int notification_bg_normal_pressed = 2131099833;
    public static final int notification_icon_background = 2131099834;
    public static final int notification_template_icon_bg = 2131099835;
    public static final int notification_template_icon_low_bg = 2131099836;
    public static final int notification_tile_bg = 2131099837;
    public static final int notify_panel_notification_icon_bg = 2131099838;
    /**
     * Tooltip frames close the class; 2131099840, on tooltip_frame_light, is the largest value
     * here and still below 2131361792, the smallest in LayoutIds, so a drawable id and a layout id
     * can share one switch without a duplicate case label.
     */
    public static final int tooltip_frame_dark = 2131099839;
    public static final int tooltip_frame_light = 2131099840;

}
