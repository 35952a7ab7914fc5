// Stand-in for Minecraft's DyeColor (1.21.1, Mojang names), written for this project.
package net.minecraft.world.item;

/** The sixteen dye colours, each with its id, name and a plain ARGB colour. */
public enum DyeColor {
    WHITE(0, "white", 0xFFFFFFFF),
    ORANGE(1, "orange", 0xFFFF8000),
    MAGENTA(2, "magenta", 0xFFFF00FF),
    LIGHT_BLUE(3, "light_blue", 0xFF80C0FF),
    YELLOW(4, "yellow", 0xFFFFFF00),
    LIME(5, "lime", 0xFF80FF00),
    PINK(6, "pink", 0xFFFF80C0),
    GRAY(7, "gray", 0xFF808080),
    LIGHT_GRAY(8, "light_gray", 0xFFC0C0C0),
    CYAN(9, "cyan", 0xFF00C0C0),
    PURPLE(10, "purple", 0xFF8000C0),
    BLUE(11, "blue", 0xFF0000FF),
    BROWN(12, "brown", 0xFF804000),
    GREEN(13, "green", 0xFF008000),
    RED(14, "red", 0xFFFF0000),
    BLACK(15, "black", 0xFF202020);

    private final int id;
    private final String name;
    private final int color;

    DyeColor(int id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public int getId() { return id; }

    public String getName() { return name; }

    /** The colour as ARGB. */
    public int getTextureDiffuseColor() { return color; }

    /** The colour with this id; an id out of range gives white. */
    public static DyeColor byId(int id) {
        return id >= 0 && id < values().length ? values()[id] : WHITE;
    }

    public static DyeColor byName(String name, DyeColor fallback) {
        for (DyeColor color : values()) if (color.name.equals(name)) return color;
        return fallback;
    }
}
