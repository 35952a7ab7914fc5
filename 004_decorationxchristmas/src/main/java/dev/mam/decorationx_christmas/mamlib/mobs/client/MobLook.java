/*
 * Describes the client look of one spec mob: where its model layer and textures live, how big its
 * shadow is, and which animation clips MobModel plays for each state id. The constructor derives
 * the layer location, the base texture and the shadow from the id and width. Chained builder
 * methods then fill the optional parts: freeze pose, flight clips, clip table, scale, shedding
 * rules, morph textures and bones, glow and stage variants. MobModel copies these values when it
 * is built, so the look must be complete before its model is constructed.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client;

import dev.mam.decorationx_christmas.mamlib.mobs.MobTypes;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Client side description of a mob: model layer, textures, shadow size
 * and the animation clip tables used by MobModel.
 *
 * The clip tables are 1 based with 0 meaning absent: index n - 1 holds
 * the clip for id n, looked up by the ids in MobRenderState (an id
 * without a clip resolves as absent).
 */
public final class MobLook {

    public final String id;
    /**
     * Layer location under the mod namespace with the id as path and "main" as the layer name.
     */
    public final ModelLayerLocation layer;
    public final ResourceLocation texture;
    public final Supplier<LayerDefinition> bodyLayer;
    /** Child path (below "root") of the head part. */
    public final String[] headPath;

    public final AnimationDefinition idle;
    public final AnimationDefinition move;
    public final AnimationDefinition attack;
    public final AnimationDefinition ability;
    public final AnimationDefinition dormant;
    /** Frozen stare pose: held instead of dormant while the gaze is frozen. */
    public AnimationDefinition freeze;
    /** State pose table indexed by pose id - 1. */
    public final AnimationDefinition[] poses;
    /** Flight clips by flight phase (slot 0 unused), or null without flight clips. */
    public AnimationDefinition[] flightClips;
    /** Shadow radius in blocks, sized from the entity width. */
    public float shadowRadius;

    /** One shedding rule: from phase onward hide the parts. */
    public static final class Shed {
        /** Minimum phase this rule sheds at. */
        public final int phase;
        /** Clip id of its transition (parts stay shown while it plays), or 0. */
        public final int transitionClip;
        /** Pose id held while the rule is active, or 0. */
        public final int holdPose;
        /** Child paths of the discarded parts (hidden). */
        public final String[] hide;

        /**
         * Package-private: rules are created only through shed(...).
         */
        Shed(int phase, int transitionClip, int holdPose, String[] hide) {
            this.phase = phase;
            this.transitionClip = transitionClip;
            this.holdPose = holdPose;
            this.hide = hide;
        }
    }

    /** Clip table indexed by clip id - 1 (absent entries are null). */
    public AnimationDefinition[] clips = new AnimationDefinition[0];
    /** Model scale, set by scaled(). */
    public float scale = 1.0f;
    /** Always emissive glow texture (morph 0), or null for no glow. */
    public ResourceLocation emissive;
    /** Blink the glow while the mob is staggered. */
    public boolean pulseOnStagger;
    /** Shedding rules, in declaration order. */
    public Shed[] sheds = new Shed[0];

    /** Morph textures by morph index, or null until morphTextures(int) is called. */
    public ResourceLocation[] morphTextures;
    /** Morph glow textures by morph index, or null. */
    public ResourceLocation[] morphGlows;

    /** morphBones[category][option] = child paths to show (others hidden). */
    public String[][][] morphBones = new String[0][][];
    /** Per stage variant looks, empty when the mob has a single look. */
    public MobLook[] stageLooks = new MobLook[0];

    public MobLook(
            String id,
            Supplier<LayerDefinition> bodyLayer,
            String[] headPath,
            float width,
            AnimationDefinition idle,
            AnimationDefinition move,
            AnimationDefinition attack,
            AnimationDefinition ability,
            AnimationDefinition dormant,
            AnimationDefinition... poses) {
        this.id = id;
        this.layer = new ModelLayerLocation(MobTypes.id(id), "main");
        // Example: id "yeti" gives textures/entity/yeti/yeti.png.
        this.texture = MobTypes.id("textures/entity/" + id + "/" + id + ".png");
        this.bodyLayer = bodyLayer;
        this.headPath = headPath;
        this.idle = idle;
        this.move = move;
        this.attack = attack;
        this.ability = ability;
        this.dormant = dormant;
        this.poses = poses;
        // Shadow is 55% of the width with a floor of 0.25. Width 0.4 gives 0.22, raised to 0.25,
        // and width 2 gives 1.1. scaled(...) can later replace it.
        this.shadowRadius = Math.max(0.25f, width * 0.55f);
    }

