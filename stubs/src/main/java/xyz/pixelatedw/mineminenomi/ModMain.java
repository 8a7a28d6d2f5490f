// Stand-in for Mine Mine no Mi (not the library's code): the library's start-up and the plain entry points the host uses.
package xyz.pixelatedw.mineminenomi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPheasantAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HibashiraAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HidarumaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.JujikaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardWalkPointAbility;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityHooks;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.ModifyDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModMain {
    private static final String MOD_ID = "mineminenomi";

    private static final List<AkumaNoMiItem> FRUITS = Arrays.asList(ModAbilities.HIE_HIE_NO_MI, ModAbilities.MERA_MERA_NO_MI,
            ModAbilities.HITO_HITO_NO_MI, ModAbilities.BOMU_BOMU_NO_MI, ModAbilities.NEKO_NEKO_NO_MI_LEOPARD,
            ModAbilities.TORI_TORI_NO_MI_PHOENIX, ModAbilities.USHI_USHI_NO_MI_GIRAFFE);

    // Fills the library's registries and registers its own listeners (called by the host's ModLoader, before the add-on).
    public static void construct() {
        List<AbilityCore<?>> cores = Arrays.<AbilityCore<?>>asList(IceAgeAbility.INSTANCE, IceBallAbility.INSTANCE,
                IceBlockAvalancheAbility.INSTANCE, IceBlockPartisanAbility.INSTANCE, IceBlockPheasantAbility.INSTANCE,
                IceSaberAbility.INSTANCE, IceTimeAbility.INSTANCE, DaiEnkaiAbility.INSTANCE, HibashiraAbility.INSTANCE,
                HidarumaAbility.INSTANCE, HiganAbility.INSTANCE, HikenAbility.INSTANCE, JujikaAbility.INSTANCE,
                KyokaenAbility.INSTANCE, ClawStrikeAbility.INSTANCE, LeopardHeavyPointAbility.INSTANCE,
                LeopardWalkPointAbility.INSTANCE);
        for (AbilityCore<?> core : cores) {
            ModRegistries.ABILITIES.register(new ResourceLocation(MOD_ID, core.getUnlocalizedName()), core);
        }
        for (RegistryObject<MorphInfo> morph : Arrays.asList(ModMorphs.LEOPARD_WALK, ModMorphs.LEOPARD_HEAVY,
                ModMorphs.PHOENIX_FLY, ModMorphs.GIRAFFE_WALK, ModMorphs.GIRAFFE_HEAVY)) {
            ModRegistries.MORPHS.register(morph.getId(), morph.get());
        }
        for (AkumaNoMiItem fruit : FRUITS) {
            ForgeRegistries.ITEMS.register(fruit.getRegistryName(), fruit);
        }
        for (RegistryObject<Effect> effect : Arrays.asList(ModEffects.FROZEN, ModEffects.MOVEMENT_BLOCKED, ModEffects.VANISH)) {
            ForgeRegistries.EFFECTS.register(effect.getId(), effect.get());
        }
        ModEntities.register();
        AbilityHooks.register(MinecraftForge.EVENT_BUS);
    }

    // Builds each fruit's final ability list: the base list, changed by the ModifyDevilFruitEvent listeners.
    public static void loadComplete() {
        for (AkumaNoMiItem fruit : FRUITS) {
            List<AbilityCore<?>> abilities = new CopyOnWriteArrayList<>(fruit.getBaseAbilities());
            MinecraftForge.EVENT_BUS.post(new ModifyDevilFruitEvent(fruit, abilities));
            fruit.setAbilities(abilities);
        }
    }

    // "hie_hie_no_mi" or "mineminenomi:hie_hie_no_mi".
    public static AkumaNoMiItem getFruit(String name) {
        for (AkumaNoMiItem fruit : FRUITS) {
            ResourceLocation id = fruit.getRegistryName();
            if (id != null && (id.toString().equals(name) || id.getPath().equals(name))) {
                return fruit;
            }
        }
        return null;
    }

    // A full id, or a bare path looked up in "fruitreworks" then "mineminenomi".
    public static AbilityCore<?> getAbility(String id) {
        return lookup(ModRegistries.ABILITIES, id);
    }

    public static MorphInfo getMorph(String id) {
        return lookup(ModRegistries.MORPHS, id);
    }

    private static <V> V lookup(IForgeRegistry<V> registry, String id) {
        if (id == null) {
            return null;
        }
        if (id.contains(":")) {
            return registry.getValue(new ResourceLocation(id));
        }
        V value = registry.getValue(new ResourceLocation("fruitreworks", id));
        return value != null ? value : registry.getValue(new ResourceLocation(MOD_ID, id));
    }

    // Gives the fruit to both sides; every core of the fruit whose unlock check passes is unlocked and equipped.
    public static void eatFruit(PlayerEntity server, PlayerEntity client, AkumaNoMiItem fruit) {
        for (PlayerEntity player : sides(server, client)) {
            DevilFruitCapability.get(player).setDevilFruit(fruit);
        }
        grantUnlockable(server, client, fruit);
    }

    public static void giveAbility(PlayerEntity server, PlayerEntity client, AbilityCore<?> core) {
        for (PlayerEntity player : sides(server, client)) {
            IAbilityData data = AbilityDataCapability.get(player);
            data.unlockAbility(core);
            data.equipAbility(player, core);
        }
    }

    // Awakens the fruit on both sides and gives the fruit's cores that have become unlockable.
    public static void awaken(PlayerEntity server, PlayerEntity client) {
        for (PlayerEntity player : sides(server, client)) {
            DevilFruitCapability.get(player).setAwakenedFruit(true);
        }
        AkumaNoMiItem fruit = DevilFruitCapability.get(server).getDevilFruitItem();
        if (fruit != null) {
            grantUnlockable(server, client, fruit);
        }
    }

    private static void grantUnlockable(PlayerEntity server, PlayerEntity client, AkumaNoMiItem fruit) {
        IAbilityData data = AbilityDataCapability.get(server);
        boolean changed = true;
        // Repeated because one core's unlock check may depend on another core of the same fruit being unlocked.
        while (changed) {
            changed = false;
            for (AbilityCore<?> core : fruit.getAbilities()) {
                if (core != null && !data.hasUnlockedAbility(core) && core.isUnlockable(server)) {
                    giveAbility(server, client, core);
                    changed = true;
                }
            }
        }
    }

    // Copies the server player's data to its client copy: fruit, stats, morph and every ability's state (matched by core).
    public static void syncToClient(PlayerEntity server, PlayerEntity client) {
        if (client == null || client == server) {
            return;
        }
        IDevilFruit sFruit = DevilFruitCapability.get(server);
        IDevilFruit cFruit = DevilFruitCapability.get(client);
        cFruit.setDevilFruit(sFruit.getDevilFruitItem());
        cFruit.setAwakenedFruit(sFruit.hasAwakenedFruit());
        if (cFruit.getCurrentMorph() != sFruit.getCurrentMorph()) {
            cFruit.setCurrentMorph(sFruit.getCurrentMorph());
        }
        copyStats(server, client);

        IAbilityData sData = AbilityDataCapability.get(server);
        IAbilityData cData = AbilityDataCapability.get(client);
        for (AbilityCore<?> core : sData.getUnlockedAbilities()) {
            cData.unlockAbility(core);
        }
        List<AbilityCore<?>> serverCores = new ArrayList<>();
        for (IAbility ability : sData.getAllAbilities()) {
            serverCores.add(ability.getCore());
            IAbility copy = cData.getAbility(ability.getCore());
            if (copy == null) {
                copy = cData.equipAbility(client, ability.getCore());
            }
            copy.copyStateFrom(ability, client);
        }
        for (IAbility ability : cData.getAllAbilities()) {
            if (!serverCores.contains(ability.getCore())) {
                cData.removeAbility(client, ability.getCore());
            }
        }
    }

    // Keeps the capabilities over death or a new login: fruit, stats, unlocked abilities and the abilities with their saved state.
    public static void copyPlayerData(PlayerEntity from, PlayerEntity to) {
        IDevilFruit oldFruit = DevilFruitCapability.get(from);
        IDevilFruit newFruit = DevilFruitCapability.get(to);
        newFruit.setDevilFruit(oldFruit.getDevilFruitItem());
        newFruit.setAwakenedFruit(oldFruit.hasAwakenedFruit());
        copyStats(from, to);

        IAbilityData oldData = AbilityDataCapability.get(from);
        IAbilityData newData = AbilityDataCapability.get(to);
        for (AbilityCore<?> core : oldData.getUnlockedAbilities()) {
            newData.unlockAbility(core);
        }
        for (IAbility ability : oldData.getAllAbilities()) {
            IAbility copy = newData.equipAbility(to, ability.getCore());
            copy.load(ability.save(new CompoundNBT()));
        }
    }

    private static void copyStats(LivingEntity from, LivingEntity to) {
        IEntityStats a = EntityStatsCapability.get(from);
        IEntityStats b = EntityStatsCapability.get(to);
        b.setDoriki(a.getDoriki());
        b.setCombatMode(a.isInCombatMode());
        b.setForwardImpulse(a.getForwardImpulse());
        b.setLeftImpulse(a.getLeftImpulse());
        b.setFaction(a.getFaction());
    }

    private static List<PlayerEntity> sides(PlayerEntity server, PlayerEntity client) {
        List<PlayerEntity> list = new ArrayList<>();
        list.add(server);
        if (client != null && client != server) {
            list.add(client);
        }
        return list;
    }
}
