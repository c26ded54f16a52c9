/*
 * Tests the flying whale from two sides. The spawner is run through whole MinecraftServer ticks,
 * and the overworld clock is set before the ticks and moved between batches to reach another part
 * of the day. The whale itself is ticked alone in a RecordingLevel or a client level, which tests
 * its orbit, spout, fading, damage immunity, saving, trail and distance check. whales lists the
 * live whales in the overworld after a batch, and the spawn tests count them.
 */
package fr.zalvilio.real_ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.real_ghost.entity.FlyingWhaleEntity;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The spawner checks every 400 server ticks and keeps its windows per day in static state, so
 * each test ticks servers by whole checks and starts on a day of its own.
 */
class FlyingWhaleTest {
    /**
     * One full day of 24,000 ticks; the tests add multiples of it to start on days no other test
     * uses.
     */
    private static final long DAY = 24_000L;
    /**
     * Points within a day that fall in different thirds of 8,000 ticks: 2,000 in the first, 9,000
     * in the second and 23,500 in the third.
     */
    private static final long MORNING = 2_000L;
    private static final long AFTERNOON = 9_000L;
    private static final long LATE_NIGHT = 23_500L;

    @BeforeAll
    static void load() throws Exception {
        FabricLoader.load();
    }

    private static MinecraftServer server(long clockTime) {
        MinecraftServer server = new MinecraftServer();
        // Only the overworld clock is set, since the spawn tests count whales only there.
        server.overworld().setDefaultClockTime(clockTime);
        return server;
    }

