// Stand-in for the Curios API's CuriosApi (NeoForge 1.21.1), written for this project.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new ConcurrentHashMap<>();
    // Keyed by entity UUID, so the client's copy of a player sees the slots of the server's, as
    // Curios' own sync would show them.
    private static final Map<UUID, ICuriosItemHandler> INVENTORIES = new ConcurrentHashMap<>();

    private CuriosApi() {}

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(INVENTORIES.computeIfAbsent(entity.getUUID(), id -> new Inventory()));
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, Map<Integer, ItemStack>> slots = new HashMap<>();

        @Override
        public synchronized void setEquippedCurio(String identifier, int index, ItemStack stack) {
            slots.computeIfAbsent(identifier, k -> new HashMap<>()).put(index, stack);
        }

        @Override
        public synchronized boolean isEquipped(Item item) {
            return slots.values().stream().flatMap(m -> m.values().stream())
                    .anyMatch(stack -> !stack.isEmpty() && stack.is(item) && CURIOS.containsKey(item));
        }
    }
}
