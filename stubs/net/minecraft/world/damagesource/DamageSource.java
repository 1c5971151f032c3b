// Stand-in for Minecraft's DamageSource: a damage type with the direct and the causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct, causing;
    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    public Entity getEntity() { return causing; }
    public Entity getDirectEntity() { return direct; }
    public DamageType type() { return type.value(); }
    /**
     * Only IS_EXPLOSION can match, and it is read from the type's flag; every other tag gives
     * false, unlike the game's lookup of tag members.
     */
    public boolean is(TagKey<DamageType> tag) { return tag.equals(DamageTypeTags.IS_EXPLOSION) && type.value().explosion(); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return is(key); }
    @Override public String toString() { return "DamageSource(" + type.value().msgId() + ")"; }
}
