/*
 * Maps color resource names to the integer ids that Android color lookups take, one public static
 * int per color. The fields are not final, so they are read at runtime instead of being folded
 * into callers as compile-time constants. As a result, Java rejects them as switch case labels or
 * annotation values, and any assignment to one changes the id that every later reader gets. The
 * private constructor blocks instances, so every use goes through the static fields.
 */
package com.solrodor.kmzs;

public final class R$color {
  private R$color() {
  }

  public static int color_aippt_chip_text = 2131099994;

  /**
   * This id is separate from color_00ffffff and the other color_00 fields below. Each field holds
   * its own id, so choosing one over another reaches a different resource entry.
   */
  public static int transparent = 2131100975;

  public static int color_FF8D8E95 = 2131099868;

  public static int color_daeaff = 2131100035;

  public static int color_FFACE3ED = 2131099881;

  public static int color_FF999999 = 2131099871;

  public static int theme_light_color = 2131100970;

  /**
   * Java names are case-sensitive, and the two spellings are unrelated fields. This one is
   * 2131099961, while color_f7f7f7 further down is 2131100071, so switching from one name to the
   * other switches to a different resource.
   */
  public static int color_FFF7F7F7 = 2131099961;

  /**
   * This field is 2131099796 and color_FF9BD8CA is 2131099872, so the two names never share an id.
   */
  public static int color_9bd8ca = 2131099796;

  public static int color_66ffffff = 2131099776;

  public static int color_f52929 = 2131100067;

  public static int color_ff2e2e = 2131100084;

  public static int color_FF464749 = 2131099844;

  public static int color_FFDCEBFF = 2131099913;

  /**
   * Not the same entry as color_e1e1e1, which is 2131100043 against 2131099917 here.
   */
  public static int color_FFE1E1E1 = 2131099917;

  public static int color_FFE2E2E2 = 2131099918;

  public static int color_FF777777 = 2131099859;

  public static int color_FFCCCCCC = 2131099897;

  public static int color_eeeeee = 2131100053;

  public static int color_e6ffffff = 2131100048;

  public static int color_9e4800 = 2131099798;

  public static int color_ff2b2b = 2131100083;

  public static int color_ff7017 = 2131100089;

  public static int color_ff400e = 2131100087;

  public static int color_FFDEDEDE = 2131099915;

  public static int color_FFD0E2FF = 2131099898;

  public static int color_e9fdfc = 2131100050;

  public static int color_FF8D8D8D = 2131099867;

  public static int color_00FBF7F8 = 2131099710;

  public static int color_FFC8C8C8 = 2131099895;

  /**
   * Has a lower-case twin, color_ff007aff, which holds 2131100082 instead of 2131099820. Code that
   * compares ids with == treats the two as different colors.
   */
  public static int color_FF007AFF = 2131099820;

  public static int color_FFE82123 = 2131099926;

  public static int color_FFE5E5E5 = 2131099921;

  public static int color_4DFFFFFF = 2131099768;

  public static int color_f28c8c = 2131100059;

  /**
   * Differs only in letter case from color_80ffffff, and their ids differ by one: 2131099785
   * versus 2131099786. Getting the case wrong still compiles and quietly picks the neighbouring
   * resource.
   */
  public static int color_80FFFFFF = 2131099785;

  public static int color_FF2874FF = 2131099835;

  public static int color_ddd = 2131100038;

  public static int color_c8dfff = 2131100003;

  /**
   * The fields qwen_grad_01 to qwen_grad_16 hold the consecutive ids 2131100901 through
   * 2131100916. They are declared in scrambled order, with qwen_grad_10 placed near the end of the
   * class, so a field's position in this class says nothing about its value.
   */
  public static int qwen_grad_16 = 2131100916;

  public static int color_FFDBF7F0 = 2131099911;

  public static int qwen_grad_15 = 2131100915;

  public static int color_FFFD9A02 = 2131099971;

  /**
   * This field is 2131100002 and color_FFC3C3C3 is 2131099893, so the two spellings are separate
   * resources.
   */
  public static int color_c3c3c3 = 2131100002;

  public static int color_FFB15B21 = 2131099884;

  public static int qwen_grad_14 = 2131100914;

  public static int color_fff7d2 = 2131100104;

  public static int qwen_grad_13 = 2131100913;

  public static int qwen_grad_12 = 2131100912;

  public static int color_FFFFD7FB = 2131099984;

  public static int qwen_grad_11 = 2131100911;

  public static int color_FFFC6302 = 2131099969;

