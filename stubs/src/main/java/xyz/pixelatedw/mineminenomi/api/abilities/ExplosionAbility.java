// Stand-in for Mine Mine no Mi (not the library's code): an ability explosion (hurts entities, breaks blocks, lights fires).
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class ExplosionAbility {
    private static final SoundEvent EXPLODE = new SoundEvent(new ResourceLocation("minecraft", "entity.generic.explode"));

    private final Entity owner;
    private final World world;
    private final double x, y, z;
    private final float power;
    private float staticDamage = -1;
    private ParticleEffect<?> smokeParticles;
    private boolean damageOwner = true;
    private boolean damageEntities = true;
    private boolean destroyBlocks = true;
    private boolean dropBlocks = true;
    private boolean fire;
    private boolean sound = true;

    public ExplosionAbility(Entity owner, World world, double x, double y, double z, float power) {
        this.owner = owner;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
    }

    public void setStaticDamage(float damage) {
        this.staticDamage = damage;
    }

    public void setSmokeParticles(ParticleEffect<?> effect) {
        this.smokeParticles = effect;
    }

    public void setDamageOwner(boolean flag) {
        this.damageOwner = flag;
    }

    public void setDamageEntities(boolean flag) {
        this.damageEntities = flag;
    }

    public void setDestroyBlocks(boolean flag) {
        this.destroyBlocks = flag;
    }

    public void setDropBlocksAfterExplosion(boolean flag) {
        this.dropBlocks = flag;
    }

    public void setFireAfterExplosion(boolean flag) {
        this.fire = flag;
    }

    public void setExplosionSound(boolean flag) {
        this.sound = flag;
    }

    public void doExplosion() {
        if (this.world.field_72995_K) {
            return;
        }
        if (this.damageEntities) {
            AxisAlignedBB box = new AxisAlignedBB(x - power, y - power, z - power, x + power, y + power, z + power);
            List<LivingEntity> targets = this.world.func_175647_a(LivingEntity.class, box,
                    e -> (this.damageOwner || e != this.owner) && distance(e) <= this.power);
            for (LivingEntity target : targets) {
                float amount = this.staticDamage >= 0 ? this.staticDamage : (float) (this.power * 4 * (1 - distance(target) / (this.power + 1)));
                DamageSource source = this.owner != null ? new EntityDamageSource("explosion.player", this.owner) : new DamageSource("explosion");
                target.func_70097_a(source, amount);
            }
        }
        int r = (int) Math.ceil(this.power);
        if (this.destroyBlocks) {
            forEachInRange(r, false);
        }
        if (this.fire) {
            forEachInRange(r, true);
        }
        if (this.sound) {
            this.world.func_184133_a(null, new BlockPos(x, y, z), EXPLODE, SoundCategory.BLOCKS, 4.0F, 1.0F);
        }
        this.world.addParticleRecord(String.format("explosion at %.2f,%.2f,%.2f", x, y, z));
        if (this.smokeParticles != null) {
            this.smokeParticles.spawn(this.world, x, y, z, null);
        }
    }

    private double distance(Entity e) {
        double dx = e.func_226277_ct_() - x, dy = e.func_226278_cu_() - y, dz = e.func_226281_cx_() - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // Breaks every non-air block within the power, or (fire) lights every air block resting on a solid one.
    private void forEachInRange(int r, boolean fire) {
        BlockPos centre = new BlockPos(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centre.func_177982_a(dx, dy, dz);
                    if (pos.distSqr(x, y, z) > this.power * this.power) {
                        continue;
                    }
                    BlockState state = this.world.func_180495_p(pos);
                    if (!fire && !state.func_196958_f()) {
                        this.world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
                    } else if (fire && state.func_196958_f() && this.world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) {
                        this.world.func_180501_a(pos, Blocks.field_150480_ab.func_176223_P(), 3);
                    }
                }
            }
        }
    }
}
