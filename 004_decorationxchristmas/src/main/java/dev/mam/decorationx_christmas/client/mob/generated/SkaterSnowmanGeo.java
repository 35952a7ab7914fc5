/*
 * Builds a small block model as a part tree under one root pivot and returns it as a layer
 * definition for a 64×128 texture. Body, head, both arms and both skates hang directly off root,
 * so each can be posed without moving the others. Only the hat, nose and scarf_tail are nested,
 * and they follow their parents. Each call builds a new mesh.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class SkaterSnowmanGeo {

    public static final int TEXTURE_WIDTH  = 64;
    public static final int TEXTURE_HEIGHT = 128;
    /**
     * Equals the 22 addBox calls below; it is not computed and nothing here reads it.
     */
    public static final int CUBE_COUNT     = 22;

    private SkaterSnowmanGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        // Y grows downward, so the offset of 24 places the pivot at ground level.
        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 95).addBox(-7.0F, -2.0F, -3.0F, 14.0F, 4.0F, 6.0F).texOffs(0, 105).addBox(-4.0F, -4.0F, -3.0F, 8.0F, 8.0F, 6.0F).texOffs(0, 35).addBox(-4.0F, -2.0F, -6.0F, 8.0F, 4.0F, 12.0F), PartPose.offset(0.0F, -7.0F, 0.0F));
        // A sibling of body, not its child, so turning body leaves the head in place.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 51).addBox(-7.0F, -9.0F, -3.0F, 14.0F, 8.0F, 6.0F).texOffs(0, 65).addBox(-4.0F, -11.0F, -3.0F, 8.0F, 12.0F, 6.0F).texOffs(0, 15).addBox(-4.0F, -9.0F, -6.0F, 8.0F, 8.0F, 12.0F).texOffs(0, 0).addBox(-7.5F, -1.0F, -6.5F, 15.0F, 2.0F, 13.0F), PartPose.offset(0.0F, -10.0F, 0.0F));
        // The hat tilts 4° about Z, and the nose dips 6° about X.
        head.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(0, 83).addBox(-5.0F, -2.0F, -5.0F, 10.0F, 2.0F, 10.0F).texOffs(28, 65).addBox(-4.5F, -5.0F, -4.5F, 9.0F, 3.0F, 9.0F).texOffs(40, 34).addBox(-1.5F, -8.0F, -1.5F, 3.0F, 3.0F, 3.0F), PartPose.offsetAndRotation(0.0F, -10.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(4.0)));
        head.addOrReplaceChild("nose", CubeListBuilder.create().texOffs(52, 34).addBox(-1.0F, -1.0F, -3.0F, 2.0F, 2.0F, 3.0F).texOffs(56, 13).addBox(-0.5F, 0.5F, -4.0F, 1.0F, 1.0F, 1.0F), PartPose.offsetAndRotation(0.0F, -5.0F, -6.0F, (float)Math.toRadians(-6.0), 0.0F, 0.0F));
        // The z offset of 7 puts the tail just behind the body's deepest box, which spans z -6 to
        // 6.
        body.addOrReplaceChild("scarf_tail", CubeListBuilder.create().texOffs(56, 0).addBox(1.5F, 0.5F, -0.5F, 3.0F, 6.0F, 1.0F).texOffs(56, 7).addBox(-3.5F, 0.0F, -0.5F, 3.0F, 5.0F, 1.0F), PartPose.offset(0.0F, -3.0F, 7.0F));
        // The arms tilt ±25° about Z as a mirrored pair.
        root.addOrReplaceChild("arm_r", CubeListBuilder.create().texOffs(40, 42).addBox(-7.0F, -0.5F, -0.5F, 7.0F, 1.0F, 1.0F).texOffs(60, 17).addBox(-7.0F, -2.5F, -0.5F, 1.0F, 3.0F, 1.0F), PartPose.offsetAndRotation(-7.0F, -8.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(25.0)));
        root.addOrReplaceChild("arm_l", CubeListBuilder.create().texOffs(40, 40).addBox(0.0F, -0.5F, -0.5F, 7.0F, 1.0F, 1.0F).texOffs(60, 13).addBox(6.0F, -2.5F, -0.5F, 1.0F, 3.0F, 1.0F), PartPose.offsetAndRotation(7.0F, -8.0F, 0.0F, 0.0F, 0.0F, (float)Math.toRadians(-25.0)));
        root.addOrReplaceChild("skate_r", CubeListBuilder.create().texOffs(40, 25).addBox(-2.0F, 0.0F, -3.5F, 4.0F, 2.0F, 7.0F).texOffs(40, 15).addBox(-0.5F, 2.0F, -4.5F, 1.0F, 1.0F, 9.0F), PartPose.offset(-3.5F, -3.0F, 0.0F));
        // Reuses skate_r's texture regions with mirror() so one area serves both feet.
        // mirror(false) after each box resets the flag, so it does not carry over to later boxes.
        root.addOrReplaceChild("skate_l", CubeListBuilder.create().texOffs(40, 25).mirror().addBox(-2.0F, 0.0F, -3.5F, 4.0F, 2.0F, 7.0F).mirror(false).texOffs(40, 15).mirror().addBox(-0.5F, 2.0F, -4.5F, 1.0F, 1.0F, 9.0F).mirror(false), PartPose.offset(3.5F, -3.0F, 0.0F));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
