/*
 * Shows a client-side preview of a station marker path received from the server: the marked
 * blocks, a ground-hugging line joining them, a post and square at each point, and a HUD counter
 * with hints while editing. accept replaces the state and rebuilds the line, tick counts down
 * display time and rebuilds periodically, and register hooks the HUD, block use and world
 * rendering. All state is static and tied to the level it arrived in; a level change or missing
 * player clears it.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import de.brarirex.tameeverymob.TameEveryMobMod;
import de.brarirex.tameeverymob.feature.StationBlock;
import de.brarirex.tameeverymob.feature.StationMarkerPayload;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.HudRenderCallback;
import de.brarirex.tameeverymob.internal.fabricapi.client.rendering.v1.WorldRenderEvents;
import de.brarirex.tameeverymob.internal.fabricapi.event.player.UseBlockCallback;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Client-side staged station marker path with a HUD hint. */
public final class StationMarkerClient {
    private record Segment(Vec3 from, Vec3 to) {}
    /**
     * ticks is the remaining display time and hintTicks the remaining hint time; both count down
     * only in tick.
     */
    private static List<BlockPos> points=List.of(); private static final List<Segment> connections=new ArrayList<>(); private static int ticks,hintTicks; private static boolean editing; private static ClientLevel world;
    private static final RenderType LAYER = RenderType.entityTranslucentEmissive(TameEveryMobMod.id("textures/effect/pocket_collection_beam.png"));
    /**
     * Active only while display time remains and the current level is the one the markers came
     * from.
     */
    public static boolean active(){return ticks>0&&world==Minecraft.getInstance().level;}
    public static boolean editing(){return active()&&editing;}
    public static int connectionCount(){return connections.size();}
    public static int pointCount(){return points.size();} public static boolean hintVisible(){return editing()&&hintTicks>0;}
    /**
     * The hint restarts only when an active editing payload begins a session, either because
     * editing was not already on or because its point list is empty. Editing payloads last 12000
     * ticks, other active ones 600, and inactive ones clear all points.
     */
    public static void accept(StationMarkerPayload payload){boolean starting=payload.active()&&payload.editing()&&(!editing()||payload.points().isEmpty());world=Minecraft.getInstance().level;ticks=payload.active()?payload.editing()?12000:600:0;editing=payload.editing();if(starting)hintTicks=100;points=payload.active()?List.copyOf(payload.points()):List.of();rebuild();}
    /**
     * Drops a point onto the surface by casting from 2 blocks above to 4 below and lifting the hit
     * slightly; in an unloaded chunk, without a player, or on a miss, it just lifts the original
     * point.
     */
    private static Vec3 ground(Vec3 point){Minecraft c=Minecraft.getInstance();if(world==null||c.player==null||!world.hasChunkAt(BlockPos.containing(point)))return point.add(0,.06,0);var hit=world.clip(new ClipContext(point.add(0,2,0),point.add(0,-4,0),ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,c.player));return hit.getType()==HitResult.Type.BLOCK?hit.getLocation().add(0,.045,0):point.add(0,.06,0);}
    /**
     * Two points form one open span; three or more close a loop back to the first. Each span gets
     * two steps per block, at least 1, from a shared budget of 256, so later spans may be
     * shortened or skipped. Points 3 blocks apart give ceil(6) = 6 segments.
     */
    private static void rebuild(){connections.clear();if(points.size()<2)return;int count=points.size()==2?1:points.size();int budget=256;for(int i=0;i<count&&budget>0;i++){Vec3 a=Vec3.atLowerCornerOf(points.get(i)).add(.5,0,.5),b=Vec3.atLowerCornerOf(points.get((i+1)%points.size())).add(.5,0,.5);int steps=Math.min(budget,Math.max(1,(int)Math.ceil(a.distanceTo(b)*2)));budget-=steps;Vec3 prev=ground(a);for(int s=1;s<=steps;s++){Vec3 next=ground(a.lerp(b,(double)s/steps));connections.add(new Segment(prev,next));prev=next;}}}
    /**
     * Rebuilding every 10 ticks reruns the ground casts, so the line follows terrain or chunks
     * that changed after the points arrived; when time runs out only the segments are cleared.
     */
    public static void tick(Minecraft client){if(world!=client.level||client.player==null){ticks=0;hintTicks=0;points=List.of();connections.clear();return;}if(client.isPaused()||ticks<=0)return;if(hintTicks>0)hintTicks--;if(--ticks==0)connections.clear();else if(ticks%10==0)rebuild();}
    /**
     * The counter shows the point count over 8, centered 72 pixels above the bottom; if the hint
     * would pass within 4 pixels of the right edge it moves centered one line up, and the save
     * hint always sits one line above both.
     */
    public static void renderHud(GuiGraphics context,DeltaTracker counter){Minecraft client=Minecraft.getInstance();if(!active()||client.options.hideGui||client.screen!=null||client.player==null)return;String text=points.size()+"/8";int center=context.guiWidth()/2,y=context.guiHeight()-72,width=client.font.width(text),x=center-width/2;context.drawString(client.font,text,x,y,0xFF559FFF);if(hintVisible()){Component hint=Component.translatable("station.tameeverymob.mark_right_click");int hintWidth=client.font.width(hint),hintX=center+width/2+8,hintY=y;if(hintX+hintWidth>context.guiWidth()-4){hintX=center-hintWidth/2;hintY=y-12;}context.fill(hintX-3,hintY-2,hintX+hintWidth+3,hintY+10,0xB0000000);context.drawString(client.font,hint,hintX,hintY,0xfff0f0f0);Component save=Component.translatable("station.tameeverymob.mark_save_hint");int saveWidth=client.font.width(save),saveX=center-saveWidth/2,saveY=Math.min(y-12,hintY-12);context.fill(saveX-3,saveY-2,saveX+saveWidth+3,saveY+10,0xB0000000);context.drawString(client.font,save,saveX,saveY,0xfff0f0f0);}}
    /**
     * While editing, a client-side right-click on any non-station block returns SUCCESS, which
     * stops further use handling on the client. Segments within 64 blocks of the camera are drawn.
     * Each point gets a post that grows 0.18 taller per index (index 2 is 1.36 high) and a
     * four-edge outline joining points 0.45 out along each horizontal axis.
     */
    public static void register(){HudRenderCallback.EVENT.register(StationMarkerClient::renderHud);UseBlockCallback.EVENT.register((player,level,hand,hit)->level.isClientSide&&editing()&&!(level.getBlockState(hit.getBlockPos()).getBlock() instanceof StationBlock)?InteractionResult.SUCCESS:InteractionResult.PASS);WorldRenderEvents.AFTER_ENTITIES.register(ctx->{if(!active()||Minecraft.getInstance().screen!=null||ctx.matrixStack()==null||ctx.consumers()==null)return;Vec3 cam=ctx.camera().getPosition();VertexConsumer consumer=ctx.consumers().getBuffer(LAYER);for(Segment segment:connections)if(cam.distanceToSqr(segment.from)<64*64)PocketCollectionBeamClient.renderEnergySegment(ctx.matrixStack(),consumer,cam,segment.from,segment.to,0x56E6EF,.85f,.25f);for(int i=0;i<points.size();i++){Vec3 base=ground(Vec3.atLowerCornerOf(points.get(i)).add(.5,0,.5));if(cam.distanceToSqr(base)>64*64)continue;PocketCollectionBeamClient.renderEnergySegment(ctx.matrixStack(),consumer,cam,base,base.add(0,1+i*.18,0),0x56E6EF,.8f,.45f);for(int e=0;e<4;e++){double a=e*Math.PI/2,b=(e+1)*Math.PI/2;PocketCollectionBeamClient.renderEnergySegment(ctx.matrixStack(),consumer,cam,base.add(Math.cos(a)*.45,0,Math.sin(a)*.45),base.add(Math.cos(b)*.45,0,Math.sin(b)*.45),0x56E6EF,.75f,.25f);}}});}
}
