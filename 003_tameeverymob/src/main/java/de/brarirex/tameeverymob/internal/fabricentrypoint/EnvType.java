/* The side the game runs as. */
package de.brarirex.tameeverymob.internal.fabricentrypoint;

public enum EnvType {
    CLIENT,
    SERVER
}
