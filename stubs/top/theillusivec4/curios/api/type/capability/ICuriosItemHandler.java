// Stand-in for Curios' per-entity inventory: slot handlers by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * This is a class built from slot sizes here, where Curios declares an interface.
 */
public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> handlers = new HashMap<>();
    public ICuriosItemHandler(Map<String, Integer> sizes) { sizes.forEach((id, size) -> handlers.put(id, new ICurioStacksHandler(size))); }
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(handlers.get(identifier)); }
}
