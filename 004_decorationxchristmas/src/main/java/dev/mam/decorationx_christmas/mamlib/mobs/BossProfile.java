/*
 * Describes one whole boss fight, built through chained setters: its tier, damage governance
 * tuning, an ordered list of phases, a list of attacks and named sections. The phases supply the
 * HP gates for BossMath.phaseFor. Each phase's unlocks name attack ids that become usable once the
 * boss reaches that phase. Attacks work out their numbers for the current boss phase by searching
 * their per-phase overrides from that phase downward and falling back to their base values.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A complete boss, assembled: tier, damage governance, HP-gated phases,
 * attacks with their own telegraph and per-phase overrides, and named
 * sections. A profile is one readable literal - the whole fight in view.
 */
public final class BossProfile {
    /** An attack: timing, gate, shape, damage, per-phase overrides, telegraph. */
    public static final class Attack {
        public final String id;
        public final String weightClass;
        public final int index;
        public int clip;               // animation clip
        public final int windup, active, recovery;
        public int trackUntil;

        // gate - range, chance per tick and cooldown
        public double rangeMin, rangeMax = 6;
        public double chancePerTick = 0.05;
        public int cooldown = 80;

        // action
        public GoalSpec shape = GoalSpec.of("arc");
        public double damage = 10;
        public GoalSpec onHit = GoalSpec.of("on_hit");
        /**
         * Sparse override specs keyed by the phase from which they apply; they are read only
         * through num, damageAt and cooldownAt.
         */
        private final Map<Integer, GoalSpec> perPhase = new LinkedHashMap<>();

        // telegraph
        public Telegraph telegraph = new Telegraph(20, "", "");
        public GoalSpec fx = GoalSpec.of("fx");

        // stagger
        public Stagger stagger;

        public Attack(String id, String weightClass, int index, int windup, int active, int recovery) {
            this.id = id;
            this.weightClass = weightClass;
            this.index = index;
            this.windup = windup;
            this.active = active;
            this.recovery = recovery;
        }

        public Attack clip(int clip, int trackUntil) { this.clip = clip; this.trackUntil = trackUntil; return this; }
        public Attack gate(double rangeMin, double rangeMax, double chance, int cooldown) {
            this.rangeMin = rangeMin; this.rangeMax = rangeMax; this.chancePerTick = chance; this.cooldown = cooldown;
            return this;
        }
        public Attack shape(GoalSpec s) { this.shape = s; return this; }
        public Attack damage(double d, GoalSpec onHit) { this.damage = d; this.onHit = onHit; return this; }
        public Attack telegraph(int ticks, String particle, String sound) { this.telegraph = new Telegraph(ticks, particle, sound); return this; }
        public Attack fx(GoalSpec s) { this.fx = s; return this; }
        public Attack stagger(int ticks, double factor, boolean glow) { this.stagger = new Stagger(ticks, factor, glow); return this; }

        /** Override a value from the given phase onward. */
        public Attack phase(int phase, String key, Object value) {
            // Several calls for the same phase add their keys to one shared override spec.
            perPhase.computeIfAbsent(phase, n -> GoalSpec.of("per_phase")).with(key, value);
            return this;
        }

        public int total() { return BossMath.total(windup, active, recovery); }
        public String kind() { return shape.kind; }

        public double num(String key, double fallback, int bossPhase) {
            // Searches from the current phase down to 1 and takes the first override that has the
            // key. A value set at phase 2 therefore still applies in phase 4 unless phase 3 or 4
            // sets it again.
            for (int p = bossPhase; p >= 1; p--) {
                GoalSpec o = perPhase.get(p);
                if (o != null && o.has(key)) return o.d(key, fallback);
            }
            // With no override the value comes from the shape spec, not from the attack's own
            // fields.
            return shape.d(key, fallback);
        }

        public double damageAt(int bossPhase) {
            for (int p = bossPhase; p >= 1; p--) {
                GoalSpec o = perPhase.get(p);
                if (o != null && o.has("damage")) return o.d("damage", damage);
            }
            // With no override the value falls back to the damage field, not to the shape spec.
            return damage;
        }

