package com.ixrolio.dungeonconfig.client.ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/** Finding FFmpeg, and telling what it should open. */
public final class DungeonsFfmpeg {
    private DungeonsFfmpeg() {
    }

    /** True when the name or url, less any {@code ?query} or {@code #fragment}, ends with one of the extensions, in any case. */
    public static boolean hasExtension(String nameOrUrl, List<String> extensions) {
        String name = nameOrUrl;
        for (char c : new char[] {'#', '?'}) {
            int at = name.indexOf(c);
            if (at >= 0) name = name.substring(0, at);
        }
        name = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith(extension.toLowerCase(Locale.ROOT))) return true;
        }
        return false;
    }

    /** The ffmpeg executable on the PATH, or null when there is none. */
    @Nullable
    public static Path find() {
        String exe = File.separatorChar == '\\' ? "ffmpeg.exe" : "ffmpeg";
        String path = System.getenv("PATH");
        if (path == null) return null;
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) continue;
            Path candidate = Path.of(dir, exe);
            if (Files.isRegularFile(candidate) && Files.isExecutable(candidate)) return candidate;
        }
        return null;
    }
}
