// Stand-in for Minecraft's SoundManager and its sound engine (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays sounds with no audio device. A streamed sound's AudioStream comes from the stream library by its location;
 * a channel thread then reads it at the format's rate and plays the PCM nowhere. A sound is active from play() until
 * its stream runs out, fails to open, or it is stopped; pausing holds the reading, stopping closes the stream.
 */
public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundEngine");

    private final class_4237 library = new class_4237();
    private final Map<class_1113, Channel> channels = new ConcurrentHashMap<>();

    public void play(class_1113 sound) {
        if (!sound.isStream()) throw new IllegalArgumentException("Only streamed sounds are stood in: " + sound.getLocation());
        Channel channel = new Channel(sound);
        channels.put(sound, channel);
        library.getStream(sound.getLocation(), false).whenComplete((stream, failure) -> {
            if (failure != null) {
                LOGGER.warn("Failed to open stream {}: {}", sound.getLocation(), failure.toString());
                channels.remove(sound, channel);
            } else {
                channel.start(stream);
            }
        });
    }

    /** Playing or paused. */
    public boolean isActive(class_1113 sound) {
        return channels.containsKey(sound);
    }

    public void stop(class_1113 sound) {
        Channel channel = channels.remove(sound);
        if (channel != null) channel.stop();
    }

    public void stopAll() {
        for (class_1113 sound : List.copyOf(channels.keySet())) stop(sound);
    }

    public void pause(class_1113 sound, boolean paused) {
        Channel channel = channels.get(sound);
        if (channel != null) channel.setPaused(paused);
    }

    public void setVolume(class_1113 sound, float volume) {
        Channel channel = channels.get(sound);
        if (channel != null) channel.volume = volume;
    }

    /** The active sounds. */
    public Set<class_1113> getActive() {
        return Set.copyOf(channels.keySet());
    }

    /** The volume the sound's channel plays at, 0 when it is not active. */
    public float getVolume(class_1113 sound) {
        Channel channel = channels.get(sound);
        return channel == null ? 0 : channel.volume;
    }

    public boolean isPaused(class_1113 sound) {
        Channel channel = channels.get(sound);
        return channel != null && channel.paused();
    }

    /** One playing sound: its stream and the thread reading it. */
    private final class Channel {
        private final class_1113 sound;
        volatile float volume;
        private class_4234 stream;
        private boolean paused;
        private boolean stopped;

        Channel(class_1113 sound) {
            this.sound = sound;
            this.volume = sound.getVolume();
        }

        synchronized void start(class_4234 stream) {
            if (stopped) {
                close(stream);
                return;
            }
            this.stream = stream;
            Thread thread = new Thread(this::play, "Sound channel " + sound.getLocation());
            thread.setDaemon(true);
            thread.start();
        }

        synchronized boolean paused() { return paused; }

        synchronized void setPaused(boolean value) {
            paused = value;
            notifyAll();
        }

        void stop() {
            class_4234 s;
            synchronized (this) {
                if (stopped) return;
                stopped = true;
                notifyAll();
                s = stream;
            }
            if (s != null) close(s);
        }

        /** Reads 50 ms pieces, each taking as long as it would sound, until the end, a stop or a failure. */
        private void play() {
            try {
                AudioFormat format = stream.method_19719();
                int frame = Math.max(1, format.getFrameSize());
                int piece = Math.max(1, (int) (format.getFrameRate() / 20)) * frame;
                double nanosPerByte = 1e9 / (format.getFrameRate() * frame);
                long due = System.nanoTime();
                while (true) {
                    synchronized (this) {
                        boolean held = false;
                        while (paused && !stopped) {
                            held = true;
                            wait();
                        }
                        if (stopped) return;
                        if (held) due = System.nanoTime();
                    }
                    ByteBuffer pcm = stream.method_19720(piece);
                    if (pcm == null || !pcm.hasRemaining()) break;
                    due += (long) (pcm.remaining() * nanosPerByte);
                    long wait = due - System.nanoTime();
                    if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                }
            } catch (IOException e) {
                if (!isStopped()) LOGGER.warn("Stream {} failed: {}", sound.getLocation(), e.toString());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                channels.remove(sound, this);
                stop();
            }
        }

        private synchronized boolean isStopped() { return stopped; }

        private void close(class_4234 s) {
            try {
                s.close();
            } catch (IOException e) {
                LOGGER.warn("Closing stream {} failed: {}", sound.getLocation(), e.toString());
            }
        }
    }
}
