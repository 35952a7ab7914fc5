/*
 * Runs a mob's flight for both server and client. Each server tick, tickServer applies the queued
 * text requests, then reads rider keys or AI movement to set thrust, dash and the takeoff or
 * landing wishes. It updates stamina and the exhaustion latch through FlightMath, lets
 * FlightMath.nextState choose the next state, and has enter() apply that state's side effects. The
 * packed state, phase and stamina are then published, and clients unpack them in applySynced.
 * travelAir turns rider intent from riddenIntent, or the AI's move control, into each tick's air
 * motion, settling onto support while landing.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The entity-bound flight state machine (0 ground, 1 liftoff, 2 air,
 * 3 landing). Owns stamina, exhaustion and the takeoff and landing requests.
 * Rider input arrives through {@link PortInput}; the physics itself is
 * {@link FlightMath}.
 */
public final class MobFlight {
    /** The stamina share below which the flight layer warns the rider about the coming exhaustion. */
    public static final double TIRED_AT = 0.25;

    private final SpecMob mob;
    private final FlightSpec spec;

    private int state;
    private int ticksInState;
    private double stamina;
    private boolean exhausted;
    private boolean wantTakeoff;
    private boolean wantLand;
    /**
     * Counts consecutive grounded ticks, capped at 1000 and reset to 0 in the air; starting at 100
     * keeps a freshly created grounded mob out of fallSafe's first-10-ticks window.
     */
    private int groundTicks = 100;

    /** Whether the rider's sneak key is being swallowed while flying. */
    private boolean swallowingShift;
    /** Per-tick transients, from the input on the rider side, from AI movement otherwise. */
    private boolean thrust;
    private boolean dashing;
    /**
     * Animation phase, at most 4 bits once packed; bits 4 to 7 of the published word.
     */
    private int phase;
    /** Consecutive airborne ticks without an active navigation (driverless AI). */
    private int idleAirTicks;

    /** When on, an idle airborne mob without a rider does not land on its own. */
    private boolean scripted;
    /** Hysteresis latch of the tired warning: set at under a quarter, cleared again at a half. */
    private boolean warned;
    /** Deferred flight requests, comma-separated; empty, or {@code takeoff} / {@code fly} / {@code land} / {@code wild} / {@code wild=N}. */
    private String pending = "";

    /** Client-side state: synced stamina and the smoothed body pitch. */
    private double staminaClient = 1.0;
    private float bodyPitch;
    private float bodyPitchO;

    MobFlight(SpecMob mob, FlightSpec spec) {
        this.mob = mob;
        this.spec = spec;
        this.stamina = spec.staminaMax;
        // Hover specs start airborne, and requestTakeoff and requestLand both refuse them.
        this.state = spec.hover ? FlightMath.AIRBORNE : FlightMath.GROUND;
    }

    public FlightSpec spec() {
        return spec;
    }

    public int state() {
        return state;
    }

    public int phase() {
        return phase;
    }

    public boolean inAir() {
        return state != FlightMath.GROUND;
    }

    public boolean isAirborne() {
        return state == FlightMath.AIRBORNE;
    }

    public double stamina() {
        return stamina;
    }

    public double staminaFraction() {
        // The client reads the synced per-mille value, while the server divides live stamina, e.g.
        // 30 of 120 gives 0.25.
        return mob.level().isClientSide() ? staminaClient : stamina / spec.staminaMax;
    }

    public boolean exhausted() {
        return exhausted;
    }

    public void setStamina(double value) {
        this.stamina = Mth.clamp(value, 0, spec.staminaMax);
        // The current flag is passed in so FlightMath.exhaustedAfter can keep or clear the latch
        // against spec.resume.
        this.exhausted = FlightMath.exhaustedAfter(exhausted, stamina, spec.staminaMax, spec.resume);
    }

    /** Flight needs at least the spec's minimum growth stage. */
    public boolean canFly() {
        return mob.growthStage() >= spec.stageMin;
    }

