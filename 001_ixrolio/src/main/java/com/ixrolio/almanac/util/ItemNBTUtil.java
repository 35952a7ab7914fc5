/*
 * Decides whether a stack's item is exempt by matching its id against wildcard patterns read from
 * config, and removes a custom data component that is present but holds an empty tag. Patterns
 * compile lazily on the first lookup. Each item's verdict is then cached in one of two sets until
 * clearCache resets everything. All shared state is changed under the class monitor.
 */
package com.ixrolio.almanac.util;

import com.ixrolio.almanac.platform.ConfigHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class ItemNBTUtil {
    private static List<Pattern> blacklistPattern = new ArrayList<>();

    /**
     * An item sits in at most one of these caches; both are cleared whenever the patterns are
     * rebuilt, so verdicts from old patterns are dropped.
     */
    private static final Set<class_1792> blacklistCache = new HashSet<>();
    private static final Set<class_1792> whitelistCache = new HashSet<>();
    /**
     * Volatile so the unlocked check in prepareBlacklist sees a flag set under the lock by another
     * thread.
     */
    private static volatile boolean isPrepared = false;

    // Null or empty stacks count as blacklisted; results are cached per item
    private static synchronized boolean isItemOnBlacklist(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return true;
        }
        class_1792 item = stack.method_7909();

        if (blacklistCache.contains(item)) {
            return true;
        }
        if (whitelistCache.contains(item)) {
            return false;
        }

        // This method already holds the class monitor, the same one prepareBlacklist locks, so the
        // nested lock is simply re-entered.
        if(!isPrepared) prepareBlacklist();
        
        if (blacklistPattern.isEmpty()) {
            whitelistCache.add(item);
            return false;
        }
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        // Items with no id are cached as blacklisted.
        if (itemId == null) {
            blacklistCache.add(item);
            return true;
        }
        String id = itemId.toString();
        for (Pattern pattern : blacklistPattern) {
            if (pattern.matcher(id).matches()) {
                blacklistCache.add(item);
                return true;
            }
        }
        whitelistCache.add(item);
        return false;
    }

    // True when the stack carries a custom data component whose tag is empty
    public static boolean isSplitItemStack(class_1799 stack) {
        // Blacklisted items, and null or empty stacks, report false, so fixBug leaves them
        // untouched.
        if (isItemOnBlacklist(stack)) {
            return false;
        }

        class_9279 nbtComponent = stack.method_58694(class_9334.field_49628);
        return nbtComponent != null && nbtComponent.method_57461().method_33133();
    }

    public static void prepareBlacklist() {
        if (isPrepared) return;

        synchronized (ItemNBTUtil.class) {
            if (isPrepared) return;

            blacklistPattern.clear();
            blacklistCache.clear();
            whitelistCache.clear();

            List<? extends String> list = ConfigHelper.blacklistItems();
            if (list != null && !list.isEmpty()) {
                for (String pattern : list) {
                    // Only * is translated: minecraft:*_sword becomes minecraft:.*_sword, and
                    // because matches() needs the whole id to fit, it accepts
                    // minecraft:iron_sword.
                    String regex = pattern.replace("*", ".*");
                    blacklistPattern.add(Pattern.compile(regex));
                }
            }

            isPrepared = true;
        }
    }


    /**
     * Resets the patterns and caches so the blacklist is rebuilt on next use.
     */
    public static void clearCache() {
        synchronized (ItemNBTUtil.class) {
            blacklistPattern.clear();
            blacklistCache.clear();
            whitelistCache.clear();
            // Reset last, under the lock, so the next lookup recompiles the patterns from the
            // current config.
            isPrepared = false;
        }
    }

    public static void fixBug(class_1799 stack) {
        if(stack == null || stack.method_7960() || isItemOnBlacklist(stack))
            return;
        if (ItemNBTUtil.isSplitItemStack(stack)) {
            // The stack ends up with no custom data component at all rather than one with an empty
            // tag.
            stack.method_57381(class_9334.field_49628);
        }
    }
}
