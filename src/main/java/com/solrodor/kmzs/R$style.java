/*
 * Holds one int ID per style or theme resource, so code can name a style by field rather than by
 * raw number. The fields are public static but not final, so they are not compile-time constants:
 * they cannot be used as switch case labels, and they could be reassigned at runtime. The class
 * has no behavior and serves only as a namespace for these values.
 */
package com.solrodor.kmzs;

public final class R$style {
    /**
     * Treat each value as an opaque resource ID to hand to APIs that take a style resource.
     * Compare styles by field, never by doing arithmetic on the number.
     */
    public static int AppDialog = 0x7F13000B;
    public static int Base_Theme_Coryun = 0x7F13005C;
    public static int BottomDialogAnimation = 0x7F13012D;
    public static int BottomSheetDialog = 0x7F13012E;
    public static int CarryFaceCheckDot = 0x7F130134;
    public static int CarryFaceCheckRow = 0x7F130135;
    public static int CarryFaceCheckText = 0x7F130136;
    public static int CarryTalentChip = 0x7F130137;
    public static int CarryTalentChipText = 0x7F130138;
    public static int CarryTalentExample = 0x7F130139;
    public static int CarryTalentExampleIcon = 0x7F13013A;
    public static int CarryTalentExampleImage = 0x7F13013B;
    public static int CarryTalentExampleLabel = 0x7F13013C;
    public static int CarryTalentExampleText = 0x7F13013D;
    public static int CarryTalentPhotoAreaShape = 0x7F13013E;
    public static int ClawSettingsWindowAnim = 0x7F130140;
    public static int CommonDialogAnim = 0x7F130141;
    public static int CustomLoginWarnDialogStyle = 0x7F130143;
    public static int CustomOneKeyLoginWarnDialogStyle = 0x7F130144;
    public static int CustomSubStyle = 0x7F130145;
    public static int DetailReEditDialog = 0x7F130146;
    public static int DetailReEditOption = 0x7F130147;
    public static int DialogFragment = 0x7F130148;
    public static int LoginVerifyDialogStyle = 0x7F13016A;
    public static int MineTabText = 0x7F130181;
    public static int MineTabTextSelected = 0x7F130182;
    public static int PostSplashScreenTheme = 0x7F130197;
    public static int PptIntentConfirmDialog = 0x7F130198;
    /**
     * The numeric suffixes are part of the names and sort as text, so RadiusStyle2 and
     * RadiusStyle6 come after RadiusStyle16 in this list.
     */
    public static int RadiusStyle10 = 0x7F130199;
    public static int RadiusStyle12 = 0x7F13019A;
    public static int RadiusStyle13 = 0x7F13019B;
    public static int RadiusStyle14 = 0x7F13019C;
    public static int RadiusStyle15 = 0x7F13019D;
    public static int RadiusStyle16 = 0x7F13019E;
    public static int RadiusStyle2 = 0x7F13019F;
    public static int RadiusStyle6 = 0x7F1301A0;
    public static int RadiusStyle8 = 0x7F1301A1;
    public static int RadiusStyleCircle = 0x7F1301A2;
    public static int RatingBar_CustomDrawable = 0x7F1301A3;
    public static int RatingBar_CustomDrawable_18 = 0x7F1301A4;
    public static int RecommentToolsStyleImage = 0x7F1301A5;
    public static int SubLoginWarnDialogStyle = 0x7F1301F9;
    public static int SubOneKeyLoginWarnDialogStyle = 0x7F1301FA;
    public static int TalentAiSectionLabel = 0x7F1301FE;
    public static int Theme_ClawCreate = 0x7F130292;
    public static int Theme_ClawSettings = 0x7F130293;
    public static int Theme_Coryun = 0x7F130294;
    public static int Theme_CustomDialog = 0x7F130295;
    public static int Theme_SplashActivity = 0x7F1302EB;
    public static int Theme_Trans = 0x7F1302EF;
    public static int UserAccountLabel = 0x7F130364;
    public static int UserAccountValue = 0x7F130365;
    public static int bottomSheetStyleWrapper = 0x7F1304EC;
    public static int dialogStyle = 0x7F1304EE;
    public static int show_bottom_in_out = 0x7F1304F4;
    public static int tabChoiceStyle = 0x7F1304F5;
    public static int tabNormalStyle = 0x7F1304F6;

    /**
     * The private constructor means the class is never instantiated; only its static fields are
     * read.
     */
    private R$style() {
    }
}
