/*
 * Animates one MobLook skeleton from the MobRenderState bound before each frame. The constructor
 * resolves the head, shed parts and morph parts to ModelPart references once, so each frame only
 * rotates and toggles parts. setupAnim resets the pose, copies the frame arguments into the state
 * and sets morph visibility. It then either holds a dormant pose or picks one base animation,
 * applies shedding on top, and finally layers the attack and ability clips. Rendering starts from
 * the baked root so the "root" part is drawn with its children.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;

import org.joml.Vector3f;

/**
 * Shared animated model for spec mobs: a CubeList skeleton under "root"
 * with a per mob head part, animated from the bound MobRenderState.
 * Dormant shows only the dormant (or freeze) pose; otherwise the clip,
 * state pose, flight clip or idle/walk plays, shedding rules hide parts,
 * and the attack and ability clips play over everything.
 */
public class MobModel extends HierarchicalModel<SpecMob> {

    /**
     * Degrees-to-radians factor, pi / 180.
     */
    private static final float DEG = 0.017453292F;
    /**
     * Scratch vector reused by every keyframe call instead of allocating one per call.
     */
    private static final Vector3f CACHE = new Vector3f();

    private final MobLook look;
    private final ModelPart top;
    private final ModelPart body;
    private final ModelPart head;
    private final AnimationDefinition idle;
    private final AnimationDefinition move;
    private final AnimationDefinition attack;
    private final AnimationDefinition ability;
    private final AnimationDefinition dormant;
    private final AnimationDefinition freeze;
    private final AnimationDefinition[] poses;
    private final AnimationDefinition[] clips;
    private final AnimationDefinition[] flightClips;
    /** Parts hidden by each shedding rule. */
    private final ModelPart[][] shedParts;
    /** Per morph bone paths toggled in setupAnim (visibility only). */
    private final ModelPart[][][] morphParts;
    private MobRenderState state = new MobRenderState();

    public MobModel(ModelPart root, MobLook look) {
        this.look = look;
        // The baked root holds the "root" part: render from the top,
        // animate the skeleton below it.
        this.top = root;
        this.body = root.getChild("root");
        ModelPart h = body;
        // Walks the head path one child at a time starting at the body root.
        for (String name : look.headPath) h = h.getChild(name);
        this.head = h;
        this.idle = look.idle;
        this.move = look.move;
        this.attack = look.attack;
        this.ability = look.ability;
        this.dormant = look.dormant;
        this.freeze = look.freeze;
        this.poses = look.poses;
        this.clips = look.clips;
        this.flightClips = look.flightClips;
        // Path lookups happen once here, so per-frame shedding only flips visible flags.
        this.shedParts = new ModelPart[look.sheds.length][];
        for (int i = 0; i < shedParts.length; i++) {
            String[] paths = look.sheds[i].hide;
            shedParts[i] = new ModelPart[paths.length];
            for (int j = 0; j < paths.length; j++) {
                shedParts[i][j] = partAt(body, paths[j]);
            }
        }
        this.morphParts = new ModelPart[look.morphBones.length][][];
        for (int l = 0; l < morphParts.length; l++) {
            morphParts[l] = new ModelPart[look.morphBones[l].length][];
            for (int o = 0; o < morphParts[l].length; o++) {
                String[] paths = look.morphBones[l][o];
                morphParts[l][o] = new ModelPart[paths.length];
                for (int j = 0; j < paths.length; j++) {
                    morphParts[l][o][j] = partAt(body, paths[j]);
                }
            }
        }
    }

    /** Resolves a "/" separated child path under the body. */
    private static ModelPart partAt(
            ModelPart body, String path) {
        ModelPart part = body;
        // Example: "arm_l/hand" resolves to body.getChild("arm_l").getChild("hand").
        for (String name : path.split("/")) part = part.getChild(name);
        return part;
    }

    public MobLook look() {
        return look;
    }

    /** Binds the frame state used by the next setupAnim. */
    public void bind(MobRenderState state) {
        this.state = state;
    }

    public MobRenderState state() {
        return state;
    }

    /** The body root part. */
    public ModelPart root() {
        return body;
    }

    /** Renders from the model root (see constructor), not the body root. */
    @Override
    public void renderToBuffer(
            PoseStack poseStack,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            int color) {
        top.render(poseStack, buffer, packedLight, packedOverlay, color);
    }

    private void play(AnimationDefinition definition, long timeMs) {
        // Samples the clip at an absolute time with scale 1, so clips played this way follow the
        // mob's age rather than an AnimationState.
        KeyframeAnimations.animate(this, definition, timeMs, 1.0f, CACHE);
    }

