// Stand-in for Minecraft: the single-player game loop (one server world, one client world, one player in both).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class MinecraftServer {
    private static final String PLAYER_NAME = "Player";

    private final ModLoader loader;
    private final World serverWorld = new World(false);
    private final World clientWorld = new World(true);
    private final Map<Integer, Entity> clientCopies = new HashMap<>();
    private final UUID playerId = UUID.randomUUID();
    private ServerPlayerEntity player;
    private ClientPlayerEntity clientPlayer;
    // What the game writes for a player who logs out: the persistent data and the player it was read from.
    private CompoundNBT savedPersistentData;
    private PlayerEntity savedPlayer;
    private PlayerEntity savedClientPlayer;

    /** Loads the mod from the class path, then puts one player into the flat world at (0, 64, 0). */
    public MinecraftServer(Path gameDir) {
        this.loader = ModLoader.load(gameDir);
        Minecraft.func_71410_x().field_71441_e = this.clientWorld;
        Minecraft.func_71410_x().func_147114_u().addPlayerInfo(this.playerId,
                new NetworkPlayerInfo(new ResourceLocation("minecraft", "textures/entity/steve.png"), "default"));
        this.spawnPlayers(new ServerPlayerEntity(this.serverWorld, this.playerId, PLAYER_NAME),
                new ClientPlayerEntity(this.clientWorld, this.playerId, PLAYER_NAME));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(this.player));
    }

    private void spawnPlayers(ServerPlayerEntity server, ClientPlayerEntity client) {
        this.player = server;
        this.clientPlayer = client;
        server.setPos(0.5, 64, 0.5);
        client.setPos(0.5, 64, 0.5);
        // Placed on the floor (stone below y = 64), so both stand on the ground from the start.
        server.func_230245_c_(true);
        client.func_230245_c_(true);
        client.setId(server.func_145782_y());
        this.serverWorld.func_217376_c(server);
        this.clientWorld.func_217376_c(client);
        Minecraft.func_71410_x().field_71439_g = client;
    }

    public ModLoader getLoader() {
        return this.loader;
    }

    public World getServerWorld() {
        return this.serverWorld;
    }

    public World getClientWorld() {
        return this.clientWorld;
    }

    public ServerPlayerEntity getPlayer() {
        return this.player;
    }

    public ClientPlayerEntity getClientPlayer() {
        return this.clientPlayer;
    }

    /** The client world's copy of a server entity, or null. */
    public Entity getClientCopy(Entity serverEntity) {
        return serverEntity == this.player ? this.clientPlayer : this.clientCopies.get(serverEntity.func_145782_y());
    }

    public MobEntity spawnMob(double x, double y, double z) {
        MobEntity mob = EntityType.ZOMBIE.create(this.serverWorld);
        mob.setPos(x, y, z);
        this.serverWorld.func_217376_c(mob);
        return mob;
    }

    /**
     * Minecraft's server runs its own loop thread at about twenty ticks a second; here a tick
     * happens only when called, and this runs count of them back to back.
     */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            this.tick();
        }
    }

    /** One game tick: the server side first, then the client side mirrors it. */
    public void tick() {
        this.serverWorld.tickTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, this.serverWorld));
        this.applyMovementInput();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this.player));
        this.player.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this.player));
        this.serverWorld.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, this.serverWorld));

        this.clientWorld.tickTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, this.clientWorld));
        this.mirrorEntities();
        ModMain.syncToClient(this.player, this.clientPlayer);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this.clientPlayer));
        this.clientPlayer.tick();
        this.copyEntity(this.player, this.clientPlayer);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this.clientPlayer));
        this.clientWorld.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, this.clientWorld));
    }

    // The player's movement keys: the horizontal motion follows the input at the player's movement speed.
    private void applyMovementInput() {
        // In Minecraft the client player turns key input into gradual acceleration and reports its
        // position; here the server player's motion is set straight from the impulses in its
        // stats.
        IEntityStats stats = EntityStatsCapability.get(this.player);
        float forward = stats.getForwardImpulse();
        float left = stats.getLeftImpulse();
        if (forward == 0 && left == 0) {
            return;
        }
        double yaw = Math.toRadians(this.player.field_70177_z);
        double dx = left * Math.cos(yaw) - forward * Math.sin(yaw);
        double dz = forward * Math.cos(yaw) + left * Math.sin(yaw);
        double length = Math.sqrt(dx * dx + dz * dz);
        double speed = this.player.getAttribute(Attributes.field_233821_d_).getValue() * 2.0;
        Vector3d motion = this.player.func_213322_ci();
        // Input only accelerates in the game: a faster motion (a dash, a knockback) is not cut back to walking speed.
        if (Math.hypot(motion.field_72450_a, motion.field_72449_c) > speed) {
            return;
        }
        this.player.func_213293_j(dx / length * speed, motion.field_72448_b, dz / length * speed);
    }

    // Server entities with a registered type get a client copy made by that type's factory.
    private void mirrorEntities() {
        List<Integer> seen = new ArrayList<>();
        for (Entity entity : this.serverWorld.getEntities()) {
            if (entity instanceof PlayerEntity || entity.isRemoved() || entity.getType() == null) {
                continue;
            }
            Entity copy = this.clientCopies.get(entity.func_145782_y());
            if (copy == null) {
                copy = entity.getType().create(this.clientWorld);
                if (copy == null) {
                    continue;
                }
                copy.setId(entity.func_145782_y());
                copy.setUUID(entity.func_110124_au());
                this.clientCopies.put(entity.func_145782_y(), copy);
                this.clientWorld.func_217376_c(copy);
            }
            this.copyEntity(entity, copy);
            seen.add(entity.func_145782_y());
        }
        this.clientCopies.entrySet().removeIf(e -> {
            if (seen.contains(e.getKey())) {
                return false;
            }
            e.getValue().remove();
            return true;
        });
    }

    private void copyEntity(Entity from, Entity to) {
        to.setPos(from.func_226277_ct_(), from.func_226278_cu_(), from.func_226281_cx_());
        to.func_213317_d(from.func_213322_ci());
        to.setRot(from.field_70177_z, from.field_70125_A);
        to.setFireTicks(from.getFireTicks());
        to.setShiftKeyDown(from.func_225608_bj_());
        to.setSize(from.func_213311_cf(), from.func_213302_cg());
    }

    /** The player dies: the game clones a new player with the same UUID and fires PlayerEvent.Clone. */
    public void killPlayer() {
        ServerPlayerEntity old = this.player;
        ClientPlayerEntity oldClient = this.clientPlayer;
        // Only health is zeroed, without the game's death handling, so no LivingDeathEvent is
        // posted before the clone.
        old.setHealth(0);
        old.remove();
        oldClient.remove();
        this.serverWorld.removeEntity(old);
        this.clientWorld.removeEntity(oldClient);
        ServerPlayerEntity reborn = new ServerPlayerEntity(this.serverWorld, this.playerId, PLAYER_NAME);
        ClientPlayerEntity rebornClient = new ClientPlayerEntity(this.clientWorld, this.playerId, PLAYER_NAME);
        ModMain.copyPlayerData(old, reborn);
        ModMain.copyPlayerData(oldClient, rebornClient);
        this.spawnPlayers(reborn, rebornClient);
        // Forge in the game also posts PlayerEvent.PlayerRespawnEvent after a respawn; only Clone
        // is posted here, and the respawn follows at once rather than when the client asks.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(reborn, old, true));
    }

    /** PlayerLoggedOutEvent fires before the player's data is written, as in the game. */
    public void logout() {
        if (this.savedPlayer != null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this.player));
        this.savedPersistentData = this.player.getPersistentData().func_74737_b();
        this.savedPlayer = this.player;
        this.savedClientPlayer = this.clientPlayer;
        this.serverWorld.removeEntity(this.player);
        this.clientWorld.removeEntity(this.clientPlayer);
    }

    /** PlayerLoggedInEvent fires after the player's data is read. */
    public boolean isLoggedIn() {
        return this.savedPlayer == null;
    }

    public void login() {
        if (this.savedPlayer == null) {
            return;
        }
        ServerPlayerEntity back = new ServerPlayerEntity(this.serverWorld, this.playerId, PLAYER_NAME);
        ClientPlayerEntity backClient = new ClientPlayerEntity(this.clientWorld, this.playerId, PLAYER_NAME);
        back.setPersistentData(this.savedPersistentData);
        ModMain.copyPlayerData(this.savedPlayer, back);
        ModMain.copyPlayerData(this.savedClientPlayer, backClient);
        this.savedPlayer = null;
        this.savedClientPlayer = null;
        this.spawnPlayers(back, backClient);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(back));
    }
}
