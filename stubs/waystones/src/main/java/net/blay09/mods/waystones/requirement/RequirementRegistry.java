// Stand-in for Waystones' RequirementRegistry (warp cost rules), written for this project.
package net.blay09.mods.waystones.requirement;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.blay09.mods.waystones.api.WaystoneTeleportContext;
import net.blay09.mods.waystones.api.requirement.ConditionResolver;
import net.blay09.mods.waystones.api.requirement.VariableResolver;
import net.blay09.mods.waystones.api.requirement.WarpRequirement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Variables and conditions by id (a later registration replaces an earlier one), and the rule form of the
 * warp requirement config: {@code [condition(number)] xp_levels(number)} or
 * {@code [condition(number)] xp_levels(number * variable)}, the condition part optional.
 */
public final class RequirementRegistry {
    public static final WarpRequirement NONE = new XpLevels(0);
    private static final Map<ResourceLocation, VariableResolver> VARIABLES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, ConditionResolver<?>> CONDITIONS = new LinkedHashMap<>();
    private static final Pattern RULE = Pattern.compile(
            "\\s*(?:\\[\\s*([a-z0-9_.:/-]+)\\(\\s*([-0-9.]+)\\s*\\)\\s*]\\s*)?xp_levels\\(\\s*([-0-9.]+)\\s*(?:\\*\\s*([a-z0-9_.:/-]+)\\s*)?\\)\\s*");

    private RequirementRegistry() { }

    public record FloatParameter(float value) { }

    public static void registerVariable(VariableResolver resolver) { VARIABLES.put(resolver.getId(), resolver); }

    public static void registerCondition(ConditionResolver<?> resolver) { CONDITIONS.put(resolver.getId(), resolver); }

    /** The sum of the rules that apply to the teleport. */
    public static WarpRequirement resolve(WaystoneTeleportContext context, List<String> rules) {
        int levels = 0;
        for (String rule : rules) {
            Matcher m = RULE.matcher(rule);
            if (!m.matches()) throw new IllegalArgumentException("Malformed warp requirement rule: " + rule);
            if (m.group(1) != null && !matches(context, id(m.group(1)), Float.parseFloat(m.group(2)))) continue;
            float amount = Float.parseFloat(m.group(3));
            if (m.group(4) != null) {
                VariableResolver variable = VARIABLES.get(id(m.group(4)));
                if (variable == null) throw new IllegalArgumentException("Unknown variable " + m.group(4));
                amount *= variable.resolve(context);
            }
            levels += (int) Math.ceil(amount);
        }
        return new XpLevels(levels);
    }

    @SuppressWarnings("unchecked")
    private static <P> boolean matches(WaystoneTeleportContext context, ResourceLocation id, float value) {
        ConditionResolver<P> condition = (ConditionResolver<P>) CONDITIONS.get(id);
        if (condition == null) throw new IllegalArgumentException("Unknown condition " + id);
        if (condition.getParameterType() != FloatParameter.class) throw new IllegalArgumentException(id + " takes no number");
        return condition.matches(context, (P) new FloatParameter(value));
    }

    private static ResourceLocation id(String s) { return s.contains(":") ? ResourceLocation.parse(s) : ResourceLocation.fromNamespaceAndPath("waystones", s); }

    /** Costs experience levels. */
    public record XpLevels(int levels) implements WarpRequirement {
        @Override public boolean canAfford(Player player) { return levels <= 0 || player.hasInfiniteMaterials() || player.experienceLevel >= levels; }
        @Override public void consume(Player player) { if (!player.hasInfiniteMaterials()) player.experienceLevel -= Math.max(levels, 0); }
        @Override public void rollback(Player player) { if (!player.hasInfiniteMaterials()) player.experienceLevel += Math.max(levels, 0); }
        @Override public void appendHoverText(Player player, List<Component> tooltip) {
            if (levels > 0) tooltip.add(Component.translatable("tooltip.waystones.xp_levels", levels));
        }
    }
}
