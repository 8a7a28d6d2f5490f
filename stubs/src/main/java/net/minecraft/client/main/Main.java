// Stand-in for Minecraft: the game's start. It loads the mod, puts one player in a flat world and reads one
// command a line from standard input (the player's and the world's actions).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.SnowBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GaugeComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Unlike the game's entry point, which opens a window and runs the client loop, this drives a
 * server and its one player from text commands, one line each, and shows results as printed lines
 * and a draw log.
 */
public class Main {
    // The mod's meters as the status line shows them: label, helper class, getter, value and maximum.
    private static final String[][] METERS = {
        {"ice meter", "com.norroza.util.IceMeterHelper", "getIceMeterData", "getIceMeter", "getMaxIceMeter"},
        {"flame meter", "com.norroza.util.FlameMeterHelper", "getFlameMeterData", "getFlameMeter", "getMaxFlameMeter"},
        {"strain", "com.norroza.util.StrainHelper", "getStrainData", "getStrain", "getMaxStrain"},
        {"bomb energy", "com.norroza.util.BombEnergyHelper", "getBombEnergyData", "getBombEnergy", "getMaxBombEnergy"},
    };

    private final MinecraftServer server;
    private final PrintStream out;

    public Main(MinecraftServer server, PrintStream out) {
        this.server = server;
        this.out = out;
    }

