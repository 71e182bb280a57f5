package com.obbenor.hadrian.common.net;

import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * Handles data header for Connector Server
 */
public class Header {
    /**
     * Wire layout, big-endian: 4-byte eye catcher, 2-byte version, 4-byte option bits, 4-byte data
     * length, 4-byte payload type (4+2+4+4+4 = 18).
     */
    private static final int HEADER_LENGTH = 18;

    private String EYECATCHERSTR = "CSAP";

    private byte EYECATCHER[] = { (byte) 'C', (byte) 'S', (byte) 'A', (byte) 'P' };

    // From the wire
    private byte[] eyeCatcher = new byte[4];

    private short hdrVer = 1;

    private int dataLen;

    private int optBits;

    private int payloadType = 1;

    private byte[] hdrBytes = new byte[HEADER_LENGTH];

    /**
     * Wraps hdrBytes, so channel reads fill hdrBytes directly. The buffer is never rewound, so
     * once it is full, read(ChannelIO) only returns the stored dataLen. Each instance parses a
     * single header from a channel.
     */
    private ByteBuffer readBuffer = ByteBuffer.wrap(hdrBytes);
    private ByteBuffer writebuffer;

    /***************************************************************************
     * Construct default Header
     **************************************************************************/
    public Header() {
        setHeaderBytes();
    }

    /***************************************************************************
     * Read header from DataInputStream. The stream is set to read a complete
     * header.
     * 
     * @argument DataInputStream Wire DIS. It will not return unless a header can be read, or a failure occurs.
     * @exception HeaderException means that header was not in proper format, or that a complete header
     *            could not be read. Wire is in an undefined state.
     * @return int length of data to follow
     **************************************************************************/
    public int read(DataInputStream wireDis) throws HeaderException, SocketTimeoutException, EOFException {
        try {
            wireDis.readFully(hdrBytes, 0, HEADER_LENGTH);

            ByteArrayInputStream bis = new ByteArrayInputStream(hdrBytes);
            DataInputStream dis = new DataInputStream(bis);

            // The source is always the full 18-byte array, so this returns all 4 eye catcher
            // bytes.
            dis.read(eyeCatcher, 0, 4);
            String ws = new String(eyeCatcher);
            // The eye catcher is checked before any other field is used, so misaligned or foreign
            // data is rejected first.
            if (EYECATCHERSTR.compareTo(ws) != 0)
                throw new HeaderException(new HadrianMessage("ACPT006E"));

            hdrVer = dis.readShort();

            optBits = dis.readInt();
            dataLen = dis.readInt();
            payloadType = dis.readInt();
            // A zero or negative length is rejected. A successful read therefore always returns a
            // positive value, which lets the channel variant use 0 to mean "incomplete".
            if (dataLen <= 0)
                throw new HeaderException(new HadrianMessage("ACPT002E")); // CSAP header length must be non-zero.
        } catch (EOFException se) {
            // EOF and timeout are rethrown unchanged so callers can tell them apart. Both are
            // IOException subclasses, so these clauses must stay ahead of the IOException catch.
            throw se;
        } catch (HeaderException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            // Any other I/O failure is reported as a header exception.
            throw new HeaderException(e);
        }

        return dataLen;
    }

