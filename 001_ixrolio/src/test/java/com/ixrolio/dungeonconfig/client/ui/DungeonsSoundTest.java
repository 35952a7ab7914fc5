/*
 * Plays sounds through DungeonsSound inside the running game and checks the returned Handle.
 * media() starts the game, empties the download cache, makes sine-tone files with ffmpeg and
 * serves them from a loopback HttpServer. Each test starts a handle and drives it with await(),
 * which ticks the game until the handle reaches a given state, then checks duration, position,
 * volume, pause and stop. The cases are local ogg and mp3 files, a downloaded wav, an HLS playlist
 * and failing sources. silence() stops all sounds after each test, so playing() sees only the
 * current test's sound.
 */
package com.ixrolio.dungeonconfig.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixrolio.dungeonconfig.client.ui.DungeonsSound.Handle;
import com.ixrolio.dungeonconfig.client.ui.DungeonsSound.State;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1113;
import net.minecraft.class_1144;
import net.minecraft.class_310;
import net.minecraft.class_3419;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.boot.Game;

/** Sounds played through the game's sound manager from files, a loopback url and a live playlist. */
class DungeonsSoundTest {
    /**
     * Shared by every test: media() writes the tone files into this directory, and the server
     * resolves request paths against it.
     */
    @TempDir static Path dir;
    static HttpServer server;
    /**
     * Counts every request the server handles, including 404s, so a test can compare it before and
     * after to count downloads.
     */
    static final AtomicInteger REQUESTS = new AtomicInteger();

