/*
 * Defines and animates a ghost model whose mesh holds one subtree per ghost variant, each with a
 * head, a torso with an inner torso, and two two-box arms. createBodyLayer builds that mesh, and
 * the constructor later looks up each variant's subtree by the same names and caches its parts in
 * enum maps. On every frame, setupAnim hides all subtrees and shows only the one for the state's
 * variant. It then poses that subtree from the entity's age, look angles and charging flag.
 */
package fr.zalvilio.real_ghost.client.model;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.renderer.GhostRenderState;
import fr.zalvilio.real_ghost.entity.GhostVariant;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public final class GhostModel extends EntityModel<GhostRenderState>
{
public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(RealGhostMod.id("ghost"), "main");

/**
 * Multiply degrees by this to get radians; for example, 15° × ≈0.01745 ≈ 0.262 rad.
 */
private static final float DEG_TO_RAD = (float) Math.PI / 180.0f;

/**
 * Parts are cached per variant once in the constructor, so setupAnim needs no name lookups on each
 * frame.
 */
private final Map<GhostVariant, ModelPart> variantRoots = new EnumMap<>(GhostVariant.class);
private final Map<GhostVariant, ModelPart> heads = new EnumMap<>(GhostVariant.class);
private final Map<GhostVariant, ModelPart> rightArms = new EnumMap<>(GhostVariant.class);
private final Map<GhostVariant, ModelPart> leftArms = new EnumMap<>(GhostVariant.class);
private final Map<GhostVariant, ModelPart> torsos = new EnumMap<>(GhostVariant.class);

public GhostModel(ModelPart root)
{
// The cutout render type draws texels with zero alpha as holes rather than blending them.
super(root, RenderTypes::entityCutout);
for (GhostVariant variant : GhostVariant.values())
{
// The child name comes from variant.modelName(), so it must match the name addVariant gave that
// variant's subtree.
ModelPart variantRoot = root.getChild(variant.modelName());
this.variantRoots.put(variant, variantRoot);
this.heads.put(variant, variantRoot.getChild("head"));
this.torsos.put(variant, variantRoot.getChild("torso"));
this.rightArms.put(variant, variantRoot.getChild("right_arm"));
this.leftArms.put(variant, variantRoot.getChild("left_arm"));
}
}

/**
 * Only ILLAGER gets the taller head, deeper torso and nose; every variant passes leaner as false.
 * The texture sheet is 64×64.
 */
public static LayerDefinition createBodyLayer()
{
MeshDefinition mesh = new MeshDefinition();
PartDefinition root = mesh.getRoot();
addVariant(root, GhostVariant.SPOOK, false, false);
addVariant(root, GhostVariant.WRAITH, false, false);
addVariant(root, GhostVariant.ILLAGER, true, false);
addVariant(root, GhostVariant.ECLIPSE, false, false);
return LayerDefinition.create(mesh, 64, 64);
}

@Override
public void setupAnim(GhostRenderState state)
{
super.setupAnim(state);

// All variant subtrees hang off the same root, so every one is hidden first and only the selected
// one is shown again.
for (ModelPart root : this.variantRoots.values())
{
root.visible = false;
}

// EnumMap.get returns null for a null key, so a null variant falls back to the SPOOK parts.
ModelPart variantRoot = this.variantRoots.getOrDefault(state.variant, this.variantRoots.get(GhostVariant.SPOOK));
ModelPart head = this.heads.getOrDefault(state.variant, this.heads.get(GhostVariant.SPOOK));
ModelPart torso = this.torsos.getOrDefault(state.variant, this.torsos.get(GhostVariant.SPOOK));
ModelPart rightArm = this.rightArms.getOrDefault(state.variant, this.rightArms.get(GhostVariant.SPOOK));
ModelPart leftArm = this.leftArms.getOrDefault(state.variant, this.leftArms.get(GhostVariant.SPOOK));

// These are idle oscillations from the age in ticks. The bob is ±0.75 units with a period of about
// 2π/0.16 ≈ 39 ticks, the sway is ±0.08 rad over ≈70 ticks, and the arm swing is ±0.18 rad over
// ≈29 ticks.
float bob = Mth.sin(state.ageInTicks * 0.16F) * 0.75F;
float sway = Mth.sin(state.ageInTicks * 0.09F) * 0.08F;
float armSway = Mth.sin(state.ageInTicks * 0.22F) * 0.18F;

variantRoot.visible = true;
variantRoot.yRot = 0.0F;
// While charging, the bobbing offset is moved a further 0.45 units in −y.
variantRoot.y = bob - (state.isCharging ? 0.45F : 0.0F);
variantRoot.zRot = sway;

// The head keeps a 15° downward base tilt and follows a quarter of the pitch; for example, a pitch
// of 40° gives 15 + 10 = 25°, about 0.436 rad.
head.xRot = 15.0F * DEG_TO_RAD + state.xRot * DEG_TO_RAD * 0.25F;
head.yRot = state.yRot * DEG_TO_RAD * 0.18F;
head.zRot = 2.5F * DEG_TO_RAD + sway * 0.5F;
// This replaces the torso pitch baked in by addVariant: 17.5° while idle and 27.5° while charging.
torso.xRot = (state.isCharging ? 27.5F : 17.5F) * DEG_TO_RAD;

// The arms reach forward at −72°, or −98° while charging. The swing is added to one arm and
// subtracted from the other, so they alternate.
rightArm.xRot = (state.isCharging ? -98.0F : -72.0F) * DEG_TO_RAD + armSway;
leftArm.xRot = (state.isCharging ? -98.0F : -72.0F) * DEG_TO_RAD - armSway;
// The arms splay ±8° outward and both lean with the body sway.
rightArm.zRot = -8.0F * DEG_TO_RAD - sway;
leftArm.zRot = 8.0F * DEG_TO_RAD - sway;
}

/**
 * Adds one variant's subtree. The illager flag makes the head 10 tall instead of 8 and the torso 6
 * deep instead of 4, adds a nose, and moves the lower-arm texture row to 39 instead of 35. The
 * leaner flag only changes the baked torso pitch from 17.5° to 20°.
 */
private static void addVariant(PartDefinition root, GhostVariant variant, boolean illager, boolean leaner)
{
String name = variant.modelName();
// This is an empty, unposed group, so setupAnim can show, hide, bob and sway the whole variant by
// changing this one part.
PartDefinition ghost = root.addOrReplaceChild(name, CubeListBuilder.create(), PartPose.ZERO);

int headHeight = illager ? 10 : 8;
int torsoDepth = illager ? 6 : 4;
int firstTorsoU = firstTorsoU(variant);
int firstTorsoV = firstTorsoV(variant);
int secondTorsoU = secondTorsoU(variant);
int secondTorsoV = secondTorsoV(variant);

// The head box spans y from −headHeight to 0, so it rises above the pivot whatever its height.
PartDefinition head = ghost.addOrReplaceChild("head", CubeListBuilder.create()
.texOffs(0, 0).addBox(-4.0F, -headHeight, -4.0F, 8.0F, headHeight, 8.0F),
PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 15.0F * DEG_TO_RAD, 0.0F, 2.5F * DEG_TO_RAD));
if (illager)
{
head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(16, 39).addBox(-1.0F, -3.0F, -6.0F, 2.0F, 4.0F, 2.0F), PartPose.ZERO);
}

