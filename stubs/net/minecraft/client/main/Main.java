// Stand-in for the game's start: loads the mod, then runs a night on a stand-in server with one player.
package net.minecraft.client.main;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private static final int DEFAULT_TICKS = 1200;
    private static final long NIGHTFALL = 13_000L;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_TICKS;
        FabricLoader.load();

        MinecraftServer server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        overworld.setDefaultClockTime(NIGHTFALL);
        ServerPlayer player = spawnPlayer(overworld);

        for (int tick = 0; tick < ticks; tick++) {
            // As in the game, a player who dies comes back at the spawn point.
            if (!player.isAlive()) {
                player = spawnPlayer(overworld);
            }
            server.tick();
        }
    }

    private static ServerPlayer spawnPlayer(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(0.0, 64.0, 0.0, 0.0F, 0.0F);
        level.addFreshEntity(player);
        return player;
    }
}
