// Stand-in for Mine Mine no Mi (not the library's code): fixed modifier UUIDs shared by morph/form abilities.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.UUID;

public class AttributeHelper {
    public static final UUID MORPH_MOVEMENT_SPEED_UUID = UUID.fromString("3f2c7a10-0001-4d6e-9a1b-6d0c5e2b7f01");
    public static final UUID MORPH_STRENGTH_UUID = UUID.fromString("3f2c7a10-0002-4d6e-9a1b-6d0c5e2b7f02");
    public static final UUID MORPH_ARMOR_UUID = UUID.fromString("3f2c7a10-0003-4d6e-9a1b-6d0c5e2b7f03");
    public static final UUID MORPH_TOUGHNESS_UUID = UUID.fromString("3f2c7a10-0004-4d6e-9a1b-6d0c5e2b7f04");
    public static final UUID MORPH_ATTACK_SPEED_UUID = UUID.fromString("3f2c7a10-0005-4d6e-9a1b-6d0c5e2b7f05");
    public static final UUID MORPH_ATTACK_REACH_UUID = UUID.fromString("3f2c7a10-0006-4d6e-9a1b-6d0c5e2b7f06");
    public static final UUID MORPH_JUMP_BOOST_UUID = UUID.fromString("3f2c7a10-0007-4d6e-9a1b-6d0c5e2b7f07");
    public static final UUID MORPH_STEP_HEIGHT_UUID = UUID.fromString("3f2c7a10-0008-4d6e-9a1b-6d0c5e2b7f08");
    public static final UUID MORPH_FALL_RESISTANCE_UUID = UUID.fromString("3f2c7a10-0009-4d6e-9a1b-6d0c5e2b7f09");
}