    /***************************************************************************
     * Read header from input ChannelIO. If the top of the stream is not the
     * beginning of a header, this is treated as an exception. The stream is
     * left in the state it would be at the start of the data following the
     * header.
     * <p/>
     * IMPORTANT: We expect all headers to be read in a block, even if not in
     * the given input line. If the header boundary is not at the start of the
     * currently active input, this may leave the input in a state where a retry
     * is NOT possible.
     *
     * @param cio ChannelIO to be read.
     * @return length of data to follow, or 0 if the header is not yet complete
     * @throws com.obbenor.hadrian.common.net.HeaderException
     *          means that header was not in proper format, must cancel connection.
     * @throws EOFException      means that the end of the input stream was reached was encountered. We may have read
     *                           some data in the header, but not the full header.
     */
    public int read(ChannelIO cio) throws HeaderException, SocketTimeoutException, EOFException {
        if (!readBuffer.hasRemaining()) {
            // Header already read completely.
            return dataLen;
        }

        try {
            cio.read(readBuffer);

            // Partial read: return 0 and keep the buffer position. The next call continues filling
            // from where this one stopped.
            if (readBuffer.hasRemaining()) {
                return 0;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(hdrBytes);
            DataInputStream dis = new DataInputStream(bis);

            dis.read(eyeCatcher, 0, 4);
            String ws = new String(eyeCatcher);
            if (EYECATCHERSTR.compareTo(ws) != 0)
                throw new HeaderException(new HadrianMessage("ACPT006E"));

            hdrVer = dis.readShort();

            optBits = dis.readInt();
            dataLen = dis.readInt();
            payloadType = dis.readInt();
            if (dataLen <= 0)
                throw new HeaderException(new HadrianMessage("ACPT002E")); // CSAP header length must be non-zero.
        } catch (EOFException se) {
            throw se;
        } catch (HeaderException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (IOException e) {
            // Any other I/O failure is reported as a header exception.
            throw new HeaderException(e);
        }

        return dataLen;
    }

    public short getVersion() {
        return hdrVer;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getOptBits() {
        return optBits;
    }

    public int getHeaderLen() {
        return HEADER_LENGTH;
    }

    /**
     * Big-endian, matching DataInputStream.readShort and readInt. For example, dataLen 300 gives
     * bytes 10..13 = 00 00 01 2C.
     */
    private void setHeaderBytes() {
        System.arraycopy(EYECATCHER, 0, hdrBytes, 0, EYECATCHER.length); // supplies eye catcher

        hdrBytes[4] = (byte) ((hdrVer >> 8) & 0xff);
        hdrBytes[5] = (byte) (hdrVer & 0xff);

        hdrBytes[6] = (byte) ((optBits >> 24) & 0xff);
        hdrBytes[7] = (byte) ((optBits >> 16) & 0xff);
        hdrBytes[8] = (byte) ((optBits >> 8) & 0xff);
        hdrBytes[9] = (byte) (optBits & 0xff);

        hdrBytes[10] = (byte) ((dataLen >> 24) & 0xff);
        hdrBytes[11] = (byte) ((dataLen >> 16) & 0xff);
        hdrBytes[12] = (byte) ((dataLen >> 8) & 0xff);
        hdrBytes[13] = (byte) (dataLen & 0xff);

        hdrBytes[14] = (byte) ((payloadType >> 24) & 0xff);
        hdrBytes[15] = (byte) ((payloadType >> 16) & 0xff);
        hdrBytes[16] = (byte) ((payloadType >> 8) & 0xff);
        hdrBytes[17] = (byte) (payloadType & 0xff);
    }

    /***************************************************************************
     * Get the header bytes. These are set by the constructor to the header
     * corresponding to the fields. If the fields were set individually by the
     * set methods (@see setDataLen), then attributes are accurate as of the
     * last setXXX method.
     *
     * @returns byte array
     **************************************************************************/
    public byte[] getHeaderBytes() {
        // Returns a copy because hdrBytes is shared with readBuffer and writebuffer. Changes to
        // the returned array cannot affect the header.
        byte b[] = new byte[HEADER_LENGTH];
        System.arraycopy(hdrBytes, 0, b, 0, HEADER_LENGTH);

        return b;
    }

    public void setDataLen(int pdataLen) {
        dataLen = pdataLen;
        setHeaderBytes();
    }

    /**
     * Set the payload type.
     */
    public void setPayloadType(int ppayloadType) {
        payloadType = ppayloadType;
        setHeaderBytes();
    }

    /**
     * Setup the header and write it to the stream.
     *
     * @param os
     * @param dataLen
     * @throws IOException
     */
    public void write(OutputStream os, int dataLen) throws IOException {
        // This overwrites hdrBytes, which the channel read path also uses.
        this.dataLen = dataLen;
        setHeaderBytes();
        os.write(hdrBytes);
    }

    /**
     * Setup the header to write. No need to reset the buffer since any failures
     * at this point cause the channel to be broken.
     *
     * @param cio
     * @param dataLen
     * @return header length once fully written, otherwise 0
     * @throws IOException
     */
    public int write(ChannelIO cio, int dataLen) throws IOException {
        // The header is built and wrapped only on the first call. On later calls the dataLen
        // argument is ignored, and the pending bytes continue to be written.
        if (writebuffer == null) {
            this.dataLen = dataLen;
            setHeaderBytes();
            writebuffer = ByteBuffer.wrap(hdrBytes);
        }
        if (writebuffer.hasRemaining()) {
            cio.write(writebuffer);
            if (writebuffer.hasRemaining()) {
                // Returns 0 until all 18 bytes have been written. Callers retry with the same
                // instance.
                return 0;
            }
            return HEADER_LENGTH;
        }
        return HEADER_LENGTH;
    }
}
