/*
 * Holds integer constants, one per view name, covering button_, TextView, howto_, upsell_, Slider
 * and ringtone_ fields. The final class has no behaviour, and its static final int literals are
 * copied into callers when they are compiled.
 */
package valrarix._engine30;

public final class ViewIds {
    /**
     * The 54 values are all distinct and fill one unbroken run, though fields are not declared in
     * value order, so adding one to the last field's value would clash with gamesurfaceview.
     */
    public static final int alpha = 2131165188;
    public static final int button_close = 2131165198;
    public static final int button_otherproducts = 2131165197;
    public static final int button_upgrade = 2131165196;
    public static final int ButtonLayoutBottom = 2131165214;
    /**
     * button_1 to button_5 take consecutive values directly after ButtonLayoutBottom.
     */
    public static final int button_1 = 2131165215;
    public static final int button_2 = 2131165216;
    public static final int button_3 = 2131165217;
    public static final int button_4 = 2131165218;
    public static final int button_5 = 2131165219;
    public static final int buttons_linearlayout = 2131165227;
    public static final int button_web = 2131165228;
    public static final int button_takeme = 2131165195;
    public static final int button_settings = 2131165202;
    public static final int preview = 2131165184;
    public static final int swatch = 2131165209;
    public static final int hue = 2131165185;
    public static final int saturation = 2131165186;
    public static final int value = 2131165187;
    public static final int TextView01 = 2131165203;
    public static final int TextView02 = 2131165192;
    public static final int howto_description = 2131165191;
    public static final int TextView03 = 2131165193;
    public static final int TextView04 = 2131165194;
    public static final int TextView06 = 2131165190;
    public static final int listpreference_icon = 2131165204;
    public static final int howto_linearlayout = 2131165189;
    public static final int upsell_desc = 2131165221;
    public static final int upsell_header = 2131165220;
    public static final int upsell_title = 2131165229;
    public static final int widget_frame = 2131165205;
    public static final int main_summary_layout = 2131165206;
    public static final int label_main = 2131165207;
    public static final int label_summary = 2131165208;
    public static final int howto_landscape_columncontainer = 2131165199;
    public static final int howto_landscape_column1 = 2131165200;
    public static final int howto_landscape_column2 = 2131165201;

    public static final int gamesurfaceview = 2131165213;

    public static final int horizlayout = 2131165230;
    public static final int horizlayout2 = 2131165231;
    public static final int LinearLayout01 = 2131165234;

    public static final int horizlayout3 = 2131165232;

    /**
     * The Slider fields share one block with horizlayout3 and LinearLayout01, running up to
     * SliderLabelRight.
     */
    public static final int SliderLabelCenter = 2131165233;
    public static final int SliderLabelLeft = 2131165235;
    public static final int SliderBar = 2131165236;
    public static final int SliderLabelRight = 2131165237;

    /**
     * upsell_bullet1 to upsell_bullet5 are consecutive and fall between upsell_desc and
     * buttons_linearlayout.
     */
    public static final int upsell_bullet1 = 2131165222;
    public static final int upsell_bullet2 = 2131165223;
    public static final int upsell_bullet3 = 2131165224;
    public static final int upsell_bullet4 = 2131165225;
    public static final int upsell_bullet5 = 2131165226;

    /**
     * The three ringtone_ buttons take consecutive values just below gamesurfaceview.
     */
    public static final int ringtone_preview_btn = 2131165210;
    public static final int ringtone_install_btn = 2131165211;
    public static final int ringtone_done_btn = 2131165212;
}
