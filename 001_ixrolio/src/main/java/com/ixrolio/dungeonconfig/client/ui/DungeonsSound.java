package com.ixrolio.dungeonconfig.client.ui;

import com.ixrolio.dungeonconfig.util.Threads;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_4234;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.BufferUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays audio files through Minecraft's sound engine, from a local file, a downloaded url or a live
 * m3u8 stream. A {@link Handle} tracks each sound, so the caller just watches {@link Handle#state()}.
 *
 * <h3>Threading & seeking</h3>
 * Opening, downloading and measuring run on a loader thread; the {@link Handle} reports LOADING
 * meanwhile. A seek releases the current stream and opens a new one at the target, which is why live
 * streams can't be seeked.
 */
public final class DungeonsSound {

    private static final Logger LOGGER = LoggerFactory.getLogger("DungeonsUi");

    /** Largest download accepted for a remote sound. */
    private static final long MAX_DOWNLOAD = 128 * 1024 * 1024L;
    private static final ExecutorService LOADER = Threads.daemonExecutor("DungeonsUi sound loader");
    private static final AtomicInteger IDS = new AtomicInteger();

    private DungeonsSound() {
    }

    /** Where a {@link Handle} stands. */
    public enum State {
        /** Being opened off-thread, at start or after a seek. */
        LOADING,
        /** Audio is playing. */
        PLAYING,
        /** Paused. */
        PAUSED,
        /** Finished, or {@link Handle#stop() stopped}. */
        STOPPED,
        /** Nothing came out; the reason is in {@link Handle#error()} and the log. */
        FAILED
    }

    /** Controls one playing sound. */
    public static final class Handle {
        private final String label;
        private final class_3419 category;
        private final boolean loop;
        private volatile Source source;
        private volatile State state = State.LOADING;
        @Nullable private volatile String error;

        // only ever touched on the render thread
        @Nullable private Object instance;      // the playing SoundInstance
        @Nullable private class_4234 stream;
        private float volume;
        private boolean wantPaused;
        private int generation;                 // bumped by seek/stop so a stale launch stands down
        private double offset;                  // sound-clock position of the current launch's start
        private long startedAt;                 // system clock of that launch's start
        private long pausedAt;                  // system clock when the pause began
        private long pausedTotal;               // how long this launch has spent paused

        private volatile double duration = -1;  // seconds; <0 = unknown (live), measured off-thread

        private Handle(String label, class_3419 category, float volume, boolean loop) {
            this.label = label;
            this.category = category;
            this.volume = volume;
            this.loop = loop;
        }

        /**
         * Where the sound actually stands, read off the live {@code SoundInstance}: once the instance has
         * finished playing, the handle reports {@code STOPPED}.
         */
        public State state() {
            if (instance != null && (state == State.PLAYING || state == State.PAUSED)
                    && !DungeonsAudio.playing(instance)) {
                // Capture the position while still PLAYING or PAUSED, because position() adds
                // elapsed time only for those.
                offset = position();
                state = State.STOPPED;
                instance = null;
            }
            return state;
        }

        /** Still opening, at start or after a seek. */
        public boolean loading() {
            return state() == State.LOADING;
        }

        /** Loading, playing or paused — not {@code FAILED} and not {@code STOPPED}. */
        public boolean active() {
            var s = state();
            return s == State.LOADING || s == State.PLAYING || s == State.PAUSED;
        }

        /** The caller *intends* it paused — true even while a seek is still opening the clip. */
        public boolean paused() {
            // && binds tighter than ||: this is PAUSED, or LOADING with a pause requested.
            return state() == State.PAUSED || state == State.LOADING && wantPaused;
        }

        @Nullable
        public String error() {
            return error;
        }

        /** Total length in seconds, or {@code -1} while it's unknown (live streams, or still measuring). */
        public double duration() {
            return duration;
        }

        /** Seconds into the clip, on the same clock as {@link #duration()}. */
        public double position() {
            double at = offset;
            // Elapsed time for this launch minus pauses: with offset 10, started 5000 ms ago and
            // 2000 ms paused, this gives 13 s.
            if (state == State.PLAYING) at += (System.currentTimeMillis() - startedAt - pausedTotal) / 1000.0;
            else if (state == State.PAUSED) at += (pausedAt - startedAt - pausedTotal) / 1000.0;
            final double d = duration;
            // Looping wraps and one-shot clamps: at 130 s on a 120 s clip, a loop reports 10 and a
            // one-shot reports 120.
            if (d > 0) at = loop ? at % d : Math.min(at, d);
            return Math.max(0, at);
        }

        /** Live streams can't be seeked. */
        public boolean seekable() {
            return source != null && source.seekable();
        }

        public void setVolume(float value) {
            volume = Math.max(0, Math.min(1, value));
            if (instance != null) DungeonsAudio.volume(instance, volume);
        }

        /** Pauses or resumes; a request made while loading is applied once the sound starts. */
        public void setPaused(boolean paused) {
            wantPaused = paused;
            final var s = state();
            // Only the intent is recorded when there's no live instance, when the sound isn't
            // PLAYING or PAUSED, or when it's already in the requested state.
            if (instance == null || s != State.PLAYING && s != State.PAUSED || paused == (s == State.PAUSED)) return;
            DungeonsAudio.pause(instance, paused);
            final long now = System.currentTimeMillis();
            if (paused) pausedAt = now;
            else pausedTotal += now - pausedAt;
            state = paused ? State.PAUSED : State.PLAYING;
        }

        /**
         * Jumps to {@code seconds}, clamped to the clip, by reopening it there. Does nothing when the sound
         * isn't seekable or has failed.
         */
        public void seek(double seconds) {
            if (!seekable() || state == State.FAILED) return;
            final double d = duration;
            // Clamped into [0, d - 0.05]: for a 120 s clip a seek to 500 lands at 119.95. With an
            // unknown duration only the lower bound of 0 applies.
            double to = Math.max(0, d > 0 ? Math.min(seconds, Math.max(0, d - 0.05)) : seconds);
            // remember whether it's paused now, so the relaunch comes back paused
            wantPaused = paused();
            release();
            offset = to;
            launch(this, to);
        }

        /** Stops playback, keeping the position reached. */
        public void stop() {
            // Bumped before release so a launch still loading is dropped when it completes.
            generation++;
            if (state == State.PLAYING || state == State.PAUSED) offset = position();
            release();
            if (state != State.FAILED) state = State.STOPPED;
        }

        private void release() {
            // Once handed to the engine, the stream is the engine's to close. Closing it here as
            // well would close it twice.
            if (instance != null) DungeonsAudio.stop(instance);   // the sound engine closes the stream
            else if (stream != null) close(stream);                // never handed over: the stream is ours
            instance = null;
            stream = null;
        }

        private void fail(String why) {
            error = why;
            state = State.FAILED;
        }
    }

    /** Opens a local audio file. */
    public static Handle play(Path file, class_3419 source, float volume, boolean loop) {
        return start(new Source() {
            @Override public class_4234 open(double start) throws Exception { return DungeonsMusic.openAny(file, start); }
            @Override public double seconds() { return DungeonsMusic.seconds(file); }
        }, file.getFileName().toString(), source, volume, loop);
    }

    /**
     * Opens a url: m3u8 live streams go straight to FFmpeg and can't be seeked; anything else is
     * downloaded through {@code DungeonsMediaCache} and played from the local copy.
     */
    public static Handle play(String url, class_3419 source, float volume, boolean loop) {
        // Only an .m3u8 url takes the live, unseekable path. Every other url is downloaded first.
        if (DungeonsFfmpeg.hasExtension(url, List.of(".m3u8")))
            return start(new Source() {
                @Override public class_4234 open(double start) throws Exception {
                    final Path ffmpeg = DungeonsFfmpeg.find();
                    if (ffmpeg == null) throw new IOException("live streams need FFmpeg");
                    return DungeonsMusic.openLive(ffmpeg, url);
                }
                @Override public boolean seekable() { return false; }
            }, url, source, volume, loop);
        // A one-slot array so the anonymous Source can keep the downloaded path across opens. A
        // seek reuses it instead of downloading again.
        final Path[] local = new Path[1];   // downloaded on first open, reused afterwards
        return start(new Source() {
            @Override public class_4234 open(double start) throws Exception {
                if (local[0] == null) local[0] = DungeonsMediaCache.fetch(url, MAX_DOWNLOAD).get();
                return DungeonsMusic.openAny(local[0], start);
            }
            // -1 until the first open has downloaded the file. launch opens before it measures, so
            // the path is set by then.
            @Override public double seconds() { return local[0] == null ? -1 : DungeonsMusic.seconds(local[0]); }
        }, url, source, volume, loop);
    }

    private static Handle start(Source src, String label, class_3419 category, float volume, boolean loop) {
        final var h = new Handle(label, category, Math.max(0, Math.min(1, volume)), loop);
        h.source = src;
        launch(h, 0);
        return h;
    }

    /**
     * Opens {@code h}'s source at {@code from} on the loader thread and — unless a seek or stop came in
     * the meantime — starts the sound on the render thread.
     */
    private static void launch(Handle h, double from) {
        // Each launch takes a new generation. The completion below compares it to the handle's
        // current one, so a seek or stop during loading makes this launch close its stream and
        // stand down.
        final int gen = ++h.generation;
        h.state = State.LOADING;
        // Decided before going off-thread. A live source keeps -1 because its seconds() is the
        // default.
        final boolean measure = h.duration < 0;   // a seek reopens the clip but never re-measures it
        CompletableFuture.supplyAsync(() -> {
            try {
                // Only the first pass starts at from. LoopStream reopens later passes at 0.
                final class_4234 s = h.loop ? new LoopStream(h.source, from) : h.source.open(from);
                if (measure) h.duration = h.source.seconds();
                return s;
            } catch (Exception e) {
                // Keeps a readable message when the exception has none, falling back to
                // toString().
                throw new RuntimeException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
            }
        }, LOADER).whenComplete((stream, failure) -> class_310.method_1551().execute(() -> {
            if (gen != h.generation) {              // a seek (or stop) replaced this launch — drop it
                if (stream != null) close(stream);  // and its stream
                return;
            }
            if (failure == null && stream != null) {
                final String id = "s" + IDS.incrementAndGet();
                // the stream waits here under its id until the sound engine picks it up
                DungeonsMusic.PENDING.put(id, stream);
                Object instance;
                try {
                    // A thrown RuntimeException is handled the same as a null instance.
                    instance = DungeonsAudio.play(DungeonsFonts.namespace,
                            "dungeonsui_stream/" + id, h.volume, h.category);
                } catch (RuntimeException e) {
                    instance = null;
                }
                if (instance == null) {
                    DungeonsMusic.PENDING.remove(id);
                    close(stream);
                    h.fail("the sound engine is not available");
                    return;
                }
                h.instance = instance;
                h.stream = stream;
                h.offset = from;
                h.startedAt = System.currentTimeMillis();
                // Pause time is counted per launch, because offset already holds everything before
                // it.
                h.pausedTotal = 0;
                h.state = State.PLAYING;
                DungeonsAudio.volume(instance, h.volume);   // the volume may have changed while loading
                // Runs after state is PLAYING, so setPaused's guard lets it through and pausedAt
                // is set now.
                if (h.wantPaused) h.setPaused(true);        // ... the pause as well
                return;
            }
            final String why = failure == null ? "nothing to play" : Threads.rootMessage(failure);
            LOGGER.warn("Couldn't play sound \"{}\": {}", h.label, why);
            h.fail(why);
        }));
    }

    private static void close(class_4234 stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Plays a piece over and over by reopening it from the start whenever it runs out, as long as the
     * reopened stream has the same format.
     */
    private static final class LoopStream implements class_4234 {
        private final Source source;
        private class_4234 inner;
        /**
         * Checked by method_19720 so a read in progress stops looping once closed.
         */
        private volatile boolean closed;   // set by close(), possibly from another thread

        LoopStream(Source source, double from) throws Exception {
            this.source = source;
            inner = source.open(from);
        }

        @Override
        public AudioFormat method_19719() {
            return inner.method_19719();
        }

        // when the current pass runs dry, reopen from the start; gives up after two reopens in one read
        @Override
        public ByteBuffer method_19720(int size) throws IOException {
            // At most two reopens per read, so a source that keeps coming back empty can't spin
            // forever.
            for (int tries = 0; tries < 2 && !closed; tries++) {
                final ByteBuffer b = inner.method_19720(size);
                if (b != null && b.hasRemaining()) return b;
                inner.close();
                try {
                    final class_4234 next = source.open(0);
                    // A reopened pass with a different format isn't spliced in. It is closed, and
                    // playback ends.
                    if (next.method_19719().matches(inner.method_19719())) {
                        inner = next;
                        continue;
                    }
                    next.close();
                } catch (Exception ignored) {
                    // reopening failed: end playback
                }
                break;
            }
            // An empty buffer marks the end: after close, after two empty passes, or when a reopen
            // fails or mismatches.
            return BufferUtils.createByteBuffer(0);
        }

        @Override
        public void close() throws IOException {
            closed = true;
            inner.close();
        }
    }

    /** Something that can open a clip at any position. */
    interface Source {
        class_4234 open(double from) throws Exception;

        default double seconds() {
            return -1;
        }

        default boolean seekable() {
            return true;
        }
    }

    /** The file extensions this can play: the music extensions plus the video extensions not already among them. */
    public static final List<String> EXTENSIONS;

    static {
        // Music extensions come first in their own order. Video ones are appended only when new,
        // and the result is immutable.
        List<String> all = new ArrayList<>(DungeonsMusic.EXTENSIONS);
        for (String e : DungeonsVideo.EXTENSIONS) {
            if (!all.contains(e)) all.add(e);
        }
        EXTENSIONS = List.copyOf(all);
    }
}
