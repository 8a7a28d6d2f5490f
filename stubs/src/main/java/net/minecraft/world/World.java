// Stand-in for Minecraft (not the game's code): a flat world (stone below y=64, air above) with entities, time and records.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class World {
    private static final int GROUND_Y = 64;

    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();

    private long gameTime;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> changedBlocks = new LinkedHashMap<>();
    private final List<String> sounds = new ArrayList<>();
    private final List<String> particles = new ArrayList<>();

    public World(boolean clientSide) {
        this.field_72995_K = clientSide;
    }

    // ---- time ----

    public long func_82737_E() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    // ---- blocks ----

    private static BlockState defaultState(BlockPos pos) {
        return pos.func_177956_o() < GROUND_Y ? Blocks.field_150348_b.func_176223_P() : Blocks.field_150350_a.func_176223_P();
    }

    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = changedBlocks.get(pos);
        return state != null ? state : defaultState(pos);
    }

    /** Sets a block; returns false when nothing changed. */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        // The flags argument is never read here, so no neighbour updates or client sync happen; in
        // the game, flags select those.
        BlockPos key = new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        if (func_180495_p(key).equals(state)) {
            return false;
        }
        if (defaultState(key).equals(state)) {
            changedBlocks.remove(key);
        } else {
            changedBlocks.put(key, state);
        }
        return true;
    }

    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_196958_f();
    }

    public FluidState func_204610_c(BlockPos pos) {
        // Only water and lava blocks yield a fluid; in the game, waterlogged blocks also report
        // water.
        BlockState state = func_180495_p(pos);
        if (state.func_177230_c() == Blocks.field_150355_j) {
            return new FluidState(Fluids.WATER);
        }
        if (state.func_177230_c() == Blocks.field_150353_l) {
            return new FluidState(Fluids.LAVA);
        }
        return new FluidState(Fluids.EMPTY);
    }

    public Map<BlockPos, BlockState> getChangedBlocks() {
        return changedBlocks;
    }

    // ---- entities ----

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * Always returns true, even for an entity already present; the game can refuse an entity and
     * return false.
     */
    public boolean func_217376_c(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Entity func_73045_a(int id) {
        for (Entity e : entities) {
            if (e.func_145782_y() == id) {
                return e;
            }
        }
        return null;
    }

    /** Ticks every non-player entity still present, then drops removed ones. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!(e instanceof PlayerEntity) && !e.isRemoved()) {
                e.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.func_174813_aQ().intersects(box)) {
                T t = type.cast(e);
                if (filter == null || filter.test(t)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    public <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box) {
        return func_175647_a(type, box, null);
    }

    // ---- sounds and particles (recorded) ----

    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        // Only records a text line and ignores player and category; the game sends the sound to
        // nearby players except the given one.
        sounds.add("sound " + sound.getName() + " at " + pos.func_177958_n() + "," + pos.func_177956_o() + "," + pos.func_177952_p()
                + " " + volume + " " + pitch);
    }

    public List<String> getSounds() {
        return sounds;
    }

    public void func_195594_a(IParticleData particle, double x, double y, double z, double mx, double my, double mz) {
        addParticleRecord(String.format(Locale.ROOT, "%s at %.2f,%.2f,%.2f", particle.id(), x, y, z));
    }

    public void addParticleRecord(String record) {
        particles.add(record);
    }

    public List<String> getParticles() {
        return particles;
    }
}