  public static int qwen_grad_03 = 2131100903;

  /**
   * Separate from color_FFA0A0A0, which holds 2131099877 rather than 2131099989.
   */
  public static int color_a0a0a0 = 2131099989;

  public static int qwen_grad_02 = 2131100902;

  /**
   * Its lower-case counterpart color_f3feff is 2131100063, not 2131099951, so the two are
   * interchangeable in name only.
   */
  public static int color_FFF3FEFF = 2131099951;

  public static int qwen_grad_01 = 2131100901;

  public static int color_FFF5F7FA = 2131099957;

  /**
   * Distinct from color_0d0b1a (2131099722) and from each of the color_0d0b1a_*_state fields
   * further down, all of which carry their own ids.
   */
  public static int color_FF0D0B1A = 2131099827;

  /**
   * color_bdbdbe, declared four fields later, holds 2131099998 instead of 2131099889, so the two
   * names reach different entries.
   */
  public static int color_FFBDBDBE = 2131099889;

  public static int color_FF666666 = 2131099855;

  public static int color_f4fffe = 2131100066;

  public static int qwen_grad_09 = 2131100909;

  public static int color_bdbdbe = 2131099998;

  public static int qwen_grad_08 = 2131100908;

  public static int color_f0f0f0 = 2131100058;

  public static int qwen_grad_07 = 2131100907;

  public static int qwen_grad_06 = 2131100906;

  public static int qwen_grad_05 = 2131100905;

  public static int color_FFFF5068 = 2131099979;

  public static int qwen_grad_04 = 2131100904;

  /**
   * This field is 2131099840 and color_333333 is 2131099758, so a case or prefix change in the
   * name changes the resource.
   */
  public static int color_FF333333 = 2131099840;

  public static int color_ff999999_fff3f3f3_state = 2131100094;

  public static int color_FFBABABA = 2131099888;

  public static int color_ff873e = 2131100092;

  public static int color_FFFF6F25 = 2131099981;

  public static int color_FF12122F = 2131099829;

  public static int color_FF646667 = 2131099854;

  public static int color_FFE7FFFA = 2131099925;

  public static int color_ff811f = 2131100090;

  public static int color_f5a729 = 2131100068;

  public static int color_B2000000 = 2131099800;

  /**
   * Not interchangeable with color_FFD9D9D9, which is 2131099908 against 2131100034 here.
   */
  public static int color_d9d9d9 = 2131100034;

  public static int color_ff999999_white_state = 2131100095;

  public static int color_d8d8d8 = 2131100033;

  public static int color_f4f4f4 = 2131100065;

  public static int color_ff007aff = 2131100082;

  public static int color_FFB0B6BF = 2131099883;

  public static int color_66000000 = 2131099773;

  public static int color_efefef = 2131100055;

  public static int color_acacac = 2131099993;

  public static int color_ffcb8d29 = 2131100097;

  public static int color_FFFDFCFC = 2131099972;

  public static int color_FFFC4C45 = 2131099968;

  public static int color_cecece = 2131100026;

  public static int color_FFDADADA = 2131099909;

  public static int color_FFD1D1D1 = 2131099900;

  public static int color_c9d8d0 = 2131100004;

  public static int color_bfbfbf = 2131099999;

  /**
   * This id, 2131100061, differs from both color_FFF3F3F3 (2131099949) and
   * color_f3f3f3_white_state (2131100062).
   */
  public static int color_f3f3f3 = 2131100061;

  /**
   * color_e6e6e6, five fields below, is a different entry at 2131100047.
   */
  public static int color_FFE6E6E6 = 2131099922;

  public static int color_FF2A13 = 2131099836;

  public static int color_FFC0C0C0 = 2131099891;

  public static int color_00a681_666666_state = 2131099714;

  /**
   * Its lower-case counterpart color_f0f0f0 holds 2131100058, not 2131099945.
   */
  public static int color_FFF0F0F0 = 2131099945;

  public static int color_e6e6e6 = 2131100047;

  public static int color_0ecea4 = 2131099728;

  public static int tab_point_record = 2131100963;

  public static int color_FFFCFCFC = 2131099970;

  public static int color_eeeff0 = 2131100054;

  /**
   * color_f4f4f4 is a separate field holding 2131100065.
   */
  public static int color_FFF4F4F4 = 2131099954;

  public static int color_FFFFF7EC = 2131099986;

  public static int color_FFB4FFEE = 2131099886;

