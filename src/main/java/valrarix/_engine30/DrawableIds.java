/*
 * Holds integer constants, one per drawable name, in a final class with no behaviour; being static
 * final int literals, they are copied into any code that reads them when that code is compiled.
 */
package valrarix._engine30;

public final class DrawableIds {
    public static final int color_picker_frame = 2130837505;
    public static final int color_picker_hues = 2130837506;
    public static final int color_picker_saturation = 2130837507;
    public static final int color_picker_saturation_bg = 2130837508;
    public static final int color_picker_value = 2130837509;

    public static final int fifty_percent_black = 2130837512;

    public static final int preferencecolor_swatch = 2130837519;
    public static final int twentyfive_percent_black = 2130837523;
    public static final int white_dot = 2130837524;
}
