package com.obbenor.hadrian.common.net;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Manage TCP I/O for an NIO channel event.
 */
public interface ChannelIO {

    /**
     * Read data from underlying NIO channel.
     */
    public int read(ByteBuffer buf) throws IOException;

    /**
     * Write data to underlying NIO channel.
     */
    public int write(ByteBuffer buf) throws IOException;

    /**
     * Set the controller for which this selectable instance should be attached.
     */
    public void setIOController(SelectableIOController controller);

    /**
     * @return true if buffer contains no data, false otherwise
     */
    public boolean flush() throws IOException;

    /**
     * Manage SSL I/O wrap/unwrap.
     * 
     * @return true if status output is ready to send
     */
    public boolean ready() throws Exception;

}
