package com.obbenor.hadrian.common.net;

/**
 * Marks the controller that drives a ChannelIO's selectable channel.
 */
public interface SelectableIOController {
}
