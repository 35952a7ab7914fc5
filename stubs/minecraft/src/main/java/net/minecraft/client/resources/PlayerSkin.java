// Stand-in for Minecraft's PlayerSkin (1.21.1, Mojang names), written for this project.
package net.minecraft.client.resources;

/** A player's skin; only its arm model is stood in. */
public record PlayerSkin(Model model) {
    public enum Model {
        SLIM("slim"),
        WIDE("default");

        private final String id;

        Model(String id) {
            this.id = id;
        }

        public String id() { return id; }
    }
}
