/*
 * Stand-in for the phone's SMS service: the JSR-120 (Wireless Messaging API) interface
 * javax.wireless.messaging.Message, which MicroEmulator does not provide. Only the members the
 * project calls are declared. The connection behind it is org.microemu.cldc.sms.Connection (stubs/).
 */
package javax.wireless.messaging;

/**
 * One message. Its address is a URL of the form "sms://number".
 */
public interface Message
{
    /** The destination address of an outgoing message, or null when none is set. */
    String getAddress();

    /** Sets the destination address ("sms://number"). */
    void setAddress(String address);
}
