// Stand-in for Mine Mine no Mi (not the library's code): ids of the library's player animations.
package xyz.pixelatedw.mineminenomi.init;

public class ModAnimations {
    public static final String POINT_RIGHT_ARM = "mineminenomi:point_right_arm";
    public static final String CHARGE_PUNCH = "mineminenomi:charge_punch";
}
