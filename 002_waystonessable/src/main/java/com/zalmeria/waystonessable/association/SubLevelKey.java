/*
 * Identifies a sub-level by its dimension string together with its UUID.
 */
package com.zalmeria.waystonessable.association;

import java.util.UUID;

public record SubLevelKey(String dimension, UUID id) {
}
