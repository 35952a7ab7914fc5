/*
 * Builds the part tree and box geometry for a round, stacked mob model and returns it as a
 * LayerDefinition for a 256 by 256 texture. All the work happens in one static call. A root part
 * sits 24 units down, and body, chest, head, hat, scarf, arms, fists and feet hang beneath it,
 * each placed relative to its parent's pivot. Most layers pair a wide box with the same box turned
 * 90 degrees to give plus-shaped cross sections. The r45 children repeat some of those boxes with
 * identical texture offsets, turned -45 degrees about Y, so the outline reads as octagonal. The
 * arms tilt +24 and -24 degrees about Z, and their fists and mittens inherit that tilt.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * SnowBruiser 模型的几何定义（部件层级、方块与 UV 偏移）。
 */
public final class SnowBruiserGeo {

    /**
     * Texture width in pixels; LayerDefinition.create turns each texOffs u into a fraction of it,
     * so u 118 lands near 0.46 across. A box unfolds to 2*(depth+width) pixels wide, so
     * texOffs(246, 40) with a 3x3x1.5 box reaches 255, just inside the limit.
     */
    public static final int TEXTURE_WIDTH = 256;
    /**
     * Texture height; v is scaled the same way, and a box unfolds to depth+height rows, so
     * texOffs(246, 45) with a 1.5 cube reaches row 48.
     */
    public static final int TEXTURE_HEIGHT = 256;
    /**
     * Equals the number of addBox calls in createBodyLayer. That is 13 body, 10 chest, 6 head, 4
     * hat and 2 nose boxes, plus 2 scarf, one for each scarf tail, arm and foot, 6 per fist, 2
     * holly, 4 base_r45, 2 chestb_r45 and 2 per mitten, for 67. Keep it in step when boxes change.
     */
    public static final int CUBE_COUNT = 67;

    /**
     * All members are static, so the private constructor blocks instances.
     */
    private SnowBruiserGeo() {}

