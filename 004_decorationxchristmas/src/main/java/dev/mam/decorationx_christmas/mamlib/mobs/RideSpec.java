/*
 * Holds the settings for riding a mount: the constructor fixes saddle item, minimum stage, ground
 * speed and seat offsets, while controls() and stamina() overwrite the mutable flags and scale in
 * place and return the same instance so calls can be chained.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

/** A mountable boss's riding setup. controls() and stamina() tune it fluently. */
public final class RideSpec {
    public final String saddleItem;          // item required to mount
    public final int minStage;
    public final float groundSpeed;
    /**
     * Stored as the given array reference; seatCount() reports its outer length.
     */
    public final double[][] seats;
    public boolean descendSneak = true;
    public boolean dashSprint = true;
    public double staminaScale = 1.0;

    public RideSpec(String saddleItem, int minStage, float groundSpeed, double[][] seats) {
        this.saddleItem = saddleItem;
        this.minStage = minStage;
        this.groundSpeed = groundSpeed;
        this.seats = seats;
    }

    public RideSpec controls(boolean descendSneak, boolean dashSprint) {
        this.descendSneak = descendSneak;
        this.dashSprint = dashSprint;
        return this;
    }

    public RideSpec stamina(double scale) {
        this.staminaScale = scale;
        return this;
    }

    public int seatCount() {
        return seats.length;
    }
}