    /** Small sine-tone files made by FFmpeg, and a loopback server for them. */
    @BeforeAll
    static void media() throws Exception {
        Game.start();
        // Downloads left by an earlier run would be reused rather than fetched.
        Path cache = FabricLoader.getInstance().getGameDir().resolve("cache/dungeonsui");
        // Only entries directly inside the cache are deleted, and Files.delete throws on a
        // non-empty subdirectory, which would fail setup.
        if (Files.isDirectory(cache)) try (var files = Files.list(cache)) { for (Path f : files.toList()) Files.delete(f); }
        // At 1.5 s, this file's duration check cannot be confused with the one-second mp3 and wav.
        ffmpeg("-t", "1.5", "-c:a", "libvorbis", "tone.ogg");
        ffmpeg("-t", "1", "tone.mp3");
        ffmpeg("-t", "1", "tone.wav");
        // Three seconds are cut into one-second segments, and -hls_list_size 0 keeps every segment
        // listed in the playlist.
        ffmpeg("-t", "3", "-c:a", "aac", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", "live.m3u8");
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            REQUESTS.incrementAndGet();
            // The leading slash is dropped so the path resolves inside dir. The query string is
            // not part of getPath, so live.m3u8?session=1 serves live.m3u8.
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            // A length of -1 answers a 404 with no body. A found file is sent with its exact size.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) Files.copy(file, out);
            }
        });
        server.start();
    }

    /**
     * Builds one command from a 440 Hz lavfi sine source. Every argument but the last is an output
     * option, and the last is a file name resolved in dir. For example, ("-t", "1", "tone.mp3")
     * appends -t 1 and then dir/tone.mp3. A non-zero exit code fails setup.
     */
    static void ffmpeg(String... args) throws IOException, InterruptedException {
        List<String> command = new java.util.ArrayList<>(List.of("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100"));
        command.addAll(List.of(args).subList(0, args.length - 1));
        command.add(dir.resolve(args[args.length - 1]).toString());
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @AfterEach
    void silence() {
        // Keeps the next test's playing() from finding a sound left over from this one.
        sounds().stopAll();
    }

    static class_1144 sounds() {
        return class_310.method_1551().getSoundManager();
    }

    static String url(String name) {
        // Reads the live port, so it works only after media() has started the server.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** Ticks the client (running what the loader thread hands the render thread) until the handle is in that state. */
    static void await(Handle h, State state) throws InterruptedException {
        // Gives up after 15 seconds and reports the state and error reached. The 10 ms sleep
        // between ticks gives the loader thread time to make progress.
        for (long end = System.currentTimeMillis() + 15_000; h.state() != state; Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still " + h.state() + " (" + h.error() + "), not " + state);
            Game.tick();
        }
    }

    static class_1113 playing() {
        // Takes the first active sound, which relies on only one sound playing at a time.
        return sounds().getActive().iterator().next();
    }

    @Test
    void localOggPlaysSeeksPausesAndStopsKeepingItsPosition() throws InterruptedException {
        Handle h = DungeonsSound.play(dir.resolve("tone.ogg"), class_3419.MUSIC, 0.5f, false);
        // play returns at once, before any tick, while the file is still loading.
        assertTrue(h.loading());
        await(h, State.PLAYING);
        assertEquals(1.5, h.duration(), 0.1);
        // The trailing /s<number> is stripped, so only the fixed stream location is compared.
        assertEquals("dungeonconfig:dungeonsui_stream", playing().getLocation().toString().replaceAll("/s\\d+$", ""));
        h.setVolume(0.25f);
        assertEquals(0.25f, sounds().getVolume(playing()));
        h.seek(1.0);
        await(h, State.PLAYING);
        assertTrue(h.position() >= 1.0);
        h.setPaused(true);
        assertTrue(sounds().isPaused(playing()));
        double at = h.position();
        Thread.sleep(150);
        // Exact equality: a paused handle's position must not move at all in 150 ms.
        assertEquals(at, h.position());
        h.stop();
        // stop() takes effect with no tick in between, and it keeps the position the sound was
        // paused at.
        assertEquals(State.STOPPED, h.state());
        assertEquals(at, h.position());
        assertTrue(sounds().getActive().isEmpty());
    }

    @Test
    void mp3EndsAtItsEndUnlessLooped() throws InterruptedException {
        Handle once = DungeonsSound.play(dir.resolve("tone.mp3"), class_3419.MUSIC, 1f, false);
        await(once, State.PLAYING);
        // This second wait passes only when playback ends on its own, so the position should sit
        // within 0.15 s of the duration.
        await(once, State.STOPPED);
        assertEquals(once.duration(), once.position(), 0.15);

        Handle looped = DungeonsSound.play(dir.resolve("tone.mp3"), class_3419.MUSIC, 1f, true);
        await(looped, State.PLAYING);
        // 1.3 s is past the one-second end, so a looped sound still PLAYING with a position under
        // 0.9 has wrapped back to the start.
        Thread.sleep(1300);
        assertEquals(State.PLAYING, looped.state());
        assertTrue(looped.position() < 0.9, "wrapped: " + looped.position());
        // Paused, then ended by the game: the handle keeps the position it was paused at.
        looped.setPaused(true);
        double at = looped.position();
        sounds().stopAll();
        assertEquals(State.STOPPED, looped.state());
        assertEquals(at, looped.position());
    }

    @Test
    void urlIsDownloadedOnceAndPlayedFromTheCopy() throws InterruptedException {
        int before = REQUESTS.get();
        Handle h = DungeonsSound.play(url("tone.wav"), class_3419.MUSIC, 1f, false);
        await(h, State.PLAYING);
        assertEquals(1.0, h.duration(), 0.1);
        h.seek(0.5);
        await(h, State.PLAYING);
        // One request covers both play and seek, so the seek used the cached copy instead of
        // downloading again.
        assertEquals(before + 1, REQUESTS.get());
        h.stop();
    }

    @Test
    void liveStreamPlaysButCantSeek() throws InterruptedException {
        Handle h = DungeonsSound.play(url("live.m3u8?session=1"), class_3419.MUSIC, 1f, false);
        await(h, State.PLAYING);
        assertEquals(-1, h.duration());
        assertFalse(h.seekable());
        // Seeking an unseekable stream is ignored, and the handle stays PLAYING with no tick
        // needed.
        h.seek(2);
        assertEquals(State.PLAYING, h.state());
        h.stop();
    }

    @Test
    void failuresEndFailedWithTheirReason() throws InterruptedException {
        Handle missing = DungeonsSound.play(dir.resolve("nothing.ogg"), class_3419.MUSIC, 1f, false);
        await(missing, State.FAILED);
        assertEquals(dir.resolve("nothing.ogg").toString(), missing.error());
        Handle notServed = DungeonsSound.play(url("nothing.mp3"), class_3419.MUSIC, 1f, false);
        await(notServed, State.FAILED);
        assertEquals("HTTP 404 for " + url("nothing.mp3"), notServed.error());
        Handle notAudio = DungeonsSound.play(url("nothing.m3u8"), class_3419.MUSIC, 1f, false);
        await(notAudio, State.FAILED);
        // Only the 404 status is checked here, not the full message.
        assertTrue(notAudio.error().contains("404"), notAudio.error());
        ExecutionException tooLarge = org.junit.jupiter.api.Assertions.assertThrows(ExecutionException.class,
                () -> DungeonsMediaCache.fetch(url("tone.mp3"), 1000).get());
        assertEquals(url("tone.mp3") + " is larger than 1000 bytes", tooLarge.getCause().getMessage());
    }
}
