/*
 * Builds the frosty helper model as the chain root, belly, chest, head and hat, so a pose on any
 * part carries every part hung below it. Scarf and both arms hang from chest and the satchel hangs
 * from belly, so they follow torso poses but not head turns. The arm on the positive-x side reuses
 * the texture regions of the other arm with mirror set, so one texture area serves both arms.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Java body mesh for the frosty helper model.
 */
public final class FrostyHelperGeo {

    public static final int TEXTURE_WIDTH = 64;
    public static final int TEXTURE_HEIGHT = 64;
    /**
     * Totals the addBox calls on belly, chest, head, hat, scarf, both arms and satchel: 3 + 3 + 4
     * + 2 + 2 + 2 + 2 + 2 = 20.
     */
    public static final int CUBE_COUNT = 20;

    private FrostyHelperGeo() {}

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();

        PartDefinition root = rootPart.addOrReplaceChild("root", CubeListBuilder.create(), PartPose.offset(0.0f, 24.0f, 0.0f));

        // Offsets add up along the chain in the root's y-down space: belly at 24 - 4 = 20, chest
        // at 16, head at 13 and hat at 4.
        PartDefinition belly = root.addOrReplaceChild("belly", CubeListBuilder.create()
                .texOffs(0, 15).addBox(-6.0f, -1.0f, -5.0f, 12.0f, 3.0f, 10.0f)
                .texOffs(30, 49).addBox(-4.0f, -3.0f, -3.0f, 8.0f, 2.0f, 6.0f)
                .texOffs(30, 49).addBox(-4.0f, 2.0f, -3.0f, 8.0f, 2.0f, 6.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        PartDefinition chest = belly.addOrReplaceChild("chest", CubeListBuilder.create()
                .texOffs(32, 28).addBox(-4.0f, -3.0f, -3.5f, 8.0f, 4.0f, 7.0f)
                .texOffs(0, 57).addBox(-3.0f, -4.0f, -2.5f, 6.0f, 1.0f, 5.0f)
                .texOffs(0, 57).addBox(-3.0f, 1.0f, -2.5f, 6.0f, 1.0f, 5.0f),
                PartPose.offset(0.0f, -4.0f, 0.0f));

        // The upper and lower caps of the head share one texture region at 0, 50, just as the
        // belly bands share 30, 49.
        PartDefinition head = chest.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5.0f, -8.0f, -4.5f, 10.0f, 6.0f, 9.0f)
                .texOffs(0, 50).addBox(-3.0f, -10.0f, -2.5f, 6.0f, 2.0f, 5.0f)
                .texOffs(0, 50).addBox(-3.0f, -2.0f, -2.5f, 6.0f, 2.0f, 5.0f)
                .texOffs(34, 57).addBox(-1.0f, -6.0f, -8.5f, 2.0f, 2.0f, 4.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // The 5 degree z tilt is applied at the hat pivot, 9 above the head pivot, so both hat
        // boxes lean together about that point.
        head.addOrReplaceChild("hat", CubeListBuilder.create()
                .texOffs(0, 39).addBox(-4.0f, -4.0f, -3.5f, 8.0f, 4.0f, 7.0f)
                .texOffs(56, 57).addBox(-1.0f, -6.0f, -1.0f, 2.0f, 2.0f, 2.0f),
                PartPose.offsetAndRotation(0.0f, -9.0f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(5.0)));

        chest.addOrReplaceChild("scarf", CubeListBuilder.create()
                .texOffs(0, 28).addBox(-4.0f, -2.0f, -4.0f, 8.0f, 3.0f, 8.0f)
                .texOffs(50, 39).addBox(1.0f, 0.0f, -5.0f, 2.0f, 7.0f, 2.0f),
                PartPose.offset(0.0f, -3.0f, 0.0f));

        // The arm pivot sits at the chest's side edge, x = -4. The z angles of 55 and -55 degrees
        // splay the two arms symmetrically.
        chest.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(30, 39).addBox(-1.0f, -0.5f, -1.0f, 2.0f, 8.0f, 2.0f)
                .texOffs(22, 57).addBox(-1.5f, 7.0f, -1.5f, 3.0f, 3.0f, 3.0f),
                PartPose.offsetAndRotation(-4.0f, -2.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(55.0)));

        // mirror(false) after each box clears the flag again, because the builder keeps it set for
        // every later box.
        chest.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .texOffs(30, 39).mirror().addBox(-1.0f, -0.5f, -1.0f, 2.0f, 8.0f, 2.0f).mirror(false)
                .texOffs(22, 57).mirror().addBox(-1.5f, 7.0f, -1.5f, 3.0f, 3.0f, 3.0f).mirror(false),
                PartPose.offsetAndRotation(4.0f, -2.5f, 0.0f, 0.0f, 0.0f, (float) Math.toRadians(-55.0)));

        // x = -6 matches the belly slab's edge on the negative-x side, so the satchel hangs off
        // the side of the belly.
        belly.addOrReplaceChild("satchel", CubeListBuilder.create()
                .texOffs(38, 39).addBox(-2.0f, -1.0f, -2.0f, 2.0f, 5.0f, 4.0f)
                .texOffs(46, 57).addBox(-2.0f, -4.0f, -1.5f, 2.0f, 3.0f, 3.0f),
                PartPose.offset(-6.0f, -1.0f, 0.0f));

        return LayerDefinition.create(mesh, TEXTURE_WIDTH, TEXTURE_HEIGHT);
    }
}
