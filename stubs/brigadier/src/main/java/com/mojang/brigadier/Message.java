// Stand-in for Brigadier's Message, written for this project.
package com.mojang.brigadier;

/** Text shown to a user (error messages, suggestion tooltips). */
public interface Message {
    String getString();
}