  /**
   * color_FFEBEEF2 holds 2131099935, so it is a different resource from this one at 2131100051.
   */
  public static int color_ebeef2 = 2131100051;

  public static int color_FFFAFAFA = 2131099964;

  public static int color_FFA1A1A1 = 2131099878;

  public static int color_f7602d = 2131100070;

  public static int color_a386ff = 2131099990;

  public static int color_0d0b1a = 2131099722;

  public static int color_FFEEE0FF = 2131099941;

  public static int color_00a681_333333_state = 2131099713;

  public static int color_FFF6F8FF = 2131099960;

  public static int color_ff3c13 = 2131100086;

  public static int color_FF627CFF = 2131099851;

  /**
   * This field is 2131100069 and color_FFF6F7FD is 2131099959, so the two ids never match.
   */
  public static int color_f6f7fd = 2131100069;

  public static int color_FFE8ECF4 = 2131099927;

  public static int color_FFFFF7E5 = 2131099985;

  public static int color_fedb5c = 2131100079;

  public static int color_d2f8e5 = 2131100030;

  public static int color_CCFFFFFF = 2131099804;

  public static int color_66FF6475 = 2131099775;

  public static int color_FFE8F1FF = 2131099928;

  public static int color_cba2ff = 2131100023;

  /**
   * color_FF888888 is a separate field holding 2131099866 rather than 2131099788.
   */
  public static int color_888888 = 2131099788;

  public static int color_00ffffff = 2131099716;

  public static int color_FFB8B8B8 = 2131099887;

  public static int color_00FF6475 = 2131099712;

  public static int color_FF585858 = 2131099850;

  public static int color_fff4e5 = 2131100101;

  public static int color_FFD4FFF6 = 2131099903;

  public static int color_eodede = 2131100057;

  public static int color_FF9FA09F = 2131099875;

  public static int color_FFC9C9C9 = 2131099896;

  public static int color_FFC3C3C3 = 2131099893;

  public static int color_FFECECEC = 2131099937;

  public static int color_E6FFFFFF = 2131099808;

  public static int color_FFEFE2FF = 2131099943;

  public static int color_ccfaf2e0 = 2131100024;

  public static int color_fff8f8 = 2131100105;

  public static int color_ff8400 = 2131100091;

  public static int color_2fb295 = 2131099755;

  public static int color_f3feff = 2131100063;

  public static int color_74e4c7 = 2131099779;

  public static int color_dddddc = 2131100039;

  public static int color_FF9BD8CA = 2131099872;

  public static int color_FF91C5AB = 2131099869;

  public static int color_fff0d4 = 2131100099;

  public static int color_26d4ad = 2131099749;

  public static int color_000000 = 2131099707;

  public static int color_FFF6F6F6 = 2131099958;

  public static int color_9ca7ae = 2131099797;

  public static int color_b3b3b3 = 2131099996;

  public static int color_FF06614C = 2131099824;

  public static int color_FFFF1E16 = 2131099975;

  public static int color_959499 = 2131099789;

  public static int color_3cd08c = 2131099763;

  public static int color_FFEBEEF2 = 2131099935;

  public static int color_4D6AFD = 2131099767;

  public static int color_e0dede = 2131100042;

  public static int color_FFE7E8EA = 2131099924;

  public static int color_0c0a2b = 2131099718;

  public static int color_FFEBFFFA = 2131099936;

  public static int color_FF4E5259 = 2131099847;

  public static int color_FFF3F5F9 = 2131099950;

  public static int color_f3f3f3_white_state = 2131100062;

  public static int color_FFFF0808 = 2131099974;

  public static int color_FFEBEBEB = 2131099934;

  public static int color_FFA5A5A5 = 2131099879;

  public static int color_feature_check_box = 2131100078;

  public static int color_c2c2c2 = 2131100001;

  public static int color_f41414 = 2131100064;

  public static int color_ffe884 = 2131100098;

  public static int color_00ffe884 = 2131099715;

  public static int color_theme_d8d8d8_state = 2131100140;

  public static int color_0d0b1a_white_state = 2131099727;

  public static int color_f2f2f2 = 2131100060;

  public static int color_FFFF4D11 = 2131099978;

  public static int color_FFF5F5F5 = 2131099956;

  public static int color_c9efefef = 2131100005;

  public static int color_FFBDC0C5 = 2131099890;

  public static int color_FF1D59BF = 2131099832;

  public static int color_FFFF4B4B = 2131099977;

  public static int color_e1e1e1 = 2131100043;

  public static int color_FFDBEAFF = 2131099910;

