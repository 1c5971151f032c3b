// Stand-in for Curios' ICurioStacksHandler.
package top.theillusivec4.curios.api.type.inventory;

/**
 * This is a class here, where Curios' is an interface.
 */
public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    public ICurioStacksHandler(int size) { stacks = new IDynamicStackHandler(size); }
    public IDynamicStackHandler getStacks() { return stacks; }
}
