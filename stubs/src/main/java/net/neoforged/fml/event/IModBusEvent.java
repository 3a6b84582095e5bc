// Stand-in for the host (NeoForge), not the real loader: an event of this kind goes on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
