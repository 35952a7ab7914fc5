/*
 * Keeps, per entity id, the upgrade visual state the server sends about once a second: the owner,
 * behaviour and combat mode and the equipped upgrades (with the sun shield's colour). The overhead
 * icons, the charm layer and the ability HUD read it through get. An entry not refreshed for three seconds is dropped, and all
 * entries go when the client has no level.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.item.SunShieldColor;
import de.brarirex.tameeverymob.network.PetUpgradeVisualPayload;
import de.brarirex.tameeverymob.tame.PetEquipmentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.DyeColor;

public final class PetUpgradeVisualClient {
    /**
     * The server sends every 20 ticks, so an entry older than 60 ticks has missed three updates.
     */
    private static final int STALE_TICKS = 60;
    private static final Map<Integer, Entry> ENTRIES = new HashMap<>();
    private static int clientTicks;

    private PetUpgradeVisualClient() {
    }

    public static void accept(PetUpgradeVisualPayload payload) {
        List<PetEquipmentType> equipment = new ArrayList<>();
        DyeColor sunShieldColor = SunShieldColor.DEFAULT;
        // Tokens are "id" or "id@color"; empty slots arrive as NONE and are left out.
        for (String token : payload.equipmentIds().split(",")) {
            int at = token.indexOf('@');
            PetEquipmentType type = PetEquipmentType.byId((at < 0 ? token : token.substring(0, at)).trim());
            if (type == PetEquipmentType.NONE) continue;
            equipment.add(type);
            if (type == PetEquipmentType.SUN_SHIELD && at >= 0) {
                sunShieldColor = DyeColor.byName(token.substring(at + 1).trim(), SunShieldColor.DEFAULT);
            }
        }
        // petState is "owner|BEHAVIOR|COMBAT|epic"; missing parts read as empty.
        String[] state = payload.petState().split("\\|", -1);
        ENTRIES.put(payload.entityId(), new Entry(
                state.length > 0 ? state[0] : "",
                state.length > 1 ? state[1] : "",
                state.length > 2 ? state[2] : "",
                List.copyOf(equipment),
                sunShieldColor,
                clientTicks));
    }

    public static void tick(Minecraft client) {
        if (client.level == null) {
            ENTRIES.clear();
            return;
        }
        clientTicks++;
        for (Iterator<Entry> it = ENTRIES.values().iterator(); it.hasNext(); ) {
            if (clientTicks - it.next().receivedTick() > STALE_TICKS) it.remove();
        }
    }

    /**
     * The latest state for the entity id, or null when none is held.
     */
    public static Entry get(int entityId) {
        return ENTRIES.get(entityId);
    }

    public record Entry(
            String ownerUuid,
            String behavior,
            String combat,
            List<PetEquipmentType> equipment,
            DyeColor sunShieldColor,
            int receivedTick
    ) {
    }
}
