/*
 * An API message whose outcome is exposed as a Message.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.i18n.Message;

public interface Response extends ApiMessage
{
    public Message getMessage();
}