  /**
   * This field is 2131099988, which differs from color_FFA054FF (2131099876) and from
   * color_0d0b1a_a054ff_state (2131099724).
   */
  public static int color_a054ff = 2131099988;

  public static int color_FFD156FF = 2131099899;

  /**
   * From this field to the end of the class the declarations run in ascending id order, from
   * 2131099682 here up to 2131100985 for white. The fields above follow no order, and neither
   * layout affects any value.
   */
  public static int black = 2131099682;

  public static int color_009a9a9a = 2131099709;

  public static int color_00FCFCFC = 2131099711;

  public static int color_06c15f = 2131099717;

  public static int color_0d000000 = 2131099719;

  public static int color_0d0a2b = 2131099720;

  public static int color_0d0b18 = 2131099721;

  public static int color_0d0b1a_666666_state = 2131099723;

  public static int color_0d0b1a_a054ff_state = 2131099724;

  public static int color_0d0b1a_bababa_state = 2131099725;

  public static int color_0d0b1a_theme_state = 2131099726;

  public static int color_0f0f12 = 2131099729;

  public static int color_0f1a79 = 2131099730;

  public static int color_10c29b = 2131099731;

  public static int color_111112 = 2131099732;

  public static int color_12000000 = 2131099733;

  public static int color_131a56 = 2131099734;

  public static int color_14000000 = 2131099735;

  public static int color_1479ff = 2131099736;

  /**
   * Sits two fields before color_1a000000, which differs only in the case of one letter. The ids
   * are 2131099737 and 2131099739, so both names compile and each reaches its own entry.
   */
  public static int color_1A000000 = 2131099737;

  public static int color_1A2F79FC = 2131099738;

  public static int color_1a000000 = 2131099739;

  public static int color_1a00a681 = 2131099740;

  public static int color_1a05092c = 2131099741;

  public static int color_1a100b = 2131099742;

  public static int color_1aff8400 = 2131099743;

  public static int color_1affffff = 2131099744;

  public static int color_1f000000 = 2131099745;

  public static int color_225fff = 2131099746;

  public static int color_24000000 = 2131099747;

  public static int color_26000000 = 2131099748;

  public static int color_2874ff = 2131099751;

  public static int color_2e76fd = 2131099754;

  public static int color_2ff9fc_bababa_state = 2131099756;

  public static int color_33000000 = 2131099757;

  public static int color_333333 = 2131099758;

  public static int color_33FF4612 = 2131099759;

  public static int color_33b89a = 2131099760;

  public static int color_33ffffff = 2131099761;

  public static int color_40000000 = 2131099764;

  public static int color_444444 = 2131099765;

  public static int color_4D000000 = 2131099766;

  public static int color_545454 = 2131099769;

  /**
   * Distinct from color_FF555555, which holds 2131099849.
   */
  public static int color_555 = 2131099771;

  /**
   * Distinct from color_FF666666, which holds 2131099855 rather than 2131099774.
   */
  public static int color_666 = 2131099774;

  /**
   * This field is 2131099778 and color_FF737373 is 2131099856, so they are separate resources.
   */
  public static int color_737373 = 2131099778;

  public static int color_80000000 = 2131099781;

  public static int color_808080 = 2131099784;

  public static int color_80ffffff = 2131099786;

  public static int color_866ce9 = 2131099787;

  public static int color_979797 = 2131099790;

  public static int color_99000000 = 2131099791;

  public static int color_999_2f79fc_state = 2131099793;

  public static int color_99ffffff = 2131099794;

  public static int color_9a9a9a = 2131099795;

  public static int color_B3000000 = 2131099801;

  public static int color_B5B5B5 = 2131099802;

  public static int color_EFF5FF = 2131099810;

  public static int color_FF00A681 = 2131099821;

  public static int color_FF080328 = 2131099825;

  public static int color_FF0D0B2C = 2131099828;

  public static int color_FF23212F = 2131099833;

  public static int color_FF2F79FC = 2131099838;

  public static int color_FF3CD08C = 2131099841;

  public static int color_FF401696 = 2131099842;

  public static int color_FF44DCA1 = 2131099843;

  public static int color_FF555555 = 2131099849;

  public static int color_FF645F6C = 2131099853;

  public static int color_FF737373 = 2131099856;

  public static int color_FF759BDD = 2131099857;

  public static int color_FF838A95 = 2131099863;

  public static int color_FF868691 = 2131099865;

  public static int color_FF888888 = 2131099866;

