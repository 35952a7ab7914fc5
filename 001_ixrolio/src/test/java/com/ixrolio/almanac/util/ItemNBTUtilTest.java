package com.ixrolio.almanac.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.boot.Game;

/** An empty custom_data is dropped from stacks, except for items the config blacklists. */
class ItemNBTUtilTest {
    static final class_1792 STICK = new class_1792();
    static final class_1792 SWORD = new class_1792();
    static final class_1792 UNREGISTERED = new class_1792();

    @BeforeAll
    static void start() {
        Game.start();
        class_7923.field_41178.register(new class_2960("minecraft", "stick"), STICK);
        class_7923.field_41178.register(new class_2960("minecraft", "iron_sword"), SWORD);
    }

    @BeforeEach
    void noConfig() throws IOException {
        Files.deleteIfExists(config());
        ItemNBTUtil.clearCache();
    }

    static Path config() {
        return FabricLoader.getInstance().getConfigDir().resolve("almanac.properties");
    }

    static void blacklist(String patterns) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "blacklistItems=" + patterns + "\n");
    }

    static class_1799 split(class_1792 item) {
        class_1799 stack = new class_1799(item, 1);
        stack.set(class_9334.field_49628, new class_9279(new class_2487()));
        return stack;
    }

    @Test
    void emptyCustomDataIsRemovedUnlessBlacklisted() throws IOException {
        blacklist("minecraft:*_sword");
        class_1799 stick = split(STICK);
        class_1799 sword = split(SWORD);
        ItemNBTUtil.fixBug(stick);
        ItemNBTUtil.fixBug(sword);
        assertNull(stick.method_58694(class_9334.field_49628));
        assertNotNull(sword.method_58694(class_9334.field_49628));
    }

    @Test
    void onlyEmptyDataOnRegisteredItemsCounts() throws IOException {
        class_2487 tag = new class_2487();
        tag.putString("owner", "Dev");
        class_1799 named = new class_1799(STICK, 1);
        named.set(class_9334.field_49628, new class_9279(tag));
        assertFalse(ItemNBTUtil.isSplitItemStack(named));
        assertFalse(ItemNBTUtil.isSplitItemStack(new class_1799(STICK, 0)));
        // With no blacklist every item is allowed; with one, an item the registry has no id for is left alone.
        assertTrue(ItemNBTUtil.isSplitItemStack(split(UNREGISTERED)));
        ItemNBTUtil.clearCache();
        blacklist("minecraft:nothing");
        assertFalse(ItemNBTUtil.isSplitItemStack(split(UNREGISTERED)));
    }

    @Test
    void clearCacheRereadsTheBlacklist() throws IOException {
        assertTrue(ItemNBTUtil.isSplitItemStack(split(STICK)));
        blacklist("minecraft:stick");
        // The answer cached for the stick stands until the cache is cleared.
        assertTrue(ItemNBTUtil.isSplitItemStack(split(STICK)));
        ItemNBTUtil.clearCache();
        assertFalse(ItemNBTUtil.isSplitItemStack(split(STICK)));
    }
}
