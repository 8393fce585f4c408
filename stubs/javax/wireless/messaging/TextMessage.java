/*
 * Stand-in for the phone's SMS service: the JSR-120 (Wireless Messaging API) interface
 * javax.wireless.messaging.TextMessage, which MicroEmulator does not provide. Only the members the
 * project calls are declared. The connection behind it is org.microemu.cldc.sms.Connection (stubs/).
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message
{
    /** The payload text, or null when none is set. */
    String getPayloadText();

    /** Sets the payload text. */
    void setPayloadText(String text);
}