        public int cooldownAt(int bossPhase, double phaseFactor) {
            // The cooldown and the factor are resolved separately, each from the nearest override
            // at or below the current phase.
            double c = cooldown, f = phaseFactor;
            for (int p = bossPhase; p >= 1; p--) {
                GoalSpec o = perPhase.get(p);
                if (o != null && o.has("cooldown")) { c = o.d("cooldown", c); break; }
            }
            for (int p = bossPhase; p >= 1; p--) {
                GoalSpec o = perPhase.get(p);
                // An override factor multiplies the incoming phase factor rather than replacing
                // it.
                if (o != null && o.has("cooldown_factor")) { f *= o.d("cooldown_factor", 1.0); break; }
            }
            // Example: cooldown 80, phase factor 0.75 and a phase-2 cooldown_factor of 0.5 give
            // round(80 * 0.375) = 30. The floor of 1 tick keeps a zero or tiny factor from
            // producing a zero cooldown.
            return Math.max(1, (int) Math.round(c * f));
        }
    }

    public record Telegraph(int ticks, String particle, String sound) {}
    public record Stagger(int ticks, double factor, boolean glow) {}

    /** A phase transition: clip, duration, invulnerability and effects. */
    public static final class Transition {
        public int clip;
        public int ticks = 120;
        public int invulnerable;
        public boolean roar = true;
        public String particles = "";
        public String music = "";
        public Transition(int clip, int ticks, int invulnerable) {
            this.clip = clip; this.ticks = ticks; this.invulnerable = invulnerable;
        }
        public Transition effects(boolean roar, String particles, String music) {
            this.roar = roar; this.particles = particles; this.music = music;
            return this;
        }
    }

    /** A minion trickle: per HP lost, up to the cap. */
    public static final class Minions {
        public final String mob;
        public final double perHpLost;
        public final int count;
        public final int cap;
        public double range = 50;
        public double radius = 6;
        public int variant;
        public Minions(String mob, double perHpLost, int count, int cap) {
            this.mob = mob; this.perHpLost = perHpLost; this.count = count; this.cap = cap;
        }
        public Minions place(double range, double radius, int variant) {
            this.range = range; this.radius = radius; this.variant = variant;
            return this;
        }
    }

    /** A phase, entered once HP falls to atHp of max. */
    public static final class Phase {
        public final int n;
        public final String id;
        public final double atHp;
        public String[] unlocks = new String[0];   // attack ids opened from this phase
        public double speedBonus;
        public float scale = 1f;
        public int variant;
        public double cooldownFactor = 1.0;
        public Transition transition;
        public String ringParticle = "";
        public boolean darken;
        public Minions minions;
        /**
         * Each entry is a two-element array holding the mob id String and an Integer count, in
         * call order.
         */
        public final List<Object[]> shed = new ArrayList<>(); // [mob, count]

        public Phase(int n, String id, double atHp) { this.n = n; this.id = id; this.atHp = atHp; }

        /**
         * Replaces the unlock list rather than adding to it.
         */
        public Phase unlocks(String... ids) { this.unlocks = ids; return this; }
        public Phase look(double speedBonus, float scale, int variant, double cooldownFactor) {
            this.speedBonus = speedBonus; this.scale = scale; this.variant = variant; this.cooldownFactor = cooldownFactor;
            return this;
        }
        public Phase transition(Transition t) { this.transition = t; return this; }
        public Phase theatre(String ringParticle, boolean darken) {
            this.ringParticle = ringParticle; this.darken = darken; return this;
        }
        public Phase minions(Minions m) { this.minions = m; return this; }
        public Phase shed(String mob, int count) { shed.add(new Object[]{mob, count}); return this; }
    }

