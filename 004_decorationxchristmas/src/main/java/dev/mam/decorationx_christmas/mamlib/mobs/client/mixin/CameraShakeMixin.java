/*
 * Shakes the view by adding CameraShakeClient's per-frame offset to the camera rotation once
 * Camera.setup has finished, so the vanilla yaw and pitch are already final. The shadowed fields
 * supply the current angles, and setRotation writes the shaken ones back.
 */
package dev.mam.decorationx_christmas.mamlib.mobs.client.mixin;

import dev.mam.decorationx_christmas.mamlib.mobs.client.CameraShakeClient;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the local client's {@link CameraShakeClient} offset to the camera rotation after the vanilla
 * pitch/yaw are set.
 */
@Mixin(Camera.class)
public abstract class CameraShakeMixin {

    @Shadow private float xRot;
    @Shadow private float yRot;

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    /**
     * require = 1 makes Mixin fail at load when the setup target cannot be matched, instead of
     * silently skipping the shake.
     */
    @Inject(method = "setup", at = @At("TAIL"), require = 1)
    private void mam$bossCameraShake(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        double[] nudge = CameraShakeClient.offset(partialTick);
        if (nudge != null) {
            // Index 1 nudges yaw and index 0 nudges pitch. A null offset leaves the camera as
            // vanilla set it.
            setRotation(this.yRot + (float) nudge[1], this.xRot + (float) nudge[0]);
        }
    }
}
