/*
 * Captures a player's movement inputs as seven booleans and can write them back onto a player: of
 * reads the signs of the forward and strafe fields, and apply turns the booleans back into unit
 * values.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/**
 * The held movement inputs of a player as a plain value: forward/backward,
 * left/right, jump, sneak and sprint.
 */
public record PortInput(
    boolean forward,
    boolean backward,
    boolean left,
    boolean right,
    boolean jump,
    boolean shift,
    boolean sprint) {

  public static final PortInput EMPTY =
      new PortInput(false, false, false, false, false, false, false);

  /** Reads the held move keys off a player (jump is not read). */
  public static PortInput of(net.minecraft.world.entity.player.Player player) {
    // Only signs are kept: zza 0.98 reads as forward, so after a round trip through apply it
    // becomes 1.
    return new PortInput(player.zza > 0f, player.zza < 0f, player.xxa > 0f, player.xxa < 0f,
        false, player.isShiftKeyDown(), player.isSprinting());
  }

  /** Writes the input into a player's movement fields; forward and left win over their opposites. */
  public static void apply(net.minecraft.world.entity.player.Player player, PortInput input) {
    // Forward and backward both set gives 1, neither gives 0. Jump is neither read nor written.
    player.zza = input.forward() ? 1f : input.backward() ? -1f : 0f;
    player.xxa = input.left() ? 1f : input.right() ? -1f : 0f;
    player.setShiftKeyDown(input.shift());
    player.setSprinting(input.sprint());
  }
}
