// Stand-in for the game's start: loads the mod, runs a night with one player, then draws the mod's mobs.
package net.minecraft.client.main;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class Main {
    private static final int DEFAULT_TICKS = 1200;
    private static final long NIGHTFALL = 13_000L;
    private static final double WATCH_DISTANCE = 24.0;
    private static final double WALK_SPEED = 0.45;

    private Main() {
    }

    /**
     * Unlike Minecraft's client main, which parses launch options and opens a window, this reads
     * args[0] as a tick count (default 1200). It runs that many server ticks with a player who
     * faces the nearest bracken within 24 blocks and walks toward it. It then renders each live
     * mob of every type that has a renderer.
     */
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_TICKS;
        FabricLoader.load();

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        overworld.setDefaultClockTime(NIGHTFALL);
        ServerPlayer player = spawnPlayer(overworld);
        EntityType<?> bracken = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("real_ghost", "bracken"));

        for (int tick = 0; tick < ticks; tick++) {
            if (!player.isAlive()) {
                player = spawnPlayer(overworld);
            }
            watch(player, overworld.getEntities(bracken, Entity::isAlive));
            server.tick();
        }

        EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
        for (EntityType<?> type : EntityRendererRegistry.getProviders().keySet()) {
            for (Entity entity : overworld.getEntities(type, Entity::isAlive)) {
                dispatcher.render((Mob) entity, 0.0F);
            }
        }
    }

    private static void watch(ServerPlayer player, List<? extends Entity> mobs) {
        Entity nearest = null;
        for (Entity mob : mobs) {
            if (player.distanceToSqr(mob) < WATCH_DISTANCE * WATCH_DISTANCE && (nearest == null || player.distanceToSqr(mob) < player.distanceToSqr(nearest))) {
                nearest = mob;
            }
        }
        if (nearest == null) {
            return;
        }
        player.lookAt(EntityAnchorArgument.Anchor.EYES, nearest.getEyePosition());
        if (player.distanceToSqr(nearest) > 4.0 * 4.0) {
            Vec3 toMob = nearest.position().subtract(player.position());
            Vec3 step = new Vec3(toMob.x, 0.0, toMob.z).normalize().scale(WALK_SPEED);
            player.setPos(player.getX() + step.x, player.getY(), player.getZ() + step.z);
        }
    }

    private static ServerPlayer spawnPlayer(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.0, 64.0, 0.0, 0.0F, 0.0F);
        level.addFreshEntity(player);
        return player;
    }
}