    /**
     * 构建 LayerDefinition。
     */
    public static LayerDefinition createBodyLayer() {
        // The mesh owns the whole part tree. Each addOrReplaceChild below registers a child by
        // name under its parent, so reusing a name under the same parent replaces the earlier part
        // and its boxes instead of adding a second one. Parents such as chest, hat and fistR must
        // be created before their children. That is why they are kept in variables, so the r45
        // parts and holly can attach to them later in the method.
        MeshDefinition mesh = new MeshDefinition();
        // Everything hangs from one named root offset to y 24 under the mesh's top part. Model y
        // grows downward, so negative offsets lift parts, and pivots add up along the chain: the
        // head pivot sits at 24 - 2 - 18 - 7 = -3. The hat's 6 degree roll also carries the holly.
        PartDefinition rootPart = mesh.getRoot();
        // root
        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));

        // root/body(13 cubes)
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(118, 144).addBox(-6.0F, 0.46F, -2.5F, 12.0F, 1.54F, 5.0F)
                .texOffs(162, 137).addBox(-2.5F, 0.46F, -6.0F, 5.0F, 1.54F, 12.0F)
                .texOffs(0, 105).addBox(-11.5F, -3.751F, -5.0F, 23.0F, 4.21F, 10.0F)
                .texOffs(0, 35).addBox(-5.0F, -3.751F, -11.5F, 10.0F, 4.21F, 23.0F)
                .texOffs(150, 82).addBox(-14.5F, -9.5F, -6.0F, 29.0F, 5.75F, 12.0F)
                .texOffs(0, 0).addBox(-6.0F, -9.5F, -14.5F, 12.0F, 5.75F, 29.0F)
                .texOffs(150, 100).addBox(-14.5F, -15.25F, -6.0F, 29.0F, 5.75F, 12.0F)
                .texOffs(82, 0).addBox(-6.0F, -15.25F, -14.5F, 12.0F, 5.75F, 29.0F)
                .texOffs(118, 118).addBox(-11.5F, -19.46F, -5.0F, 23.0F, 4.21F, 10.0F)
                .texOffs(66, 35).addBox(-5.0F, -19.46F, -11.5F, 10.0F, 4.21F, 23.0F)
                .texOffs(0, 148).addBox(-6.0F, -20.999F, -2.5F, 12.0F, 1.54F, 5.0F)
                .texOffs(196, 137).addBox(-2.5F, -20.999F, -6.0F, 5.0F, 1.54F, 12.0F)
                .texOffs(246, 40).addBox(-1.5F, -10.5F, -15.5F, 3.0F, 3.0F, 1.5F),
                PartPose.offset(0.0F, -2.0F, 0.0F));

        // root/body/chest(10 cubes)
        PartDefinition chest = body.addOrReplaceChild("chest", CubeListBuilder.create()
                .texOffs(118, 151).addBox(-6.0F, -0.39F, -2.5F, 12.0F, 1.39F, 5.0F)
                .texOffs(50, 139).addBox(-2.5F, -0.39F, -6.0F, 5.0F, 1.39F, 12.0F)
                .texOffs(112, 133).addBox(-9.0F, -3.751F, -3.5F, 18.0F, 3.36F, 7.0F)
                .texOffs(204, 57).addBox(-3.5F, -3.751F, -9.0F, 7.0F, 3.36F, 18.0F)
                .texOffs(0, 137).addBox(-9.0F, -7.11F, -3.5F, 18.0F, 3.36F, 7.0F)
                .texOffs(68, 101).addBox(-3.5F, -7.11F, -9.0F, 7.0F, 3.36F, 18.0F)
                .texOffs(152, 151).addBox(-6.0F, -8.499F, -2.5F, 12.0F, 1.39F, 5.0F)
                .texOffs(84, 144).addBox(-2.5F, -8.499F, -6.0F, 5.0F, 1.39F, 12.0F)
                .texOffs(246, 30).addBox(-1.5F, -5.5F, -10.0F, 3.0F, 3.0F, 1.5F)
                .texOffs(246, 35).addBox(-1.5F, -1.5F, -12.5F, 3.0F, 3.0F, 1.5F),
                PartPose.offset(0.0F, -18.0F, 0.0F));

        // root/body/chest/head(6 cubes)
        PartDefinition head = chest.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 120).addBox(-7.0F, -2.0F, -7.0F, 14.0F, 2.5F, 14.0F)
                .texOffs(164, 0).addBox(-7.5F, -12.0F, -10.5F, 15.0F, 10.0F, 21.0F)
                .texOffs(132, 57).addBox(-10.5F, -12.0F, -7.5F, 21.0F, 10.0F, 15.0F)
                .texOffs(68, 63).addBox(-8.0F, -14.5F, -8.0F, 16.0F, 2.5F, 16.0F)
                .texOffs(50, 153).addBox(-10.5F, -6.2F, -11.3F, 3.9F, 3.0F, 3.8F)
                .texOffs(34, 148).addBox(6.6F, -6.2F, -11.3F, 3.9F, 3.0F, 3.8F),
                PartPose.offset(0.0F, -7.0F, 0.0F));

        // root/body/chest/head/hat(4 cubes)
        PartDefinition hat = head.addOrReplaceChild("hat", CubeListBuilder.create()
                .texOffs(68, 82).addBox(-12.0F, -1.5F, -8.5F, 24.0F, 1.5F, 17.0F)
                .texOffs(164, 31).addBox(-8.5F, -1.5F, -12.0F, 17.0F, 1.5F, 24.0F)
                .texOffs(184, 118).addBox(-6.5F, -7.0F, -6.5F, 13.0F, 5.5F, 13.0F)
                .texOffs(56, 123).addBox(-6.9F, -3.5F, -6.9F, 13.8F, 2.0F, 13.8F),
                PartPose.offsetAndRotation(0.0F, -14.5F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(6.0)));

        // root/body/chest/head/nose(2 cubes)
        head.addOrReplaceChild("nose", CubeListBuilder.create()
                .texOffs(236, 115).addBox(-1.5F, -1.5F, -4.2F, 3.0F, 3.0F, 4.5F)
                .texOffs(12, 155).addBox(-1.0F, -0.1F, -7.7F, 2.0F, 2.2F, 3.5F),
                PartPose.offset(0.0F, -6.5F, -10.5F));

        // root/body/chest/scarf(2 cubes)
        PartDefinition scarf = chest.addOrReplaceChild("scarf", CubeListBuilder.create()
                .texOffs(0, 87).addBox(-10.0F, -2.0F, -7.0F, 20.0F, 4.0F, 14.0F)
                .texOffs(0, 63).addBox(-7.0F, -2.0F, -10.0F, 14.0F, 4.0F, 20.0F),
                PartPose.offset(0.0F, -6.5F, 0.0F));

        // root/body/chest/scarf/tail_a(1 cubes)
        PartDefinition tailA = scarf.addOrReplaceChild("tail_a", CubeListBuilder.create()
                .texOffs(66, 153).addBox(-2.0F, -0.5F, -1.5F, 4.0F, 7.0F, 2.0F),
                PartPose.offset(-3.5F, 0.5F, -10.0F));

        // root/body/chest/scarf/tail_a/tail_b(1 cubes)
        tailA.addOrReplaceChild("tail_b", CubeListBuilder.create()
                .texOffs(0, 155).addBox(-2.0F, 0.0F, -1.5F, 4.0F, 6.0F, 2.0F),
                PartPose.offset(0.0F, 6.5F, 0.0F));

        // root/body/chest/arm_r(1 cubes)
        PartDefinition armR = chest.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(186, 151).addBox(-10.0F, -1.25F, -1.25F, 10.0F, 2.5F, 2.5F),
                PartPose.offsetAndRotation(-9.5F, -3.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(24.0)));

        // root/body/chest/arm_r/fist_r(6 cubes)
        PartDefinition fistR = armR.addOrReplaceChild("fist_r", CubeListBuilder.create()
                .texOffs(212, 151).addBox(-7.5F, 2.25F, -1.5F, 7.0F, 2.25F, 3.0F)
                .texOffs(236, 20).addBox(-5.5F, 2.25F, -3.5F, 3.0F, 2.25F, 7.0F)
                .texOffs(230, 137).addBox(-8.0F, -2.25F, -1.5F, 8.0F, 4.5F, 3.0F)
                .texOffs(232, 92).addBox(-5.5F, -2.25F, -4.0F, 3.0F, 4.5F, 8.0F)
                .texOffs(232, 151).addBox(-7.5F, -4.5F, -1.5F, 7.0F, 2.25F, 3.0F)
                .texOffs(232, 105).addBox(-5.5F, -4.5F, -3.5F, 3.0F, 2.25F, 7.0F),
                PartPose.offset(-10.0F, 0.0F, 0.0F));

        // root/body/chest/arm_l(1 cubes)
        PartDefinition armL = chest.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(230, 145).addBox(0.0F, -1.25F, -1.25F, 10.0F, 2.5F, 2.5F),
                PartPose.offsetAndRotation(9.5F, -3.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(-24.0)));

        // root/body/chest/arm_l/fist_l(6 cubes)
        PartDefinition fistL = armL.addOrReplaceChild("fist_l", CubeListBuilder.create()
                .texOffs(236, 123).addBox(0.5F, 2.25F, -1.5F, 7.0F, 2.25F, 3.0F)
                .texOffs(236, 0).addBox(2.5F, 2.25F, -3.5F, 3.0F, 2.25F, 7.0F)
                .texOffs(132, 48).addBox(0.0F, -2.25F, -1.5F, 8.0F, 4.5F, 3.0F)
                .texOffs(232, 79).addBox(2.5F, -2.25F, -4.0F, 3.0F, 4.5F, 8.0F)
                .texOffs(236, 129).addBox(0.5F, -4.5F, -1.5F, 7.0F, 2.25F, 3.0F)
                .texOffs(236, 10).addBox(2.5F, -4.5F, -3.5F, 3.0F, 2.25F, 7.0F),
                PartPose.offset(10.0F, 0.0F, 0.0F));

        // root/foot_r(1 cubes)
        root.addOrReplaceChild("foot_r", CubeListBuilder.create()
                .texOffs(118, 101).addBox(-3.5F, -2.0F, -7.0F, 7.0F, 4.0F, 9.0F),
                PartPose.offset(-5.5F, -2.0F, -6.0F));

        // root/foot_l(1 cubes)
        root.addOrReplaceChild("foot_l", CubeListBuilder.create()
                .texOffs(132, 35).addBox(-3.5F, -2.0F, -7.0F, 7.0F, 4.0F, 9.0F),
                PartPose.offset(5.5F, -2.0F, -6.0F));

        // root/body/chest/head/hat/holly(2 cubes)
        hat.addOrReplaceChild("holly", CubeListBuilder.create()
                .texOffs(154, 48).addBox(-1.8F, -0.6F, -1.0F, 3.0F, 1.0F, 2.0F)
                .texOffs(246, 45).addBox(-1.5F, -1.9F, -0.2F, 1.5F, 1.5F, 1.5F),
                PartPose.offset(-6.6F, -5.0F, -6.6F));

        // root/body/base_r45(4 cubes)
        body.addOrReplaceChild("base_r45", CubeListBuilder.create()
                .texOffs(150, 82).addBox(-14.5F, -9.5F, -6.0F, 29.0F, 5.75F, 12.0F)
                .texOffs(0, 0).addBox(-6.0F, -9.5F, -14.5F, 12.0F, 5.75F, 29.0F)
                .texOffs(150, 100).addBox(-14.5F, -15.25F, -6.0F, 29.0F, 5.75F, 12.0F)
                .texOffs(82, 0).addBox(-6.0F, -15.25F, -14.5F, 12.0F, 5.75F, 29.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(-45.0), 0.0F));

        // root/body/chest/chestb_r45(2 cubes)
        chest.addOrReplaceChild("chestb_r45", CubeListBuilder.create()
                .texOffs(112, 133).addBox(-9.0F, -3.751F, -3.5F, 18.0F, 3.36F, 7.0F)
                .texOffs(204, 57).addBox(-3.5F, -3.751F, -9.0F, 7.0F, 3.36F, 18.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(-45.0), 0.0F));

        // root/body/chest/arm_r/fist_r/mit_r_r45(2 cubes)
        fistR.addOrReplaceChild("mit_r_r45", CubeListBuilder.create()
                .texOffs(230, 137).addBox(-4.0F, -2.25F, -1.5F, 8.0F, 4.5F, 3.0F)
                .texOffs(232, 92).addBox(-1.5F, -2.25F, -4.0F, 3.0F, 4.5F, 8.0F),
                PartPose.offsetAndRotation(-4.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(-45.0), 0.0F));

        // root/body/chest/arm_l/fist_l/mit_l_r45(2 cubes)
        fistL.addOrReplaceChild("mit_l_r45", CubeListBuilder.create()
                .texOffs(132, 48).addBox(-4.0F, -2.25F, -1.5F, 8.0F, 4.5F, 3.0F)
                .texOffs(232, 79).addBox(-1.5F, -2.25F, -4.0F, 3.0F, 4.5F, 8.0F),
                PartPose.offsetAndRotation(4.0F, 0.0F, 0.0F, 0.0F, (float) java.lang.Math.toRadians(-45.0), 0.0F));

        // Pairs the finished mesh with the texture size. If these constants change without
        // resizing the image, every UV shifts; for example, halving the width would map u 118 to
        // 118/128.
        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
