/*
 * Stand-in for the phone's SMS service: the JSR-120 (Wireless Messaging API) interface
 * javax.wireless.messaging.MessageConnection, which MicroEmulator does not provide. Only the
 * members the project calls are declared. Connector.open("sms://number") returns one, made by
 * org.microemu.cldc.sms.Connection (stubs/).
 */
package javax.wireless.messaging;

import java.io.IOException;

/**
 * A connection that makes and sends messages.
 */
public interface MessageConnection extends javax.microedition.io.Connection
{
    /** Message type for newMessage: a TextMessage. */
    String TEXT_MESSAGE = "text";

    /** A new message of the given type, addressed to the connection's number. */
    Message newMessage(String type);

    /** Sends the message to its address. */
    void send(Message message) throws IOException;
}
