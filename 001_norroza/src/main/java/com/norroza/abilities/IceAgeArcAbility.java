package com.norroza.abilities;

import com.norroza.NorroZa;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Ice Age Arc - Creates a straight line of ice spikes
 * 
 * ICE MECHANICS:
 * - Creates an arc of ice spikes in a straight line
 * - Three modes: Short (3 blocks), Medium (15 blocks), Giant (randomized 40-70 blocks tall)
 * - Placed ice blocks give back the blocks they replaced after 800 ticks
 */
public class IceAgeArcAbility extends Ability {
    public enum IceArcMode {
        SHORT,
        MEDIUM,
        GIANT
    }

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
        NorroZa.MOD_ID, "ice_age_arc",
        ImmutablePair.of("Creates ice spikes in a straight line", null),
        ImmutablePair.of("Switch modes: Short (3 blocks), Medium (15 blocks), Giant (40-70 blocks)", null),
        ImmutablePair.of("Must be on the ground to use", null));
    
    /**
     * Shared core for this ability; each holder gets its own instance through the constructor
     * reference, so the mode, block list and timer are per instance.
     */
    public static final AbilityCore<IceAgeArcAbility> INSTANCE = new AbilityCore.Builder<>(
            "Ice Age Arc", AbilityCategory.DEVIL_FRUITS, IceAgeArcAbility::new)
            .addDescriptionLine(DESCRIPTION)
            .setSourceElement(SourceElement.ICE)
            .build();

    private final AltModeComponent<IceArcMode> modeComponent;
    /**
     * Every ice block placed by any use, with the block it replaced, kept until the shared timer
     * in onTickEvent removes them all at once.
     */
    private final Map<BlockPos, BlockState> temporaryBlocks = new LinkedHashMap<>();
    /**
     * Counts ticks since the last use; each new use resets it, so earlier blocks stay until 800
     * ticks after the latest use.
     */
    private int blockTimer = 0;

    public IceAgeArcAbility(AbilityCore<IceAgeArcAbility> core) {
        super(core);
        this.isNew = true;

        this.modeComponent = new AltModeComponent<>(this, IceArcMode.class, IceArcMode.SHORT);
        this.modeComponent.addChangeModeEvent(this::onModeChange);
        
        this.addComponents(this.modeComponent);
        
        this.addUseEvent(this::onUseEvent);
        this.addTickEvent(this::onTickEvent);
    }

    private void onModeChange(LivingEntity entity, IAbility ability, IceArcMode newMode) {
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        World world = entity.field_70170_p;
        
        // Only usable while standing on the ground
        if (!entity.func_233570_aj_()) {
            return;
        }
        
        IceArcMode currentMode = this.modeComponent.getCurrentMode();
        
        // GIANT mode has cooldown
        if (currentMode == IceArcMode.GIANT) {
            if (this.cooldownComponent.isOnCooldown()) {
                return;
            }
            // The cooldown starts before spikes are built, so it is spent even if no ground is
            // found along the line.
            this.cooldownComponent.startCooldown(entity, 2400.0F);
        }
        
        // Create ice spikes based on mode
        this.createIceSpikes(entity, world, currentMode);
    }

    private void createIceSpikes(LivingEntity entity, World world, IceArcMode mode) {
        if (world.field_72995_K) {
            return; // Server-side only
        }
        
        BlockPos startPos = entity.func_233580_cy_();
        // Yaw is in degrees; -sin and cos give the facing on the X and Z axes, rounded to -1, 0 or
        // 1. Diagonal yaws such as 45 degrees give both axes as 1 or -1.
        double yaw = Math.toRadians(entity.field_70177_z);
        int dirX = (int) Math.round(-Math.sin(yaw));
        int dirZ = (int) Math.round(Math.cos(yaw));
        
        int distance = 0;
        int height = 0;
        
        switch (mode) {
            case SHORT:
                distance = 3;
                height = 3;
                break;
            case MEDIUM:
                distance = 15;
                height = 5;
                break;
            case GIANT:
                // Giant height (between 40-70 blocks) - randomized
                distance = 20; // Fixed distance for giant mode
                // Only the giant height is random; one value is rolled per use and shared by every
                // column.
                height = (int) WyHelper.randomWithRange(40, 70);
                break;
            default:
                return;
        }
        
        // Create spikes in a straight line
        for (int i = 1; i <= distance; i++) {
            BlockPos spikeBase = startPos.func_177982_a(dirX * i, 0, dirZ * i);
            
            // Find ground level at this position
            BlockPos groundPos = this.findGround(world, spikeBase);
            if (groundPos == null) {
                continue;
            }
            
            // Create spike column
            int spikeHeight = mode == IceArcMode.GIANT ? height : Math.max(1, height - (i / 3));
            
            for (int y = 1; y <= spikeHeight; y++) {
                BlockPos icePos = groundPos.func_177981_b(y);
                
                // Ice only goes into air or replaceable material; any other block stops that cell,
                // but higher cells in the column are still tried.
                if (world.func_175623_d(icePos) || world.func_180495_p(icePos).func_185904_a().func_76222_j()) {
                    this.temporaryBlocks.put(icePos, world.func_180495_p(icePos));
                    world.func_180501_a(icePos, Blocks.field_150403_cj.func_176223_P(), 3);
                    
                    // Damage entities in the spike
                    List<LivingEntity> targets = world.func_175647_a(LivingEntity.class,
                            new AxisAlignedBB(icePos),
                            e -> e != entity);
                    
                    for (LivingEntity target : targets) {
                        float damage = mode == IceArcMode.GIANT ? 15.0F : 
                                      (mode == IceArcMode.MEDIUM ? 8.0F : 5.0F);
                        target.func_70097_a(DamageSource.func_76358_a(entity), damage);
                    }
                }
            }
        }
        
        this.blockTimer = 0;
    }
    
    private BlockPos findGround(World world, BlockPos start) {
        // Check below first (spikes grow upward from ground)
        for (int y = 0; y >= -10; y--) {
            BlockPos checkPos = start.func_177982_a(0, y, 0);
            if (!world.func_175623_d(checkPos) && world.func_180495_p(checkPos).func_185904_a().func_76220_a()) {
                return checkPos;
            }
        }
        
        // If no ground found below, try above
        for (int y = 1; y <= 10; y++) {
            BlockPos checkPos = start.func_177982_a(0, y, 0);
            if (!world.func_175623_d(checkPos) && world.func_180495_p(checkPos).func_185904_a().func_76220_a()) {
                return checkPos;
            }
        }
        
        // A null result makes the caller skip this step of the line.
        return null;
    }

    private void onTickEvent(LivingEntity entity, IAbility ability) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        // Remove temporary blocks after 40 seconds (800 ticks)
        if (!this.temporaryBlocks.isEmpty()) {
            this.blockTimer++;
            if (this.blockTimer >= 800) {
                for (Map.Entry<BlockPos, BlockState> placed : this.temporaryBlocks.entrySet()) {
                    // Only positions that still hold ice get back what they replaced; blocks that
                    // were changed since placement are left alone.
                    if (entity.field_70170_p.func_180495_p(placed.getKey()).func_177230_c() == Blocks.field_150403_cj) {
                        entity.field_70170_p.func_180501_a(placed.getKey(), placed.getValue(), 3);
                    }
                }
                this.temporaryBlocks.clear();
                this.blockTimer = 0;
            }
        }
    }
}
