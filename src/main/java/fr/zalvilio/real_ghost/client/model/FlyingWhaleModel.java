/*
 * Translucent model of the flying whale. createBodyLayer builds a large mesh under one root part:
 * a body, a head with a hinged jaw, side and dorsal fins, and a three-part tail in which each
 * segment hangs from the previous one. setupAnim drives every part from the state's age alone,
 * using slow sines of different rates, so the whale bobs, rolls and sways its tail without regard
 * to movement or view angles.
 */
package fr.zalvilio.real_ghost.client.model;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.renderer.FlyingWhaleRenderState;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public final class FlyingWhaleModel extends EntityModel<FlyingWhaleRenderState> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
		RealGhostMod.id("flying_whale"),
		"main"
	);

	private static final float DEG_TO_RAD = 0.017453292F;

	private final ModelPart whale;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart jaw;
	private final ModelPart leftFin;
	private final ModelPart rightFin;
	private final ModelPart dorsalFin;
	private final ModelPart tailBase;
	private final ModelPart tailMid;
	private final ModelPart tailFluke;

	public FlyingWhaleModel(ModelPart root) {
		super(root, RenderTypes::entityTranslucent);
		this.whale = root.getChild("whale");
		this.body = this.whale.getChild("body");
		this.head = this.whale.getChild("head");
		this.jaw = this.head.getChild("jaw");
		this.leftFin = this.whale.getChild("left_fin");
		this.rightFin = this.whale.getChild("right_fin");
		this.dorsalFin = this.whale.getChild("dorsal_fin");
		this.tailBase = this.whale.getChild("tail_base");
		this.tailMid = this.tailBase.getChild("tail_mid");
		this.tailFluke = this.tailMid.getChild("tail_fluke");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		// The root rests 5 units down, and setupAnim keeps that 5 as the centre of its bob.
		PartDefinition whale = root.addOrReplaceChild("whale", CubeListBuilder.create(), PartPose.offset(0.0F, 5.0F, 0.0F));

		whale.addOrReplaceChild(
			"body",
			CubeListBuilder.create()
				.texOffs(0, 0)
				.addBox(-22.0F, -18.0F, -46.0F, 44.0F, 32.0F, 92.0F, new CubeDeformation(0.35F))
				.texOffs(0, 126)
				.addBox(-17.0F, 4.0F, -40.0F, 34.0F, 13.0F, 78.0F, new CubeDeformation(0.12F)),
			PartPose.ZERO
		);

		// A pivot at z -45 puts the main head box at z -73 to -41, overlapping the body's front (z
		// -46) by 5. The narrower box reaches on to z -87.
		PartDefinition head = whale.addOrReplaceChild(
			"head",
			CubeListBuilder.create()
				.texOffs(206, 0)
				.addBox(-20.0F, -16.0F, -28.0F, 40.0F, 28.0F, 32.0F, new CubeDeformation(0.20F))
				.texOffs(206, 64)
				.addBox(-14.0F, -8.0F, -42.0F, 28.0F, 18.0F, 18.0F, new CubeDeformation(0.10F))
				.texOffs(306, 64)
				.addBox(-4.0F, -19.0F, -17.0F, 8.0F, 5.0F, 9.0F),
			PartPose.offset(0.0F, 0.0F, -45.0F)
		);
		// The jaw pivot lies 8 below and 20 ahead of the head pivot, near the rear of the jaw box
		// (z -21 to 3), so xRot swings its front edge.
		head.addOrReplaceChild(
			"jaw",
			CubeListBuilder.create()
				.texOffs(206, 106)
				.addBox(-12.0F, 0.0F, -21.0F, 24.0F, 8.0F, 24.0F),
			PartPose.offset(0.0F, 8.0F, -20.0F)
		);

		// The fin box extends 52 outward from a pivot at the body's side; right_fin mirrors it in
		// x, y-rotation and z-rotation.
		whale.addOrReplaceChild(
			"left_fin",
			CubeListBuilder.create()
				.texOffs(0, 220)
				.addBox(0.0F, -2.0F, -8.0F, 52.0F, 4.0F, 18.0F, new CubeDeformation(0.04F)),
			PartPose.offsetAndRotation(18.5F, 3.5F, -20.0F, -4.0F * DEG_TO_RAD, -10.0F * DEG_TO_RAD, 24.0F * DEG_TO_RAD)
		);
		whale.addOrReplaceChild(
			"right_fin",
			CubeListBuilder.create()
				.texOffs(0, 220)
				.addBox(-52.0F, -2.0F, -8.0F, 52.0F, 4.0F, 18.0F, new CubeDeformation(0.04F)),
			PartPose.offsetAndRotation(-18.5F, 3.5F, -20.0F, -4.0F * DEG_TO_RAD, 10.0F * DEG_TO_RAD, -24.0F * DEG_TO_RAD)
		);
		whale.addOrReplaceChild(
			"dorsal_fin",
			CubeListBuilder.create()
				.texOffs(150, 220)
				.addBox(-4.0F, -24.0F, -5.0F, 8.0F, 24.0F, 14.0F, new CubeDeformation(0.03F)),
			PartPose.offsetAndRotation(0.0F, -15.0F, 2.0F, -7.0F * DEG_TO_RAD, 0.0F, 0.0F)
		);

		// tail_base starts at z 41, inside the body's rear at z 46. tail_mid starts 34 along the
		// 38-long base, and the fluke 29 along the 31-long mid, so the joints overlap by 4 and 2
		// units.
		PartDefinition tailBase = whale.addOrReplaceChild(
			"tail_base",
			CubeListBuilder.create().texOffs(356, 0).addBox(-12.0F, -10.0F, 0.0F, 24.0F, 20.0F, 38.0F, new CubeDeformation(0.08F)),
			PartPose.offset(0.0F, -1.0F, 41.0F)
		);
		PartDefinition tailMid = tailBase.addOrReplaceChild(
			"tail_mid",
			CubeListBuilder.create().texOffs(356, 64).addBox(-7.0F, -7.0F, 0.0F, 14.0F, 14.0F, 31.0F),
			PartPose.offset(0.0F, 0.0F, 34.0F)
		);
		// The fluke is an empty part that only serves as the pivot for its two mirrored lobes.
		PartDefinition tailFluke = tailMid.addOrReplaceChild("tail_fluke", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 29.0F));
		tailFluke.addOrReplaceChild(
			"left_lobe",
			CubeListBuilder.create().texOffs(256, 178).addBox(0.0F, -2.0F, -9.0F, 38.0F, 4.0F, 22.0F, new CubeDeformation(0.05F)),
			PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -7.0F * DEG_TO_RAD, -7.0F * DEG_TO_RAD)
		);
		tailFluke.addOrReplaceChild(
			"right_lobe",
			CubeListBuilder.create().texOffs(256, 178).addBox(-38.0F, -2.0F, -9.0F, 38.0F, 4.0F, 22.0F, new CubeDeformation(0.05F)),
			PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 7.0F * DEG_TO_RAD, 7.0F * DEG_TO_RAD)
		);

		return LayerDefinition.create(mesh, 512, 256);
	}

	@Override
	public void setupAnim(FlyingWhaleRenderState state) {
		super.setupAnim(state);
		float age = state.ageInTicks;
		// Rates are radians per tick: 0.035 gives a period of about 180 ticks, and 0.058 about
		// 108.
		float slowWave = Mth.sin(age * 0.035F);
		float tailWave = Mth.sin(age * 0.058F);
		float bodyRoll = Mth.sin(age * 0.017F) * 0.035F;
		float finDrift = Mth.sin(age * 0.041F + 1.7F) * 0.075F;

		// Bobs between y 3.75 and 6.25 around the rest offset of 5.
		this.whale.y = 5.0F + slowWave * 1.25F;
		this.whale.zRot = bodyRoll;
		this.whale.xRot = Mth.sin(age * 0.013F) * 0.018F;
		// body is a child of whale, so its net roll is 1.35 times bodyRoll.
		this.body.zRot = bodyRoll * 0.35F;
		this.head.xRot = -1.5F * DEG_TO_RAD + Mth.sin(age * 0.025F) * 0.018F;
		this.jaw.xRot = 2.0F * DEG_TO_RAD + Mth.sin(age * 0.031F) * 0.022F;
		// Fins keep their 24-degree layer tilt as a base and flap in mirror by up to 0.075 rad;
		// the 1.7 rad phase offset keeps them out of step with the bob.
		this.leftFin.zRot = 24.0F * DEG_TO_RAD + finDrift;
		this.rightFin.zRot = -24.0F * DEG_TO_RAD - finDrift;
		this.leftFin.xRot = -5.0F * DEG_TO_RAD + slowWave * 0.025F;
		this.rightFin.xRot = -5.0F * DEG_TO_RAD - slowWave * 0.025F;
		// The dorsal fin also inherits whale's roll, so its net roll is 0.35 times bodyRoll.
		this.dorsalFin.zRot = -bodyRoll * 0.65F;
		// Tail yaws add up down the chain: at tailWave = 1 the fluke turns 0.13 + 0.22 + 0.31 =
		// 0.66 rad, about 38 degrees.
		this.tailBase.yRot = tailWave * 0.130F;
		this.tailMid.yRot = tailWave * 0.220F;
		this.tailFluke.yRot = tailWave * 0.310F;
		this.tailFluke.zRot = Mth.sin(age * 0.029F) * 0.045F;
	}
}
