// Stand-in for the gun mod's client state: whether the player aims and how far the zoom has gone.
package com.atsuishio.superbwarfare.event;

public final class ClientEventHandler {
    public static boolean zoom;
    public static double zoomPos;
    private ClientEventHandler() {}
}
