/*
 * Draws a SpecMob by baking one model per growth-stage look, then on each frame copying entity
 * state into a single reused render state, swapping in that stage's model and scaling, pitching
 * and texturing from it. render must fill the shared state before delegating to the superclass,
 * because scale and setupRotations read that field rather than the entity. Shadow radius and
 * texture are worked out from the entity directly, so they follow the live stage without needing
 * the state. A glow layer is attached once, at construction, only when some stage look defines
 * emissive detail.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.mam.decorationx_christmas.mamlib.mobs.BossProfile;
import dev.mam.decorationx_christmas.mamlib.mobs.GrowthSpec;
import dev.mam.decorationx_christmas.mamlib.mobs.MobMorph;
import dev.mam.decorationx_christmas.mamlib.mobs.SpecMob;


import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders a {@link SpecMob} for a {@link MobLook}. A model is baked per growth stage, and a {@link GlowLayer}
 * is stacked when any stage look has emissive detail.
 */
public class SpecMobRenderer extends MobRenderer<SpecMob, MobModel> {

    private final MobLook[] looks;
    private final MobModel[] models;       // a model per growth stage; [0] doubles as the inherited model
    private final MobRenderState state = new MobRenderState();

    public SpecMobRenderer(EntityRendererProvider.Context ctx, MobLook look) {
        // stageLooks is called repeatedly because nothing can be stored before the superclass
        // constructor runs. A look with no stage looks becomes a one-element array, so index 0
        // always exists.
        super(ctx, new MobModel(ctx.bakeLayer(stageLooks(look)[0].layer), stageLooks(look)[0]), stageLooks(look)[0].shadowRadius);
        this.looks = stageLooks(look);
        this.models = new MobModel[looks.length];
        // The superclass already baked stage 0, so its model is reused rather than baked twice.
        // Only the later stages bake their own layer.
        models[0] = this.model;
        for (int i = 1; i < models.length; i++) {
            models[i] = new MobModel(ctx.bakeLayer(looks[i].layer), looks[i]);
        }

        boolean glows = false;
        for (MobLook each : looks) {
            // One emissive stage is enough to attach the layer. The lambda then picks the current
            // stage's glow texture, while pulseOnStagger is taken from stage 0 for every stage.
            glows |= each.emissive != null;
        }
        if (glows) {
            addLayer(new GlowLayer(this,
                    state -> looks[stageOf(state)].glowFor(state.morphTexture),
                    looks[0].pulseOnStagger));
        }
    }

    /** The data-defined stage looks, or the single look for an ungrown mob. */
    private static MobLook[] stageLooks(MobLook look) {
        return look.stageLooks.length > 0 ? look.stageLooks : new MobLook[] {look};
    }

    /** Which of the baked looks to draw — clamped to the available stages. */
    private int stageOf(MobRenderState state) {
        // With three looks, a growthStage of 5 draws look 2 and a growthStage of -1 draws look 0.
        return Math.max(0, Math.min(looks.length - 1, state.growthStage));
    }

    /** The live stage for an entity. An ungrown mob may still carry a stray growth value, so only growing mobs read it. */
    private int stageOf(SpecMob entity) {
        // Reads the entity rather than the render state, so it stays correct when called outside
        // render, as by getTextureLocation and portShadowRadius.
        return entity.row().growth == null ? 0
                : Math.max(0, Math.min(looks.length - 1, entity.growthStage()));
    }

