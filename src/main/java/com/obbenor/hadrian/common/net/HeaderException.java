package com.obbenor.hadrian.common.net;

import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.io.IOException;

/**
 * A CSAP header could not be read or is not valid.
 */
public class HeaderException extends IOException {

    public HeaderException(HadrianMessage msg) {
        super(msg.getMessage());
    }

    public HeaderException(IOException cause) {
        super(cause);
    }

}
