// Stand-in for Forge's ForgeConfigSpec: values with defaults that the host may set.
package net.minecraftforge.common;

import java.util.function.Supplier;

public class ForgeConfigSpec {
    public static class BooleanValue implements Supplier<Boolean> {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        @Override public Boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
    }
    public static class Builder {
        /**
         * Comments and paths are ignored here, unlike Forge's spec, which stores both.
         */
        public Builder comment(String... lines) { return this; }
        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }
}
