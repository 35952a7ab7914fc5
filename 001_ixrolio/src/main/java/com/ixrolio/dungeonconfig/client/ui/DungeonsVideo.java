package com.ixrolio.dungeonconfig.client.ui;

import java.util.List;

/** Video files, whose sound FFmpeg can play. */
public final class DungeonsVideo {
    /** Video file extensions, in the order they're offered. */
    public static final List<String> EXTENSIONS = List.of(".mp4", ".webm", ".mkv", ".mov");

    private DungeonsVideo() {
    }
}
