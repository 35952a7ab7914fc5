// Stand-in for Minecraft's Minecraft client class (1.21.1, Mojang names), written for this project.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ClassPathResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.contents.KeybindContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * The client. The loader makes one with {@code new Minecraft()} (it becomes getInstance()), calls
 * {@link #joinSingleplayer} once the integrated server has placed the local ServerPlayer, and calls
 * {@link #tick()} every game tick. Each tick first mirrors the server player into the client's level
 * and player (standing in for the game's sync packets), then posts ClientTickEvent.Pre, ticks the open
 * screen and particles and posts ClientTickEvent.Post on NeoForge.EVENT_BUS. {@link #renderFrame} draws one
 * frame as the game would (level stages, entities with their render layers, the HUD, the screen), recording
 * instead of drawing.
 */
public class Minecraft {
    private static volatile Minecraft instance;
    /** How far from the camera (in blocks, each way) block entities are drawn. */
    private static final int BLOCK_ENTITY_RANGE = 16;

    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** What the crosshair points at (null: nothing); set by whoever aims, read by a use click. */
    public net.minecraft.world.phys.HitResult hitResult;
    public final net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode = new net.minecraft.client.multiplayer.MultiPlayerGameMode(this);

    private final Window window = new Window(1L, 854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemColors itemColors = new ItemColors();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final Camera camera = new Camera();
    private final ClientPacketListener connection = new ClientPacketListener();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    private MinecraftServer singleplayerServer;

    public Minecraft() {
        instance = this;
        KeybindContents.setKeyResolver(KeyMapping::createNameSupplier);
    }

    /** The client, or null before one is made. */
    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public ItemColors getItemColors() { return itemColors; }

    public DeltaTracker getTimer() { return timer; }

    /** The camera of the last frame drawn. */
    public Camera getCamera() { return camera; }

    /** The connection to the server, while in a world. */
    public ClientPacketListener getConnection() { return player == null ? null : connection; }

    /** True while a pausing screen is open in singleplayer. */
    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    /** Runs the task; the stand-in client has one thread, so it runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * Glue for the game's resource loading at start: makes the entity and block entity renderers, reads the particle
     * descriptions, and asks each item for its client extensions.
     */
    public void loadClientResources() {
        entityRenderDispatcher.createRenderers();
        blockEntityRenderDispatcher.createRenderers(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context());
        particleEngine.reload(new ClassPathResourceManager(PackType.CLIENT_RESOURCES));
        for (Item item : BuiltInRegistries.ITEM) {
            item.initializeClient(extensions -> IClientItemExtensions.Registered.register(item, extensions));
        }
    }

    /**
     * Draws one frame, recording instead of drawing: the level's stages are posted (RenderLevelStageEvent), each
     * entity in the client's level but the local player is drawn with its renderer and layers between them, then each
     * block entity within 16 blocks of the camera with its block entity renderer, then
     * the HUD (RenderGuiEvent.Post) and the open screen are drawn into the returned GUI context.
     */
    public GuiGraphics renderFrame(float partialTick) {
        timer.setPartialTick(partialTick);
        GuiGraphics graphics = new GuiGraphics(this, renderBuffers.bufferSource());
        if (player != null && level != null) {
            camera.setup(player, partialTick);
            entityRenderDispatcher.prepare(camera);
            PoseStack poseStack = new PoseStack();
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, poseStack, timer, camera));
            for (Entity entity : level.getAllEntities()) {
                if (entity.getUUID().equals(player.getUUID())) continue;
                entityRenderDispatcher.render(entity, entity.getX() - camera.getPosition().x, entity.getY() - camera.getPosition().y,
                        entity.getZ() - camera.getPosition().z, entity.getYRot(), partialTick, poseStack, renderBuffers.bufferSource(),
                        LightTexture.FULL_BRIGHT);
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, timer, camera));
            BlockPos eye = BlockPos.containing(camera.getPosition());
            for (BlockPos pos : BlockPos.betweenClosed(eye.offset(-BLOCK_ENTITY_RANGE, -BLOCK_ENTITY_RANGE, -BLOCK_ENTITY_RANGE),
                    eye.offset(BLOCK_ENTITY_RANGE, BLOCK_ENTITY_RANGE, BLOCK_ENTITY_RANGE))) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity == null) continue;
                poseStack.pushPose();
                poseStack.translate(pos.getX() - camera.getPosition().x, pos.getY() - camera.getPosition().y, pos.getZ() - camera.getPosition().z);
                blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, renderBuffers.bufferSource(), LightTexture.FULL_BRIGHT);
                poseStack.popPose();
            }
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, poseStack, timer, camera));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, timer, camera));
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, timer, camera));
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, timer));
        }
        if (screen != null) screen.render(graphics, (int) StandInInput.mouseX(), (int) StandInInput.mouseY(), partialTick);
        return graphics;
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /**
     * Joins the integrated server as the given server player. It may be called as soon as that player
     * is made (it only reads its level, profile, position and inventory), so before PlayerList places it
     * and posts the login event, whose payloads then reach this client.
     */
    public void joinSingleplayer(MinecraftServer server, ServerPlayer serverPlayer) {
        this.singleplayerServer = server;
        this.player = null;
        this.level = null;
        follow(serverPlayer);
    }

    /** Leaves the world: closes the screen and forgets the player, level and server. */
    public void disconnect() {
        setScreen(null);
        player = null;
        level = null;
        singleplayerServer = null;
    }

    /** Shows a screen (or none): the old one is told it was removed, the new one is sized and initialised. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        screen = newScreen;
        if (old != null && old != newScreen) old.removed();
        if (newScreen != null) {
            org.slf4j.LoggerFactory.getLogger("Minecraft").info("Screen opened: {}", newScreen.getClass().getName());
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        if (singleplayerServer != null && player != null) {
            ServerPlayer serverPlayer = singleplayerServer.getPlayerList().getPlayer(player.getUUID());
            if (serverPlayer != null) follow(serverPlayer);
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Pre(() -> true, level));
        if (player != null && !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(player)).isCanceled()) {
            player.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
        }
        if (screen != null) screen.tick();
        else if (player != null) handleKeybinds();
        particleEngine.tick();
        if (level != null) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.LevelTickEvent.Post(() -> true, level));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * The world keys clicked since the last tick: each attack or use click is posted as
     * InputEvent.InteractionKeyMappingTriggered; unless cancelled, a use click acts on the entity or block under the
     * crosshair, or else uses the item in hand (the stand-in has no crosshair target, so an attack click does nothing
     * more). Once the use key is let go, an item in use is released.
     */
    private void handleKeybinds() {
        if (player.isUsingItem() && !options.keyUse.isDown()) gameMode.releaseUsingItem(player);
        while (options.keyAttack.consumeClick()) {
            NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        }
        while (options.keyUse.consumeClick()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, InteractionHand.MAIN_HAND);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) continue;
            // An entity under the crosshair is clicked at its point first, then as a whole, as the game does.
            if (hitResult instanceof net.minecraft.world.phys.EntityHitResult entityHit) {
                net.minecraft.world.InteractionResult result = gameMode.interactAt(player, entityHit.getEntity(), entityHit, InteractionHand.MAIN_HAND);
                if (!result.consumesAction()) result = gameMode.interact(player, entityHit.getEntity(), InteractionHand.MAIN_HAND);
                if (result.consumesAction()) continue;
            }
            if (hitResult instanceof net.minecraft.world.phys.BlockHitResult blockHit
                    && gameMode.useItemOn(player, InteractionHand.MAIN_HAND, blockHit).consumesAction()) continue;
            gameMode.useItem(player, InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Mirrors the server player: a client level for its dimension, a LocalPlayer with its profile,
     * its position, rotation and inventory.
     */
    private void follow(ServerPlayer serverPlayer) {
        if (level == null || level.dimension() != serverPlayer.level().dimension()) {
            level = new ClientLevel(serverPlayer.level().dimension());
            particleEngine.setLevel(level);
            player = null;
        }
        if (player == null) {
            player = new LocalPlayer(level, serverPlayer.getGameProfile());
            player.setId(serverPlayer.getId());
        }
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(),
                serverPlayer.getYRot(), serverPlayer.getXRot());
        // The client holds its own copies, as the game's sync packets give it; a stack that still matches is kept.
        Inventory local = player.getInventory(), remote = serverPlayer.getInventory();
        for (int i = 0; i < remote.getContainerSize(); i++) {
            if (!ItemStack.matches(local.getItem(i), remote.getItem(i))) local.setItem(i, remote.getItem(i).copy());
        }
        local.selected = remote.selected;
        player.setShiftKeyDown(serverPlayer.isShiftKeyDown());
    }
}
