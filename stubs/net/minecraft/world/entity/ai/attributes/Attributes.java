// Stand-in for Minecraft's entity attributes.
package net.minecraft.world.entity.ai.attributes;

/**
 * Each attribute is a bare name with no default value or range, unlike Minecraft's registered
 * attributes.
 */
public final class Attributes {
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage");
    public static final Attribute EXPLOSION_KNOCKBACK_RESISTANCE = new Attribute("explosion_knockback_resistance");
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed");
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range");
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance");
    public static final Attribute MAX_HEALTH = new Attribute("max_health");
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed");

    private Attributes() {
    }
}
