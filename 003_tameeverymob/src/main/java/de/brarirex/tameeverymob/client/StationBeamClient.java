/*
 * Keeps a short-lived client list of beams received from the server and draws each one growing
 * from its start point toward its end, then fading out. accept adds beams, tick ages and expires
 * them, and the callback installed by register draws them after entities.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.feature.StationBeamPayload;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.WorldRenderEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Transient forward/return beams between two points. */
public final class StationBeamClient {
    private static final class Beam {
        /**
         * age counts unpaused client ticks since arrival; world records the level the beam belongs
         * to, so beams are dropped on a level change.
         */
        final ClientLevel world; final StationBeamPayload payload; int age;
        Beam(ClientLevel world,StationBeamPayload payload){this.world=world;this.payload=payload;}
    }
    private static final List<Beam> beams = new ArrayList<>();
    private static final RenderType LAYER = RenderType.entityTranslucentEmissive(TameEveryMobMod.id("textures/effect/pocket_collection_beam.png"));
    /**
     * Payloads with non-finite coordinates, a span over 128 blocks, or a start over 128 blocks
     * from the player are ignored; at 48 stored beams the oldest is evicted first.
     */
    public static void accept(StationBeamPayload payload){Minecraft c=Minecraft.getInstance();if(c.level==null||c.player==null)return;Vec3 a=payload.from(),b=payload.to();if(!Double.isFinite(a.lengthSqr())||!Double.isFinite(b.lengthSqr())||a.distanceToSqr(b)>128.0*128||c.player.distanceToSqr(a)>128.0*128)return;if(beams.size()>=48)beams.remove(0);beams.add(new Beam(c.level,payload));}
    /**
     * Level filtering runs even while paused, aging does not. A forward beam lives 30 + 8 = 38
     * ticks, a returning one 28.
     */
    public static void tick(Minecraft client){beams.removeIf(b->b.world!=client.level);if(client.isPaused())return;beams.removeIf(b->++b.age>duration(b)+8);}
    private static int duration(Beam b){return b.payload.returning()?20:30;}
    /**
     * The head travels from start to end over the beam's duration, then the 8 extra ticks fade
     * alpha from 1 to 0: at life 34 of a forward beam, fade is (38-34)/8 = 0.5. Beams starting
     * over 96 blocks from the camera are skipped.
     */
    public static void register(){WorldRenderEvents.AFTER_ENTITIES.register(ctx->{if(ctx.matrixStack()==null||ctx.consumers()==null)return;Vec3 cam=ctx.camera().getPosition();float partial=ctx.tickCounter().getGameTimeDeltaPartialTick(false);for(Beam beam:beams){StationBeamPayload p=beam.payload;if(cam.distanceToSqr(p.from())>96*96)continue;float life=beam.age+partial,fade=Mth.clamp((duration(beam)+8-life)/8f,0,1);Vec3 head=p.from().lerp(p.to(),Mth.clamp(life/duration(beam),0,1));PocketCollectionBeamClient.renderEnergySegment(ctx.matrixStack(),ctx.consumers().getBuffer(LAYER),cam,p.from(),head,p.returning()?0xB49AFF:0x56E6EF,fade,1);}});}
}