  public static int color_FF934BEC = 2131099870;

  public static int color_FF9EDDCF = 2131099873;

  public static int color_FF9F9F9F = 2131099874;

  public static int color_FFA054FF = 2131099876;

  public static int color_FFA0A0A0 = 2131099877;

  public static int color_FFAAAAAA = 2131099880;

  public static int color_FFC3F2E6 = 2131099894;

  public static int color_FFD1D5FF = 2131099901;

  public static int color_FFD4D4D5 = 2131099902;

  public static int color_FFD5D5D5 = 2131099904;

  public static int color_FFD5D6D6 = 2131099905;

  public static int color_FFD7E8FF = 2131099906;

  public static int color_FFD7F7FF = 2131099907;

  public static int color_FFD9D9D9 = 2131099908;

  public static int color_FFDCDCDC = 2131099912;

  public static int color_FFDDDDDD = 2131099914;

  public static int color_FFE0E0E0 = 2131099916;

  public static int color_FFE3FDFB = 2131099919;

  public static int color_FFE7E7E9 = 2131099923;

  public static int color_FFE9E9E9 = 2131099929;

  public static int color_FFEAEAEA = 2131099931;

  public static int color_FFEAECF0 = 2131099932;

  public static int color_FFEDEDED = 2131099940;

  public static int color_FFF04438 = 2131099944;

  public static int color_FFF2F2F2 = 2131099946;

  public static int color_FFF2FBF9 = 2131099947;

  public static int color_FFF3F3F3 = 2131099949;

  public static int color_FFF3FFFC = 2131099952;

  public static int color_FFF6F7FD = 2131099959;

  public static int color_FFFBF7F8 = 2131099966;

  public static int color_FFFBFBFB = 2131099967;

  public static int color_a3e0d3 = 2131099991;

  public static int color_ab2700 = 2131099992;

  public static int color_bababa_white_state = 2131099997;

  /**
   * The seventeen color_carry_ fields take the unbroken run 2131100006 to 2131100022, in the order
   * declared.
   */
  public static int color_carry_badge_bg = 2131100006;

  public static int color_carry_cancel_border = 2131100007;

  public static int color_carry_cancel_text = 2131100008;

  public static int color_carry_edit_border = 2131100009;

  public static int color_carry_record_border = 2131100010;

  public static int color_carry_record_btn_disabled = 2131100011;

  public static int color_carry_record_check = 2131100012;

  public static int color_carry_record_scrim = 2131100013;

  public static int color_carry_script_content = 2131100014;

  public static int color_carry_script_hint = 2131100015;

  public static int color_carry_skeleton_block = 2131100016;

  public static int color_carry_tag_visual_bg = 2131100017;

  public static int color_carry_tag_visual_text = 2131100018;

  public static int color_carry_tag_voice_bg = 2131100019;

  public static int color_carry_tag_voice_text = 2131100020;

  public static int color_carry_upload_end = 2131100021;

  public static int color_carry_upload_start = 2131100022;

  public static int color_ccffecec = 2131100025;

  public static int color_chat_indicator_item = 2131100027;

  /**
   * Not the same as color_FFD4D4D5, which holds 2131099902 against 2131100031 here.
   */
  public static int color_d4d4d5 = 2131100031;

  public static int color_d5d6d6 = 2131100032;

  /**
   * This field is 2131100036 and color_FFDCDCDC is 2131099912, so case and prefix both matter.
   */
  public static int color_dcdcdc = 2131100036;

  public static int color_ddc_0d0_state = 2131100037;

  public static int color_dddede = 2131100040;

  public static int color_dee0e4 = 2131100041;

  public static int color_e4e4e4 = 2131100044;

  public static int color_e4e5e5 = 2131100045;

  public static int color_e7faf6 = 2131100049;

  public static int color_ededed = 2131100052;

  public static int color_effffb = 2131100056;

  public static int color_f7f7f7 = 2131100071;

  public static int color_f7f8fb = 2131100072;

  public static int color_f8faff = 2131100073;

  public static int color_f9f9f9 = 2131100074;

  public static int color_fafafa = 2131100075;

  public static int color_fbf7fb = 2131100076;

  public static int color_fc2f0d = 2131100077;

  public static int color_feedback_reason = 2131100080;

  public static int color_ff0000 = 2131100081;

  public static int color_ff341f = 2131100085;

  public static int color_ff4336 = 2131100088;

  public static int color_ff999999_ff0d0b1a_state = 2131100093;

  public static int color_ffae23 = 2131100096;

