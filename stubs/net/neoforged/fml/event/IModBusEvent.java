// Stand-in for NeoForge's marker of the events that the mod bus carries.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