    public boolean fallSafe() {
        // True in any flight state, or for the first 10 ticks after touching down.
        return state != FlightMath.GROUND || groundTicks < 10;
    }

    /** Vertical clearance above the hitbox for the takeoff. */
    public boolean hasClearance() {
        AABB box = mob.getBoundingBox();
        // Inset 0.05 on each horizontal side so blocks flush against the hitbox's sides do not
        // count; the box reaches takeoffClear above the top.
        AABB above = new AABB(box.minX + 0.05, box.maxY, box.minZ + 0.05,
                box.maxX - 0.05, box.maxY + spec.takeoffClear, box.maxZ - 0.05);
        return mob.level().noCollision(mob, above);
    }

    /**
     * Free drop below the hitbox, in [0, {@code maxDrop}], found by bisection:
     * the gap to the nearest support, {@code maxDrop} when none is in range.
     */
    public double supportGap(double maxDrop) {
        AABB box = mob.getBoundingBox();
        // One swept check first; when the whole drop is clear, the search is skipped.
        if (mob.level().noCollision(mob, box.expandTowards(0, -maxDrop, 0))) {
            return maxDrop;
        }
        // Bisection keeps lo at a clear offset and hi at a blocked one; 7 halvings leave an error
        // under maxDrop/128, e.g. under 0.005 for 0.6, and lo errs short.
        double lo = 0, hi = maxDrop;
        for (int i = 0; i < 7; i++) {
            double mid = (lo + hi) * 0.5;
            if (mob.level().noCollision(mob, box.move(0, -mid, 0))) lo = mid;
            else hi = mid;
        }
        return lo;
    }

    private int landingTimeout() {
        // E.g. landTicks 20 gives 120 ticks before the wider reach applies.
        return spec.landTicks * 3 + 60;
    }

    /**
     * While landing: sink onto support within reach and halve the drift. The
     * reach widens once the landing takes longer than the timeout.
     */
    private Vec3 settleLanding(Vec3 delta) {
        double window = ticksInState > landingTimeout() ? 4 : 0.6;
        double gap = supportGap(window);
        if (gap < window) {
            // Sinks 0.02 past the measured gap so the move makes contact, e.g. gap 0.3 gives a
            // vertical motion of -0.32.
            return new Vec3(delta.x * 0.5, -(gap + 0.02), delta.z * 0.5);
        }
        return delta;
    }

    /** Smoothed body pitch for rendering. */
    void tickBodyPitch() {
        // Keeps last tick's pitch so bodyPitch(partialTick) can interpolate between the two.
        bodyPitchO = bodyPitch;
        double target = FlightMath.bodyPitchTarget(
                mob.riderPlayer() != null, mob.getXRot(),
                mob.getX() - mob.xo, mob.getY() - mob.yo, mob.getZ() - mob.zo, mob.flightPhase());
        bodyPitch = (float) FlightMath.bodyPitchStep(bodyPitch, target);
    }

    public float bodyPitch(float partialTick) {
        return Mth.lerp(partialTick, bodyPitchO, bodyPitch);
    }

    public boolean cannotTakeoff() {
        return !canFly() || exhausted || stamina < spec.takeoffCost
                || mob.isInWater() || !hasClearance();
    }

    /** Queues a takeoff if the mob is grounded and able; returns whether it was queued. */
    public boolean requestTakeoff() {
        // Only a grounded, non-hover mob that passes cannotTakeoff is queued; the tick consumes
        // the flag.
        if (spec.hover || state != FlightMath.GROUND || cannotTakeoff()) {
            return false;
        }
        wantTakeoff = true;
        return true;
    }

    /** Queues a landing unless the mob hovers or is already grounded. */
    public void requestLand() {
        if (!spec.hover && state != FlightMath.GROUND) {
            wantLand = true;
        }
    }

    /** Puts a grounded mob straight into the air state, without a liftoff. */
    public void startAirborne() {
        // Goes through enter(AIRBORNE) directly, so no takeoffCost is charged and no lift is added.
        if (canFly() && state == FlightMath.GROUND) {
            enter(FlightMath.AIRBORNE);
        }
    }

