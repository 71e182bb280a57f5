package com.obbenor.hadrian.common.net;

import java.io.IOException;
import java.nio.channels.ByteChannel;

/**
 * Create instances of each type of I/O based on byte-channel instance.
 */
public interface ChannelIoFactory {

    /**
     * Instantiate a ChannelIO object for the given connection id using the
     * given byte channel.
     */
    public ChannelIO getChannelIO(long connId, ByteChannel channel) throws IOException;

}
