/*
 * Tests the ghost: its spawn rule, its life of haunting a player, charging and then biting once
 * before it vanishes, its end in daylight, which players it ignores, and how its variant is chosen
 * and saved. Most tests place one survival player and one ghost in a RecordingLevel at midnight
 * and tick the ghost alone. They check the sound and particle names the level recorded.
 */
package fr.zalvilio.real_ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.real_ghost.entity.GhostEntity;
import fr.zalvilio.real_ghost.entity.GhostVariant;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import java.util.Random;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GhostTest {
    private static final long MIDNIGHT = 18_000L;

    @BeforeAll
    static void load() throws Exception {
        FabricLoader.load();
    }

    @Test
    void aGhostHauntsASurvivalPlayerThenBitesOnceAndVanishes() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 8.0, 66.0, 3.0);

        // The tick helper stops once the ghost is removed, so 400 ticks is only an upper bound:
        // the bite and the vanishing must both happen within it.
        RecordingLevel.tick(ghost, 400);

        assertTrue(ghost.isRemoved());
        // The player loses exactly the ghost's attack damage attribute, so it lands a single bite.
        assertEquals(20.0F - ghost.getAttributeValue(Attributes.ATTACK_DAMAGE), player.getHealth(), 1.0E-4);
        assertTrue(level.played(SoundEvents.PHANTOM_BITE) && level.played(SoundEvents.SOUL_ESCAPE));
        assertTrue(level.particles.contains("white_smoke") && level.particles.contains("soul"));
    }

    @Test
    void ghostsSpawnOnlyInTheOverworldAtNightOnAOneInThreeRoll() {
        RecordingLevel night = new RecordingLevel(MIDNIGHT);
        BlockPos ground = new BlockPos(0, 64, 0);
        // roll(0) wins the one-in-three roll at night in the overworld, and roll(1) loses it.
        assertTrue(GhostEntity.canSpawn(ModEntityTypes.GHOST, night, EntitySpawnReason.NATURAL, ground, RecordingLevel.roll(0)));
        assertFalse(GhostEntity.canSpawn(ModEntityTypes.GHOST, night, EntitySpawnReason.NATURAL, ground, RecordingLevel.roll(1)));

        RecordingLevel day = new RecordingLevel(6_000L);
        assertFalse(GhostEntity.canSpawn(ModEntityTypes.GHOST, day, EntitySpawnReason.NATURAL, ground, RecordingLevel.roll(0)));
        MinecraftServer server = new MinecraftServer();
        // The Nether clock is set to midnight, so the dimension alone makes the check fail.
        server.getLevel(Level.NETHER).setDefaultClockTime(MIDNIGHT);
        assertFalse(GhostEntity.canSpawn(ModEntityTypes.GHOST, server.getLevel(Level.NETHER), EntitySpawnReason.NATURAL, ground, RecordingLevel.roll(0)));
    }

    @Test
    void theVariantChosenAtSpawnSurvivesSavingAndLoading() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        GhostEntity ghost;
        // Spawns again until the variant is not SPOOK. SPOOK is the fallback for unknown ids, so a
        // round trip that returned it would prove nothing.
        do {
            ghost = level.mob(ModEntityTypes.GHOST, 0.0, 70.0, 0.0);
            ghost.finalizeSpawn(level, level.getCurrentDifficultyAt(ghost.blockPosition()), EntitySpawnReason.NATURAL, null);
        } while (ghost.getVariant() == GhostVariant.SPOOK);

        ValueOutput saved = new ValueOutput();
        ghost.saveWithoutId(saved);
        GhostEntity loaded = ModEntityTypes.GHOST.create(level, EntitySpawnReason.NATURAL);
        loaded.load(saved.toInput());

        assertEquals(ghost.getVariant(), loaded.getVariant());
    }

    @Test
    void theChargeStartsAfterAHundredTicksOfHaunting() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 5.0, 66.0, 0.0);
        // After twenty ticks the ghost has picked the nearby survival player.
        RecordingLevel.tick(ghost, 20);
        assertEquals(player, ghost.getTarget());

        // Ninety-nine ticks of haunting are not enough; the charge starts on the 100th, with the
        // swoop sound.
        RecordingLevel.tick(ghost, 99);
        assertFalse(ghost.isCharging());
        RecordingLevel.tick(ghost, 1);
        assertTrue(ghost.isCharging() && level.played(SoundEvents.PHANTOM_SWOOP));
    }

    @Test
    void aChargeThatMissesForSixtyOneTicksEndsTheGhost() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 5.0, 66.0, 0.0);
        // 120 ticks: 20 to pick the target and 100 of haunting, which the previous test showed
        // start the charge.
        RecordingLevel.tick(ghost, 120);
        assertTrue(ghost.isCharging());

        for (int tick = 1; tick <= 61; tick++) {
            // The player keeps 10 blocks ahead of the ghost, out of reach and in range.
            player.setPos(ghost.getX() + 10.0, 64.0, ghost.getZ());
            assertFalse(ghost.isRemoved());
            ghost.tick();
        }
        // The miss ends the ghost after the 61st tick, and the player keeps full health.
        assertTrue(ghost.isRemoved());
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void daylightEndsTheGhostOnlyAfterItsFirstTwentyTicks() {
        // At noon the ghost is spared for its first twenty ticks; the 21st removes it and sends
        // soul particles.
        RecordingLevel level = new RecordingLevel(6_000L);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 0.0, 70.0, 0.0);
        RecordingLevel.tick(ghost, 20);
        assertFalse(ghost.isRemoved());
        RecordingLevel.tick(ghost, 1);
        assertTrue(ghost.isRemoved() && level.particles.contains("soul"));
    }

    @Test
    void creativeSpectatorAndFarPlayersAreNeverHaunted() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        level.player(2.0, 64.0, 0.0, GameType.CREATIVE);
        level.player(-2.0, 64.0, 0.0, GameType.SPECTATOR);
        // A survival player 27 blocks away is too far to be haunted; the creative and spectator
        // players at 2 blocks are skipped for their game mode.
        level.player(27.0, 64.0, 0.0, GameType.SURVIVAL);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 0.0, 66.0, 0.0);
        for (int tick = 0; tick < 200; tick++) {
            // The ghost is put back at the start on each tick so it cannot drift into range of
            // anyone.
            ghost.setPos(0.0, 66.0, 0.0);
            ghost.tick();
            assertNull(ghost.getTarget());
        }
    }

    @Test
    void variantsAreChosenByWeightAndUnknownIdsFallBackToSpook() {
        // Both generators use seed 42. The test expects the ghost's RandomSource to give the same
        // draws as java.util.Random does.
        RandomSource random = RandomSource.create(42L);
        Random expected = new Random(42L);
        for (int i = 0; i < 1000; i++) {
            int choice = expected.nextInt(100);
            // Cut points of 42, 72 and 90 give weights of 42, 30, 18 and 10 out of 100.
            GhostVariant variant = choice < 42 ? GhostVariant.SPOOK : choice < 72 ? GhostVariant.WRAITH : choice < 90 ? GhostVariant.ILLAGER : GhostVariant.ECLIPSE;
            assertEquals(variant, GhostVariant.choose(random));
        }
        assertEquals(GhostVariant.ECLIPSE, GhostVariant.byId(3));
        // Id 4, past the last variant, and -1 both fall back to SPOOK.
        assertEquals(GhostVariant.SPOOK, GhostVariant.byId(4));
        assertEquals(GhostVariant.SPOOK, GhostVariant.byId(-1));
    }
}