    // ───────────────────────────── Commands

    /**
     * Queues requests for the next server tick: {@code takeoff}, {@code fly},
     * {@code land}, {@code wild} or {@code wild=N} (delay N ticks),
     * comma-separated.
     */
    String pending() {
        return pending;
    }

    void setPending(String request) {
        // Replaces rather than appends: a second call before the next tick drops the first string.
        this.pending = request == null ? "" : request;
    }

    /** When set, an idle airborne mob without a rider stays in the air. */
    public void setScripted(boolean value) {
        this.scripted = value;
    }

    /**
     * Restores the saved stamina; a mob saved in the air resumes in the air
     * state if it can fly.
     */
    void restore(int savedState, double savedStamina) {
        this.stamina = Mth.clamp(savedStamina, 0, spec.staminaMax);
        // Passing false as the old flag decides exhaustion from the restored stamina alone.
        this.exhausted = FlightMath.exhaustedAfter(false, stamina, spec.staminaMax, spec.resume);
        if (savedState != FlightMath.GROUND && canFly()) {
            // Any saved flight state, liftoff and landing included, resumes as airborne; controls
            // are swapped here because enter() is bypassed.
            this.state = FlightMath.AIRBORNE;
            this.ticksInState = 0;
            mob.swapControls(true);
        }
    }

    /** Client side: the synced state/phase word and stamina per-mille. */
    void applySynced(int packed, int staminaPerMille) {
        // Inverse of the packing in tickServer: low 4 bits state, next 4 bits phase; e.g. 750
        // per-mille reads as 0.75.
        this.state = packed & 0xF;
        this.phase = (packed >> 4) & 0xF;
        this.staminaClient = staminaPerMille / 1000.0;
    }

    void onRiderGone() {
        // Only the server changes state; clients follow the synced word.
        if (!mob.level().isClientSide()) {
            requestLand();
        }
    }

    /** Runs the requests queued by {@link #setPending}. */
    private void applyPending() {
        if (pending.isEmpty()) return;
        String requests = pending;
        // Cleared before running so each queued string executes once.
        pending = "";
        for (String request : requests.split(",")) {
            String name = request.trim();
            if (name.startsWith("wild=")) {
                int ticks = 0;
                try {
                    // An unparsable count becomes 0 and negatives are clamped to 0, so "wild=abc"
                    // starts wild flight immediately.
                    ticks = Integer.parseInt(name.substring(5).trim());
                } catch (NumberFormatException ignored) {
                }
                mob.startWildFlightNow(Math.max(0, ticks));
            } else {
                switch (name) {
                    case "takeoff" -> requestTakeoff();
                    case "fly" -> startAirborne();
                    case "land" -> requestLand();
                    case "wild" -> mob.startWildFlightNow(0);
                    // Unknown names are ignored; entries run in order, e.g. "takeoff, land".
                    default -> {
                    }
                }
            }
        }
    }

