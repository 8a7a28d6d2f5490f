/*
 * Runs a channelled freeze around a player. A use pays an upfront meter cost and starts a charge,
 * and the charge start scans a wide, flat box around the user for positions where ice may go. Each
 * charge tick then places a batch of those queued positions and freezes living entities near them,
 * while a separate per-tick handler counts charge ticks and drains the meter, ending the charge
 * when the meter runs dry. When the charge ends, the counted ticks become a lockdown that holds
 * the user in place. ticksActive and lockdownTicks are the state these handlers share, and the
 * scan has to fill the queue before the placement ticks can do anything.
 */
package com.norroza.abilities;

import com.norroza.NorroZa;
import com.norroza.util.IceMeterHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Blocks;
import net.minecraft.block.SnowBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.BlockPlacingHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Ice Age Rework - Charging ability
 * 
 * ICE MECHANICS:
 * - Costs 50 ice meter to start charging
 * - Charge time: 8.5 seconds
 * - Freezes blocks and entities around the user while charging
 * - Drains 0.5 per tick from ice meter while charging
 * - Prevents movement while charging; using it again stops the charge
 * - Immobilization time afterwards = 10 ticks per second of charging
 */
public class IceAgeReworkAbility extends Ability {
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        NorroZa.MOD_ID, "ice_age_rework",
        ImmutablePair.of("Freezes a large area around the user and everyone inside of it", null));
    
    /**
     * At 20 ticks per second; the same value goes to startCharging and to the start, tick and end
     * event registrations.
     */
    private static final int CHARGE_TIME = 170; // 8.5 seconds
    private static final float ICE_ACTIVATION_COST = 50.0F;
    /**
     * Over a full 170-tick charge this drains 85, so a complete cast costs 135 including the 50
     * paid to start.
     */
    private static final float ICE_DRAIN_PER_TICK = 0.5F;
    /**
     * Horizontal half-width of the scan box in startChargeEvent; the vertical half-height is a
     * fixed 9.
     */
    private static final int ICE_RANGE = 64; // Large range
    /**
     * Radius around each newly placed block in which living entities are looked up to be frozen.
     */
    private static final float ENTITY_FREEZE_RANGE = 1.5F;
    /**
     * Applied to whole seconds of charging, so an 8-second count gives 80 lockdown ticks.
     */
    private static final int LOCKDOWN_TICKS_PER_SECOND = 10;
    
    public static final AbilityCore<IceAgeReworkAbility> INSTANCE = new AbilityCore.Builder<>(
            "Ice Age", AbilityCategory.DEVIL_FRUITS, IceAgeReworkAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceElement(SourceElement.ICE)
            .build();

    // Thick snow layers are turned into ice; only the layered snow block has LAYERS
    private static final BlockProtectionRule PROTECTION_RULE = new BlockProtectionRule.Builder(DefaultProtectionRules.CORE_FOLIAGE_ORE_LIQUID)
            .addReplaceRules((world, pos, state) -> {
                // Snow layers run from 1 to 8, so only 6, 7 or 8 layers are swapped for ice here;
                // thinner snow and every other block return false.
                if (state.func_177230_c().equals(Blocks.field_150431_aC) && state.func_177229_b(SnowBlock.field_176315_a) > 5) {
                    world.func_180501_a(pos, Blocks.field_150403_cj.func_176223_P(), 3);
                    return true;
                }
                return false;
            })
            .build();
    
    private final BlockPlacingHelper blockPlacingHelper;
    private final ChargeComponent chargeComponent;
    private final RangeComponent rangeComponent;
    private final HitTrackerComponent hitTrackerComponent;
    /**
     * Incremented by onTickEvent only while charging, then read and zeroed by stopChargeEvent.
     */
    private int ticksActive = 0;
    /**
     * Set by stopChargeEvent and counted down by onTickEvent; a later charge end overwrites any
     * remainder rather than adding to it.
     */
    private int lockdownTicks = 0; // Remaining ticks for immobilization

    public IceAgeReworkAbility(AbilityCore<IceAgeReworkAbility> core) {
        super(core);
        this.blockPlacingHelper = new BlockPlacingHelper();

        this.chargeComponent = new ChargeComponent(this, (comp) -> comp.getChargePercentage() > 0.5)
                .addStartEvent(CHARGE_TIME, this::startChargeEvent)
                .addTickEvent(CHARGE_TIME, this::duringChargeEvent)
                .addEndEvent(CHARGE_TIME, this::stopChargeEvent);
        
        this.rangeComponent = new RangeComponent(this);
        // Cleared at every charge start so hit records from an earlier cast don't carry over.
        this.hitTrackerComponent = new HitTrackerComponent(this);
        this.isNew = true;
        
        this.addComponents(this.chargeComponent, this.rangeComponent, this.hitTrackerComponent);
        this.addUseEvent(this::onUseEvent);
        this.addTickEvent(this::onTickEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // IceMeterHelper is queried with a PlayerEntity, so any other entity is ignored here and
        // in onTickEvent.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // A use while charging ends the charge instead of paying the activation cost again.
        if (this.chargeComponent.isCharging()) {
            this.chargeComponent.stopCharging(entity);
            return;
        }
        
        // Check if player has enough ice meter
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_ACTIVATION_COST)) {
            return; // Not enough ice meter
        }
        
        // Reset before starting so the lockdown reflects only this charge's ticks.
        this.ticksActive = 0;
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onTickEvent(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // Handle lockdown immobilization; a channel recast meanwhile drains as usual
        if (this.lockdownTicks > 0 && !this.chargeComponent.isCharging()) {
            // Apply movement blocked effect to prevent all movement
            entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 1, false, false));
            // One tick per call, and the two-tick effect above is reapplied each time, so 80
            // lockdown ticks hold the user for 4 seconds.
            this.lockdownTicks--;
            return;
        }
        
        if (!this.chargeComponent.isCharging()) {
            return;
        }

        // Counted before the drain, so a tick where the meter fails still counts toward the
        // lockdown.
        this.ticksActive++;
        
        // Drain ice meter while active (0.5 per tick)
        if (!IceMeterHelper.getIceMeterData(player).consumeMeter(player, ICE_DRAIN_PER_TICK)) {
            // Not enough ice meter, stop charging
            this.chargeComponent.stopCharging(entity);
        }
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        // Scanning happens only on the server; a client call returns before anything is queued.
        if (entity.field_70170_p.field_72995_K) {
            return;
        }
        
        this.hitTrackerComponent.clearHits();
        this.blockPlacingHelper.clearList();
        
        double radiusXZ = ICE_RANGE;
        double radiusY = 9;
        
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), ModSounds.ICE_AGE_SFX.get(), SoundCategory.PLAYERS, 10F, 1F);
        WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), entity, entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_());
        
        // Outer parts of the area get a random offset for a jagged edge
        BlockPos.Mutable mutpos = new BlockPos.Mutable();
        // Loops y from -9 to 8 and x and z from -64 to 63, which is 18 × 128 × 128 = 294,912
        // candidate positions per charge start.
        for (double y = -radiusY; y < radiusY; y++) {
            for (double x = -radiusXZ; x < radiusXZ; x++) {
                for (double z = -radiusXZ; z < radiusXZ; z++) {
                    // Each comparison draws a fresh threshold between 32 and 48 (half and three
                    // quarters of 64), and an offset beyond it on either side gets a random shift
                    // of -5 to 5; x = 50 always lands somewhere from 45 to 55 blocks out, while x
                    // = 20 is never shifted.
                    double posX = entity.func_226277_ct_() + x + ((x < -WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75)) || x > WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))) ? WyHelper.randomWithRange(-5, 5) : 0);
                    double posY = entity.func_226278_cu_() + y;
                    double posZ = entity.func_226281_cx_() + z + ((z < -WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75)) || z > WyHelper.randomWithRange((int) (radiusXZ * 0.5), (int) (radiusXZ * 0.75))) ? WyHelper.randomWithRange(-5, 5) : 0);
                    
                    // Positions are only queued here; duringChargeEvent places them gradually over
                    // the charge ticks.
                    if (AbilityHelper.canPlaceBlock(entity.field_70170_p, posX, posY, posZ, Blocks.field_150403_cj.func_176223_P(), 3, PROTECTION_RULE)) {
                        mutpos.func_189532_c(posX, posY, posZ);
                        // The weight is the squared distance of the unshifted offset; for example
                        // x = 3, y = -2, z = 0 gives 13.
                        this.blockPlacingHelper.addBlockPos(mutpos, (int) (x * x + y * y + z * z));
                    }
                }
            }
        }
    }

    private void duringChargeEvent(LivingEntity entity, IAbility ability) {
        // Prevent movement while charging
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 2, 1, false, false));
        
        Set<BlockPos> blockList = this.blockPlacingHelper.getBlockList();
        // The loop breaks once finished-- goes below zero, so each tick handles size/100 + 1
        // positions: 2,500 queued gives 26 this tick, then 2,474 left gives 25 the next, and fewer
        // than 100 queued gives one per tick.
        int finished = blockList.size() / 100;
        
        Iterator<BlockPos> iterator = blockList.iterator();
        while (iterator.hasNext()) {
            BlockPos blockPos = iterator.next();
            
            if (finished-- < 0) {
                break;
            }
            
            // The same protection rule is checked again at the moment of placing.
            AbilityHelper.placeBlockIfAllowed(entity, blockPos, Blocks.field_150403_cj.func_176223_P(), 3, PROTECTION_RULE);
            
            // Freeze entities in range
            List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, blockPos, ENTITY_FREEZE_RANGE);
            for (LivingEntity target : targets) {
                // The hit tracker decides whether each target is frozen, and it is cleared only at
                // charge start.
                if (this.hitTrackerComponent.canHit(target)) {
                    // Apply frozen effect for a short time
                    target.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 100, 0));
                }
            }
            
            // Removed after handling, whether or not placement succeeded, so each queued position
            // is tried once per charge.
            iterator.remove();
        }
    }

    private void stopChargeEvent(LivingEntity entity, IAbility ability) {
        // Calculate lockdown time: 10 ticks per second of charging
        int secondsActive = this.ticksActive / 20;
        this.lockdownTicks = secondsActive * LOCKDOWN_TICKS_PER_SECOND;
        this.ticksActive = 0;
    }
}
