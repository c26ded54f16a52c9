/*
 * Animated humanoid model for the bracken, with a head, a two-box torso and very long arms and
 * legs hung from one empty root part. createBodyLayer describes the mesh, the constructor fetches
 * the parts by the same names, and setupAnim poses them each frame from age, view angles and the
 * isRaging and isWatched flags.
 */
package fr.zalvilio.real_ghost.client.model;

import fr.zalvilio.real_ghost.RealGhostMod;
import fr.zalvilio.real_ghost.client.renderer.BrackenRenderState;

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

public final class BrackenModel extends EntityModel<BrackenRenderState> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(RealGhostMod.id("bracken"), "main");
	/**
	 * Degrees-to-radians factor (pi / 180 as a float); poses are written in degrees and converted
	 * with it.
	 */
	private static final float DEG_TO_RAD = 0.017453292F;

	private final ModelPart bracken;
	private final ModelPart head;
	private final ModelPart torso;
	private final ModelPart rightArm;
	private final ModelPart leftArm;
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

	/**
	 * Child names must match those in createBodyLayer; every part except the root is a child of
	 * bracken.
	 */
	public BrackenModel(ModelPart root) {
		super(root, RenderTypes::entityCutout);
		this.bracken = root.getChild("bracken");
		this.head = this.bracken.getChild("head");
		this.torso = this.bracken.getChild("torso");
		this.rightArm = this.bracken.getChild("right_arm");
		this.leftArm = this.bracken.getChild("left_arm");
		this.rightLeg = this.bracken.getChild("right_leg");
		this.leftLeg = this.bracken.getChild("left_leg");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition bracken = root.addOrReplaceChild("bracken", CubeListBuilder.create(), PartPose.ZERO);

		// The second torso box starts at z -2.35, which is 0.35 in front of the main box's front
		// face, so it stands slightly out from the chest.
		bracken.addOrReplaceChild(
			"torso",
			CubeListBuilder.create()
				.texOffs(0, 16).addBox(-3.0F, 0.0F, -2.0F, 6.0F, 14.0F, 4.0F)
				.texOffs(32, 0).addBox(-2.5F, 2.0F, -2.35F, 5.0F, 10.0F, 1.0F),
			PartPose.offset(0.0F, -12.0F, 0.0F)
		);
		bracken.addOrReplaceChild(
			"head",
			CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
			PartPose.offset(0.0F, -12.0F, 0.0F)
		);
		// Pivot is the shoulder at y -10. The shaft runs 29 down and the wider box covers its last
		// 4 units (y 25 to 29). The left arm below mirrors it in x offset and z tilt.
		bracken.addOrReplaceChild(
			"right_arm",
			CubeListBuilder.create()
				.texOffs(26, 16).addBox(-1.25F, -1.0F, -1.25F, 2.5F, 29.0F, 2.5F)
				.texOffs(38, 30).addBox(-1.5F, 25.0F, -1.5F, 3.0F, 4.0F, 3.0F),
			PartPose.offsetAndRotation(-4.5F, -10.0F, 0.0F, -3.0F * DEG_TO_RAD, 0.0F, 5.0F * DEG_TO_RAD)
		);
		bracken.addOrReplaceChild(
			"left_arm",
			CubeListBuilder.create()
				.texOffs(26, 16).addBox(-1.25F, -1.0F, -1.25F, 2.5F, 29.0F, 2.5F)
				.texOffs(38, 30).addBox(-1.5F, 25.0F, -1.5F, 3.0F, 4.0F, 3.0F),
			PartPose.offsetAndRotation(4.5F, -10.0F, 0.0F, -3.0F * DEG_TO_RAD, 0.0F, -5.0F * DEG_TO_RAD)
		);
		bracken.addOrReplaceChild(
			"right_leg",
			CubeListBuilder.create().texOffs(0, 45).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 24.0F, 2.5F),
			PartPose.offset(-2.15F, 0.0F, 0.0F)
		);
		bracken.addOrReplaceChild(
			"left_leg",
			CubeListBuilder.create().texOffs(0, 45).addBox(-1.25F, 0.0F, -1.25F, 2.5F, 24.0F, 2.5F),
			PartPose.offset(2.15F, 0.0F, 0.0F)
		);

		return LayerDefinition.create(mesh, 64, 64);
	}

	/**
	 * Rage is checked before being watched, so a raging bracken takes the rage pose even while
	 * watched.
	 */
	@Override
	public void setupAnim(BrackenRenderState state) {
		super.setupAnim(state);
		float age = state.ageInTicks;
		float creeping = Mth.sin(age * 0.17F) * 0.12F;
		float breathing = Mth.sin(age * 0.08F) * 0.08F;
		// Arms and legs share one sine. Calm uses 0.22 rad per tick (period about 28.6 ticks) with
		// an arm amplitude of 0.28 rad. Rage uses 0.55 (about 11.4 ticks) with 0.80 rad. Legs
		// swing 0.20 or 0.55 rad.
		float armSwing = Mth.sin(age * (state.isRaging ? 0.55F : 0.22F)) * (state.isRaging ? 0.80F : 0.28F);
		float legSwing = Mth.sin(age * (state.isRaging ? 0.55F : 0.22F)) * (state.isRaging ? 0.55F : 0.20F);

		this.bracken.y = 0.0F;
		this.bracken.zRot = Mth.sin(age * 0.045F) * 0.035F;
		// Raging leans the torso 18 degrees forward (about 0.314 rad), watched leans it 4 degrees
		// back, otherwise 7 degrees forward, each plus up to 0.08 rad of breathing.
		this.torso.xRot = (state.isRaging ? 18.0F : state.isWatched ? -4.0F : 7.0F) * DEG_TO_RAD + breathing;
		this.torso.yRot = state.isWatched ? Mth.sin(age * 0.12F) * 0.08F : 0.0F;
		// The head takes only a quarter of the pitch and 18% of the yaw, e.g. a pitch of 40
		// degrees tilts it 10 degrees (0.1745 rad); raging adds 8 degrees upward.
		this.head.xRot = state.xRot * DEG_TO_RAD * 0.25F + (state.isRaging ? -8.0F * DEG_TO_RAD : 0.0F);
		this.head.yRot = state.yRot * DEG_TO_RAD * 0.18F;
		this.head.zRot = state.isWatched ? Mth.sin(age * 0.35F) * 0.08F : creeping;
		this.rightArm.xRot = (state.isRaging ? -68.0F : -16.0F) * DEG_TO_RAD + armSwing;
		// Opposite signs on the two sides make the arms, and below the legs, alternate.
		this.leftArm.xRot = (state.isRaging ? -68.0F : -16.0F) * DEG_TO_RAD - armSwing;
		this.rightArm.zRot = (state.isWatched ? 16.0F : 6.0F) * DEG_TO_RAD - creeping;
		this.leftArm.zRot = (state.isWatched ? -16.0F : -6.0F) * DEG_TO_RAD - creeping;
		this.rightLeg.xRot = legSwing;
		this.leftLeg.xRot = -legSwing;
	}
}
