// Stand-in for NeoForge's IAttachmentHolder (21.1), written for this project.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Something that carries attachment values, one per attachment type. */
public interface IAttachmentHolder {
    /** The value of this type, created from the type's default when absent. */
    <T> T getData(AttachmentType<T> type);

    /** Sets the value; returns the previous one, or null. */
    <T> T setData(AttachmentType<T> type, T data);

    default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }
}
