/*
 * Renders the mod's mobs through an EntityRenderDispatcher and checks what each draw reports: the
 * render type name and texture, the tint, scale and shadow radius, and which model subtrees are
 * visible. One dispatcher and one renderer context are built after the loader has run the mod's
 * entrypoints, and every test shares them. The dispatcher keeps one renderer per entity type. Two
 * tests therefore keep a ModelPart, read its pose after rendering one mob, then render a second
 * mob of the same type and compare the values left in that part. Two other tests build a renderer
 * or a model straight from the context, with no level or dispatcher.
 */
package fr.zalvilio.real_ghost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.zalvilio.real_ghost.client.model.FlyingWhaleModel;
import fr.zalvilio.real_ghost.client.renderer.FlyingWhaleRenderState;
import fr.zalvilio.real_ghost.client.renderer.GhostRenderState;
import fr.zalvilio.real_ghost.client.renderer.GhostRenderer;
import fr.zalvilio.real_ghost.entity.BrackenEntity;
import fr.zalvilio.real_ghost.entity.FlyingWhaleEntity;
import fr.zalvilio.real_ghost.entity.GhostEntity;
import fr.zalvilio.real_ghost.entity.GhostVariant;
import fr.zalvilio.real_ghost.registry.ModEntityTypes;

import java.util.List;

