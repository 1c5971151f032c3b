// Stand-in for Minecraft's Player: inventory, open menu, reach and messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(null, new EntityDimensions(0.6f, 1.8f), "minecraft:player");
    private final Inventory inventory = new Inventory(this);
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public final List<Component> messages = new ArrayList<>();
    private boolean spectator;
    protected float oBob, bob;
    public int swings;

    public Player(Level level) { super(TYPE, level); }
    public Inventory getInventory() { return inventory; }
    public Inventory m_150109_() { return getInventory(); }
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
    @Override public ItemStack getMainHandItem() { return inventory.getSelected(); }
    @Override public void setMainHandItem(ItemStack stack) { inventory.items.set(inventory.selected, stack); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? getMainHandItem() : inventory.armor[slot.ordinal()]; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) setMainHandItem(stack); else inventory.armor[slot.ordinal()] = stack;
    }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { setItemSlot(slot, stack); }
    @Override public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean v) { spectator = v; }
    @Override public boolean isPickable() { return !spectator && super.isPickable(); }
    /**
     * A fixed eye height, whereas the game's player eye height drops with pose, such as when
     * crouching or swimming.
     */
    @Override public float getEyeHeight() { return 1.62f; }
    /**
     * Fixed at 3.0, not read from Forge's entity reach attribute.
     */
    public double getEntityReach() { return 3.0; }
    /**
     * Every part shows here, whereas the game reads the player's skin customisation options.
     */
    public boolean isModelPartShown(PlayerModelPart part) { return true; }
    public boolean m_36170_(PlayerModelPart part) { return isModelPartShown(part); }
    /**
     * Only records the message and ignores the action bar flag, where the game shows it to the
     * player.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public float getF_36099_() { return oBob; }
    public float getF_36100_() { return bob; }
    @Override public void swing(InteractionHand hand) { swings++; }
    /**
     * Fixed, not read from the max health attribute.
     */
    @Override public float getMaxHealth() { return 20f; }

    /** Ticks every carried item between the start and end tick events, as the game does each player tick. */
    @Override public void tick() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.tick();
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            ItemStack stack = inventory.items.get(slot);
            if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, level(), this, slot, slot == inventory.selected);
            if (stack.isEmpty() && stack != ItemStack.EMPTY) inventory.items.set(slot, ItemStack.EMPTY);
        }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }
}