    /** Registers the frozen stare pose clip. */
    public MobLook freeze(AnimationDefinition clip) {
        this.freeze = clip;
        return this;
    }

    /**
     * Registers the flight clips by flight phase (1 takeoff, 2 fly,
     * 3 glide, 4 hover, 5 dive, 6 land). Missing glide, hover and takeoff
     * fall back to fly, dive to glide and land to hover.
     */
    public MobLook flight(
            AnimationDefinition fly,
            AnimationDefinition glide,
            AnimationDefinition hover,
            AnimationDefinition takeoff,
            AnimationDefinition land,
            AnimationDefinition dive) {
        // Glide and hover fall back to fly first, so the dive and land fallbacks below may also
        // end at fly.
        AnimationDefinition g = glide != null ? glide : fly;
        AnimationDefinition h = hover != null ? hover : fly;
        // Slot 0 stays null so a flight phase indexes the array directly. With only fly given,
        // slots 1 to 6 all hold fly. With glide but no dive, slot 5 holds glide.
        this.flightClips =
                new AnimationDefinition[] {
                    null,
                    takeoff != null ? takeoff : fly,
                    fly,
                    g,
                    h,
                    dive != null ? dive : g,
                    land != null ? land : h
                };
        return this;
    }

    /** Registers the per stage variant looks. */
    public MobLook stages(MobLook... looks) {
        this.stageLooks = looks;
        return this;
    }

    /** Registers the clip table (see clips). */
    public MobLook clips(AnimationDefinition... table) {
        this.clips = table;
        return this;
    }

    /** Scales the model and, when shadow is positive, sets the shadow radius. */
    public MobLook scaled(float modelScale, float shadow) {
        this.scale = modelScale;
        // A shadow of zero or less keeps the width-based radius while the scale still changes.
        if (shadow > 0) this.shadowRadius = shadow;
        return this;
    }

    /** Adds a shedding rule (see Shed): parts hide from the given phase. */
    public MobLook shed(int phase, int transitionClip, int holdPose, String... hide) {
        // Grows the array by one per call, keeping declaration order. MobModel relies on that
        // order to break ties between rules of equal phase.
        this.sheds = Arrays.copyOf(this.sheds, this.sheds.length + 1);
        this.sheds[this.sheds.length - 1] = new Shed(phase, transitionClip, holdPose, hide);
        return this;
    }

    /**
     * Enables morph textures: morph N uses id + "_m" + N and its own
     * "_glow" texture; morph 0 uses the base texture and base glow name.
     */
    public MobLook morphTextures(int count) {
        this.morphTextures = new ResourceLocation[count];
        this.morphGlows = new ResourceLocation[count];
        // Example: count 3 with id "yeti" gives the textures yeti.png, yeti_m1.png and
        // yeti_m2.png, and the glows yeti_glow.png, yeti_m1_glow.png and yeti_m2_glow.png. A count
        // of 0 leaves both arrays empty, so every index resolves to the base.
        for (int k = 0; k < count; k++) {
            this.morphTextures[k] =
                    k == 0
                            ? texture
                            : MobTypes.id("textures/entity/" + id + "/" + id + "_m" + k + ".png");
            this.morphGlows[k] =
                    MobTypes.id(
                            "textures/entity/"
                                    + id
                                    + "/"
                                    + id
                                    + (k == 0 ? "" : "_m" + k)
                                    + "_glow.png");
        }
        return this;
    }

    /** Registers per morph bone paths (see morphBones). */
    public MobLook morphBones(String[][][] bones) {
        this.morphBones = bones;
        return this;
    }

    /** Texture for a morph index (base texture for 0 or out of range). */
    public ResourceLocation textureFor(int index) {
        // Index 0 returns the base texture directly, even though morphTextures[0] holds the same
        // value.
        return morphTextures != null && index > 0 && index < morphTextures.length
                ? morphTextures[index]
                : texture;
    }

    /** Glow texture for a morph index (base glow for morph 0), or null. */
    public ResourceLocation glowFor(int index) {
        // Without a glow(...) call there is no glow for any morph, even when morph glow names
        // exist. Morph 0 uses emissive, which comes from the name given to glow and not from
        // morphGlows[0].
        if (emissive == null) return null;
        return morphGlows != null && index > 0 && index < morphGlows.length
                ? morphGlows[index]
                : emissive;
    }

    /** Enables the emissive glow layer (see emissive). */
    public MobLook glow(String name, boolean pulse) {
        // The name is used as a file stem beside the mob's textures, so "yeti_glow" gives
        // textures/entity/yeti/yeti_glow.png.
        this.emissive = MobTypes.id("textures/entity/" + id + "/" + name + ".png");
        this.pulseOnStagger = pulse;
        return this;
    }
}
