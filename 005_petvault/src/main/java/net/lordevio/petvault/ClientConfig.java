/*
 * Builds the client-side config spec for the radial menu: how many slots a page shows and how much
 * empty slot space to hide. Both values are defined on one shared builder in field-initializer
 * order, and SPEC is built last from that builder. Any new value must be declared above SPEC, or
 * it will not be part of the spec.
 */
package net.lordevio.petvault;

import net.lordevio.petvault.screen.HideEmpty;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ClientConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- UI ---

    public static final ModConfigSpec.IntValue PETS_PER_PAGE = BUILDER
            .comment(
                    "How many pets the radial menu shows per page.",
                    "When the server allows more pets than this, the menu gains pages (mouse wheel, or the arrows under the circle).",
                    "Set to -1 to turn pagination off and show every slot on one page.",
                    "Default value: 10. I recommend not to go above 16, since the slices get small, and names and text won't fit into a slice.")
            .defineInRange("petsPerPage", 10, -1, Integer.MAX_VALUE);

    public static final ModConfigSpec.EnumValue<HideEmpty> HIDE_EMPTY = BUILDER
            .comment(
                    "How much of the empty part of the radial menu to hide. Your capacity is always shown as \"Stored: x/y\" above the circle.",
                    "OFF: show every slot the server allows.",
                    "PAGES: hide trailing pages that hold no pet.",
                    "SLICES: draw only the slices that hold a pet (at least one); this also hides empty pages. Slices move as you store or release pets.",
                    "Default value: PAGES.")
            .defineEnum("hideEmpty", HideEmpty.PAGES);


    /**
     * Package-private. PetVaultClient registers this spec as the CLIENT config, so each player
     * keeps their own copy of these values.
     */
    static final ModConfigSpec SPEC = BUILDER.build();
}