    private static void tick(MinecraftServer server, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
        }
    }

    private static List<FlyingWhaleEntity> whales(MinecraftServer server) {
        // The isAlive filter leaves out whales that were removed, so a faded whale does not count.
        return server.overworld().getEntities(ModEntityTypes.FLYING_WHALE, FlyingWhaleEntity::isAlive);
    }

    @Test
    void fourHundredServerTicksBringOneWhaleOnTheRingAroundThePlayer() {
        // Day 1 morning, so this test has the first window of that day to itself.
        MinecraftServer server = server(DAY + MORNING);
        RecordingLevel.join(server.overworld(), 0.0, 64.0, 0.0, GameType.SURVIVAL);
        // 399 ticks are one short of the first check, so no whale may exist yet.
        tick(server, 399);
        assertEquals(0, whales(server).size());
        tick(server, 1);

        assertEquals(1, whales(server).size());
        FlyingWhaleEntity whale = whales(server).get(0);
        double distance = Math.sqrt(whale.position().horizontalDistanceSqr());
        // The player is at the origin, so the horizontal distance from the origin must fall on the
        // ring from 92 to 138 blocks, with 0.01 of slack either way.
        assertTrue(distance >= 91.99 && distance <= 138.01, "distance " + distance);
        // The whale must spawn at least 22 blocks inside the world's height range of -64 to 320.
        assertTrue(whale.getY() >= -64 + 22 && whale.getY() < 320 - 22, "height " + whale.getY());
    }

    @Test
    void aWhaleCirclesItsPlayerSpoutsAndFadesAtTwelveMinutes() {
        RecordingLevel level = new RecordingLevel(MORNING);
        level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 400.0, 120.0, 0.0);
        // The spawn is finalized as a natural spawn before any tick, in the same way the spawner
        // would bring it in.
        whale.finalizeSpawn(level, level.getCurrentDifficultyAt(whale.blockPosition()), EntitySpawnReason.NATURAL, null);

        // Air drag holds its cruise to about a fifth of the 0.3 it steers for: over 80 blocks in
        // 2000 ticks, where a whale alone drifts less than 45.
        RecordingLevel.tick(whale, 2000);
        // Starting 400 blocks out, it must be inside 320 after 2,000 ticks, so it moved more than
        // 80 blocks toward the player.
        assertTrue(whale.position().horizontalDistanceSqr() < 320.0 * 320.0);
        assertTrue(level.played(SoundEvents.PUFFER_FISH_BLOW_OUT));

        // 14,400 ticks are twelve minutes at 20 ticks a second; after 14,399 the whale must still
        // be there.
        RecordingLevel.tick(whale, 14_399 - 2000);
        assertFalse(whale.isRemoved());
        RecordingLevel.tick(whale, 1);
        // The next tick removes it and plays the whirl sound.
        assertTrue(whale.isRemoved() && level.played(SoundEvents.BREEZE_WHIRL));
    }

    @Test
    void aSecondWhaleWaitsForTheNextThirdOfTheDayAndNoneComesWhileTwoAreLoaded() {
        // Day 3 keeps this test clear of the windows kept in static state by other tests.
        MinecraftServer server = server(3 * DAY + MORNING);
        RecordingLevel.join(server.overworld(), 0.0, 64.0, 0.0, GameType.SURVIVAL);
        // Two checks in the same morning third still give one whale: a third allows only one.
        tick(server, 800);
        assertEquals(1, whales(server).size());

        // Moving into the afternoon third opens a new window, and the next check adds a second
        // whale.
        server.overworld().setDefaultClockTime(3 * DAY + AFTERNOON);
        tick(server, 400);
        assertEquals(2, whales(server).size());

        // The late-night third could open another window, but with two whales loaded none comes.
        server.overworld().setDefaultClockTime(3 * DAY + LATE_NIGHT);
        tick(server, 400);
        assertEquals(2, whales(server).size());
    }

    @Test
    void aNewDayClearsTheWindows() {
        MinecraftServer server = server(5 * DAY + MORNING);
        RecordingLevel.join(server.overworld(), 0.0, 64.0, 0.0, GameType.SURVIVAL);
        // One check on the morning of day 5 brings the first whale.
        tick(server, 400);
        // The same morning third on day 6 is a new day, so its window is free again and a second
        // whale comes.
        server.overworld().setDefaultClockTime(6 * DAY + MORNING);
        tick(server, 400);
        assertEquals(2, whales(server).size());
    }

    @Test
    void playersInTheNetherAndSpectatorsAreNeverChosen() {
        MinecraftServer server = server(7 * DAY + MORNING);
        // A survival player in the Nether does not count for the overworld spawner.
        RecordingLevel.join(server.getLevel(Level.NETHER), 0.0, 64.0, 0.0, GameType.SURVIVAL);
        // A spectator in the overworld is skipped as well, so three checks in a row bring nothing.
        RecordingLevel.join(server.overworld(), 0.0, 64.0, 0.0, GameType.SPECTATOR);
        tick(server, 1200);
        assertEquals(0, whales(server).size());

        // Once an overworld survival player joins, the next check brings a whale.
        RecordingLevel.join(server.overworld(), 0.0, 64.0, 0.0, GameType.SURVIVAL);
        tick(server, 400);
        assertEquals(1, whales(server).size());
    }

    @Test
    void aWhaleTakesNoDamageAndIsNotDespawnedByDistance() {
        RecordingLevel level = new RecordingLevel(MORNING);
        // The player is 300 blocks away, far enough to test that distance alone does not despawn
        // it.
        ServerPlayer player = level.player(300.0, 64.0, 0.0, GameType.SURVIVAL);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 0.0, 120.0, 0.0);

        // Fire damage is refused, with hurtServer returning false, and a cloud of particles shows
        // the refused hit.
        assertFalse(whale.hurtServer(level, level.damageSources().onFire(), 50.0F));
        assertTrue(level.particles.contains("cloud"));
        player.attack(whale);
        // A level tick after the player's hit: health stays at 500 and the whale is still loaded.
        level.tick();
        assertEquals(500.0F, whale.getHealth());
        assertFalse(whale.isRemoved());
    }

    @Test
    void aWhaleFadesFromTenMinutesOnlyAfterMoreThan900TicksAlone() {
        RecordingLevel level = new RecordingLevel(MORNING);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 100.0, 120.0, 0.0);
        // For 11,500 ticks the player stays close, so the whale is never alone during that time.
        RecordingLevel.tick(whale, 11_500);
        // The player jumps 5,000 blocks away. After 900 more ticks the whale is 12,400 ticks old,
        // past ten minutes, but alone for only 900, so it stays; the 901st tick removes it.
        player.setPos(5000.0, 64.0, 0.0);

        RecordingLevel.tick(whale, 900);
        assertFalse(whale.isRemoved());
        RecordingLevel.tick(whale, 1);
        assertTrue(whale.isRemoved());
    }

    @Test
    void onlyANamedWhaleIsSavedAndItsOrbitAngleSurvives() {
        RecordingLevel level = new RecordingLevel(MORNING);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 0.0, 120.0, 0.0);
        // An unnamed whale is not saved. A custom name makes it one that is saved.
        assertFalse(whale.shouldBeSaved());
        whale.setCustomName("Moby");
        assertTrue(whale.shouldBeSaved());

        // Sets a known orbit angle, which must come back under OrbitAngle after a save, a load and
        // a second save.
        whale.seedOrbit(1.25);
        ValueOutput saved = new ValueOutput();
        whale.saveWithoutId(saved);
        FlyingWhaleEntity loaded = ModEntityTypes.FLYING_WHALE.create(level, EntitySpawnReason.NATURAL);
        loaded.load(saved.toInput());
        ValueOutput resaved = new ValueOutput();
        loaded.saveWithoutId(resaved);

        assertTrue(loaded.hasCustomName());
        assertEquals(1.25, resaved.toInput().getDoubleOr("OrbitAngle", 0.0));
    }

    @Test
    void onTheClientAMovingWhaleTrailsCloudsBehindIt() {
        List<Vec3> puffs = new ArrayList<>();
        // A client level that checks that every particle is a cloud and records where it appeared,
        // in place of drawing it.
        ClientLevel level = new ClientLevel(Level.OVERWORLD) {
            @Override
            public void addParticle(SimpleParticleType type, double x, double y, double z, double dx, double dy, double dz) {
                assertEquals("cloud", type.name());
                puffs.add(new Vec3(x, y, z));
            }
        };
        FlyingWhaleEntity whale = ModEntityTypes.FLYING_WHALE.create(level, EntitySpawnReason.NATURAL);
        whale.snapTo(0.0, 120.0, 0.0, 0.0F, 0.0F);
        level.addFreshEntity(whale);
        // Sixty ticks without movement must give no puffs.
        for (int tick = 0; tick < 60; tick++) {
            level.tick();
        }
        assertEquals(List.of(), puffs);

        for (int tick = 0; tick < 60; tick++) {
            // The velocity is set again on each tick so the whale keeps moving along +x.
            whale.setDeltaMovement(new Vec3(0.3, 0.0, 0.0));
            level.tick();
        }
        assertFalse(puffs.isEmpty());
        for (Vec3 puff : puffs) {
            // Every puff must fall more than 5 blocks behind the whale's final x, that is, behind
            // it along its path.
            assertTrue(puff.x < whale.getX() - 5.0);
        }
    }

    @Test
    void isTooFarFromPlayersIgnoresSpectatorsAndPlayersBeyond620Blocks() {
        RecordingLevel level = new RecordingLevel(MORNING);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 0.0, 64.0, 0.0);
        // A spectator 10 blocks away does not count as a nearby player.
        level.player(10.0, 64.0, 0.0, GameType.SPECTATOR);
        level.player(621.0, 64.0, 0.0, GameType.SURVIVAL);
        // With only the spectator and a player 621 blocks away, the whale counts as too far from
        // players.
        assertTrue(whale.isTooFarFromPlayers(level));
        // A player at 619 blocks is within the 620-block limit, so the whale is no longer too far.
        level.player(619.0, 64.0, 0.0, GameType.SURVIVAL);
        assertFalse(whale.isTooFarFromPlayers(level));
    }
}
