// Stand-in for Minecraft's AudioStream (1.21, Fabric intermediary names), written for this project.
package net.minecraft;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

/** PCM audio read in pieces; an empty buffer marks its end. */
public interface class_4234 extends Closeable {
    /** getFormat. */
    AudioFormat method_19719();

    /** read: up to size bytes of PCM, empty at the end. */
    ByteBuffer method_19720(int size) throws IOException;
}
