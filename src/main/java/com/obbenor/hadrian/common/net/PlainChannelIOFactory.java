/*
 * Creates a PlainChannelIO for each channel, ignoring the session id, and owns the idle-session
 * timer. There is no handshake timer, so getSslHandshakeTimer returns null.
 */
package com.obbenor.hadrian.common.net;

import java.nio.channels.ByteChannel;
import java.util.Timer;
import java.util.TimerTask;

public class PlainChannelIOFactory implements ChannelIoFactory, SocketControlTimers {


    private Timer sessionIdleTimer = null;

    public PlainChannelIOFactory(){
        sessionIdleTimer = new Timer();
        // A task purges cancelled tasks from the timer queue every 5000 ms, starting 5000 ms after
        // construction.
        sessionIdleTimer.scheduleAtFixedRate(new TimerCleanupTask(sessionIdleTimer), 5000, 5000);
    }


    public ChannelIO getChannelIO(long sessionId, ByteChannel channel) {
        return new PlainChannelIO(channel);
    }

    public Timer getSslHandshakeTimer() {
        return null;
    }

    public Timer getSessionIdleTimer() {
        return sessionIdleTimer;
    }

    private class TimerCleanupTask extends TimerTask {
        Timer timer;
        public TimerCleanupTask(Timer timer){
            this.timer = timer;
        }


        public void run() {
            timer.purge();
        }
    }

}
