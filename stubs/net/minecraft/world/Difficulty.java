// Stand-in for Minecraft's difficulty levels.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    NORMAL
}
