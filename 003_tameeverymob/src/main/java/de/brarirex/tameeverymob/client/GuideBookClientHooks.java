/*
 * Opens the tame guide screen, with a starting search text that is empty when none is given, or
 * the upgrade guide screen, replacing any open screen.
 */
package de.brarirex.tameeverymob.client;

import net.minecraft.client.Minecraft;

public final class GuideBookClientHooks {

    private GuideBookClientHooks() {
    }

    public static void openTame() {
        openTame("");
    }

    public static void openTame(String initialSearch) {
        Minecraft.getInstance().setScreen(new TameGuideBookScreen(initialSearch));
    }

    public static void openUpgrade() {
        Minecraft.getInstance().setScreen(new UpgradeGuideBookScreen());
    }

}
