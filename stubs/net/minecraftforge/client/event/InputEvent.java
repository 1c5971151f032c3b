// Stand-in for Forge's input events.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class MouseButton extends InputEvent {
        private final int button, action;
        public MouseButton(int button, int action) { this.button = button; this.action = action; }
        public int getButton() { return button; }
        public int getAction() { return action; }
        public static class Pre extends MouseButton { public Pre(int button, int action) { super(button, action); } }
    }
    /**
     * No key modifiers are carried, unlike Forge's Key and MouseButton events, which report them.
     */
    public static class Key extends InputEvent {
        private final int key, scanCode, action;
        public Key(int key, int scanCode, int action) { this.key = key; this.scanCode = scanCode; this.action = action; }
        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        public int getAction() { return action; }
    }
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean attack;
        private final InteractionHand hand;
        private boolean swingHand = true;
        public InteractionKeyMappingTriggered(boolean attack, InteractionHand hand) { this.attack = attack; this.hand = hand; }
        public boolean isAttack() { return attack; }
        public boolean isUseItem() { return !attack; }
        public InteractionHand getHand() { return hand; }
        public void setSwingHand(boolean swing) { swingHand = swing; }
        public boolean shouldSwingHand() { return swingHand; }
    }
}
