// Stand-in for Minecraft's SoundBufferLibrary (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;

/** Opens the audio behind a sound location. */
public class class_4237 {
    /** The stream for a streamed sound. The stand-in holds no sound files, so every location is not found. */
    public CompletableFuture<class_4234> getStream(class_2960 location, boolean looping) {
        return CompletableFuture.failedFuture(new FileNotFoundException("No sound file for " + location));
    }
}
