/*
 * Contract for blocks whose inventory lives in SpecContainerBlockEntity: the entity reads the slot
 * count, title key and sounds from it, and keepContents decides what happens to items on break.
 * The static helpers are called from the implementing block's break handling: spill handles
 * ordinary removal, while dropForCreative gives a creative player the filled block back as an
 * item, but only for blocks that keep their contents.
 */
package dev.mam.decorationx_christmas.blockentity.generated;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface SpecContainerBlock {

    /**
     * Slot count for the item list; the menu shows count / 9 rows, so 18 slots give a 9x2 chest
     * menu.
     */
    int containerSlots();

    /**
     * Translation key the block entity turns into its default display name.
     */
    String containerTitleKey();

    /** Whether the contents stay with the block instead of spilling on break. */
    boolean keepContents();

    /**
     * Played when the first viewer opens the container; closeSound plays when the last viewer
     * closes it.
     */
    net.minecraft.sounds.SoundEvent openSound();

    net.minecraft.sounds.SoundEvent closeSound();

    /** Resolve a registered sound by id, falling back to the given sound. */
    static net.minecraft.sounds.SoundEvent sound(String id, net.minecraft.sounds.SoundEvent fallback) {
        // tryParse yields null for a malformed id, so a bad id reaches the fallback instead of
        // throwing.
        net.minecraft.resources.ResourceLocation key = net.minecraft.resources.ResourceLocation.tryParse(id);
        // A null key skips the lookup entirely, and a null lookup result also falls through to the
        // fallback below.
        net.minecraft.sounds.SoundEvent found = key == null
                ? null
                : net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.get(key);
        return found != null ? found : fallback;
    }

    /** Creative destruction: drop the filled container as an item carrying its contents. */
    static void dropForCreative(Level level, BlockPos pos, Player player) {
        // Runs only on the server and only for creative players.
        if (level.isClientSide() || !player.isCreative()) return;
        BlockEntity entity = level.getBlockEntity(pos);
        // Empty containers and blocks that spill their items are skipped, so nothing is dropped
        // here for them.
        if (entity instanceof SpecContainerBlockEntity spec && !spec.isEmpty()
                && spec.getBlockState().getBlock() instanceof SpecContainerBlock cb
                && cb.keepContents()) {
            ItemStack stack = new ItemStack(spec.getBlockState().getBlock());
            // The block entity's collected components, which for a container block entity include
            // its stored items, go onto the stack so placing it restores the contents.
            stack.applyComponents(spec.collectComponents());
            // The drop appears at the centre of the broken block.
            ItemEntity drop = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }
    }

    /**
     * Drop contents on break unless this container keeps them.
     */
    static void spill(BlockState state, Level level, BlockPos pos, BlockState newState) {
        // Blocks that are not SpecContainerBlock spill too, so only a keepContents block leaves
        // its items in place.
        if (!(state.getBlock() instanceof SpecContainerBlock cb) || !cb.keepContents()) {
            Containers.dropContentsOnDestroy(state, newState, level, pos);
        }
    }

}