    public static void main(String[] args) throws IOException {
        // The game directory comes from the game.dir system property, defaulting to the working
        // directory; the game's own start reads it from a --gameDir launch argument instead.
        String gameDir = System.getProperty("game.dir", ".");
        Main main = new Main(new MinecraftServer(Paths.get(gameDir)), System.out);
        main.out.println("Type a command (eat, give, use, mode, pause, tick, spawn, attack, hurt, food, setblock, morph,"
                + " doriki, combat, awaken, move, look, die, logout, login, status, hud, render, quit)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Play ends at the end of input or at a quit command, not when a window closes.
        while ((line = in.readLine()) != null) {
            if (!main.run(line)) {
                break;
            }
        }
    }

    /** Runs one command line; false when the game should stop. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) {
            return true;
        }
        if (!this.server.isLoggedIn() && !a[0].equals("login") && !a[0].equals("quit")) {
            this.out.println("The player is logged out; type login");
            return true;
        }
        try {
            return this.dispatch(a);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            this.out.println("Bad arguments for " + a[0]);
            return true;
        }
    }

    private boolean dispatch(String[] a) {
        PlayerEntity player = this.server.getPlayer();
        switch (a[0]) {
            case "eat": {
                AkumaNoMiItem fruit = ModMain.getFruit(a[1]);
                if (fruit == null) {
                    this.out.println("Unknown fruit: " + a[1]);
                    break;
                }
                ModMain.eatFruit(player, this.server.getClientPlayer(), fruit);
                this.out.println("Ate " + fruit.getRegistryName());
                this.printAbilities(player);
                break;
            }
            case "give": {
                AbilityCore<?> core = this.core(a[1]);
                if (core != null) {
                    ModMain.giveAbility(player, this.server.getClientPlayer(), core);
                    this.out.println("Gave " + core.getRegistryName());
                }
                break;
            }
            case "use": {
                IAbility ability = this.ability(a[1]);
                if (ability != null) {
                    boolean used = !ability.use(player).isFail();
                    this.out.println((used ? "Used " : "Could not use ") + ability.getCore().getRegistryName());
                }
                break;
            }
            case "mode": {
                IAbility ability = this.ability(a[1]);
                if (ability != null) {
                    if (ability.hasComponent(ModAbilityKeys.ALT_MODE)) {
                        AltModeComponent<?> modes = ability.getComponent(ModAbilityKeys.ALT_MODE).get();
                        modes.nextMode(player);
                        this.out.println("Mode of " + ability.getCore().getRegistryName() + ": " + modes.getCurrentMode());
                    } else {
                        this.out.println(ability.getCore().getRegistryName() + " has no modes");
                    }
                }
                break;
            }
            case "pause": {
                IAbility ability = this.ability(a[1]);
                if (ability instanceof PassiveAbility2) {
                    PassiveAbility2 passive = (PassiveAbility2) ability;
                    passive.setPaused(!passive.isPaused());
                    this.out.println(ability.getCore().getRegistryName() + (passive.isPaused() ? " paused" : " resumed"));
                } else if (ability != null) {
                    this.out.println(ability.getCore().getRegistryName() + " is not a passive");
                }
                break;
            }
            case "tick":
                this.server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                break;
            case "spawn": {
                MobEntity mob = this.server.spawnMob(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4 && a[4].equals("ally")) {
                    EntityStatsCapability.get(mob).setFaction("player");
                }
                this.out.println("Spawned mob " + mob.func_145782_y());
                break;
            }
            case "attack": {
                Entity target = this.server.getServerWorld().func_73045_a(Integer.parseInt(a[1]));
                if (!(target instanceof LivingEntity) || !target.func_70089_S()) {
                    this.out.println("No living entity " + a[1]);
                    break;
                }
                double reach = player.getAttribute(ForgeMod.REACH_DISTANCE.get()).getValue()
                        + player.getAttribute(ModAttributes.ATTACK_RANGE.get()).getValue();
                if (player.func_213303_ch().func_72438_d(target.func_213303_ch()) > reach) {
                    this.out.println("Entity " + a[1] + " is out of reach");
                    break;
                }
                Entity clientTarget = this.server.getClientCopy(target);
                if (clientTarget != null) {
                    this.server.getClientPlayer().attack(clientTarget);
                }
                float before = ((LivingEntity) target).func_110143_aJ();
                player.attack(target);
                this.out.println("Attacked " + a[1] + ": health " + before + " -> " + ((LivingEntity) target).func_110143_aJ());
                break;
            }
            case "hurt": {
                DamageSource source = DamageSource.field_76379_h;
                if (a.length > 2) {
                    Entity attacker = this.server.getServerWorld().func_73045_a(Integer.parseInt(a[2]));
                    if (!(attacker instanceof LivingEntity)) {
                        this.out.println("No living entity " + a[2]);
                        break;
                    }
                    source = DamageSource.func_76358_a((LivingEntity) attacker);
                }
                boolean hurt = player.func_70097_a(source, Float.parseFloat(a[1]));
                this.out.println(hurt ? "Hurt: health " + player.func_110143_aJ() : "No damage taken");
                break;
            }
            case "food": {
                ItemStack food = new ItemStack(new Item(new Food(Integer.parseInt(a[1]), Float.parseFloat(a[2]))));
                MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, food, 0, food));
                this.out.println("Ate food " + a[1] + " " + a[2]);
                break;
            }
            case "setblock": {
                BlockState state = Blocks.getBlockByName(a[4]) == null ? null : Blocks.getBlockByName(a[4]).func_176223_P();
                if (state == null) {
                    this.out.println("Unknown block: " + a[4]);
                    break;
                }
                if (state.func_177230_c() == Blocks.field_150431_aC && a.length > 5) {
                    state = state.func_206870_a(SnowBlock.field_176315_a, Integer.parseInt(a[5]));
                }
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                this.server.getServerWorld().func_180501_a(pos, state, 3);
                this.out.println("Set " + state + " at " + a[1] + " " + a[2] + " " + a[3]);
                break;
            }
            case "morph": {
                MorphInfo morph = a[1].equals("none") ? null : ModMain.getMorph(a[1]);
                if (morph == null && !a[1].equals("none")) {
                    this.out.println("Unknown morph: " + a[1]);
                    break;
                }
                DevilFruitCapability.get(player).setCurrentMorph(morph);
                this.out.println("Morph: " + (morph == null ? "none" : morph.getRegistryName()));
                break;
            }
            case "doriki":
                EntityStatsCapability.get(player).setDoriki(Double.parseDouble(a[1]));
                this.out.println("Doriki: " + a[1]);
                break;
            case "combat":
                EntityStatsCapability.get(player).setCombatMode(a[1].equals("on"));
                this.out.println("Combat mode: " + a[1]);
                break;
            case "awaken":
                ModMain.awaken(player, this.server.getClientPlayer());
                this.out.println("The fruit is awakened");
                this.printAbilities(player);
                break;
            case "move":
                EntityStatsCapability.get(player).setForwardImpulse(Float.parseFloat(a[1]));
                EntityStatsCapability.get(player).setLeftImpulse(Float.parseFloat(a[2]));
                player.setShiftKeyDown(a.length > 3 && a[3].equals("sneak"));
                this.out.println("Input: forward " + a[1] + ", left " + a[2] + (player.func_225608_bj_() ? ", sneaking" : ""));
                break;
            case "look":
                player.setRot(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                this.out.println("Looking at yaw " + a[1] + ", pitch " + a[2]);
                break;
            case "die":
                this.server.killPlayer();
                this.out.println("The player died and respawned");
                break;
            case "logout":
                this.server.logout();
                this.out.println("Logged out");
                break;
            case "login":
                this.server.login();
                this.out.println("Logged in");
                break;
            case "status":
                this.printStatus(player);
                break;
            case "hud":
                this.drawHud();
                break;
            case "render": {
                RenderSystem.clearDrawn();
                Minecraft.func_71410_x().func_175598_ae().getSkinMap().get("default").render(this.server.getClientPlayer(),
                        new MatrixStack(), new IRenderTypeBuffer.Impl(), 15728880);
                this.printDrawn();
                break;
            }
            case "quit":
                return false;
            default:
                this.out.println("Unknown command: " + a[0]);
        }
        return true;
    }

    private AbilityCore<?> core(String id) {
        AbilityCore<?> core = ModMain.getAbility(id);
        if (core == null) {
            this.out.println("Unknown ability: " + id);
        }
        return core;
    }

    private IAbility ability(String id) {
        AbilityCore<?> core = this.core(id);
        if (core == null) {
            return null;
        }
        IAbility ability = AbilityDataCapability.get(this.server.getPlayer()).getAbility(core);
        if (ability == null) {
            this.out.println("The player does not have " + core.getRegistryName());
        }
        return ability;
    }

    private void printAbilities(PlayerEntity player) {
        for (IAbility ability : AbilityDataCapability.get(player).getAllAbilities()) {
            this.out.println("  " + ability.getCore().getRegistryName() + " (" + ability.describeState() + ")");
        }
    }

    private void printStatus(PlayerEntity player) {
        this.out.println("health " + player.func_110143_aJ() + "/" + player.func_110138_aP()
                + " at " + String.format("%.2f %.2f %.2f", player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_()));
        if (!player.getActiveEffects().isEmpty()) {
            this.out.println("effects" + this.effects(player));
        }
        for (ModifiableAttributeInstance attribute : player.getAttributeMap().values()) {
            if (!attribute.getModifiers().isEmpty()) {
                this.out.println("attribute " + attribute.getAttribute().getName() + String.format(" %.3f", attribute.getValue()));
            }
        }
        for (String[] meter : METERS) {
            try {
                Method get = Class.forName(meter[1]).getMethod(meter[2], PlayerEntity.class);
                Object data = get.invoke(null, player);
                this.out.println(meter[0] + " " + data.getClass().getMethod(meter[3]).invoke(data)
                        + "/" + data.getClass().getMethod(meter[4]).invoke(data));
            } catch (ReflectiveOperationException e) {
                // The mod is not on the class path: no meter to show.
            }
        }
        for (IAbility ability : AbilityDataCapability.get(player).getAllAbilities()) {
            CompoundNBT saved = ability.save(new CompoundNBT());
            this.out.println("ability " + ability.getCore().getRegistryName() + " " + ability.describeState()
                    + (saved.func_74764_b("energy") ? " energy " + saved.func_74769_h("energy") : ""));
        }
        for (Entity entity : this.server.getServerWorld().getEntities()) {
            if (entity != player && entity.func_213303_ch().func_72438_d(player.func_213303_ch()) < 64) {
                this.out.println("entity " + entity.func_145782_y() + " " + entity.getClass().getSimpleName()
                        + String.format(" at %.1f %.1f %.1f", entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_())
                        + (entity instanceof LivingEntity ? " health " + ((LivingEntity) entity).func_110143_aJ() : "")
                        + (entity.func_70027_ad() ? " burning" : "") + (entity instanceof LivingEntity ? this.effects((LivingEntity) entity) : ""));
            }
        }
        Map<String, Integer> blocks = new TreeMap<>();
        for (BlockState state : this.server.getServerWorld().getChangedBlocks().values()) {
            blocks.merge(state.func_177230_c().getName(), 1, Integer::sum);
        }
        this.out.println("changed blocks " + blocks);
    }

    private String effects(LivingEntity entity) {
        StringBuilder text = new StringBuilder();
        for (EffectInstance effect : entity.getActiveEffects()) {
            text.append(" ").append(effect.func_188419_a().getName()).append(" ").append(effect.func_76459_b()).append("t amp ").append(effect.func_76458_c());
        }
        return text.toString();
    }

    private void drawHud() {
        RenderSystem.clearDrawn();
        PlayerEntity client = this.server.getClientPlayer();
        int x = 10;
        for (IAbility ability : AbilityDataCapability.get(client).getPassiveAbilities()) {
            if (ability.hasComponent(ModAbilityKeys.GAUGE)) {
                GaugeComponent gauge = ability.getComponent(ModAbilityKeys.GAUGE).get();
                gauge.renderGauge(client, new MatrixStack(), x, 100);
                x += 40;
            }
        }
        this.printDrawn();
    }

    private void printDrawn() {
        if (RenderSystem.drawn().isEmpty()) {
            this.out.println("nothing drawn");
        }
        for (String drawn : RenderSystem.drawn()) {
            this.out.println(drawn);
        }
    }
}