    private void play(AnimationDefinition definition, AnimationState clipState, float ageInTicks) {
        // Times the clip from the start recorded in the AnimationState, so the clip advances only
        // while that state has been started.
        this.animate(clipState, definition, ageInTicks);
    }

    /** Hides the parts of the active shedding rule and plays its hold pose. */
    private void applyShedding(MobRenderState state, long timeMs) {
        if (shedParts.length == 0) return;
        // Visibility is kept between frames, so every shed part is shown again before the active
        // rule is chosen.
        for (var parts : shedParts)
            for (var part : parts) part.visible = true;
        // Active rule: the highest phase reached (later rules win ties),
        // skipped while the rule's own transition clip is playing.
        int active = -1;
        for (int i = 0; i < look.sheds.length; i++) {
            MobLook.Shed rule = look.sheds[i];
            boolean transitioning = rule.transitionClip > 0 && state.clip == rule.transitionClip;
            if (state.phase >= rule.phase && !transitioning)
                if (active < 0 || rule.phase >= look.sheds[active].phase) active = i;
        }
        if (active < 0) return;
        for (var part : shedParts[active]) part.visible = false;
        int hold = look.sheds[active].holdPose;
        // The hold pose id is 1-based, so only ids 1 to poses.length whose slot is filled are
        // played.
        if (hold > 0 && hold <= poses.length && poses[hold - 1] != null)
            play(poses[hold - 1], timeMs);
    }

    /** Shows each category's chosen option bones, hides the others. */
    private void applyMorph(MobRenderState state) {
        for (int l = 0; l < morphParts.length; l++) {
            // Categories past the end of morphOptions show option 0. A chosen value outside the
            // options hides every option of that category.
            int chosen = l < state.morphOptions.length ? state.morphOptions[l] : 0;
            for (int o = 0; o < morphParts[l].length; o++)
                for (var part : morphParts[l][o]) part.visible = o == chosen;
        }
    }

    @Override
    public void setupAnim(
            SpecMob entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // Resets every part first, because the keyframe and walk animations below add onto the
        // current pose.
        top.getAllParts().forEach(ModelPart::resetPose);
        MobRenderState state = this.state;
        state.ageInTicks = ageInTicks;
        state.xRot = headPitch;
        state.yRot = netHeadYaw;
        state.walkAnimationPos = limbSwing;
        state.walkAnimationSpeed = limbSwingAmount;

        applyMorph(state);
        // 20 ticks per second gives 50 ms per tick, so an age of 30 ticks samples at 1500 ms.
        long timeMs = (long) (state.ageInTicks * 50.0f);
        // Dormant returns before the head look, shedding and overlays. Only the morph visibility
        // above still applies.
        if (state.dormant) {
            AnimationDefinition statue = state.gazeFrozen && freeze != null ? freeze : dormant;
            if (statue != null) play(statue, timeMs);
            return;
        }

        // Set before any clip, so keyframe rotations on the head are added on top of the look.
        head.xRot = state.xRot * DEG;
        head.yRot = state.yRot * DEG;

        // Out-of-range ids become null and fall through. Clip 3 with only two clips falls to the
        // state pose.
        AnimationDefinition clip = state.clip > 0 && state.clip <= clips.length ? clips[state.clip - 1] : null;
        AnimationDefinition pose = state.pose > 0 && state.pose <= poses.length ? poses[state.pose - 1] : null;
        // A flight phase of 0 or past the last slot means no flight clip.
        AnimationDefinition flying =
                flightClips != null && state.flightPhase > 0 && state.flightPhase < flightClips.length
                        ? flightClips[state.flightPhase]
                        : null;
        // Clip > state pose > flight clip > idle/walk.
        if (clip != null) play(clip, state.clipAnimationState, state.ageInTicks);
        else if (pose != null) play(pose, state.poseAnimationState, state.ageInTicks);
        else if (flying != null) play(flying, state.flightAnimationState, state.ageInTicks);
        else {
            if (idle != null) play(idle, timeMs);
            if (move != null)
                animateWalk(move, state.walkAnimationPos, state.walkAnimationSpeed, 2.0f, 2.5f);
        }

        // Shedding runs after the base animation so its hold pose layers on top.
        applyShedding(state, timeMs);

        // Played last, so attack and ability keyframes add on top of whatever base, shedding or
        // hold pose ran this frame.
        if (attack != null) play(attack, state.attackAnimationState, state.ageInTicks);
        if (ability != null) play(ability, state.abilityAnimationState, state.ageInTicks);
    }
}
