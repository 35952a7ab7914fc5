/*
 * Builds the blizzard_mage entity model in code as a vanilla LayerDefinition, a tree of named
 * parts under a root pivot. Each part's cubes are placed relative to that part's pose, and each
 * child's pose is relative to its parent, so moving or rotating a part carries all of its children
 * with it. Tiers of crossed box pairs stack from body to chest to head, topped by a three-stage
 * tilted hat, with a scarf, two arms, a staff held in the right hand and two shards hung directly
 * from root. Every call builds a new, independent mesh.
 */
package dev.mam.decorationx_christmas.client.mob.generated;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class BlizzardMageGeo {

    private BlizzardMageGeo() {}

    /**
     * Texture size in pixels; createBodyLayer passes the same 128 x 128 as literals, so both must
     * change together.
     */
    public static final int TEXTURE_WIDTH = 128;
    public static final int TEXTURE_HEIGHT = 128;
    /**
     * Equals the number of addBox calls below: 8 + 6 + 6 + 4 + 1 + 3 + 2 + 2 + 1 + 1 + 2 + 1 + 5 +
     * 1 + 2 + 1 + 1 + 2 = 49.
     */
    public static final int CUBE_COUNT = 49;

    /** Builds the blizzard_mage geo model as a vanilla mesh. */
    public static LayerDefinition createBodyLayer() {
        // Model units are pixels and y grows downward, so negative y offsets move parts up.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition rootPart = mesh.getRoot();
        // Root has no cubes of its own; its y of 24 puts the local origin at the model's ground
        // line, and every other part hangs from it.
        PartDefinition root = rootPart.addOrReplaceChild("root",
                CubeListBuilder.create(), PartPose.offset(0.0F, 24.0F, 0.0F));
        // Each tier is a pair of crossed boxes, such as 9 x 4 and 4 x 9, which together give a
        // plus-shaped cross-section. With the pivot at 24 - 2 = 22, the lowest tier's bottom face
        // at y 2 lands exactly on 24, and the top tier reaches 22 - 9 = 13.
        PartDefinition body = root.addOrReplaceChild("body",
                CubeListBuilder.create()
                        .texOffs(0, 107).addBox(-4.5F, 0.39F, -2.000F, 9.0F, 1.61F, 4.0F, new CubeDeformation(0.0F))
                        .texOffs(0, 96).addBox(-2.000F, 0.39F, -4.5F, 4.0F, 1.61F, 9.0F, new CubeDeformation(0.0F))
                        .texOffs(44, 84).addBox(-7.5F, -3.501F, -3.000F, 15.0F, 3.89F, 6.0F, new CubeDeformation(0.0F))
                        .texOffs(62, 20).addBox(-3.000F, -3.501F, -7.5F, 6.0F, 3.89F, 15.0F, new CubeDeformation(0.0F))
                        .texOffs(86, 84).addBox(-7.5F, -7.39F, -3.000F, 15.0F, 3.89F, 6.0F, new CubeDeformation(0.0F))
                        .texOffs(0, 33).addBox(-3.000F, -7.39F, -7.5F, 6.0F, 3.89F, 15.0F, new CubeDeformation(0.0F))
                        .texOffs(0, 113).addBox(-4.5F, -8.999F, -2.000F, 9.0F, 1.61F, 4.0F, new CubeDeformation(0.0F))
                        .texOffs(26, 104).addBox(-2.000F, -8.999F, -4.5F, 4.0F, 1.61F, 9.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -2.0F, 0.0F));
        // Chest pivot is 7 above the body pivot, at 15; its three tiers, narrow, wide (11 x 5),
        // then narrow, span local y -8 to 1, that is 7 to 16.
        PartDefinition chest = body.addOrReplaceChild("chest",
                CubeListBuilder.create()
                        .texOffs(52, 106).addBox(-4.5F, -1.250F, -2.000F, 9.0F, 2.250F, 4.0F, new CubeDeformation(0.0F))
                        .texOffs(76, 94).addBox(-2.000F, -1.250F, -4.5F, 4.0F, 2.250F, 9.0F, new CubeDeformation(0.0F))
                        .texOffs(44, 94).addBox(-5.5F, -5.750F, -2.500F, 11.0F, 4.5F, 5.0F, new CubeDeformation(0.0F))
                        .texOffs(86, 39).addBox(-2.500F, -5.750F, -5.5F, 5.0F, 4.5F, 11.0F, new CubeDeformation(0.0F))
                        .texOffs(78, 106).addBox(-4.5F, -8.000F, -2.000F, 9.0F, 2.250F, 4.0F, new CubeDeformation(0.0F))
                        .texOffs(102, 94).addBox(-2.000F, -8.000F, -4.5F, 4.0F, 2.250F, 9.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -7.0F, 0.0F));
        // Head pivot sits at 15 - 7 = 8. Besides its crossed boxes it carries two mirrored 3 x 2.4
        // x 3 boxes at x -6.6 to -3.6 and 3.6 to 6.6, both reaching forward to z -7.3.
        PartDefinition head = chest.addOrReplaceChild("head",
                CubeListBuilder.create()
                        .texOffs(88, 69).addBox(-5.0F, -2.000F, -5.0F, 10.0F, 2.0F, 10.0F, new CubeDeformation(0.0F))
                        .texOffs(62, 0).addBox(-4.5F, -9.000F, -6.5F, 9.0F, 7.0F, 13.0F, new CubeDeformation(0.0F))
                        .texOffs(42, 39).addBox(-6.5F, -9.000F, -4.5F, 13.0F, 7.0F, 9.0F, new CubeDeformation(0.0F))
                        .texOffs(0, 71).addBox(-5.5F, -11.000F, -5.5F, 11.0F, 2.0F, 11.0F, new CubeDeformation(0.0F))
                        .texOffs(38, 115).addBox(-6.6F, -5.400F, -7.3F, 3.0F, 2.4F, 3.0F, new CubeDeformation(0.0F))
                        .texOffs(42, 33).addBox(3.6F, -5.400F, -7.3F, 3.0F, 2.4F, 3.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -7.0F, 0.0F));
        // The hat rests on the head's top face at local y -11. Each hat stage tilts about the z
        // axis relative to the previous one, 5, then 10, then 22 degrees, so the tip ends up
        // leaning 37 degrees in all.
        PartDefinition hatA = head.addOrReplaceChild("hat_a",
                CubeListBuilder.create()
                        .texOffs(0, 19).addBox(-9.000F, -1.000F, -6.500F, 18.000F, 1.0F, 13.000F, new CubeDeformation(0.0F))
                        .texOffs(0, 0).addBox(-6.500F, -1.000F, -9.000F, 13.000F, 1.0F, 18.000F, new CubeDeformation(0.0F))
                        .texOffs(44, 69).addBox(-5.5F, -5.000F, -5.5F, 11.0F, 4.0F, 11.0F, new CubeDeformation(0.0F))
                        .texOffs(44, 55).addBox(-5.900F, -1.400F, -5.900F, 11.800F, 1.4F, 11.800F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(0.0F, -11.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(5.0F)));
        // Child of hat_a, so it inherits the 5 degree tilt and adds 10 degrees on top.
        PartDefinition hatB = hatA.addOrReplaceChild("hat_b",
                CubeListBuilder.create()
                        .texOffs(92, 55).addBox(-4.000F, -4.000F, -4.000F, 8.000F, 4.0F, 8.000F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(0.0F, -5.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(10.0F)));
        // Topmost stage; its three boxes narrow from 5 to 3 to 2.5 wide, and the last reaches
        // local y -9.1.
        hatB.addOrReplaceChild("hat_c",
                CubeListBuilder.create()
                        .texOffs(104, 26).addBox(-2.500F, -4.000F, -2.500F, 5.000F, 4.0F, 5.000F, new CubeDeformation(0.0F))
                        .texOffs(96, 115).addBox(-1.500F, -7.000F, -1.500F, 3.000F, 3.0F, 3.000F, new CubeDeformation(0.0F))
                        .texOffs(0, 119).addBox(-1.250F, -9.100F, -1.250F, 2.500F, 2.5F, 2.500F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(22.0F)));
        // Pivot is 6.5 forward (negative z) of the head centre; the two boxes extend further along
        // negative z, to z -5.1 relative to that pivot.
        head.addOrReplaceChild("nose",
                CubeListBuilder.create()
                        .texOffs(108, 115).addBox(-1.000F, -0.900F, -3.1F, 2.000F, 2.0F, 3.200F, new CubeDeformation(0.0F))
                        .texOffs(104, 35).addBox(-0.700F, 0.000F, -5.1F, 1.400F, 1.5F, 2.000F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -5.5F, -6.5F));
        // Same pivot height as the head, so the scarf ring (13 x 9 crossed with 9 x 13) wraps the
        // joint between chest and head.
        PartDefinition scarf = chest.addOrReplaceChild("scarf",
                CubeListBuilder.create()
                        .texOffs(0, 84).addBox(-6.5F, -2.000F, -4.5F, 13.0F, 3.0F, 9.0F, new CubeDeformation(0.0F))
                        .texOffs(0, 55).addBox(-4.5F, -2.000F, -6.5F, 9.0F, 3.0F, 13.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -7.0F, 0.0F));
        // A single hanging strip placed 2.5 left of centre and 6 forward; its cube runs downward
        // from the pivot, 5.5 long.
        scarf.addOrReplaceChild("tail",
                CubeListBuilder.create()
                        .texOffs(118, 47).addBox(-1.5F, 0.000F, -1.8F, 3.0F, 5.5F, 1.600F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(-2.5F, 0.0F, -6.0F));
        // The right arm's cube runs from its pivot toward negative x, and the left arm mirrors it
        // toward positive x; the tilts of -8 and 8 degrees about z are mirrored too.
        PartDefinition armR = chest.addOrReplaceChild("arm_r",
                CubeListBuilder.create()
                        .texOffs(96, 121).addBox(-6.0F, -0.750F, -0.750F, 6.0F, 1.5F, 1.5F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(-6.0F, -4.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(-8.0F)));
        // The hand pivot sits 5.5 along the 6-long arm, so the hand covers its outer end and
        // follows the arm's rotation.
        PartDefinition handR = armR.addOrReplaceChild("hand_r",
                CubeListBuilder.create()
                        .texOffs(68, 113).addBox(-2.000F, -2.000F, -1.750F, 4.0F, 4.0F, 3.500F, new CubeDeformation(0.0F))
                        .texOffs(52, 113).addBox(-1.250F, -2.000F, -2.5F, 2.5F, 4.0F, 5.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(-5.5F, -0.5F, 0.0F));
        // PartPose.ZERO makes the staff share the hand's pivot. Its 24-long cube runs from y -11.5
        // to 12.5, so the hand grips it 0.5 off centre.
        PartDefinition staff = handR.addOrReplaceChild("staff",
                CubeListBuilder.create()
                        .texOffs(106, 0).addBox(-0.750F, -11.500F, -0.750F, 1.5F, 24.0F, 1.5F, new CubeDeformation(0.0F))
                ,
                PartPose.ZERO);
        // Pivot at the staff's upper end, y -11.5, so the head of the staff sits on top of the
        // shaft and turns with it; its pieces reach up to y -18.
        staff.addOrReplaceChild("staff_top",
                CubeListBuilder.create()
                        .texOffs(118, 35).addBox(-0.750F, -10.000F, -0.750F, 1.5F, 10.0F, 1.5F, new CubeDeformation(0.0F))
                        .texOffs(54, 33).addBox(0.750F, -12.000F, -0.750F, 1.250F, 4.0F, 1.5F, new CubeDeformation(0.0F))
                        .texOffs(120, 106).addBox(-2.000F, -12.000F, -0.750F, 1.250F, 4.0F, 1.5F, new CubeDeformation(0.0F))
                        .texOffs(114, 0).addBox(-1.750F, -18.000F, -1.250F, 3.500F, 9.0F, 2.5F, new CubeDeformation(0.0F))
                        .texOffs(114, 12).addBox(-1.000F, -18.000F, -2.000F, 2.000F, 9.0F, 4.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -11.5F, 0.0F));
        // Mirror of arm_r about x = 0, with the opposite rotation sign.
        PartDefinition armL = chest.addOrReplaceChild("arm_l",
                CubeListBuilder.create()
                        .texOffs(68, 121).addBox(0.0F, -0.750F, -0.750F, 6.0F, 1.5F, 1.5F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(6.0F, -4.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(8.0F)));
        // Same cubes as hand_r, mirrored to x 5.5.
        armL.addOrReplaceChild("hand_l",
                CubeListBuilder.create()
                        .texOffs(26, 96).addBox(-2.000F, -2.000F, -1.750F, 4.0F, 4.0F, 3.500F, new CubeDeformation(0.0F))
                        .texOffs(104, 106).addBox(-1.250F, -2.000F, -2.5F, 2.5F, 4.0F, 5.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(5.5F, -0.5F, 0.0F));
        // The shards are children of root, not body, so poses set on body, chest or arms do not
        // move them. Shard_a spans world y -4 to 2 at x -15 to -12.5, while shard_b spans y 2 to 8
        // on the other side, so they sit at different heights.
        root.addOrReplaceChild("shard_a",
                CubeListBuilder.create()
                        .texOffs(84, 113).addBox(-15.0F, -8.000F, -1.250F, 2.500F, 6.0F, 2.500F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -20.0F, 0.0F));
        // Same pivot as shard_a; only the cube placement differs, mirrored in x and 6 lower.
        root.addOrReplaceChild("shard_b",
                CubeListBuilder.create()
                        .texOffs(26, 115).addBox(12.5F, -2.000F, -1.250F, 2.500F, 6.0F, 2.500F, new CubeDeformation(0.0F))
                ,
                PartPose.offset(0.0F, -20.0F, 0.0F));
        // Repeats the body's second pair of boxes, with the same texture offsets and sizes,
        // rotated -45 degrees about y, so that tier gets an eight-pointed cross-section. A name
        // already used under body would replace that part, so child names must stay unique per
        // parent.
        body.addOrReplaceChild("mbase_r45",
                CubeListBuilder.create()
                        .texOffs(44, 84).addBox(-7.5F, -3.501F, -3.000F, 15.0F, 3.89F, 6.0F, new CubeDeformation(0.0F))
                        .texOffs(62, 20).addBox(-3.000F, -3.501F, -7.5F, 6.0F, 3.89F, 15.0F, new CubeDeformation(0.0F))
                ,
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, (float) Math.toRadians(-45.0F), 0.0F));
        // Texture size given as literals, matching TEXTURE_WIDTH and TEXTURE_HEIGHT; every texOffs
        // above must fit inside 128 x 128.
        return LayerDefinition.create(mesh, 128, 128);
    }

}
