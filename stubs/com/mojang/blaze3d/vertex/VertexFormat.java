// Stand-in for Mojang's VertexFormat (renderer not rebuilt).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS, TRIANGLES, TRIANGLE_FAN }
}
