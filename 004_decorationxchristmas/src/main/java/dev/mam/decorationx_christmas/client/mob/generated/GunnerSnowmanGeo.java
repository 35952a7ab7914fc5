/*
 * Builds the gunner snowman model as the chain root, belly, chest, head, helmet and goggles, so a
 * pose on any part carries every part below it. Belt, scarf and both arms hang from chest and
 * follow torso poses but not head turns. Upper and lower bands reuse one texture region each. The
 * paired goggle and arm boxes reuse theirs with mirror set.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the gunner snowman model.
 */
public final class GunnerSnowmanGeo {

    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;
    /**
     * Totals the addBox calls on belly, chest, belt, head, helmet, goggles, scarf and both arms: 3
     * + 3 + 4 + 4 + 1 + 2 + 2 + 2 + 2 = 23.
     */
    public static final int CUBE_COUNT = 23;

    private GunnerSnowmanGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        PartDefinition belly = root.addOrReplaceChild("belly", CubeListBuilder.create()
                .texOffs(10, 51).addBox(-6.0f, -1.0f, -5.0f, 12.0f, 3.0f, 10.0f)
                .texOffs(32, 17).addBox(-4.0f, -3.0f, -3.0f, 8.0f, 2.0f, 6.0f)
                .texOffs(32, 17).addBox(-4.0f, 2.0f, -3.0f, 8.0f, 2.0f, 6.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        PartDefinition chest = belly.addOrReplaceChild("chest", CubeListBuilder.create()
                .texOffs(0, 39).addBox(-4.0f, -3.0f, -3.5f, 8.0f, 4.0f, 7.0f)
                .texOffs(38, 35).addBox(-3.0f, -4.0f, -2.5f, 6.0f, 1.0f, 5.0f)
                .texOffs(38, 35).addBox(-3.0f, 1.0f, -2.5f, 6.0f, 1.0f, 5.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        // PartPose.ZERO puts the belt pivot on the chest pivot, so its boxes are laid out in chest
        // space. The three 2 by 2 boxes at z -5.5 start 2.5 apart along x, at 1.5, -1 and -3.5.
        chest.addOrReplaceChild("belt", CubeListBuilder.create()
                .texOffs(30, 41).addBox(-4.5f, -1.0f, -4.0f, 9.0f, 2.0f, 8.0f)
                .texOffs(38, 0).addBox(1.5f, -1.0f, -5.5f, 2.0f, 2.0f, 2.0f)
                .texOffs(38, 0).addBox(-1.0f, -1.0f, -5.5f, 2.0f, 2.0f, 2.0f)
                .texOffs(38, 0).addBox(-3.5f, -1.0f, -5.5f, 2.0f, 2.0f, 2.0f),
                PartPose.ZERO);

        PartDefinition head = chest.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0f, -8.0f, -4.5f, 10.0f, 6.0f, 9.0f)
                .texOffs(38, 4).addBox(-3.0f, -10.0f, -2.5f, 6.0f, 2.0f, 5.0f)
                .texOffs(38, 4).addBox(-3.0f, -2.0f, -2.5f, 6.0f, 2.0f, 5.0f)
                .texOffs(50, 11).addBox(-1.0f, -6.0f, -8.5f, 2.0f, 2.0f, 4.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // The pivot at head y -10 matches the top of the head's upper cap, and the box rises 4
        // above it. The -4 degree z tilt also tilts the goggles hung from the helmet.
        PartDefinition helmet = head.addOrReplaceChild("helmet", CubeListBuilder.create()
                .texOffs(0, 26).addBox(-5.0f, -4.0f, -4.5f, 10.0f, 4.0f, 9.0f),
                PartPose.offsetAndRotation(0.0f, -10.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-4.0)));

        // z -4.5 puts the pivot on the helmet box's front face. The second box spans x 1 to 4,
        // reflecting the first box at -4 to -1, and is mirrored so it can reuse the same texture
        // region.
        helmet.addOrReplaceChild("goggles", CubeListBuilder.create()
                .texOffs(0, 50).addBox(-4.0f, -1.5f, -1.5f, 3.0f, 2.0f, 2.0f)
                .texOffs(0, 50).mirror().addBox(1.0f, -1.5f, -1.5f, 3.0f, 2.0f, 2.0f).mirror(false),
                PartPose.offset(0.0f, -1.0f, -4.5f));

        // The tail box spans z 3.5 to 5.5, so it hangs behind the scarf ring, which ends at z 4.
        chest.addOrReplaceChild("scarf", CubeListBuilder.create()
                .texOffs(0, 15).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 3.0f, 8.0f)
                .texOffs(54, 51).addBox(-3.5f, 0.0f, 3.5f, 2.0f, 7.0f, 2.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // Same pivot and boxes as the frosty helper's arms but at 40 degrees, so the arms, which
        // hang down along +y at zero rotation, splay out less.
        chest.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(38, 25).addBox(-1.0f, -0.5f, -1.0f, 2.0f, 8.0f, 2.0f)
                .texOffs(38, 11).addBox(-1.5f, 7.0f, -1.5f, 3.0f, 3.0f, 3.0f),
                PartPose.offsetAndRotation(-4.0f, -2.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(40.0)));

        chest.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(38, 25).mirror().addBox(-1.0f, -0.5f, -1.0f, 2.0f, 8.0f, 2.0f).mirror(false)
                .texOffs(38, 11).mirror().addBox(-1.5f, 7.0f, -1.5f, 3.0f, 3.0f, 3.0f).mirror(false),
                PartPose.offsetAndRotation(4.0f, -2.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-40.0)));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
