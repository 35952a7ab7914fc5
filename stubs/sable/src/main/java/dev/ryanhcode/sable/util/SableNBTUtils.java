// Stand-in for Sable's SableNBTUtils, written for this project.
package dev.ryanhcode.sable.util;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class SableNBTUtils {
    private SableNBTUtils() { }

    public static Tag writePose3d(Pose3dc pose) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", pose.position().x()); tag.putDouble("y", pose.position().y()); tag.putDouble("z", pose.position().z());
        tag.putDouble("qx", pose.orientation().x()); tag.putDouble("qy", pose.orientation().y());
        tag.putDouble("qz", pose.orientation().z()); tag.putDouble("qw", pose.orientation().w());
        tag.putDouble("rx", pose.rotationPoint().x()); tag.putDouble("ry", pose.rotationPoint().y()); tag.putDouble("rz", pose.rotationPoint().z());
        tag.putDouble("sx", pose.scale().x()); tag.putDouble("sy", pose.scale().y()); tag.putDouble("sz", pose.scale().z());
        return tag;
    }

    public static Pose3dc readPose3d(CompoundTag tag) {
        Pose3d pose = new Pose3d();
        pose.position().set(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
        pose.orientation().set(tag.getDouble("qx"), tag.getDouble("qy"), tag.getDouble("qz"), tag.getDouble("qw"));
        pose.rotationPoint().set(tag.getDouble("rx"), tag.getDouble("ry"), tag.getDouble("rz"));
        if (tag.contains("sx")) pose.scale().set(tag.getDouble("sx"), tag.getDouble("sy"), tag.getDouble("sz"));
        return pose;
    }
}
