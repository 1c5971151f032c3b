// Stand-in for the gun mod's hit-indicator message.
package com.atsuishio.superbwarfare.network.message.receive;

public record ClientIndicatorMessage(int messageType, int value) {}
