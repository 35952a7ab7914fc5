/*
 * The scheduler compares readings of this counter to drop stale staged reads and to expire
 * recorded failures once storage changes.
 */
package com.zalmeria.waystonessable.storage;

/** Storage modification counter used to invalidate warmup results after writes. */
public interface StorageRevision {
    long waystonessable$getRevision();
}
