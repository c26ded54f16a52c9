// Stand-in for Minecraft's sound events, named after their constants.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent PHANTOM_AMBIENT = new SoundEvent("phantom_ambient");
    public static final SoundEvent PHANTOM_BITE = new SoundEvent("phantom_bite");
    public static final SoundEvent PHANTOM_DEATH = new SoundEvent("phantom_death");
    public static final SoundEvent PHANTOM_SWOOP = new SoundEvent("phantom_swoop");
    public static final SoundEvent VEX_CHARGE = new SoundEvent("vex_charge");
    public static final SoundEvent VEX_HURT = new SoundEvent("vex_hurt");
    public static final SoundEvent BREEZE_IDLE_AIR = new SoundEvent("breeze_idle_air");
    public static final SoundEvent BREEZE_INHALE = new SoundEvent("breeze_inhale");
    public static final SoundEvent BREEZE_WHIRL = new SoundEvent("breeze_whirl");
    public static final SoundEvent SOUL_ESCAPE = new SoundEvent("soul_escape");
    public static final SoundEvent ENDERMAN_AMBIENT = new SoundEvent("enderman_ambient");
    public static final SoundEvent ENDERMAN_DEATH = new SoundEvent("enderman_death");
    public static final SoundEvent ENDERMAN_HURT = new SoundEvent("enderman_hurt");
    public static final SoundEvent ENDERMAN_SCREAM = new SoundEvent("enderman_scream");
    public static final SoundEvent ENDERMAN_STARE = new SoundEvent("enderman_stare");
    public static final SoundEvent PLAYER_ATTACK_CRIT = new SoundEvent("player_attack_crit");
    public static final SoundEvent GRASS_BREAK = new SoundEvent("grass_break");
    public static final SoundEvent ELDER_GUARDIAN_AMBIENT = new SoundEvent("elder_guardian_ambient");
    public static final SoundEvent ELDER_GUARDIAN_DEATH = new SoundEvent("elder_guardian_death");
    public static final SoundEvent DOLPHIN_AMBIENT = new SoundEvent("dolphin_ambient");
    public static final SoundEvent PUFFER_FISH_BLOW_OUT = new SoundEvent("puffer_fish_blow_out");

    private SoundEvents() {
    }
}
