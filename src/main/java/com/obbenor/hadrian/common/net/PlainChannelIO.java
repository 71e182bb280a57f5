/*
 * Passes reads and writes straight to a ByteChannel, with no transformation or buffering of its
 * own, and turns end of stream into an EOFException.
 */
package com.obbenor.hadrian.common.net;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public class PlainChannelIO implements ChannelIO {

    protected ByteChannel channel;
    protected SelectableIOController ioController;

    public PlainChannelIO(ByteChannel channel) {
        this.channel = channel;
    }


    /**
     * On a non-blocking channel a read can return 0; only -1 marks end of stream.
     */
    public int read(ByteBuffer dst) throws IOException {
        int n = channel.read(dst);
        if (n == -1) {
            throw new EOFException("No data available on socket");
        }
        return n;
    }

    /**
     * This may write fewer bytes than remain in src, so callers check src.hasRemaining().
     */
    public int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    public void setIOController(SelectableIOController ioController) {
        this.ioController = ioController;
    }

    public boolean flush() throws IOException {
        // We are never waiting on flush of data out of this channel.  Always ready.
        return true;
    }

    public boolean ready() throws Exception {
        return true;
    }
}
