// Stand-in for Minecraft (not the game's code): a thing in the world with position, motion, box, fire and data.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public abstract class Entity {
    private static int nextId = 1;

    public World field_70170_p;
    public int field_70173_aa;
    public float field_70177_z;
    public float field_70125_A;
    public boolean field_70133_I;
    public float field_70143_R;
    public boolean noGravity;

    private final EntityType<?> type;
    private int id;
    private UUID uuid;
    private double x;
    private double y;
    private double z;
    private Vector3d motion = Vector3d.field_186680_a;
    private boolean onGround;
    private boolean removed;
    private boolean shiftKeyDown;
    private float width;
    private float height;
    private AxisAlignedBB box;
    private int fireTicks;
    private CompoundNBT persistentData;
    private final Map<Object, Object> capabilities = new HashMap<>();

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.id = nextId++;
        this.uuid = UUID.randomUUID();
        // A null type falls back to 0.6 by 1.8 here, while the game's constructor reads the size
        // from the type and would throw.
        this.width = type != null ? type.getWidth() : 0.6F;
        this.height = type != null ? type.getHeight() : 1.8F;
        updateBox();
    }

    public EntityType<?> getType() {
        return type;
    }

    // ---- identity ----

    public int func_145782_y() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        this.removed = true;
    }

    public boolean func_70089_S() {
        return !removed;
    }

    // ---- position, size, box ----

    public double func_226277_ct_() {
        return x;
    }

    public double func_226278_cu_() {
        return y;
    }

    public double func_226281_cx_() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        updateBox();
    }

    public void setRot(float yaw, float pitch) {
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(x, y, z);
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(x, y, z);
    }

    public float func_213311_cf() {
        return width;
    }

    public float func_213302_cg() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        updateBox();
    }

    public double getEyeHeight() {
        return 0.85D * height;
    }

    public AxisAlignedBB func_174813_aQ() {
        return box;
    }

    private void updateBox() {
        double hw = width / 2.0D;
        this.box = new AxisAlignedBB(x - hw, y, z - hw, x + hw, y + height, z + hw);
    }

    /** Look vector: yaw 0 = +z, yaw 90 = -x, pitch +90 = down. */
    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        double cp = Math.cos(pitch);
        return new Vector3d(-Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    // ---- motion ----

    public Vector3d func_213322_ci() {
        return motion;
    }

    public void func_213317_d(Vector3d motion) {
        this.motion = motion;
    }

    public void func_213293_j(double mx, double my, double mz) {
        this.motion = new Vector3d(mx, my, mz);
    }

    public boolean func_233570_aj_() {
        return onGround;
    }

    public void func_230245_c_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean func_225608_bj_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
    }

    public boolean func_70090_H() {
        // Only the fluid at the block holding the feet position is checked, while the game tracks
        // water from any fluid touching the box during the tick.
        return field_70170_p.func_204610_c(func_233580_cy_()).func_206884_a(FluidTags.field_206959_a);
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
        moveStep();
    }

    public void baseTick() {
        field_70173_aa++;
        // Fire only counts down here, while the game's tick also deals fire damage every 20 ticks
        // and lets water put the fire out.
        if (fireTicks > 0) {
            fireTicks--;
        }
    }

    /** Movement along each axis stopping at solid blocks, fall distance and landing, then gravity and drag (the game's order). */
    public void moveStep() {
        // This movement has no stepping up onto blocks and no block friction: horizontal drag is
        // 0.6 on ground and 0.98 in air whatever the block, while the game takes ground friction
        // from the block's slipperiness.
        double dx = motion.field_72450_a;
        double dy = motion.field_72448_b;
        double dz = motion.field_72449_c;

        double my = clip(1, dy);
        setPos(x, y + my, z);
        double mx = clip(0, dx);
        setPos(x + mx, y, z);
        double mz = clip(2, dz);
        setPos(x, y, z + mz);

        boolean hitY = my != dy;
        // At rest (no vertical motion) the entity stands on whatever solid block is right below it.
        onGround = dy < 0.0D ? hitY : dy == 0.0D && clip(1, -0.001D) > -0.001D;
        motion = new Vector3d(mx != dx ? 0.0D : dx, hitY ? 0.0D : dy, mz != dz ? 0.0D : dz);

        if (func_70090_H()) {
            field_70143_R = 0.0F;
        } else if (onGround) {
            if (field_70143_R > 0.0F) {
                float dist = field_70143_R;
                field_70143_R = 0.0F;
                onLanded(dist);
            }
        } else if (my < 0.0D) {
            field_70143_R -= (float) my;
        }

        if (!noGravity) {
            motion = motion.func_72441_c(0.0D, -0.08D, 0.0D);
        }
        double horizontalDrag = onGround ? 0.6D : 0.98D;
        motion = motion.func_216372_d(horizontalDrag, 0.98D, horizontalDrag);
    }

    /** How far the box may move along an axis (0 x, 1 y, 2 z) before it meets a solid block. */
    private double clip(int axis, double delta) {
        // Every block whose material is solid counts as a full cube here, while the game collides
        // against each block's own collision shape, so slabs, stairs and fences differ.
        if (delta == 0.0D) {
            return 0.0D;
        }
        AxisAlignedBB b = box;
        AxisAlignedBB sweep = axis == 0 ? b.move(delta, 0, 0) : axis == 1 ? b.move(0, delta, 0) : b.move(0, 0, delta);
        int x0 = (int) Math.floor(Math.min(b.field_72340_a, sweep.field_72340_a));
        int x1 = (int) Math.floor(Math.max(b.field_72336_d, sweep.field_72336_d));
        int y0 = (int) Math.floor(Math.min(b.field_72338_b, sweep.field_72338_b));
        int y1 = (int) Math.floor(Math.max(b.field_72337_e, sweep.field_72337_e));
        int z0 = (int) Math.floor(Math.min(b.field_72339_c, sweep.field_72339_c));
        int z1 = (int) Math.floor(Math.max(b.field_72334_f, sweep.field_72334_f));
        final double eps = 1.0E-7D;
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    BlockState state = field_70170_p.func_180495_p(new BlockPos(bx, by, bz));
                    if (!state.func_185904_a().func_76220_a()) {
                        continue;
                    }
                    boolean overX = b.field_72340_a < bx + 1 && b.field_72336_d > bx;
                    boolean overY = b.field_72338_b < by + 1 && b.field_72337_e > by;
                    boolean overZ = b.field_72339_c < bz + 1 && b.field_72334_f > bz;
                    double min;
                    double max;
                    double boxMin;
                    double boxMax;
                    if (axis == 0) {
                        if (!overY || !overZ) {
                            continue;
                        }
                        min = bx;
                        boxMin = b.field_72340_a;
                        boxMax = b.field_72336_d;
                    } else if (axis == 1) {
                        if (!overX || !overZ) {
                            continue;
                        }
                        min = by;
                        boxMin = b.field_72338_b;
                        boxMax = b.field_72337_e;
                    } else {
                        if (!overX || !overY) {
                            continue;
                        }
                        min = bz;
                        boxMin = b.field_72339_c;
                        boxMax = b.field_72334_f;
                    }
                    max = min + 1.0D;
                    if (delta > 0.0D && min >= boxMax - eps) {
                        delta = Math.min(delta, min - boxMax);
                    } else if (delta < 0.0D && max <= boxMin + eps) {
                        delta = Math.max(delta, max - boxMin);
                    }
                }
            }
        }
        return delta;
    }

    /** Called once when the entity lands after falling the given distance. */
    protected void onLanded(float fallDistance) {
    }

    // ---- fire ----

    public int getFireTicks() {
        return fireTicks;
    }

    public void setFireTicks(int ticks) {
        this.fireTicks = ticks;
    }

    public void func_70015_d(int seconds) {
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    public boolean func_70027_ad() {
        return fireTicks > 0;
    }

    // ---- damage ----

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    // ---- data ----

    public CompoundNBT getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundNBT();
        }
        return persistentData;
    }

    public void setPersistentData(CompoundNBT data) {
        this.persistentData = data;
    }

    /** Capability store: one object per key, created on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getCapabilityData(Object key, Supplier<T> factory) {
        Object value = capabilities.get(key);
        if (value == null) {
            value = factory.get();
            capabilities.put(key, value);
        }
        return (T) value;
    }
}
