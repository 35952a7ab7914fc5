/*
 * Lets data entries load only while a named crystal is enabled: the codec reads a single string
 * field, crystal, and test asks CrystalGate.isEnabled about that string.
 */
package net.lordevio.petvault.condition;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.lordevio.petvault.logic.CrystalGate;
import net.neoforged.neoforge.common.conditions.ICondition;

/** NeoForge resource condition that passes when the named crystal is enabled according to
 *  {@link CrystalGate}. The crystal id is the only field, so a single codec serves all crystals. */
public record CrystalEnabledCondition(String crystal) implements ICondition {

    /**
     * Values for the crystal field, e.g. a condition with crystal set to life.
     */
    public static final String LIFE = "life";
    public static final String SOUL = "soul";

    public static final MapCodec<CrystalEnabledCondition> CODEC = RecordCodecBuilder.mapCodec(inst ->
            inst.group(Codec.STRING.fieldOf("crystal").forGetter(CrystalEnabledCondition::crystal))
                    .apply(inst, CrystalEnabledCondition::new));

    @Override
    public boolean test(IContext context) {
        // The context is ignored, so the result depends only on CrystalGate's answer for the
        // stored string.
        return CrystalGate.isEnabled(crystal);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        // Returning the shared CODEC makes this condition encode back to the same one-field form
        // it was read from.
        return CODEC;
    }
}
