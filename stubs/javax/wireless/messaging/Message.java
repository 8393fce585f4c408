/*
 * Stand-in for the phone's SMS service: the JSR-120 (Wireless Messaging API) interface
 * javax.wireless.messaging.Message, which MicroEmulator does not provide. Only the members the
 * project calls are declared. The connection behind it is org.microemu.cldc.sms.Connection (stubs/).
 */
package javax.wireless.messaging;

/**
 * One message.
 */
public interface Message
{
}
