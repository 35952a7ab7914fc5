/*
 * Draws a client-side collection effect: a pulsing orb at a point sent by the server, then a
 * glowing beam that grows from that point to the local player, holds, and fades. `accept` queues
 * an `Effect` for each valid payload. `tick` ages effects and drops them when the level changes or
 * they expire. `renderForge` draws them during the AFTER_ENTITIES stage. All three share the
 * static `EFFECTS` list. The beam is straight for short distances. For longer ones it climbs to a
 * point above the origin, pauses, and then runs on to the player.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.network.PocketCollectionBeamPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class PocketCollectionBeamClient {
    private static final ResourceLocation BEAM_TEXTURE = TameEveryMobMod.id("textures/effect/pocket_collection_beam.png");
    private static final ResourceLocation ORB_TEXTURE = TameEveryMobMod.id("textures/effect/pocket_collection_orb.png");
    private static final RenderType BEAM_LAYER = RenderType.entityTranslucentEmissive(BEAM_TEXTURE);
    private static final RenderType ORB_LAYER = RenderType.entityTranslucentEmissive(ORB_TEXTURE);

    private static final int POINT_TICKS = 10;
    private static final int DIRECT_GROW_TICKS = 12;
    private static final int SKY_RISE_TICKS = 12;
    private static final int SKY_PAUSE_TICKS = 7;
    private static final int SKY_TO_PLAYER_TICKS = 14;
    private static final int HOLD_TICKS = 5;
    private static final int FADE_TICKS = 8;
    private static final int MAX_BEAM_TICKS = SKY_RISE_TICKS + SKY_PAUSE_TICKS + SKY_TO_PLAYER_TICKS + HOLD_TICKS + FADE_TICKS;
    /**
     * Total lifetime is 10+12+7+14+5+8 = 56 ticks. Direct beams finish fading after 12+5+8 = 25
     * beam ticks (35 in all); until removal, `renderBeam` returns early because their alpha is 0.
     */
    private static final int MAX_TICKS = POINT_TICKS + SKY_RISE_TICKS + SKY_PAUSE_TICKS + SKY_TO_PLAYER_TICKS + HOLD_TICKS + FADE_TICKS;
    private static final double DIRECT_DISTANCE = 7.0D;
    /**
     * Acceptance is measured from the player, but the render cutoff is 96 blocks from the camera,
     * so an accepted effect may be kept yet not drawn.
     */
    private static final double MAX_ACCEPT_DISTANCE_SQUARED = 128.0D * 128.0D;
    private static final double MAX_RENDER_DISTANCE_SQUARED = 96.0D * 96.0D;
    private static final int MAX_ACTIVE_EFFECTS = 48;
    /**
     * Kept in arrival order, so index 0 is always the oldest effect.
     */
    private static final List<Effect> EFFECTS = new ArrayList<>();

    private PocketCollectionBeamClient() {
    }

    public static void register() {
    }

    /**
     * The colour is masked to 24 bits, so any alpha byte is dropped (e.g. 0xFF12AB34 becomes
     * 0x12AB34). Non-finite coordinates are rejected before they reach the distance check or
     * vertex data.
     */
    public static void accept(PocketCollectionBeamPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null || payload == null) return;
        if (!Float.isFinite(payload.x()) || !Float.isFinite(payload.y()) || !Float.isFinite(payload.z())) return;

        int rgb = payload.rgb() & 0xFFFFFF;
        Vec3 origin = new Vec3(payload.x(), payload.y(), payload.z());
        if (client.player.distanceToSqr(origin) > MAX_ACCEPT_DISTANCE_SQUARED) return;
        while (EFFECTS.size() >= MAX_ACTIVE_EFFECTS) EFFECTS.remove(0);
        // The level is stored so that `tick` and `renderForge` can discard the effect after the
        // player switches levels.
        EFFECTS.add(new Effect(client.level, origin, rgb));
    }

    /**
     * Effects are not aged while the game is paused, so the animation freezes. Age is incremented
     * before the comparison, so an effect is drawn through age 56 and removed on the tick it would
     * reach 57.
     */
    public static void tick(Minecraft client) {
        if (client.level == null || client.player == null) {
            EFFECTS.clear();
            return;
        }
        if (client.isPaused()) return;

        Iterator<Effect> iterator = EFFECTS.iterator();
        while (iterator.hasNext()) {
            Effect effect = iterator.next();
            if (effect.world != client.level || ++effect.age > MAX_TICKS) iterator.remove();
        }
    }

    public static void renderForge(RenderLevelStageEvent event) {
        if (event == null || event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (EFFECTS.isEmpty()) return;

        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.player == null) return;

        // The partial tick interpolates both effect age and player position between ticks, which
        // keeps the beam growth and the beam end smooth.
        float tickDelta = client.getTimer().getGameTimeDeltaPartialTick(false);
        Vec3 cameraPos = event.getCamera().getPosition();
        // The beam ends 1.10 blocks above the player's interpolated feet position.
        Vec3 target = client.player.getPosition(tickDelta).add(0.0D, 1.10D, 0.0D);

        MultiBufferSource.BufferSource consumers = client.renderBuffers().bufferSource();
        // A fresh stack is used here. `drawRibbon` and `renderOrb` translate by minus the camera
        // position, so every vertex is camera-relative.
        PoseStack matrices = new PoseStack();

        for (Effect effect : EFFECTS) {
            if (effect.world != client.level) continue;
            if (cameraPos.distanceToSqr(effect.origin) > MAX_RENDER_DISTANCE_SQUARED) continue;
            // The first 10 ticks show the charge orb. After that the beam phase starts with its
            // own clock at zero.
            float age = effect.age + tickDelta;
            if (age < POINT_TICKS) {
                renderChargePoint(matrices, consumers, cameraPos, effect.origin, effect.rgb, age);
            } else {
                renderBeam(matrices, consumers, cameraPos, effect.origin, target, effect.rgb, age - POINT_TICKS);
            }
        }

        // Flushing both layers here submits the translucent geometry within this render stage
        // instead of leaving it pending in the shared buffer.
        consumers.endBatch(BEAM_LAYER);
        consumers.endBatch(ORB_LAYER);
    }

    /**
     * Three camera-facing orbs are stacked: a wide halo, a brightened core and a small white
     * centre. Radius grows from 0.115 to 0.170 over the charge time. It is multiplied by a pulse
     * between 0.82 and 1.02, and the halo alpha rises from 78 to 120.
     */
    private static void renderChargePoint(PoseStack matrices, MultiBufferSource consumers,
            Vec3 cameraPos, Vec3 origin, int rgb, float age) {
        float progress = Mth.clamp(age / POINT_TICKS, 0.0F, 1.0F);
        float pulse = 0.92F + 0.10F * Mth.sin(age * 1.35F);
        float radius = (0.115F + 0.055F * progress) * pulse;
        renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, origin, rgb,
                radius * 2.25F, Math.round(78.0F + 42.0F * progress));
        renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, origin, brighten(rgb, 0.28F),
                radius, 230);
        renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, origin, 0xFFFFFF,
                radius * 0.42F, 235);
    }

    /**
     * Works out how much of the path is visible for the current phase and draws the segments up to
     * that length. It then puts an orb at the moving tip, plus a corner orb on sky paths once the
     * rise is complete.
     */
    private static void renderBeam(PoseStack matrices, MultiBufferSource consumers,
            Vec3 cameraPos, Vec3 origin, Vec3 target, int rgb, float beamAge) {
        List<Vec3> path = buildPath(origin, target);
        if (path.size() < 2) return;
        double fullLength = pathLength(path);
        if (fullLength < 0.001D) return;

        // Only `buildPath`'s sky route has three points.
        boolean skyPath = path.size() > 2;
        double visibleLength;
        float fadeStart;
        if (!skyPath) {
            // Example: at beamAge 6, t = 0.5 and easeOutCubic gives 0.875, so 87.5% of the line is
            // drawn.
            float t = Mth.clamp(beamAge / DIRECT_GROW_TICKS, 0.0F, 1.0F);
            visibleLength = fullLength * easeOutCubic(t);
            fadeStart = DIRECT_GROW_TICKS + HOLD_TICKS;
        } else {
            double riseLength = path.get(0).distanceTo(path.get(1));
            // Whatever length is left after the vertical rise belongs to the diagonal leg toward
            // the player.
            double playerLength = Math.max(0.0D, fullLength - riseLength);
            float riseEnd = SKY_RISE_TICKS;
            float pauseEnd = riseEnd + SKY_PAUSE_TICKS;
            // The phases end at 12, 19 and 33 beam ticks, so fading starts at 38.
            float playerEnd = pauseEnd + SKY_TO_PLAYER_TICKS;
            if (beamAge < riseEnd) {
                float t = Mth.clamp(beamAge / SKY_RISE_TICKS, 0.0F, 1.0F);
                visibleLength = riseLength * easeOutCubic(t);
            } else if (beamAge < pauseEnd) {
                visibleLength = riseLength;
            } else if (beamAge < playerEnd) {
                float t = Mth.clamp((beamAge - pauseEnd) / SKY_TO_PLAYER_TICKS, 0.0F, 1.0F);
                visibleLength = riseLength + playerLength * easeOutCubic(t);
            } else {
                visibleLength = fullLength;
            }
            fadeStart = playerEnd + HOLD_TICKS;
        }

        // Alpha is full until `fadeStart` and then drops linearly over 8 ticks. For a direct beam
        // at beamAge 21: 1 - (21-17)/8 = 0.5.
        float alpha = beamAge <= fadeStart
                ? 1.0F
                : 1.0F - Mth.clamp((beamAge - fadeStart) / FADE_TICKS, 0.0F, 1.0F);
        if (alpha <= 0.01F) return;

        float pulse = 1.0F + 0.075F * Mth.sin(beamAge * 1.70F);
        Vec3 tip = origin;
        double drawn = 0.0D;
        VertexConsumer beamBuffer = consumers.getBuffer(BEAM_LAYER);
        // The loop stops once `drawn` reaches `visibleLength`. The last segment is cut off with
        // lerp at the remaining fraction. `tip` starts at the origin, so with nothing visible the
        // tip orb sits on the origin.
        for (int i = 0; i < path.size() - 1 && drawn < visibleLength; i++) {
            Vec3 a = path.get(i);
            Vec3 b = path.get(i + 1);
            double segmentLength = a.distanceTo(b);
            // Zero-length segments are skipped so they neither draw nor move the tip.
            if (segmentLength < 0.0001D) continue;

            double available = visibleLength - drawn;
            Vec3 end = available >= segmentLength ? b : a.lerp(b, available / segmentLength);
            renderEnergySegment(matrices, beamBuffer, cameraPos, a, end, rgb, alpha, pulse);
            tip = end;
            drawn += Math.min(segmentLength, available);
        }

        // The tip orb shrinks to 75% of its size as the beam fades out.
        float tipRadius = 0.115F * pulse * (0.75F + 0.25F * alpha);
        renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, tip, rgb,
                tipRadius * 2.0F, Math.round(105.0F * alpha));
        renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, tip, 0xFFFFFF,
                tipRadius * 0.62F, Math.round(225.0F * alpha));

        if (path.size() > 2) {
            double riseLength = path.get(0).distanceTo(path.get(1));
            // The 0.01 tolerance lets the corner orb appear even if float rounding leaves
            // `visibleLength` just short of the rise length.
            if (visibleLength >= riseLength - 0.01D) {
                Vec3 corner = path.get(1);
                renderOrb(matrices, consumers.getBuffer(ORB_LAYER), cameraPos, corner, rgb,
                        0.120F * pulse, Math.round(95.0F * alpha));
            }
        }
    }

    /**
     * Builds a frame around the segment. `side` is perpendicular to both the beam and the view
     * direction, so the main ribbons face the camera. `crossSide` is perpendicular to both of
     * those and adds depth when the beam is seen edge-on. Four ribbons are layered: a faint wide
     * glow, a crossed glow, a saturated core and a white centre line.
     */
    static void renderEnergySegment(PoseStack matrices, VertexConsumer buffer, Vec3 cameraPos,
            Vec3 from, Vec3 to, int rgb, float alpha, float pulse) {
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        if (length < 0.0001D) return;
        Vec3 direction = delta.scale(1.0D / length);
        Vec3 midpoint = from.add(to).scale(0.5D);
        Vec3 toCamera = cameraPos.subtract(midpoint);
        // If the camera sits exactly on the midpoint there is no view vector, so world up is used
        // instead.
        if (toCamera.lengthSqr() < 0.000001D) toCamera = new Vec3(0.0D, 1.0D, 0.0D);
        toCamera = toCamera.normalize();
        Vec3 side = direction.cross(toCamera);
        // When the view runs along the beam, the cross product collapses to zero. It falls back to
        // world up, and then to the X axis if the beam is vertical.
        if (side.lengthSqr() < 0.000001D) {
            side = direction.cross(new Vec3(0.0D, 1.0D, 0.0D));
            if (side.lengthSqr() < 0.000001D) side = direction.cross(new Vec3(1.0D, 0.0D, 0.0D));
        }
        side = side.normalize();
        Vec3 crossSide = direction.cross(side).normalize();

        drawRibbon(matrices, buffer, cameraPos, from, to, side, 0.290F * pulse, rgb, Math.round(52.0F * alpha));
        drawRibbon(matrices, buffer, cameraPos, from, to, crossSide, 0.200F * pulse, rgb, Math.round(24.0F * alpha));
        drawRibbon(matrices, buffer, cameraPos, from, to, side, 0.125F * pulse,
                saturate(rgb, 0.18F), Math.round(172.0F * alpha));
        drawRibbon(matrices, buffer, cameraPos, from, to, side, 0.047F * pulse, 0xFFFFFF, Math.round(235.0F * alpha));
    }

    /**
     * Draws a flat strip from `from` to `to`, halfWidth wide on each side of the side vector. The
     * quad is emitted a second time in reverse vertex order so the strip shows from both faces.
     */
    private static void drawRibbon(PoseStack matrices, VertexConsumer buffer, Vec3 cameraPos,
            Vec3 from, Vec3 to, Vec3 sideDirection, float halfWidth, int rgb, int alpha) {
        if (alpha <= 0) return;
        Vec3 delta = to.subtract(from);
        Vec3 side = sideDirection.scale(halfWidth);
        matrices.pushPose();
        matrices.translate(from.x - cameraPos.x, from.y - cameraPos.y, from.z - cameraPos.z);
        Matrix4f matrix = matrices.last().pose();

        Vec3 a = side.scale(-1.0D);
        Vec3 b = side;
        Vec3 c = delta.add(side);
        Vec3 d = delta.subtract(side);

        emitQuad(buffer, matrix, a, b, c, d, rgb, alpha);
        emitQuad(buffer, matrix, d, c, b, a, rgb, alpha);
        matrices.popPose();
    }

    /**
     * Draws a square billboard with half-size `radius` that faces the camera. The up reference
     * switches to X when the view is nearly vertical (|y| > 0.96), which keeps the cross product
     * non-degenerate.
     */
    private static void renderOrb(PoseStack matrices, VertexConsumer buffer, Vec3 cameraPos,
            Vec3 center, int rgb, float radius, int alpha) {
        if (radius <= 0.0F || alpha <= 0) return;
        Vec3 toCamera = cameraPos.subtract(center);
        if (toCamera.lengthSqr() < 0.000001D) toCamera = new Vec3(0.0D, 0.0D, 1.0D);
        toCamera = toCamera.normalize();
        Vec3 upReference = Math.abs(toCamera.y) > 0.96D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = upReference.cross(toCamera).normalize().scale(radius);
        Vec3 up = toCamera.cross(right.normalize()).normalize().scale(radius);

        matrices.pushPose();
        matrices.translate(center.x - cameraPos.x, center.y - cameraPos.y, center.z - cameraPos.z);
        Matrix4f matrix = matrices.last().pose();
        Vec3 topLeft = up.subtract(right);
        Vec3 bottomLeft = up.scale(-1.0D).subtract(right);
        Vec3 bottomRight = up.scale(-1.0D).add(right);
        Vec3 topRight = up.add(right);
        emitQuad(buffer, matrix, topLeft, bottomLeft, bottomRight, topRight, rgb, alpha);
        emitQuad(buffer, matrix, topRight, bottomRight, bottomLeft, topLeft, rgb, alpha);
        matrices.popPose();
    }

    /**
     * Full-bright light and no overlay make the effect ignore world lighting. The UVs map each
     * quad onto the whole texture.
     */
    private static void emitQuad(VertexConsumer buffer, Matrix4f matrix,
            Vec3 v0, Vec3 v1, Vec3 v2, Vec3 v3, int rgb, int alpha) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int light = LightTexture.FULL_BRIGHT;
        int overlay = OverlayTexture.NO_OVERLAY;
        emitVertex(buffer, matrix, v0, 0.0F, 0.0F, r, g, b, alpha, overlay, light);
        emitVertex(buffer, matrix, v1, 0.0F, 1.0F, r, g, b, alpha, overlay, light);
        emitVertex(buffer, matrix, v2, 1.0F, 1.0F, r, g, b, alpha, overlay, light);
        emitVertex(buffer, matrix, v3, 1.0F, 0.0F, r, g, b, alpha, overlay, light);
    }

    private static void emitVertex(VertexConsumer buffer, Matrix4f matrix, Vec3 pos,
            float u, float v, int r, int g, int b, int alpha, int overlay, int light) {
        // Alpha is clamped to 0..255 here, so callers may pass rounded values without range
        // checks.
        buffer.addVertex(matrix, (float) pos.x, (float) pos.y, (float) pos.z)
                .setColor(r, g, b, Mth.clamp(alpha, 0, 255))
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(0.0F, 1.0F, 0.0F);
    }

    /**
     * Distances up to 7 blocks give a straight line. Beyond that the path climbs above the origin
     * by lift = min(16, 8 + 0.2·distance), capped at `topLimit`. Example: distance 20 gives lift
     * 12, so with origin y 64 and target y 70 the sky point is at y 82.
     */
    private static List<Vec3> buildPath(Vec3 origin, Vec3 target) {
        double distance = origin.distanceTo(target);
        if (distance <= DIRECT_DISTANCE) return List.of(origin, target);

        Minecraft client = Minecraft.getInstance();
        double topLimit = client.level == null ? 316.0D : client.level.getMaxBuildHeight() - 4.0D;
        double lift = Math.min(16.0D, 8.0D + distance * 0.20D);
        double skyY = Math.min(topLimit, Math.max(origin.y, target.y) + lift);
        Vec3 skyPoint = new Vec3(origin.x, skyY, origin.z);
        return List.of(origin, skyPoint, target);
    }

    private static double pathLength(List<Vec3> path) {
        double result = 0.0D;
        for (int i = 0; i < path.size() - 1; i++) result += path.get(i).distanceTo(path.get(i + 1));
        return result;
    }

    /**
     * Computes 1 - (1-t)³, which starts fast and settles slowly at 1.
     */
    private static float easeOutCubic(float t) {
        float clamped = Mth.clamp(t, 0.0F, 1.0F);
        float inverse = 1.0F - clamped;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * Moves each channel toward 255 by the given fraction. Example with 0x804020 and 0.28: r
     * 128→164, g 64→117, b 32→94.
     */
    private static int brighten(int rgb, float amount) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        r = Math.min(255, Math.round(r + (255 - r) * amount));
        g = Math.min(255, Math.round(g + (255 - g) * amount));
        b = Math.min(255, Math.round(b + (255 - b) * amount));
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Pushes each channel toward 1 in proportion to how far it sits above the smallest channel.
     * The smallest channel stays the same and the largest gets the full `amount`. Greys, whose
     * range is under 0.001, have no hue to boost and are brightened by half the amount instead.
     */
    private static int saturate(int rgb, float amount) {
        float r = ((rgb >> 16) & 0xFF) / 255.0F;
        float g = ((rgb >> 8) & 0xFF) / 255.0F;
        float b = (rgb & 0xFF) / 255.0F;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float range = max - min;
        if (range < 0.001F) return brighten(rgb, amount * 0.5F);
        r = Mth.clamp(r + (r - min) / range * amount * (1.0F - r), 0.0F, 1.0F);
        g = Mth.clamp(g + (g - min) / range * amount * (1.0F - g), 0.0F, 1.0F);
        b = Mth.clamp(b + (b - min) / range * amount * (1.0F - b), 0.0F, 1.0F);
        return (Math.round(r * 255.0F) << 16) | (Math.round(g * 255.0F) << 8) | Math.round(b * 255.0F);
    }

    /**
     * Position, colour and level are fixed at creation. Only `age` changes, and only through
     * `tick`.
     */
    private static final class Effect {
        private final ClientLevel world;
        private final Vec3 origin;
        private final int rgb;
        private int age;

        private Effect(ClientLevel world, Vec3 origin, int rgb) {
            this.world = world;
            this.origin = origin;
            this.rgb = rgb;
        }
    }
}
