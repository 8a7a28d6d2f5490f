/*
 * Defines a fist projectile that pushes struck entities along its thrower's look direction and
 * explodes where it meets a block. The thrower constructor sets the damage, life, hit box and all
 * three handlers, while the client constructor adds only the trail handler. On the server, the
 * tick handler calls the block-impact handler itself once the fist sits inside a solid block.
 * Small mode must be set before impact to keep the explosion from breaking blocks and to shrink
 * the reported size.
 */
package com.norroza.entities.projectiles.mera;

import com.norroza.init.ModEntities;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.IFlexibleSizeProjectile;

/**
 * Hiken Fist Projectile
 * Flaming fist that explodes on impact
 */
public class HikenFistProjectile extends AbilityProjectileEntity implements IFlexibleSizeProjectile {

    /**
     * Length of the push given to each struck entity: a normalised look vector of length 1 becomes
     * 7 along the look direction before the upward lift is added.
     */
    private static final double KNOCKBACK = 7.0;

    /**
     * Starts as the zero vector; only the thrower constructor records a real look direction, so a
     * client copy keeps zero.
     */
    private Vector3d lookVec = Vector3d.field_186680_a;

    /**
     * Read by the explosion setup and by getSize, so it has to be set before the fist hits
     * anything.
     */
    private boolean smallMode = false;

    public HikenFistProjectile(EntityType<? extends HikenFistProjectile> type, World world) {
        super(type, world);
        // The client's copy is made through this constructor; its tick handler draws the trail.
        // A server copy made here has no block-impact handler, so it gets no tick handler.
        if (world.field_72995_K) {
            this.onTickEvent = this::onTickEvent;
        }
    }

    public HikenFistProjectile(World world, LivingEntity entity, Ability ability) {
        super(ModEntities.HIKEN_FIST.get(), world, entity, ability.getCore());
        
        this.setDamage(24);
        this.setMaxLife(12);
        this.setCanGetStuckInGround();
        this.setPassThroughEntities();
        this.setFist();
        // A hit box 5 wide, 3 high and 5 deep, so a fist that passes through entities can catch
        // several of them in one flight.
        this.setEntityCollisionSize(5.0D, 3.0D, 5.0D);
        
        // Captured once at launch, so turning the thrower's view later does not change the push
        // direction.
        this.lookVec = entity.func_70040_Z();
        
        this.onBlockImpactEvent = this::onBlockImpactEvent;
        this.onEntityImpactEvent = this::onEntityImpactEvent;
        this.onTickEvent = this::onTickEvent;
    }

    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
    }

    private void onEntityImpactEvent(LivingEntity target) {
        // Example: looking straight along +X gives (1,0,0), scaled to (7,0,0), then lifted to
        // (7,0.15,0).
        Vector3d movement = this.lookVec.func_72432_b().func_186678_a(KNOCKBACK).func_72441_c(0.0D, 0.15D, 0.0D);
        // Sets the target's motion rather than adding to it, so any motion the target already had
        // is replaced.
        AbilityHelper.setDeltaMovement(target, movement);
    }

    private void onBlockImpactEvent(BlockPos pos) {
        // Size 4 explosion credited to the thrower, placed at the integer coordinates of the block
        // that was hit.
        ExplosionAbility explosion = this.createExplosion(this.getThrower(), this.field_70170_p, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), 4.0f);
        explosion.setStaticDamage(8.0F);
        explosion.setExplosionSound(true);
        // The thrower is spared, and other entities in range take a fixed 8 damage.
        explosion.setDamageOwner(false);
        explosion.setDamageEntities(true);
        if (this.smallMode) {
            explosion.setDestroyBlocks(false);
        } else {
            explosion.setDestroyBlocks(true);
        }
        explosion.setDropBlocksAfterExplosion(false);
        explosion.setFireAfterExplosion(true);
        explosion.setSmokeParticles(null);
        explosion.doExplosion();
    }

    private void onTickEvent() {
        if (this.field_70170_p.field_72995_K) {
            this.spawnTrailParticles();
        } else {
            // The first two server ticks never check blocks, giving the fist time to leave its
            // starting position.
            if (this.field_70173_aa <= 2) {
                return;
            }
            // From tick 3 on the server, this calls the block-impact handler only while the fist
            // is inside a solid block, as one passing through blocks never strikes them.
            BlockPos pos = this.func_233580_cy_();
            if (this.field_70170_p.func_180495_p(pos).func_185904_a().func_76220_a()) {
                this.onBlockImpactEvent.onImpact(pos);
            }
        }
    }

    private void spawnTrailParticles() {
        // Each client tick scatters six particles within ±0.3 of the centre on each axis, all
        // drifting upward at 0.02.
        for (int i = 0; i < 6; ++i) {
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.6D;
            double offsetY = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.6D;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.6D;
            this.field_70170_p.func_195594_a(ParticleTypes.field_197631_x, this.func_226277_ct_() + offsetX, this.func_226278_cu_() + offsetY, this.func_226281_cx_() + offsetZ, 0.0D, 0.02D, 0.0D);
        }
    }

    @Override
    public float getSize() {
        // 8 in small mode and 13 otherwise.
        return smallMode ? 8.0f : 13.0f;
    }
}
