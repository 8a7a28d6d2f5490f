/*
 * Defines a passive devil-fruit ability with registration data only: a description line, an icon,
 * and a core tagged with hardening haki nature and the fire element. The class adds no behaviour
 * of its own. Its constructor only passes the core to PassiveAbility2.
 */
package com.norroza.abilities.mera;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class MementoMoriPassive extends PassiveAbility2 {
    // ── Registration ────────────────────────────────────────────────────────────
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("norroza", "memento_mori", ImmutablePair.of("Melee and Projectiles burn on contact", null));
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("norroza", "textures/abilities/memento_mori.png");

    /**
     * The builder receives MementoMoriPassive::new, so ability objects are created from this core.
     * The fire element and hardening nature set here belong to the core and are shared by every
     * instance it makes.
     */
    public static final AbilityCore<MementoMoriPassive> INSTANCE = new AbilityCore.Builder<>("Memento Mori", AbilityCategory.DEVIL_FRUITS, AbilityType.PASSIVE, MementoMoriPassive::new)
            .addDescriptionLine(DESCRIPTION)
            .setIcon(ICON_TEXTURE)
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceElement(SourceElement.FIRE)
            .build();

    // ── Constructor ────────────────────────────────────────────────────────────────
    public MementoMoriPassive(AbilityCore<MementoMoriPassive> core) {
        super(core);

    }
}
