/*
 * Summons the owner's bodyguard pets when the owner takes damage. Each pet with the BODYGUARD
 * trigger that is neither out nor dead goes through the normal summon path, so summon cooldowns
 * and the summon limit still apply; their feedback stays silent.
 */
package net.lordevio.petvault.event;

import java.util.List;

import net.lordevio.petvault.PetVault;
import net.lordevio.petvault.PetVaultServices;
import net.lordevio.petvault.attachment.PetEntry;
import net.lordevio.petvault.attachment.TriggerType;
import net.lordevio.petvault.logic.PetToggleLogic;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = PetVault.MODID)
public class BodyguardHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            processPlayerHurt(player);
        }
    }

    public static void processPlayerHurt(ServerPlayer player) {
        List<PetEntry> pets = PetVaultServices.STORAGE.getPets(player);
        for (int i = 0; i < pets.size(); i++) {
            PetEntry entry = pets.get(i);
            if (entry.triggers().contains(TriggerType.BODYGUARD) && !entry.summoned() && !entry.dead()) {
                // Summoning rewrites the entry in place, so the indexes of the snapshot stay valid.
                PetToggleLogic.handleDirect(i, false, false, true, player);
            }
        }
    }
}
