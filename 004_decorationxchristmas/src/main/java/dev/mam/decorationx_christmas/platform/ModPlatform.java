/*
 * Reports an auxiliary pack as always on; nothing is registered on this platform, so the call only
 * returns true.
 */
package dev.mam.decorationx_christmas.platform;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Platform-specific hooks.
 */
public final class ModPlatform {
	private ModPlatform() {}

	/** Makes an auxiliary pack always on. Nothing needs registering here, so this always succeeds. */
	public static boolean alwaysOnPack(ResourceLocation id, Component title) {
		return true;
	}
}
