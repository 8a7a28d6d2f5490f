// Stand-in for Mine Mine no Mi (not the library's code): base of ability projectiles (moves, hits entities and blocks, ages out).
package xyz.pixelatedw.mineminenomi.entities.projectiles;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class AbilityProjectileEntity extends Entity {
    public interface IOnBlockImpact {
        void onImpact(BlockPos pos);
    }

    public interface IOnEntityImpact {
        void onImpact(LivingEntity target);
    }

    public interface IOnTick {
        void onTick();
    }

    protected IOnBlockImpact onBlockImpactEvent;
    protected IOnEntityImpact onEntityImpactEvent;
    protected IOnTick onTickEvent;

    private LivingEntity thrower;
    private AbilityCore<?> core;
    private float damage = 1.0F;
    private int maxLife = 64;
    private boolean canGetStuck;
    private boolean stuck;
    private boolean passThroughEntities;
    private boolean passThroughBlocks;
    private boolean fist;
    private double collisionX = -1, collisionY = -1, collisionZ = -1;
    private final Set<Integer> hitEntities = new HashSet<>();

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world) {
        super(type, world);
        this.noGravity = true;
    }

    public AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity thrower, AbilityCore<?> core) {
        this(type, world);
        this.thrower = thrower;
        this.core = core;
        if (thrower != null) {
            this.setPos(thrower.func_226277_ct_(), thrower.func_226278_cu_() + thrower.getEyeHeight() - 0.1D, thrower.func_226281_cx_());
            this.setRot(thrower.field_70177_z, thrower.field_70125_A);
        }
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return this.damage;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public void setPassThroughBlocks() {
        this.passThroughBlocks = true;
    }

    public void setEntityCollisionSize(double x, double y, double z) {
        this.collisionX = x;
        this.collisionY = y;
        this.collisionZ = z;
    }

    protected void setCanGetStuckInGround() {
        this.canGetStuck = true;
    }

    protected void setPassThroughEntities() {
        this.passThroughEntities = true;
    }

    protected void setFist() {
        this.fist = true;
    }

    protected LivingEntity getThrower() {
        return this.thrower;
    }

    public AbilityCore<?> getCore() {
        return this.core;
    }

    protected ExplosionAbility createExplosion(LivingEntity owner, World world, double x, double y, double z, float power) {
        return AbilityHelper.newExplosion(owner, world, x, y, z, power);
    }

    // Aims the projectile: direction (x, y, z) at the given speed, spread by the inaccuracy.
    public void shoot(double x, double y, double z, float speed, float inaccuracy) {
        Vector3d dir = new Vector3d(x, y, z).func_72432_b();
        Random rand = this.field_70170_p.field_73012_v;
        dir = dir.func_72441_c(rand.nextGaussian() * 0.0075D * inaccuracy, rand.nextGaussian() * 0.0075D * inaccuracy,
                rand.nextGaussian() * 0.0075D * inaccuracy).func_186678_a(speed);
        this.func_213317_d(dir);
        double horizontal = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        this.setRot((float) Math.toDegrees(Math.atan2(-dir.field_72450_a, dir.field_72449_c)), (float) Math.toDegrees(Math.atan2(-dir.field_72448_b, horizontal)));
    }

    @Override
    public void tick() {
        this.baseTick();
        if (this.onTickEvent != null) {
            this.onTickEvent.onTick();
        }
        if (this.field_70170_p.field_72995_K || this.isRemoved()) {
            return;
        }
        this.hitEntitiesAt(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
        Vector3d motion = this.func_213322_ci();
        if (!this.stuck && !this.isRemoved()) {
            int steps = Math.max(1, (int) Math.ceil(motion.func_72433_c() / 0.25D));
            for (int i = 0; i < steps && !this.isRemoved() && !this.stuck; i++) {
                double nx = this.func_226277_ct_() + motion.field_72450_a / steps;
                double ny = this.func_226278_cu_() + motion.field_72448_b / steps;
                double nz = this.func_226281_cx_() + motion.field_72449_c / steps;
                BlockPos pos = new BlockPos(nx, ny + this.func_213302_cg() / 2.0D, nz);
                BlockState state = this.field_70170_p.func_180495_p(pos);
                if (!this.passThroughBlocks && !state.func_196958_f() && state.func_185904_a().func_76220_a()) {
                    if (this.onBlockImpactEvent != null) {
                        this.onBlockImpactEvent.onImpact(pos);
                    }
                    if (this.canGetStuck) {
                        this.stuck = true;
                        this.func_213317_d(new Vector3d(0, 0, 0));
                    } else {
                        this.remove();
                    }
                    break;
                }
                this.setPos(nx, ny, nz);
                this.hitEntitiesAt(nx, ny, nz);
            }
        }
        if (!this.isRemoved() && this.field_70173_aa >= this.maxLife) {
            this.remove();
        }
    }

    private void hitEntitiesAt(double x, double y, double z) {
        if (this.isRemoved()) {
            return;
        }
        double cx = this.collisionX < 0 ? this.func_213311_cf() : this.collisionX;
        double cy = this.collisionY < 0 ? this.func_213302_cg() : this.collisionY;
        double cz = this.collisionZ < 0 ? this.func_213311_cf() : this.collisionZ;
        // Anchored at the position like the entity's own box, so the box holds the line the projectile flies along.
        AxisAlignedBB box = new AxisAlignedBB(x - cx / 2, y, z - cz / 2, x + cx / 2, y + cy, z + cz / 2);
        List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, box,
                e -> e != this.thrower && e.func_70089_S() && !this.hitEntities.contains(e.func_145782_y()));
        for (LivingEntity target : targets) {
            this.hitEntities.add(target.func_145782_y());
            ModDamageSource source = ModDamageSource.causeAbilityDamage(this.thrower, this.core);
            if (this.fist) {
                source.setFistDamage();
            }
            target.func_70097_a(source, this.damage);
            if (this.onEntityImpactEvent != null) {
                this.onEntityImpactEvent.onImpact(target);
            }
            if (!this.passThroughEntities) {
                this.remove();
                return;
            }
        }
    }
}