    /** Height above the motion-blocking heightmap at the mob's column. */
    public double groundDistance() {
        int top = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, mob.getBlockX(), mob.getBlockZ());
        // Negative when the mob is below the top motion-blocking block of its column, such as
        // under a roof.
        return mob.getY() - top;
    }

    // ───────────────────────────── Server tick

    void tickServer() {
        // Queued requests run first so their wishes feed this tick's transition.
        applyPending();
        Player rider = mob.riderPlayer();
        RideSpec ride = mob.row().ride;

        if (rider instanceof ServerPlayer player && ride != null) {
            // Rider input: jump takes off, sneak descends and lands near the ground.
            var in = PortInput.of(player);
            if (state == FlightMath.GROUND && in.jump() && canFly() && !spec.hover) {
                // Set directly instead of through requestTakeoff, so the cannotTakeoff check at
                // the transition can show the tired message.
                wantTakeoff = true;
            }
            // While flying, the sneak is swallowed so it does not dismount the rider.
            boolean sneak = ride.descendSneak && in.shift();
            // Swallowing continues after landing while the key stays held, so touching down does
            // not dismount the rider; it ends only on release.
            if (sneak && (state != FlightMath.GROUND || swallowingShift)) {
                player.setShiftKeyDown(false);
                swallowingShift = true;
            } else if (!in.shift()) {
                swallowingShift = false;
            }
            // Sneak lands only within 2 blocks of the heightmap top; higher up it just descends
            // through riddenIntent.
            if (sneak && state == FlightMath.AIRBORNE && !spec.hover && groundDistance() < 2) {
                wantLand = true;
            }
            thrust = in.forward() || in.left() || in.right();
            dashing = ride.dashSprint && in.sprint() && in.forward()
                    && stamina > 0 && state == FlightMath.AIRBORNE;
            // A rider resets the idle count, so after dismounting the 100-tick wait starts fresh.
            idleAirTicks = 0;
        } else {
            // No rider: thrust comes from AI movement; an idle airborne mob lands after a while.
            thrust = mob.zza != 0;
            dashing = false;
            if (state == FlightMath.AIRBORNE && !spec.hover && !scripted && rider == null) {
                // Any tick with navigation in progress restarts the count; the 101st consecutive
                // idle tick requests landing.
                idleAirTicks = mob.getNavigation().isInProgress() ? 0 : idleAirTicks + 1;
                if (idleAirTicks > 100) {
                    wantLand = true;
                }
            }
        }

        // Stamina drain/regen and exhaustion; the rider is warned when stamina runs low.
        if (!spec.hover) {
            // The ride's stamina scale applies only with a rider and a ride spec.
            double scale = rider != null && ride != null ? ride.staminaScale : 1.0;
            stamina = FlightMath.staminaAfter(stamina, state, dashing, spec.staminaDrain, spec.dashDrain,
                    spec.staminaRegen * mob.bondStaminaRegen(), spec.staminaMax, scale);
            exhausted = FlightMath.exhaustedAfter(exhausted, stamina, spec.staminaMax, spec.resume);
            if (rider instanceof ServerPlayer player && state == FlightMath.AIRBORNE) {
                double fraction = stamina / spec.staminaMax;
                // Warns once below a quarter and rearms only at half or more, so hovering near
                // 0.25 does not repeat the message.
                if (fraction < TIRED_AT && !warned) {
                    warned = true;
                    player.displayClientMessage(Component.translatable("message." + MobTypes.modid() + ".mob_tired"), true);
                } else if (fraction >= 0.5) {
                    warned = false;
                }
            }
        }

        // Touching the ground while airborne lands, after a short grace.
        if (state == FlightMath.AIRBORNE && !spec.hover && mob.onGround() && ticksInState > 10) {
            wantLand = true;
        }
        boolean outOfStamina = !spec.hover && stamina <= 0;
        boolean cannot = wantTakeoff && state == FlightMath.GROUND && cannotTakeoff();
        // The message shows only when stamina is the reason, not for water, clearance or growth
        // stage.
        if (cannot && rider instanceof ServerPlayer tired && (exhausted || stamina < spec.takeoffCost)) {
            tired.displayClientMessage(Component.translatable("message." + MobTypes.modid() + ".mob_tired"), true);
        }

        int next = FlightMath.nextState(state, ticksInState, mob.onGround(), mob.isInWater(),
                wantTakeoff, wantLand, cannot, outOfStamina, spec.takeoffTicks);
        // A takeoff wish lives for one tick, while wantLand persists until enter() clears it.
        wantTakeoff = false;
        // Counted before enter(), which resets it to 0 for the new state.
        ticksInState++;
        if (next != state) {
            enter(next);
        }
        groundTicks = state == FlightMath.GROUND ? Math.min(groundTicks + 1, 1000) : 0;

        // Animation phase from motion.
        double dx = mob.getX() - mob.xo, dy = mob.getY() - mob.yo, dz = mob.getZ() - mob.zo;
        // Horizontal speed comes from the position change since the last tick, not from the
        // velocity.
        phase = FlightMath.phase(state, Math.hypot(dx, dz), dy, thrust);

        // E.g. state 2, phase 3 and 45 of 60 stamina publish 50 and 750.
        mob.publishFlight(state | (phase << 4), (int) Math.round(1000.0 * stamina / spec.staminaMax));
    }

    private void enter(int next) {
        this.state = next;
        this.ticksInState = 0;
        switch (next) {
            case FlightMath.TAKEOFF -> {
                // Liftoff pays takeoffCost, floored at 0, and adds spec.lift() to the vertical
                // motion.
                stamina = Math.max(0, stamina - spec.takeoffCost);
                this.wantLand = false;
                mob.swapControls(true);
                mob.setDeltaMovement(mob.getDeltaMovement().add(0, spec.lift(), 0));
            }
            case FlightMath.AIRBORNE -> {
                // Swaps to flight controls only if ground navigation is still in place, e.g. after
                // startAirborne rather than a liftoff.
                if (mob.getNavigation() instanceof GroundPathNavigation) {
                    mob.swapControls(true);
                }
                this.wantLand = false;
            }
            case FlightMath.LANDING -> this.wantLand = false;
            default -> {
                // Back on the ground: ground controls, gravity on, navigation stopped and fall
                // distance cleared so the landing deals no damage.
                mob.swapControls(false);
                mob.setNoGravity(false);
                mob.getNavigation().stop();
                mob.resetFallDistance();
                this.wantLand = false;
            }
        }
    }

    // ───────────────────────────── Motion

    /**
     * The rider's travel vector from their inputs; sprint dashes while in the
     * air and stamina remains.
     */
    Vec3 riddenIntent(Player rider) {
        RideSpec ride = mob.row().ride;
        // The dive-to-cruise ratio falls back to 1 when rideCruise is 0, avoiding a division by
        // zero.
        double ratio = spec.rideCruise > 0 ? spec.dive / spec.rideCruise : 1;
        // Uses staminaFraction, so on the client the dash gate reads the synced stamina.
        boolean dashOk = ride.dashSprint && state == FlightMath.AIRBORNE && staminaFraction() > 0;
        double[] r = FlightMath.ridden(
                rider.xxa, rider.zza, false, rider.isShiftKeyDown(), rider.isSprinting(),
                dashOk, rider.getXRot(), spec.dashMult, ratio, ride.descendSneak);
        return new Vec3(r[0], r[1], r[2]);
    }

    /**
     * Air motion for this tick. The rider's intent arrives as {@code input};
     * without a rider the intent comes from the AI's move control.
     */
    void travelAir(Vec3 input) {
        Player rider = mob.riderPlayer();
        double strafe, up, forward;
        if (rider != null) {
            strafe = input.x;
            up = input.y;
            forward = input.z;
        } else {
            double flyingSpeed = mob.getAttributeValue(Attributes.FLYING_SPEED);
            // AI forward speed is normalised by flying speed and clamped to [0, 1.5], e.g. zza 0.3
            // with speed 0.4 gives 0.75.
            forward = flyingSpeed > 0 ? Mth.clamp(mob.zza / flyingSpeed, 0, 1.5) : 0;
            strafe = 0;
            // While moving, climb or sink toward the move control's target height; otherwise hold.
            up = (forward > 0 || mob.yya != 0)
                    ? Mth.clamp((mob.getMoveControl().getWantedY() - mob.getY()) * 0.4, -1, 1)
                    : 0;
        }
        var v = mob.getDeltaMovement();
        double[] next = FlightMath.air(state, new double[]{v.x, v.y, v.z},
                mob.getYRot(), strafe, up, forward, spec.params(rider != null));
        Vec3 delta = new Vec3(next[0], next[1], next[2]);
        // Only the landing state snaps onto nearby support.
        if (state == FlightMath.LANDING) {
            delta = settleLanding(delta);
        }
        mob.setDeltaMovement(delta);
        mob.move(MoverType.SELF, delta);
        // Cleared on every air tick so flight never builds up fall damage.
        mob.resetFallDistance();
    }
}
