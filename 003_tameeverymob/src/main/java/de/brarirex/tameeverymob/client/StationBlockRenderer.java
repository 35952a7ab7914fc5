/*
 * Draws the pocket item held by a station block entity floating above the block, spinning and
 * scaled down; nothing is drawn when the station holds no pocket.
 */
package de.brarirex.tameeverymob.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.brarirex.tameeverymob.feature.StationBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;

public final class StationBlockRenderer implements BlockEntityRenderer<StationBlockEntity> {
    public StationBlockRenderer(BlockEntityRendererProvider.Context context) {}
    /**
     * Rotation is 1.5 degrees per game tick plus the partial tick, so a full turn takes 240 ticks;
     * without a level the angle stays 0. The packed light value puts 15 in both light fields, so
     * the item renders fully lit whatever light is passed in.
     */
    @Override
    public void render(StationBlockEntity station,float delta,PoseStack matrices,MultiBufferSource consumers,int light,int overlay){if(station.pocket().isEmpty())return;matrices.pushPose();matrices.translate(.5,.55,.5);float age=station.getLevel()==null?0:station.getLevel().getGameTime()+delta;matrices.mulPose(Axis.YP.rotationDegrees(age*1.5f));matrices.scale(.6f,.6f,.6f);Minecraft.getInstance().getItemRenderer().renderStatic(station.pocket(),ItemDisplayContext.GROUND,15<<20|15<<4,overlay,matrices,consumers,station.getLevel(),0);matrices.popPose();}
}
