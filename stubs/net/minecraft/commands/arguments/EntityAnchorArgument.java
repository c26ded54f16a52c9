// Stand-in for Minecraft's entity anchor argument.
package net.minecraft.commands.arguments;

public final class EntityAnchorArgument {
    private EntityAnchorArgument() {
    }

    public enum Anchor {
        EYES
    }
}
