// Stand-in for Minecraft's synched data serializer; here it only fixes the value type.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
