// Stand-in for Minecraft's data shared by one spawned group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
