// Stand-in for NeoForge's ICondition (21.1), written for this project.
package net.neoforged.neoforge.common.conditions;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A load condition of a data file entry (a recipe, …). Conditions are written as objects whose
 * "type" names a codec in the condition codec registry.
 */
public interface ICondition {
    /** The key that holds a data file's list of conditions. */
    String DEFAULT_FIELD = "neoforge:conditions";

    Codec<ICondition> CODEC = Codec.lazyInitialized(() -> NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec()
            .dispatch("type", ICondition::codec, Function.identity()));

    Codec<List<ICondition>> LIST_CODEC = Codec.lazyInitialized(() -> CODEC.listOf());

    /**
     * Whether the conditions listed under "neoforge:conditions" in the element all pass. An element
     * without that key passes; a condition list that does not decode fails.
     */
    static <T> boolean conditionsMatched(DynamicOps<T> ops, T element) {
        Map<String, T> map = ops.getMap(element).result().orElse(null);
        if (map == null || !map.containsKey(DEFAULT_FIELD)) return true;
        List<ICondition> conditions = LIST_CODEC.parse(ops, map.get(DEFAULT_FIELD)).result().orElse(null);
        if (conditions == null) return false;
        for (ICondition condition : conditions) {
            if (!condition.test(IContext.EMPTY)) return false;
        }
        return true;
    }

    boolean test(IContext context);

    MapCodec<? extends ICondition> codec();

    /** What a condition may consult while it is tested. */
    interface IContext {
        IContext EMPTY = new IContext() {};
    }
}