import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher.Draw;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenderingTest {
    /**
     * Turns a count of degrees into radians, e.g. 15 × π / 180 ≈ 0.2618.
     */
    private static final float DEG_TO_RAD = (float) Math.PI / 180.0F;

    private static EntityRenderDispatcher dispatcher;
    private static EntityRendererProvider.Context context;

    /**
     * The dispatcher copies whatever renderer providers are registered when it is constructed, so
     * the loader, which runs the mod's entrypoints, has to go first.
     */
    @BeforeAll
    static void load() throws Exception {
        FabricLoader.load();
        dispatcher = new EntityRenderDispatcher();
        context = new EntityRendererProvider.Context();
    }

    @Test
    void aGhostDrawsItsVariantsTextureAndSubtreeUntinted() {
        RecordingLevel level = new RecordingLevel(18_000L);
        for (GhostVariant variant : GhostVariant.values()) {
            GhostEntity ghost = level.mob(ModEntityTypes.GHOST, 0.0, 70.0, 0.0);
            ghost.setVariant(variant);
            Draw draw = dispatcher.render(ghost, 0.5F).get(0);

            assertEquals("entity_cutout", draw.renderType().name());
            assertEquals(RealGhostMod.id("textures/entity/ghost/" + variant.textureName() + ".png"), draw.renderType().texture());
            // Only the child named by the variant's model name may be visible, so each variant
            // shows exactly one subtree.
            assertEquals(List.of(variant.modelName()), draw.visibleParts());
            // -1 is 0xFFFFFFFF, with every tint channel at full, which leaves the texture as it
            // is.
            assertEquals(-1, draw.tint());
        }
    }

    @Test
    void aRagingAndAWatchedBrackenPoseDifferentlyUnderGlowingEyes() {
        RecordingLevel level = new RecordingLevel(18_000L);
        // Saved data with RageTicks set is loaded into the first bracken, so it is raging without
        // being ticked.
        ValueOutput rage = new ValueOutput();
        rage.putInt("RageTicks", 50);
        BrackenEntity raging = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 20.0);
        raging.load(rage.toInput());

        ServerPlayer player = level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        BrackenEntity watched = level.mob(ModEntityTypes.BRACKEN, 0.0, 64.0, 4.0);
        // After twenty ticks the bracken is put back at z = 4. The player's look, aimed at its
        // eyes, then points where it stands for the single tick that follows.
        RecordingLevel.tick(watched, 20);
        watched.setPos(0.0, 64.0, 4.0);
        player.lookAt(EntityAnchorArgument.Anchor.EYES, watched.getEyePosition());
        watched.tick();
        assertTrue(raging.isRaging() && watched.isWatchedMood());

        // The raging pose is read before the watched bracken is rendered. Both brackens share one
        // renderer's model parts, and the second render overwrites them.
        List<Draw> draws = dispatcher.render(raging, 0.0F);
        ModelPart body = dispatcher.getRenderer(raging).getModel().root().getChild("bracken");
        float ragingTorso = body.getChild("torso").xRot;
        float ragingArm = body.getChild("right_arm").xRot;
        dispatcher.render(watched, 0.0F);

        // The watched torso's xRot must be more than 15 degrees (about 0.262 rad) below the raging
        // one. The arm's xRot must be more than 30 degrees (about 0.524 rad) above it.
        assertTrue(ragingTorso - body.getChild("torso").xRot > 15.0F * DEG_TO_RAD);
        assertTrue(body.getChild("right_arm").xRot - ragingArm > 30.0F * DEG_TO_RAD);
        // The raging bracken draws twice: first the body in cutout, then the eyes layer with its
        // own texture.
        assertEquals(2, draws.size());
        assertEquals("entity_cutout", draws.get(0).renderType().name());
        assertEquals("eyes", draws.get(1).renderType().name());
        assertEquals(RealGhostMod.id("textures/entity/bracken/bracken_eyes.png"), draws.get(1).renderType().texture());
    }

    @Test
    void aWhaleDrawsTranslucentLargeAndFaint() {
        RecordingLevel level = new RecordingLevel(6_000L);
        FlyingWhaleEntity whale = level.mob(ModEntityTypes.FLYING_WHALE, 0.0, 120.0, 0.0);
        Draw draw = dispatcher.render(whale, 0.0F).get(0);

        assertEquals("entity_translucent", draw.renderType().name());
        assertEquals(2.7, draw.scale().x, 1.0E-6);
        assertEquals(2.7, draw.scale().z, 1.0E-6);
        assertEquals(9.5F, draw.shadow());
        // 0xB8FFFFFF keeps the colour bits white and sets the top (alpha) byte to 0xB8, which is
        // 184 of 255 or about 72 percent, and that makes the whale faint.
        assertEquals(0xB8FFFFFF, draw.tint());
    }

    @Test
    void aStateWithNoVariantFallsBackToSpook() {
        // Built straight from the context, so no level or entity is involved and the render state
        // is edited by hand.
        GhostRenderer renderer = new GhostRenderer(context);
        GhostRenderState state = renderer.createRenderState();
        state.variant = null;
        renderer.getModel().setupAnim(state);

        assertEquals(RealGhostMod.id("textures/entity/ghost/mob.png"), renderer.getTextureLocation(state));
        assertEquals(List.of("mob"), renderer.getModel().root().visibleChildren());
    }

    @Test
    void aChargingGhostRisesAndLeansIn() {
        RecordingLevel level = new RecordingLevel(18_000L);
        // The two ghosts differ only in their distance from the player at the origin: 5 blocks
        // against 100.
        level.player(0.0, 64.0, 0.0, GameType.SURVIVAL);
        GhostEntity resting = level.mob(ModEntityTypes.GHOST, 0.0, 66.0, 100.0);
        GhostEntity charging = level.mob(ModEntityTypes.GHOST, 5.0, 66.0, 0.0);
        resting.setVariant(GhostVariant.WRAITH);
        charging.setVariant(GhostVariant.WRAITH);
        RecordingLevel.tick(resting, 120);
        RecordingLevel.tick(charging, 120);
        assertTrue(charging.isCharging() && !resting.isCharging());

        // Fetched once. Both ghosts use the one ghost renderer, so this part holds whichever pose
        // was rendered last.
        ModelPart wraith = dispatcher.getRenderer(resting).getModel().root().getChild("human");
        dispatcher.render(resting, 0.0F);
        float restY = wraith.y;
        float restTorso = wraith.getChild("torso").xRot;
        dispatcher.render(charging, 0.0F);
        // Model y grows downward in Minecraft's part space, so a y that is 0.45 lower is the rise
        // the test names. The torso leans a further 10 degrees, about 0.1745 rad.
        assertEquals(restY - 0.45F, wraith.y, 1.0E-5);
        assertEquals(restTorso + 10.0F * DEG_TO_RAD, wraith.getChild("torso").xRot, 1.0E-5);
    }

    @Test
    void partsThatSetupAnimLeavesReturnToTheirBakedPose() {
        FlyingWhaleModel model = new FlyingWhaleModel(context.bakeLayer(FlyingWhaleModel.LAYER_LOCATION));
        ModelPart lobe = model.root().getChild("whale").getChild("tail_base").getChild("tail_mid").getChild("tail_fluke").getChild("left_lobe");
        ModelPart body = model.root().getChild("whale").getChild("body");
        // Both values are set by hand so the assertions show that setupAnim restores them. The
        // lobe goes back to -7 degrees (about -0.1222 rad) and the body to x = 0.
        lobe.yRot = 1.0F;
        body.x = 3.0F;

        model.setupAnim(new FlyingWhaleRenderState());
        assertEquals(-7.0F * DEG_TO_RAD, lobe.yRot, 1.0E-5);
        assertEquals(0.0F, body.x);
    }
}