    public String tier = "boss";
    /**
     * The field is final, so governance tuning starts from the Params defaults and is changed in
     * place.
     */
    public final BossGovernance.Params governance = new BossGovernance.Params();
    public final List<Phase> phases = new ArrayList<>();
    public final List<Attack> attacks = new ArrayList<>();
    public final Map<String, GoalSpec> sections = new LinkedHashMap<>(); // named sections, for goals
    public String primaryStart = "wild";
    public boolean advancement;
    public int introClip, roarClip, deathClip, lootAt;
    public double height = 2;                      // body height in blocks (roar radius/volume/pitch)
    public float modelScale = 1f;                  // the model's render scale

    public BossProfile tier(String tier) { this.tier = tier; return this; }
    public BossProfile phase(Phase p) { phases.add(p); return this; }
    public BossProfile attack(Attack a) { attacks.add(a); return this; }
    public BossProfile section(String name, GoalSpec spec) { sections.put(name, spec); return this; }
    public BossProfile start(String by) { this.primaryStart = by; return this; }
    public BossProfile clips(int intro, int roar, int death, int lootAt) {
        this.introClip = intro; this.roarClip = roar; this.deathClip = death; this.lootAt = lootAt; return this;
    }
    public BossProfile body(double height, float modelScale) { this.height = height; this.modelScale = modelScale; return this; }
    public BossProfile advancement(boolean on) { this.advancement = on; return this; }

    public GoalSpec section(String name) { return sections.get(name); }

    /**
     * Reports at least one phase even when none are declared, matching phaseFor, which returns 1
     * when there are no gates.
     */
    public int phaseCount() { return Math.max(1, phases.size()); }

    /** The HP fraction gates between phases (p1/p2: one gate). */
    public double[] gates() {
        // The first phase's atHp is skipped because phase 1 needs no gate: phases at 1.0, 0.6 and
        // 0.3 give gates [0.6, 0.3]. Gates follow list order, not the n field.
        double[] gates = new double[Math.max(0, phases.size() - 1)];
        for (int i = 1; i < phases.size(); i++) gates[i - 1] = phases.get(i).atHp;
        return gates;
    }

    public int phaseFor(float hp, float maxHp) {
        // A maxHp of zero or less is treated as a fraction of 0, which is at or below every
        // non-negative gate and so gives the last phase.
        return BossMath.phaseFor(maxHp <= 0 ? 0 : (double) hp / maxHp, gates());
    }

    public Phase phase(int n) {
        // Clamps n to 1..size and indexes by list position, so phase 0 returns the first phase and
        // any n past the end returns the last. The result is null only when no phases are
        // declared.
        return phases.isEmpty() ? null : phases.get(Math.max(1, Math.min(n, phases.size())) - 1);
    }

    /** Which attacks are open once the boss has reached this phase (no
     *  phases = all attacks). */
    public Set<String> unlockedAt(int bossPhase) {
        Set<String> out = new LinkedHashSet<>();
        // Unlocks accumulate: every phase whose n is at or below bossPhase contributes, so phase 3
        // keeps the attacks opened in phases 1 and 2. The linked set drops duplicate ids and keeps
        // declaration order.
        for (Phase p : phases) if (p.n <= bossPhase) for (String id : p.unlocks) out.add(id);
        // With no phases declared, every attack counts as unlocked whatever bossPhase is.
        if (phases.isEmpty()) for (Attack a : attacks) out.add(a.id);
        return out;
    }

    public Attack attack(String id) {
        // Linear search: with duplicate ids the first declared attack wins, and an unknown id
        // gives null.
        for (Attack a : attacks) if (a.id.equals(id)) return a;
        return null;
    }

    /** Does this attack's telegraph cover the required lead? */
    public boolean telegraphed(Attack a, int leadTicks) {
        // The warning must cover the lead and still fit inside the windup: with a 30-tick windup
        // and a 20-tick lead, telegraphs of 20 to 30 ticks pass.
        return a.telegraph.ticks() >= leadTicks && a.telegraph.ticks() <= a.windup;
    }

    public int transitionTicks(int toPhase) {
        Phase p = phase(toPhase);
        // A missing phase, or a phase with no transition, gives 0 ticks.
        return p != null && p.transition != null ? p.transition.ticks : 0;
    }

}
