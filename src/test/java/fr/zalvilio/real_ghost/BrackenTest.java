/*
 * Tests the bracken mob in a RecordingLevel set to midnight or noon: its spawn rule, its moods
 * while hunting a player, its damage multipliers, the counters it saves and its burning in
 * sunlight. Each test places one player and one bracken and then ticks the bracken by hand.
 * Between ticks it moves or turns the player to control what the bracken sees. Three helpers do
 * the shared work: hunt waits for the first target scan and then places the bracken, stare keeps
 * the player looking at it, and saved reads one counter back from a fresh save.
 */
package fr.zalvilio.real_ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.real_ghost.entity.BrackenEntity;
import fr.zalvilio.real_ghost.entity.GhostEntity;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BrackenTest {
    private static final long MIDNIGHT = 18_000L;
    private static final long NOON = 6_000L;
    /**
     * Mood number the tests expect while the bracken backs away after a strike; mood 0 is the calm
     * state it returns to.
     */
    private static final int RETREATING = 3;

    @BeforeAll
    static void load() throws Exception {
        FabricLoader.load();
    }

    private static int saved(BrackenEntity bracken, String key) {
        // A new output on each call, so a value read back can only come from this save and not
        // from an earlier one.
        ValueOutput output = new ValueOutput();
        bracken.saveWithoutId(output);
        // Returns -1 when the key is absent, so a field the bracken failed to write fails any
        // assertion that expects zero or more.
        return output.toInput().getIntOr(key, -1);
    }

    /**
     * Ticks until the bracken's first scan takes the player, then puts both where the test wants.
     */
    private static void hunt(BrackenEntity bracken, ServerPlayer player, double x, double z) {
        // Twenty ticks is the window in which the tests expect the first target scan to have run;
        // the assertion fails fast if it has not.
        RecordingLevel.tick(bracken, 20);
        assertSame(player, bracken.getTarget());
        // Only the bracken is moved, so x and z set its offset from the player, who stays where it
        // joined.
        bracken.setPos(x, 64.0, z);
    }

    /**
     * The player stays four blocks from the bracken, looking at it, for the given ticks.
     */
    private static void stare(BrackenEntity bracken, ServerPlayer player, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // The player is placed again on each tick because the bracken may have moved, which
            // keeps the gap at exactly four blocks.
            player.setPos(bracken.getX(), 64.0, bracken.getZ() - 4.0);
            // The view is aimed again at the bracken's eyes before the tick, so that tick counts
            // as a watched one.
            player.lookAt(EntityAnchorArgument.Anchor.EYES, bracken.getEyePosition());
            bracken.tick();
        }
    }

    @Test
    void brackensSpawnInTheOverworldInTheDarkOnAOneInFiveRoll() {
        BlockPos surface = new BlockPos(0, 64, 0);
        BlockPos underground = new BlockPos(0, 40, 0);
        RecordingLevel night = new RecordingLevel(MIDNIGHT);
        RecordingLevel noon = new RecordingLevel(NOON);
        // roll(0) makes every nextInt return 0, the winning side of the one-in-five roll; the
        // surface at midnight is dark.
        assertTrue(BrackenEntity.canSpawn(ModEntityTypes.BRACKEN, night, EntitySpawnReason.NATURAL, surface, RecordingLevel.roll(0)));
        // Underground at y 40 counts as dark even at noon.
        assertTrue(BrackenEntity.canSpawn(ModEntityTypes.BRACKEN, noon, EntitySpawnReason.NATURAL, underground, RecordingLevel.roll(0)));
        // Noon on the surface fails on light alone, since the roll is still 0.
        assertFalse(BrackenEntity.canSpawn(ModEntityTypes.BRACKEN, noon, EntitySpawnReason.NATURAL, surface, RecordingLevel.roll(0)));
        // Same dark spot as the first case, so only the losing roll of 4 makes it fail.
        assertFalse(BrackenEntity.canSpawn(ModEntityTypes.BRACKEN, night, EntitySpawnReason.NATURAL, surface, RecordingLevel.roll(4)));
        MinecraftServer server = new MinecraftServer();
        // A dark spot and a winning roll still fail in the Nether, so the dimension is checked on
        // its own.
        assertFalse(BrackenEntity.canSpawn(ModEntityTypes.BRACKEN, server.getLevel(Level.NETHER), EntitySpawnReason.NATURAL, underground, RecordingLevel.roll(0)));
    }

    @Test
    void aBrackenAtAPlayersBackBackstabsOnceThenRetreatsAndCoolsDown() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, -2.0);
        // With the player at zero yaw facing +z, a bracken at z -2 stands two blocks directly
        // behind them.
        hunt(bracken, player, 0.0, -2.0);

        // A single tick from behind is enough to strike for 8, to apply darkness and weakness, to
        // switch to the retreat mood and to start a 60-tick cooldown.
        bracken.tick();
        assertEquals(20.0F - 8.0F, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.DARKNESS) && player.hasEffect(MobEffects.WEAKNESS));
        assertEquals(RETREATING, bracken.getMood());
        assertEquals(60, saved(bracken, "AttackCooldown"));

        // Forty ticks of retreat should carry it more than 10 blocks away; at that point the
        // 60-tick cooldown is still 20 ticks from its end.
        RecordingLevel.tick(bracken, 40);
        assertTrue(bracken.distanceToSqr(player) > 10.0 * 10.0);
        // Putting it back behind the player tests the cooldown: health stays at 12, the mood
        // returns to calm and there is no second strike.
        bracken.setPos(0.0, 64.0, -2.0);
        bracken.tick();
        assertEquals(12.0F, player.getHealth());
        assertEquals(0, bracken.getMood());
    }

    @Test
    void aBrackenThatIsNeverLookedAtSettlesBehindTheStillPlayer() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 12.0, 64.0, -12.0);
        // Starts 12 blocks off on both axes and gets 200 ticks to close in before the position
        // checks begin.
        RecordingLevel.tick(bracken, 200);

        // The player looks along +z, so their back is 5.5 blocks down -z, swaying up to 1.8 sideways.
        for (int tick = 0; tick < 200; tick++) {
            bracken.tick();
            assertEquals(-5.5, bracken.getZ(), 0.2);
            assertTrue(Math.abs(bracken.getX()) < 2.0);
            assertEquals(0, bracken.getMood());
        }
        // Two hundred ticks settled behind a player who never looks at it must cost the player no
        // health.
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void fiftyEightTicksOfStareEnrageItAndTheRageEndsInAStrike() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, -4.0, GameType.SURVIVAL);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 0.0);
        hunt(bracken, player, 0.0, 0.0);

        // Fifty-seven ticks of stare is one short of rage: the bracken is in the watched mood and
        // the stare sound has played.
        stare(bracken, player, 57);
        assertTrue(bracken.isWatchedMood() && level.played(SoundEvents.ENDERMAN_STARE));
        // The 58th tick tips it into rage, with a scream and darkness on the player.
        stare(bracken, player, 1);
        assertTrue(bracken.isRaging() && level.played(SoundEvents.ENDERMAN_SCREAM));
        assertTrue(player.hasEffect(MobEffects.DARKNESS));

        // Four blocks from a raging bracken, the player takes one 8-point strike within ten ticks,
        // and then it retreats.
        RecordingLevel.tick(bracken, 10);
        assertEquals(12.0F, player.getHealth());
        assertEquals(RETREATING, bracken.getMood());
    }

    @Test
    void aRageThatNeverReachesThePlayerEndsInARetreat() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, -4.0, GameType.SURVIVAL);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 0.0);
        hunt(bracken, player, 0.0, 0.0);
        // Fifty-eight ticks of stare, the count the previous test showed is needed to start rage.
        stare(bracken, player, 58);

        for (int tick = 0; tick < 100; tick++) {
            assertTrue(bracken.isRaging());
            // Keeping the player 10 blocks ahead on every tick means a strike never lands during
            // the 100 ticks checked.
            player.setPos(bracken.getX(), 64.0, bracken.getZ() - 10.0);
            bracken.tick();
        }
        // When the rage runs out without contact, it ends in the retreat mood and the player loses
        // no health.
        assertEquals(RETREATING, bracken.getMood());
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void fireAndAxeHitsTakeTheMultipliedDamage() {
        RecordingLevel level = new RecordingLevel(NOON);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 70.0, 0.0);
        // Ten points of fire damage remove 14 from 36, a multiplier of 1.4.
        bracken.hurtServer(level, level.damageSources().onFire(), 10.0F);
        assertEquals(36.0F - 14.0F, bracken.getHealth(), 1.0E-4);

        ServerPlayer player = level.player(1.0, 64.0, 0.0, GameType.SURVIVAL);
        // A bare-handed player hit removes 1 point, from 22 to 21, and does not enrage it.
        player.attack(bracken);
        assertEquals(21.0F, bracken.getHealth(), 1.0E-4);
        assertFalse(bracken.isRaging());
        player.setMainHandItem(new ItemStack(Items.IRON_AXE));
        // The same hit with an iron axe removes 1.25. It also sets the player as target and starts
        // rage with 35 rage ticks.
        player.attack(bracken);
        assertEquals(21.0F - 1.25F, bracken.getHealth(), 1.0E-4);
        assertTrue(bracken.isRaging());
        assertSame(player, bracken.getTarget());
        assertEquals(35, saved(bracken, "RageTicks"));
    }

    @Test
    void watchedRageAndCooldownTicksSurviveSavingAndRageIsRestored() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ValueOutput output = new ValueOutput();
        // The fields are written by hand, as a saved bracken would carry them, so that load sees
        // each key.
        output.putInt("WatchedTicks", 7);
        output.putInt("RageTicks", 30);
        output.putInt("AttackCooldown", 12);
        BrackenEntity bracken = ModEntityTypes.BRACKEN.create(level, EntitySpawnReason.NATURAL);
        // A positive RageTicks in the loaded data brings back the raging state without any tick.
        bracken.load(output.toInput());

        assertTrue(bracken.isRaging());
        assertEquals(7, saved(bracken, "WatchedTicks"));
        assertEquals(30, saved(bracken, "RageTicks"));
        assertEquals(12, saved(bracken, "AttackCooldown"));

        ValueOutput calm = new ValueOutput();
        calm.putInt("WatchedTicks", 7);
        // The second load has no RageTicks key, and the test expects it to clear the rage that the
        // first load set.
        bracken.load(calm.toInput());
        assertFalse(bracken.isRaging());
    }

    @Test
    void stareDecaysByThreeForEachUnseenTick() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        ServerPlayer player = level.player(0.0, 64.0, -4.0, GameType.SURVIVAL);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 0.0);
        hunt(bracken, player, 0.0, 0.0);
        stare(bracken, player, 10);

        // A half turn puts the bracken behind the player, so the next two ticks go unseen and take
        // 3 each: 10 becomes 4.
        player.setYRot(player.getYRot() + 180.0F);
        RecordingLevel.tick(bracken, 2);
        assertEquals(10 - 6, saved(bracken, "WatchedTicks"));
    }

    @Test
    void theViewConeIsWiderWithinSevenBlocks() {
        // Five blocks is inside the 7-block near range and 10 is beyond it; each distance gets a
        // fresh level.
        for (double distance : new double[] {5.0, 10.0}) {
            RecordingLevel level = new RecordingLevel(MIDNIGHT);
            ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
            BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, distance);
            hunt(bracken, player, 0.0, distance);
            player.lookAt(EntityAnchorArgument.Anchor.EYES, bracken.getEyePosition());
            // About 40 degrees off: inside the 45-degree cone near by, outside the 31-degree one farther.
            player.setYRot(player.getYRot() + 40.0F);
            bracken.tick();
            // One seen tick records 1. An unseen tick leaves 0, so the count does not go below
            // zero.
            assertEquals(distance < 7.0 ? 1 : 0, saved(bracken, "WatchedTicks"));
        }
    }

    @Test
    void aNonPlayerAttackerIsDroppedOnTheNextTick() {
        RecordingLevel level = new RecordingLevel(MIDNIGHT);
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 0.0);
        GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 1.0, 64.0, 0.0);
        // A hit from the ghost makes it the target at once, which is why the assertion right after
        // expects it.
        bracken.hurtServer(level, level.damageSources().mobAttack(ghost), 1.0F);
        assertSame(ghost, bracken.getTarget());
        // The next tick drops the target, because a non-player attacker is not kept.
        bracken.tick();
        assertNull(bracken.getTarget());
    }

    @Test
    void shadeDrainsSunlightTwiceAsFastAndUndergroundItNeverBurns() {
        RecordingLevel level = new RecordingLevel(NOON);
        // At noon, y 70 is in the sun and y 50, used below, is under the ground.
        BrackenEntity bracken = level.mob(ModEntityTypes.BRACKEN, 0.0, 70.0, 0.0);
        for (int tick = 1; tick <= 160; tick++) {
            // Checked before each tick, so health stays full through tick 159 and the burn can
            // fall only on tick 160.
            assertEquals(36.0F, bracken.getHealth());
            // 60 ticks in the sun, 20 in shade under the ground, then the sun again: exposure is
            // back to 20 and passes 80 at tick 141, so the first burn waits for tick 160.
            bracken.setPos(0.0, tick > 60 && tick <= 80 ? 50.0 : 70.0, 0.0);
            bracken.tick();
        }
        // Exactly one burn of 2.8 by the end of tick 160.
        assertEquals(36.0F - 2.8F, bracken.getHealth(), 1.0E-4);

        BrackenEntity buried = level.mob(ModEntityTypes.BRACKEN, 10.0, 50.0, 10.0);
        for (int tick = 0; tick < 400; tick++) {
            // Held at y 50 on every tick so it cannot move into light; 400 ticks underground never
            // burn it.
            buried.setPos(10.0, 50.0, 10.0);
            buried.tick();
        }
        assertEquals(36.0F, buried.getHealth());
    }
}
