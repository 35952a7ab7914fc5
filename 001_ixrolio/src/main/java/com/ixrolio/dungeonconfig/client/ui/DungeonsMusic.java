package com.ixrolio.dungeonconfig.client.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;

import net.minecraft.class_4234;

import org.lwjgl.BufferUtils;

/** Music decoded to PCM through FFmpeg: local audio files, the sound of video files, and live streams. */
public final class DungeonsMusic {
    /** Streams opened for the sound engine, waiting under their id ("s1", "s2", ...) until it takes them. */
    public static final Map<String, class_4234> PENDING = new ConcurrentHashMap<>();

    /** Music file extensions, in the order they're offered. */
    public static final List<String> EXTENSIONS = List.of(".ogg", ".mp3", ".wav", ".flac", ".m4a", ".opus");

    /** What everything is decoded to: 48 kHz 16-bit signed little-endian stereo. */
    private static final AudioFormat FORMAT = new AudioFormat(48000f, 16, 2, true, false);

    private DungeonsMusic() {
    }

    /** Decodes the file's sound from {@code startSeconds} on. */
    public static class_4234 openAny(Path file, double startSeconds) throws Exception {
        if (!Files.isRegularFile(file)) throw new NoSuchFileException(file.toString());
        final Path ffmpeg = DungeonsFfmpeg.find();
        if (ffmpeg == null) throw new IOException("playing " + file.getFileName() + " needs FFmpeg");
        return decode(ffmpeg, List.of("-ss", String.format(Locale.ROOT, "%.3f", startSeconds), "-i", file.toString()));
    }

    /** Decodes a live (m3u8) stream from where it is now. */
    public static class_4234 openLive(Path ffmpegExe, String url) throws Exception {
        return decode(ffmpegExe, List.of("-i", url));
    }

    /** The file's length in seconds as ffprobe (beside ffmpeg) reads it; -1 when it can't tell. */
    public static double seconds(Path file) {
        final Path ffmpeg = DungeonsFfmpeg.find();
        if (ffmpeg == null) return -1;
        final Path ffprobe = ffmpeg.resolveSibling(ffmpeg.getFileName().toString().replace("ffmpeg", "ffprobe"));
        if (!Files.isExecutable(ffprobe)) return -1;
        try {
            Process process = new ProcessBuilder(ffprobe.toString(), "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.toString())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).strip();
            process.waitFor();
            return Double.parseDouble(out);
        } catch (IOException | NumberFormatException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * Starts ffmpeg on the input and waits for its first PCM, so that an input it can't play fails here with
     * FFmpeg's own message rather than playing silence.
     */
    private static class_4234 decode(Path ffmpeg, List<String> input) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(ffmpeg.toString(), "-nostdin", "-v", "error"));
        command.addAll(input);
        command.addAll(List.of("-vn", "-f", "s16le", "-acodec", "pcm_s16le", "-ar", "48000", "-ac", "2", "-"));
        FfmpegStream stream = new FfmpegStream(new ProcessBuilder(command).start());
        byte[] first = stream.pcm.readNBytes(4096);
        if (first.length == 0) {
            stream.process.waitFor(10, TimeUnit.SECONDS);
            stream.errors.join(1000);
            stream.close();
            String why = stream.lastError;
            throw new IOException(why != null ? why : "FFmpeg found no sound in " + input.get(input.size() - 1));
        }
        stream.pcm.unread(first);
        return stream;
    }

    /** ffmpeg's standard output as PCM; closing it ends the process. */
    private static final class FfmpegStream implements class_4234 {
        final Process process;
        final PushbackInputStream pcm;
        final Thread errors;
        volatile String lastError;

        FfmpegStream(Process process) {
            this.process = process;
            this.pcm = new PushbackInputStream(process.getInputStream(), 4096);
            // ffmpeg's errors are read as they come, so a full pipe never stalls it; the last one explains a failure.
            this.errors = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        if (!line.isBlank()) lastError = line.strip();
                    }
                } catch (IOException ignored) {
                    // the process was ended
                }
            }, "FFmpeg errors");
            errors.setDaemon(true);
            errors.start();
        }

        @Override
        public AudioFormat method_19719() {
            return FORMAT;
        }

        @Override
        public ByteBuffer method_19720(int size) throws IOException {
            final int frame = FORMAT.getFrameSize();
            byte[] bytes = pcm.readNBytes(Math.max(frame, size - size % frame));
            ByteBuffer buffer = BufferUtils.createByteBuffer(bytes.length);
            buffer.put(bytes).flip();
            return buffer;
        }

        @Override
        public void close() throws IOException {
            process.destroy();
            pcm.close();
        }
    }
}
