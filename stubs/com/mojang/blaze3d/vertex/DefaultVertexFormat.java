// Stand-in for Mojang's DefaultVertexFormat (renderer not rebuilt).
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
    public static final VertexFormat f_85815_ = POSITION_COLOR;
    private DefaultVertexFormat() {}
}
