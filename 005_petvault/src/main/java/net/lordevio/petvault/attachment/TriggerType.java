/*
 * The triggers a vault entry can carry. Entries store the constant names on disk and the ordinals
 * on the wire, so a new constant goes at the end.
 */
package net.lordevio.petvault.attachment;

public enum TriggerType {
    /** Summons the pet when its owner is hurt. */
    BODYGUARD
}
