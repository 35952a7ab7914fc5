// Stand-in for the Curios API's ICurioItem (NeoForge 1.21.1), written for this project.
package top.theillusivec4.curios.api.type.capability;

/** Behaviour of an item worn in a curio slot; the defaults suffice for a plain wearable. */
public interface ICurioItem {
}