    @Override
    public void render(SpecMob entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Must come first: the model index below depends on growthStage, and scale and
        // setupRotations, called from super.render, read this state.
        extractRenderState(entity, state, partialTick);
        this.shadowRadius = portShadowRadius(entity);
        // One renderer serves every stage, so the active model is swapped on each call. bind then
        // hands that model the same state.
        this.model = models[stageOf(state)];
        this.model.bind(state);
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    public MobRenderState createRenderState() {
        return new MobRenderState();
    }

    /** Copies the entity's animation, pose, growth, morph and flight state into the reused {@link MobRenderState}. */
    public void extractRenderState(SpecMob entity, MobRenderState state, float partialTick) {
        state.boundingBoxHeight = entity.getBbHeight();
        state.attackAnimationState = entity.attackAnimationState;
        state.abilityAnimationState = entity.abilityAnimationState;
        state.dormant = entity.isDormant();
        state.gazeFrozen = entity.isStatueWatched();
        state.pose = entity.getPoseId();
        state.poseAnimationState = entity.poseAnimationState;
        state.clip = entity.getClipId();
        state.clipAnimationState = entity.clipAnimationState;
        state.staggered = entity.isStaggered();
        BossProfile profile = entity.row().bossProfile;
        BossProfile.Phase phase = profile == null ? null : profile.phase(entity.phase());
        state.phase = entity.phase();

        GrowthSpec growth = entity.row().growth;
        state.growthStage = growth == null ? 0 : entity.growthStage();
        state.growthScale = growth == null ? 1f : growth.scaleAt(entity.getGrowth());

        state.morphTexture = morphTextureOf(entity);

        MobMorph morph = entity.row().morph;
        if (morph == null) {
            state.morph = 0;
        } else {
            state.morph = entity.getMorph();
            // The options array is reallocated only when the locus count changes, so later frames
            // overwrite it in place.
            if (state.morphOptions.length != morph.lociCount()) {
                state.morphOptions = new int[morph.lociCount()];
            }
            for (int locus = 0; locus < state.morphOptions.length; locus++) {
                state.morphOptions[locus] = morph.option(state.morph, locus);
            }
        }

        state.flightPhase = entity.flightPhase();
        state.flightAnimationState = entity.flightAnimationState;
        state.bodyPitch = entity.flight() == null ? 0f : entity.flight().bodyPitch(partialTick);
        // A look scale of 1.2, a growth scale of 0.5 and a phase scale of 2 give a bossScale of
        // 1.2. A missing profile or phase contributes 1.
        state.bossScale = looks[stageOf(state)].scale * state.growthScale * (phase == null ? 1f : phase.scale);
    }

    /** The morph's texture slot, read straight off the entity; 0 for a mob without a morph. */
    private static int morphTextureOf(SpecMob entity) {
        MobMorph morph = entity.row().morph;
        return morph == null ? 0 : morph.textureIndex(entity.getMorph());
    }

    /** Scales the live stage's shadow by the row's grown size. */
    private float portShadowRadius(SpecMob entity) {
        GrowthSpec growth = entity.row().growth;
        float scale = growth == null ? 1f : growth.scaleAt(entity.getGrowth());
        // A stage shadow of 0.8 at a growth scale of 0.5 gives a radius of 0.4.
        return looks[stageOf(entity)].shadowRadius * scale;
    }

    /** Applies the combined stage, growth and boss-phase scale to the whole pose. */
    @Override
    protected void scale(SpecMob entity, PoseStack poseStack, float partialTick) {
        // The value comes from the state filled in render, so this must not run before
        // extractRenderState. At exactly 1 the pose is left untouched.
        if (state.bossScale != 1f) {
            poseStack.scale(state.bossScale, state.bossScale, state.bossScale);
        }
    }

    /** Pitches the body about its vertical centre after the vanilla rotations. */
    @Override
    protected void setupRotations(SpecMob entity, PoseStack poseStack, float bob, float yBodyRot, float partialTick, float scale) {
        super.setupRotations(entity, poseStack, bob, yBodyRot, partialTick, scale);

        if (state.bodyPitch != 0f) {
            // The body's vertical centre keeps the pose anchored in place rather than swinging about the feet.
            float middle = state.boundingBoxHeight * 0.5f;
            // The pitch is in degrees about the X axis. With a height of 2, the pivot sits at y =
            // 1.
            poseStack.rotateAround(Axis.XP.rotationDegrees(state.bodyPitch), 0f, middle, 0f);
        }
    }

    /** Keeps vanilla death from flipping the mob upside-down. */
    @Override
    protected float getFlipDegrees(SpecMob entity) {
        return 0f;
    }

    /** The live stage's texture for the entity's morph slot. */
    @Override
    public ResourceLocation getTextureLocation(SpecMob entity) {
        return looks[stageOf(entity)].textureFor(morphTextureOf(entity));
    }
}
