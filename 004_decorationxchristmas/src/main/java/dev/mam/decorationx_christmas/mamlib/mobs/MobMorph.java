/*
 * Rolls a mob's variant genome from a seed, so the same seed always yields the same genome. Loci
 * are declared in order, and each claims the narrowest bit field holding its option count. roll
 * hashes the key per locus, turns each hash into a unit double and picks an option by weight.
 * option and with read and overwrite single fields. textureIndex combines the texture loci's
 * options into one index below textureCount.
 */
package dev.mam.decorationx_christmas.mamlib.mobs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A deterministic roll over weighted loci: a seed drives a splitmix64 hash,
 * each locus draws one option by its weights, and the genome is one int
 * (bit 30 as the rolled marker, per locus a fixed-width field). An entity
 * seeds from its UUID ({@link #seedOf(UUID)}), an egg from its block
 * position ({@link #eggSeed(long)}). Loci flagged as texture loci fold into
 * the texture index (declaration-order mixed radix).
 */
public final class MobMorph {
    /** The rolled marker bit; 0 stays the unrolled value. */
    public static final int ROLLED = 1 << 30;

    /** The int-genome budget, the marker excluded. */
    public static final int MAX_BITS = 30;

    // splitmix64 increment.
    private static final long GAMMA = 0x9E3779B97F4A7C15L;

    public final boolean egg;
    /** Per-locus storage, in declaration order. */
    private final List<String> ids = new ArrayList<>();
    private final List<double[]> weights = new ArrayList<>();
    private final List<Boolean> texture = new ArrayList<>();
    private final List<Integer> shifts = new ArrayList<>();
    /**
     * Next free bit offset; the running width of all loci declared so far.
     */
    private int bits;

    public MobMorph(boolean egg) {
        this.egg = egg;
    }

    /**
     * Add a weighted locus: {@code optionWeights} draw the option per roll,
     * {@code textureLocus} folds the option into the texture index. Weights
     * are relative.
     */
    public MobMorph locus(String id, boolean textureLocus, double... optionWeights) {
        if (optionWeights.length < 2) {
            throw new IllegalArgumentException("locus " + id + " needs at least 2 options");
        }
        // E.g. weights {3, 1} take 1 bit and three options take 2; the weights are cloned, so
        // later edits to the caller's array have no effect.
        int width = bitsFor(optionWeights.length);
        if (bits + width > MAX_BITS) {
            throw new IllegalArgumentException("the loci need more than 30 bits");
        }
        ids.add(id);
        weights.add(optionWeights.clone());
        texture.add(textureLocus);
        shifts.add(bits);
        bits += width;
        return this;
    }

    public static int bitsFor(int options) {
        int width = 1;
        while ((1 << width) < options) width++;
        return width;
    }

    public int lociCount() {
        return ids.size();
    }

    public String locusId(int locus) {
        return ids.get(locus);
    }

    public int optionCount(int locus) {
        return weights.get(locus).length;
    }

    public boolean isTextureLocus(int locus) {
        return texture.get(locus);
    }

    // ───────────────────────────── Hash

    public static long mix(long value) {
        long z = value + GAMMA;
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    public static long seedOf(UUID id) {
        return seedOf(id.getMostSignificantBits(), id.getLeastSignificantBits());
    }

    public static long seedOf(long msb, long lsb) {
        // The high half is mixed first and the low half folded in before a second mix, so both
        // halves shape every output bit.
        return mix(mix(msb) ^ lsb);
    }

    /** Seed for an egg, derived from its packed block position. */
    public static long eggSeed(long posLong) {
        return mix(posLong ^ 0x6A09E667F3BCC909L);
    }

    // ───────────────────────────── Roll

    public int roll(long key) {
        int genome = ROLLED;
        for (int i = 0; i < ids.size(); i++) {
            // Offsetting the key by GAMMA times (i + 1) gives each locus its own hash, so
            // reordering loci changes the roll.
            long h = mix(key + GAMMA * (i + 1));
            // The top 53 bits scaled by 2^-53 give a double in [0, 1).
            double unit = (h >>> 11) * 0x1p-53;
            genome |= pick(weights.get(i), unit) << shifts.get(i);
        }
        return genome;
    }

    public static int pick(double[] optionWeights, double unit) {
        double total = 0;
        for (double w : optionWeights) total += w;
        double target = unit * total;
        double run = 0;
        for (int i = 0; i < optionWeights.length; i++) {
            run += optionWeights[i];
            // E.g. weights {3, 1} with unit 0.8: the target is 3.2, passing 3 and stopping at 4,
            // so option 1; the final return covers rounding at the top end.
            if (target < run) return i;
        }
        return optionWeights.length - 1;
    }

    // ───────────────────────────── Reading and overriding

    public static boolean rolled(int genome) {
        return (genome & ROLLED) != 0;
    }

    public int option(int genome, int locus) {
        int width = bitsFor(optionCount(locus));
        int value = (genome >>> shifts.get(locus)) & ((1 << width) - 1);
        // Field values past the option count, e.g. 3 in a 3-option locus, read back as 0.
        return value < optionCount(locus) ? value : 0;
    }

    /** Sets one locus to an option, keeping the ROLLED marker. */
    public int with(int genome, int locus, int option) {
        int width = bitsFor(optionCount(locus));
        int mask = ((1 << width) - 1) << shifts.get(locus);
        // The option is masked to its field, and the marker is set even on an unrolled genome.
        return (genome & ~mask) | ((option << shifts.get(locus)) & mask) | ROLLED;
    }

    /** Number of texture variants: the product of the texture loci's option counts. */
    public int textureCount() {
        int count = 1;
        for (int i = 0; i < ids.size(); i++) {
            // E.g. texture loci with 3 and 2 options give 6 variants.
            if (texture.get(i)) count *= optionCount(i);
        }
        return count;
    }

    public int textureIndex(int genome) {
        int index = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (texture.get(i)) {
                // The first texture locus is most significant: options 2 and 1 with counts 3 and 2
                // give 2 × 2 + 1 = 5.
                index = index * optionCount(i) + option(genome, i);
            }
        }
        return index;
    }

}
