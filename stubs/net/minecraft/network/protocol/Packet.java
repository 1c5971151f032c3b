// Stand-in for Minecraft's Packet: here only the spawn packet, naming its entity.
package net.minecraft.network.protocol;

public class Packet<T> {
    private final Object entity;
    public Packet(Object entity) { this.entity = entity; }
    public Object getEntity() { return entity; }
}
