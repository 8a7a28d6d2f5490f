/*
 * Builds a MinecraftServer on the given directory and a command runner, Main, whose printing goes
 * into an in-memory buffer. Tests then get short calls to reach the server-side and client-side
 * players, run text commands and read what they printed, advance ticks, eat a fruit, grant and
 * fetch abilities, spawn mobs and set doriki. Fruits and ability grants go to both players through
 * ModMain. ability, use and doriki act on the server player only, while clientAbility reads the
 * client player's copy.
 */
package com.norroza;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.server.MinecraftServer;

import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * The game stand-in with the mod loaded the way the game loads it, one player in a flat world, and the
 * player's commands.
 */
public class TestGame {

    public final MinecraftServer server;
    /**
     * Every command run shares this buffer, but it only holds the text of the latest run call
     * because run clears it first.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main commands;

    public TestGame(Path gameDir) {
        this.server = new MinecraftServer(gameDir);
        try {
            // Autoflush is on so each printed line lands in the buffer at once. Every Java
            // platform must support UTF-8, so the checked exception is only rethrown unchecked.
            this.commands = new Main(this.server, new PrintStream(this.output, true, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public PlayerEntity player() {
        return this.server.getPlayer();
    }

    public PlayerEntity client() {
        return this.server.getClientPlayer();
    }

    /** Runs command lines and returns what they printed. */
    public String run(String... lines) {
        // Without the reset, output from earlier run calls would be returned again.
        this.output.reset();
        for (String line : lines) {
            this.commands.run(line);
        }
        try {
            // Decoded with the same charset the PrintStream encodes with, so non-ASCII text
            // survives.
            return this.output.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void tick(int count) {
        this.server.tick(count);
    }

    public void eat(String fruit) {
        ModMain.eatFruit(this.player(), this.client(), ModMain.getFruit(fruit));
    }

    /** Gives the ability to the player on both sides and returns the server's copy. */
    public <A extends IAbility> A give(AbilityCore<A> core) {
        ModMain.giveAbility(this.player(), this.client(), core);
        // Reads the ability back from the server player's AbilityDataCapability rather than using
        // anything giveAbility returns.
        return this.ability(core);
    }

    @SuppressWarnings("unchecked")
    public <A extends IAbility> A ability(AbilityCore<A> core) {
        // The unchecked cast trusts that the stored ability matches the core's type parameter; a
        // mismatch only fails where the caller uses the result as A.
        return (A) AbilityDataCapability.get(this.player()).getAbility(core);
    }

    @SuppressWarnings("unchecked")
    public <A extends IAbility> A clientAbility(AbilityCore<A> core) {
        return (A) AbilityDataCapability.get(this.client()).getAbility(core);
    }

    public boolean use(AbilityCore<?> core) {
        // Only the server copy is driven. The result is true unless the use result reports isFail,
        // so a refusal for cooldown, cost or a missing morph gives false.
        return !this.ability(core).use(this.player()).isFail();
    }

    public MobEntity mob(double x, double y, double z) {
        return this.server.spawnMob(x, y, z);
    }

    public void doriki(double doriki) {
        // Writes the stat directly; the energy maximum derived from doriki only follows on a later
        // tick, as BombEnergyTest shows.
        EntityStatsCapability.get(this.player()).setDoriki(doriki);
    }
}
