// Stand-in for DataFixerUpper's Lifecycle, written for this project.
package com.mojang.serialization;

/** How settled a registry's contents are; kept only as a label here. */
public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable");
    private static final Lifecycle EXPERIMENTAL = new Lifecycle("Experimental");

    private final String name;

    private Lifecycle(String name) {
        this.name = name;
    }

    public static Lifecycle stable() { return STABLE; }

    public static Lifecycle experimental() { return EXPERIMENTAL; }

    @Override
    public String toString() { return name; }
}
