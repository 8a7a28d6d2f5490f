// Stand-in for Mine Mine no Mi (not the library's code): static helpers abilities call (texts, explosions, motion, blocks, fire).
package xyz.pixelatedw.mineminenomi.api.helpers;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.LanguageMap;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class AbilityHelper {
    // Registers each English line under "ability.<ns>.<id>.description.<n>" and returns its translation components.
    @SafeVarargs
    public static ITextComponent[] registerDescriptionText(String namespace, String id, Pair<String, Object[]>... lines) {
        ITextComponent[] result = new ITextComponent[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String key = "ability." + namespace + "." + id + ".description." + i;
            LanguageMap.put(key, lines[i].getLeft());
            Object[] args = lines[i].getRight();
            result[i] = new TranslationTextComponent(key, args == null ? new Object[0] : args);
        }
        return result;
    }

    public static ExplosionAbility newExplosion(Entity owner, World world, double x, double y, double z, float power) {
        return new ExplosionAbility(owner, world, x, y, z, power);
    }

    public static void setDeltaMovement(Entity entity, Vector3d motion) {
        entity.func_213317_d(motion);
        entity.field_70133_I = true;
    }

    // A block the rule does not approve may still be taken care of by one of its replace rules.
    public static boolean canPlaceBlock(World world, double x, double y, double z, BlockState state, int flags, BlockProtectionRule rule) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState current = world.func_180495_p(pos);
        return rule.isApproved(current) || rule.applyReplaceRules(world, pos, current);
    }

    // Replace rules may handle the block themselves; otherwise an approved block is replaced by the state.
    public static boolean placeBlockIfAllowed(LivingEntity entity, BlockPos pos, BlockState state, int flags, BlockProtectionRule rule) {
        World world = entity.field_70170_p;
        BlockState current = world.func_180495_p(pos);
        if (rule.applyReplaceRules(world, pos, current)) {
            return true;
        }
        if (!rule.isApproved(current)) {
            return false;
        }
        world.func_180501_a(pos, state, flags);
        return true;
    }

    public static AbilityUseResult canUseMorphAbility(LivingEntity entity, IAbility ability, MorphInfo morph) {
        MorphInfo current = DevilFruitCapability.get(entity).getCurrentMorph();
        if (current != null && morph != null && (current == morph
                || (current.getRegistryName() != null && current.getRegistryName().equals(morph.getRegistryName())))) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(new StringTextComponent("This ability needs a different transformation."));
    }

    public static void setSecondsOnFireBy(LivingEntity target, int seconds, LivingEntity attacker) {
        target.func_70015_d(seconds);
    }

    // Halves any downward motion and clears the fall distance.
    public static void slowEntityFall(LivingEntity entity) {
        Vector3d motion = entity.func_213322_ci();
        entity.field_70143_R = 0;
        if (motion.field_72448_b < 0) {
            setDeltaMovement(entity, new Vector3d(motion.field_72450_a, motion.field_72448_b * 0.5D, motion.field_72449_c));
        }
    }
}