// The box is centred in depth; for example, a depth of 6 spans z from −3 to 3.
PartDefinition torso = ghost.addOrReplaceChild("torso", CubeListBuilder.create()
.texOffs(firstTorsoU, firstTorsoV).addBox(-4.0F, 0.0F, -torsoDepth / 2.0F, 8.0F, 15.0F, torsoDepth),
PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, (leaner ? 20.0F : 17.5F) * DEG_TO_RAD, 0.0F, 0.0F));
// The inner torso has the same size as the torso but starts 3 units lower. As a child of the
// torso, it follows the torso's rotation.
torso.addOrReplaceChild("inner_torso", CubeListBuilder.create()
.texOffs(secondTorsoU, secondTorsoV).addBox(-4.0F, 3.0F, -torsoDepth / 2.0F, 8.0F, 15.0F, torsoDepth), PartPose.ZERO);

// Each arm is an empty pivot carrying upper and lower boxes. The baked pitch of −0.4π equals −72°,
// which matches the idle value in setupAnim.
PartDefinition rightArm = ghost.addOrReplaceChild("right_arm", CubeListBuilder.create(),
PartPose.offsetAndRotation(5.1F, 2.0F, 0.0F, (float) -Math.PI * 0.4F, -7.75F * DEG_TO_RAD, -8.0F * DEG_TO_RAD));
rightArm.addOrReplaceChild("upper", CubeListBuilder.create().texOffs(32, 0).addBox(-1.1F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.ZERO);
rightArm.addOrReplaceChild("lower", CubeListBuilder.create().texOffs(0, illager ? 39 : 35).addBox(-1.1F, 1.0F, -2.0F, 4.0F, 11.0F, 4.0F), PartPose.ZERO);

PartDefinition leftArm = ghost.addOrReplaceChild("left_arm", CubeListBuilder.create(),
PartPose.offsetAndRotation(-5.0F, 2.0F, 0.0F, -75.0F * DEG_TO_RAD, 5.15F * DEG_TO_RAD, 8.0F * DEG_TO_RAD));
leftArm.addOrReplaceChild("upper", CubeListBuilder.create().texOffs(32, 0).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.ZERO);
leftArm.addOrReplaceChild("lower", CubeListBuilder.create().texOffs(0, illager ? 39 : 35).addBox(-3.0F, 1.0F, -2.0F, 4.0F, 11.0F, 4.0F), PartPose.ZERO);
}

/**
 * These pick the two torso texture offsets. SPOOK uses (24,16) then (0,16), ILLAGER (0,18) then
 * (28,18), and every other variant (0,16) then (24,16).
 */
private static int firstTorsoU(GhostVariant variant)
{
return variant == GhostVariant.SPOOK ? 24 : 0;
}

private static int firstTorsoV(GhostVariant variant)
{
return variant == GhostVariant.ILLAGER ? 18 : 16;
}

private static int secondTorsoU(GhostVariant variant)
{
return variant == GhostVariant.SPOOK ? 0 : (variant == GhostVariant.ILLAGER ? 28 : 24);
}

private static int secondTorsoV(GhostVariant variant)
{
return variant == GhostVariant.ILLAGER ? 18 : 16;
}
}
