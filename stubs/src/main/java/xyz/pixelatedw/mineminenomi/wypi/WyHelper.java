// Stand-in for Mine Mine no Mi (not the library's code): general static helpers (random, nearby entities, combat, particles, colours, text).
package xyz.pixelatedw.mineminenomi.wypi;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class WyHelper {
    private static final Random RANDOM = new Random();
    private static final String COMBAT_KEY = "mineminenomi:combat_ticks";
    private static final int COMBAT_TICKS = 100;

    // A random int from min to max, both included.
    public static int randomWithRange(int min, int max) {
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double radius, Predicate<Entity> predicate) {
        return getNearbyLiving(pos, world, radius, radius, radius, predicate);
    }

    // Living entities in the box of the given half-sizes around pos (the user included unless the predicate drops it).
    public static List<LivingEntity> getNearbyLiving(Vector3d pos, World world, double sizeX, double sizeY, double sizeZ, Predicate<Entity> predicate) {
        AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - sizeX, pos.field_72448_b - sizeY, pos.field_72449_c - sizeZ,
                pos.field_72450_a + sizeX, pos.field_72448_b + sizeY, pos.field_72449_c + sizeZ);
        Predicate<Entity> test = predicate == null ? e -> true : predicate;
        return new ArrayList<>(world.func_175647_a(LivingEntity.class, box, test));
    }

    // Listener added by ModEntities.register(): remembers, on each entity's own clock, when it was hurt by or hurt a living entity.
    public static void trackCombat(LivingDamageEvent event) {
        if (event.isCanceled() || event.getAmount() <= 0) {
            return;
        }
        Entity attacker = event.getSource().func_76346_g();
        if (!(attacker instanceof LivingEntity) || attacker == event.getEntityLiving()) {
            return;
        }
        LivingEntity victim = event.getEntityLiving();
        combatTicks(victim)[0] = victim.field_70173_aa;
        combatTicks(attacker)[1] = attacker.field_70173_aa;
    }

    private static int[] combatTicks(Entity entity) {
        return entity.getCapabilityData(COMBAT_KEY, () -> new int[] { Integer.MIN_VALUE / 2, Integer.MIN_VALUE / 2 });
    }

    public static boolean isInCombat(LivingEntity entity) {
        int[] ticks = combatTicks(entity);
        int now = entity.field_70173_aa;
        if (now - ticks[0] <= COMBAT_TICKS || now - ticks[1] <= COMBAT_TICKS) {
            return true;
        }
        IEntityStats stats = EntityStatsCapability.get(entity);
        return stats != null && stats.isInCombatMode();
    }

    public static void spawnParticleEffect(ParticleEffect<?> effect, Entity entity, double x, double y, double z) {
        spawnParticleEffect(effect, entity, x, y, z, null);
    }

    public static void spawnParticleEffect(ParticleEffect<?> effect, Entity entity, double x, double y, double z, Object details) {
        if (effect != null) {
            effect.spawn(entity.field_70170_p, x, y, z, details);
        }
    }

    // "#RRGGBB" or "#RRGGBBAA".
    public static Color hexToRGB(String hex) {
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        int r = Integer.parseInt(h.substring(0, 2), 16);
        int g = Integer.parseInt(h.substring(2, 4), 16);
        int b = Integer.parseInt(h.substring(4, 6), 16);
        int a = h.length() >= 8 ? Integer.parseInt(h.substring(6, 8), 16) : 255;
        return new Color(r, g, b, a);
    }

    // Black outline drawn at the four side offsets, then the text itself (recorded by the font renderer).
    public static void drawStringWithBorder(FontRenderer font, MatrixStack matrixStack, String text, int x, int y, int color) {
        font.draw(matrixStack, text, x + 1, y, 0);
        font.draw(matrixStack, text, x - 1, y, 0);
        font.draw(matrixStack, text, x, y + 1, 0);
        font.draw(matrixStack, text, x, y - 1, 0);
        font.draw(matrixStack, text, x, y, color);
    }
}