  public static int color_fff2da = 2131100100;

  public static int color_fff5d9 = 2131100102;

  public static int color_fff5f5 = 2131100103;

  public static int color_home_input_blur_overlay = 2131100106;

  public static int color_main_nav_text = 2131100107;

  /**
   * The color_point_ fields run from 2131100119 to 2131100126, and the color_product_ fields after
   * them continue from 2131100127 to 2131100132. No field in this class holds 2131100108 through
   * 2131100118.
   */
  public static int color_point_balance_banner_end = 2131100119;

  public static int color_point_balance_banner_start = 2131100120;

  public static int color_point_charge_balance_label = 2131100121;

  public static int color_point_charge_balance_value = 2131100122;

  public static int color_point_charge_discount = 2131100123;

  public static int color_point_charge_package_selected = 2131100124;

  public static int color_point_charge_subtitle_gold = 2131100125;

  public static int color_point_charge_top_warm_start = 2131100126;

  public static int color_product_point_charge_des = 2131100127;

  public static int color_product_point_charge_name = 2131100128;

  public static int color_product_point_charge_price = 2131100129;

  public static int color_product_subscribe_des = 2131100130;

  public static int color_product_subscribe_name = 2131100131;

  public static int color_product_subscribe_price = 2131100132;

  public static int color_reply_content = 2131100133;

  public static int color_reply_think = 2131100134;

  public static int color_score = 2131100135;

  public static int color_shortcut_item = 2131100136;

  public static int color_take_photo_state = 2131100137;

  public static int color_talent_chip_text = 2131100138;

  public static int color_theme_bababa_state = 2131100139;

  public static int color_unregister_confirm = 2131100141;

  public static int color_white_080328_state = 2131100143;

  /**
   * The ids jump here from 2131100143 to 2131100884, and no field in this class holds an id in
   * between.
   */
  public static int page_background = 2131100884;

  /**
   * Declared apart from qwen_grad_09 and qwen_grad_11, yet its id 2131100910 falls exactly between
   * theirs.
   */
  public static int qwen_grad_10 = 2131100910;

  /**
   * The fields qwen_grad_gray_01 to qwen_grad_gray_15 follow straight after qwen_grad_16, holding
   * 2131100917 through 2131100931 in declaration order.
   */
  public static int qwen_grad_gray_01 = 2131100917;

  public static int qwen_grad_gray_02 = 2131100918;

  public static int qwen_grad_gray_03 = 2131100919;

  public static int qwen_grad_gray_04 = 2131100920;

  public static int qwen_grad_gray_05 = 2131100921;

  public static int qwen_grad_gray_06 = 2131100922;

  public static int qwen_grad_gray_07 = 2131100923;

  public static int qwen_grad_gray_08 = 2131100924;

  public static int qwen_grad_gray_09 = 2131100925;

  public static int qwen_grad_gray_10 = 2131100926;

  public static int qwen_grad_gray_11 = 2131100927;

  public static int qwen_grad_gray_12 = 2131100928;

  public static int qwen_grad_gray_13 = 2131100929;

  public static int qwen_grad_gray_14 = 2131100930;

  public static int qwen_grad_gray_15 = 2131100931;

  /**
   * This field and the eleven sel_ and selector_ fields after it hold the consecutive ids
   * 2131100938 through 2131100949.
   */
  public static int sel_claw_history_head_color_state = 2131100938;

  public static int sel_history_color_state = 2131100939;

  public static int sel_history_head_color_state = 2131100940;

  public static int select_carry_talent_card_stroke = 2131100941;

  public static int selector_aippt_create_template_radio = 2131100942;

  public static int selector_aippt_filter_confirm_text = 2131100943;

  public static int selector_aippt_filter_item_text = 2131100944;

  public static int selector_aippt_template_tab_text = 2131100945;

  public static int selector_carry_script_tab_text = 2131100946;

  public static int selector_mermaid_tab_text = 2131100947;

  public static int selector_record_sub_tab_text = 2131100948;

  public static int selector_solve_tab_text = 2131100949;

  /**
   * This field and the following theme fields fill 2131100967 to 2131100972 together with
   * theme_light_color. That field is declared near the top of the class at 2131100970.
   */
  public static int text_theme = 2131100967;

  public static int theme = 2131100968;

  public static int theme_color = 2131100969;

  public static int theme_light_height_color = 2131100971;

  public static int theme_unenable = 2131100972;

  /**
   * Holds the highest id declared in the class.
   */
  public static int white = 2131100985;
}
