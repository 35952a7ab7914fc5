// Stand-in for Minecraft's EntityRenderDispatcher (1.21.1, Mojang names), written for this project.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import org.joml.Quaternionf;

/**
 * Holds one renderer per entity type (the one a mod registered through EntityRenderersEvent.RegisterRenderers,
 * else a living-entity renderer for each type of living entity and a plain one for the rest) and one per player
 * skin model, made when the client starts, and draws an entity with its renderer.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final EntityRendererProvider.Context context;
    private Camera camera;

    public EntityRenderDispatcher(EntityModelSet models) {
        this.context = new EntityRendererProvider.Context(this, models);
    }

    /** A mod's renderer for the type, made with the others. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }

    public Map<EntityType<?>, EntityRendererProvider<?>> providers() { return providers; }

    /** Glue: makes the renderers, as the game does when its resources load. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void createRenderers() {
        renderers.clear();
        playerRenderers.clear();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type == EntityType.PLAYER) continue;
            EntityRendererProvider<?> provider = providers.get(type);
            renderers.put(type, provider != null ? provider.create(context) : type.defaultMaxHealth() > 0
                    ? new LivingEntityRenderer(context, new PartlessModel(), 0.5F) { }
                    : new EntityRenderer(context) { });
        }
        for (PlayerSkin.Model skin : PlayerSkin.Model.values()) {
            playerRenderers.put(skin, new LivingEntityRenderer(context, new PartlessModel(), 0.5F) { });
        }
    }

    /** The model of a renderer made without one: it has no parts. */
    private static final class PartlessModel<T extends Entity> extends EntityModel<T> {
        @Override
        public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

        @Override
        public void renderToBuffer(PoseStack poseStack, com.mojang.blaze3d.vertex.VertexConsumer buffer, int packedLight, int packedOverlay, int color) {}
    }

    public EntityRendererProvider.Context context() { return context; }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof Player) return (EntityRenderer<? super T>) playerRenderers.get(PlayerSkin.Model.WIDE);
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public void prepare(Camera camera) {
        this.camera = camera;
    }

    /** The camera's turn, which faces things drawn with it toward the viewer. */
    public Quaternionf cameraOrientation() {
        return camera == null ? new Quaternionf() : new Quaternionf(camera.rotation());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            PoseStack poseStack, net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }

    /** The texture named by renderers that draw none. */
    static final ResourceLocation NO_TEXTURE = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
}
