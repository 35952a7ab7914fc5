// Stand-in for Brigadier's CommandExceptionType, written for this project.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of command errors; an exception keeps the type that made it. */
public interface CommandExceptionType {
}
