/*
 * Per-frame data that MobModel.setupAnim and GlowLayer read to pick animations, textures and
 * visibility. setupAnim overwrites the clock, look and walk fields from its own arguments each
 * frame. The ids, flags and phase come in already set on the bound instance. The AnimationState
 * fields keep their start times between frames, so their clips progress only while the same object
 * is reused.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import net.minecraft.world.entity.AnimationState;

/**
 * Per frame render state read by MobModel and GlowLayer.
 */
public class MobRenderState {

    /** Frame clock, in ticks. */
    public float ageInTicks;

    /** Look pitch, in degrees: drives the head part. */
    public float xRot;

    /** Look yaw relative to the body, in degrees: drives the head part. */
    public float yRot;

    /** Walk animation position/speed: drive the move clip. */
    public float walkAnimationPos;
    /**
     * Amount of limb swing this frame. MobModel passes it with the position to the walk animation.
     */
    public float walkAnimationSpeed;

    /** Host entity hitbox height. */
    public float boundingBoxHeight;

    /** Attack and ability clip states, played over the other animations. */
    public AnimationState attackAnimationState = new AnimationState();
    /**
     * Started and stopped outside this class. MobModel plays the ability clip whenever the look
     * has one.
     */
    public AnimationState abilityAnimationState = new AnimationState();

    /** Dormant: only the dormant (or freeze) pose plays. */
    public boolean dormant;

    /** While dormant, hold the freeze pose instead of the dormant one. */
    public boolean gazeFrozen;

    /** State pose id, 0 = none: indexes MobLook.poses. Dormant takes precedence. */
    public int pose;
    /**
     * Times the state pose clip while a pose id is set.
     */
    public AnimationState poseAnimationState = new AnimationState();

    /**
     * Clip id, 0 = none: indexes MobLook.clips. Wins over the state pose,
     * loses to dormant.
     */
    public int clip;
    /**
     * Times whichever clip the clip id selects from the table.
     */
    public AnimationState clipAnimationState = new AnimationState();

    /** Staggered: pulsing glow layers blink. */
    public boolean staggered;

    /** Boss scale, 1 for other creatures. */
    public float bossScale = 1.0f;

    /** Current boss phase (1 by default), drives shedding rules. */
    public int phase = 1;

    /** Growth stage index and scale. */
    public int growthStage;
    public float growthScale = 1.0f;

    /** Morph index (0 = base look). */
    public int morph;

    /** Morph texture index. */
    public int morphTexture;

    /** Chosen option per morph bone category. */
    public int[] morphOptions = new int[0];

    /** Flight clip slot, 0 = none: indexes MobLook.flightClips. */
    public int flightPhase;
    /**
     * Times the flight clip chosen by flightPhase.
     */
    public AnimationState flightAnimationState = new AnimationState();

    public float bodyPitch;
}
