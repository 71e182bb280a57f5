package com.obbenor.hadrian.common.net;

import java.util.Timer;

/**
 * The timers a channel factory keeps for its connections.
 */
public interface SocketControlTimers {

    public Timer getSslHandshakeTimer();

    public Timer getSessionIdleTimer();

}
