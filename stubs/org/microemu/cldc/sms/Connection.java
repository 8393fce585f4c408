/*
 * Stand-in for the phone's SMS service (JSR-120, the "sms://" scheme), which MicroEmulator does
 * not provide. MicroEmulator's ConnectorImpl opens a "<scheme>://..." name by loading
 * org.microemu.cldc.<scheme>.Connection, making one with its public no-argument constructor and,
 * as it is an org.microemu.microedition.io.ConnectionImplementation, calling openConnection. So
 * javax.microedition.io.Connector.open("sms://8785") returns a MessageConnection made here.
 *
 * The stand-in answers unpaid: send() prints "SMS to <address>: <text>" (the address as a message
 * holds it, "sms://8785") to System.out and refuses the message with an IOException. Only code
 * among the tests may set Connection.deliver to true, which makes send() print the same line and
 * return normally (delivered). Nothing in the game or its run sets it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection
{
    /** URL prefix of the scheme. */
    private static final String SCHEME = "sms://";

    /**
     * false (the default): every message is refused with an IOException after it is printed.
     * true: every message is printed and delivered. Only tests set it.
     */
    public static volatile boolean deliver = false;

    /** "sms://number" for a connection opened to a number; null for "sms://:port". */
    private String address;

    private boolean closed;

    /** MicroEmulator makes the connection with this constructor, then calls openConnection. */
    public Connection()
    {
    }

    /**
     * Opens "sms://number" (optionally "sms://number:port") for sending to that number, or
     * "sms://:port" with no number, whose messages need an address of their own. The mode and
     * timeouts make no difference.
     */
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
        throws IOException
    {
        if (name == null || !name.startsWith(SCHEME))
        {
            throw new IllegalArgumentException("not an sms address: " + name);
        }
        String rest = name.substring(SCHEME.length());
        if (rest.length() == 0)
        {
            throw new IllegalArgumentException("no number in " + name);
        }
        if (rest.charAt(0) == ':')
        {
            this.address = null;
        }
        else
        {
            this.address = name;
        }
        this.closed = false;
        return this;
    }

    public Message newMessage(String type)
    {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String address)
    {
        if (!TEXT_MESSAGE.equals(type))
        {
            throw new IllegalArgumentException("unsupported message type: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    /**
     * Prints "SMS to <address>: <text>", then refuses the message with an IOException unless
     * deliver is set.
     */
    public void send(Message message) throws IOException
    {
        if (message == null)
        {
            throw new NullPointerException("no message");
        }
        if (this.closed)
        {
            throw new IOException("connection closed");
        }
        if (!(message instanceof TextMessage))
        {
            throw new IllegalArgumentException("unsupported message: " + message);
        }
        String to = message.getAddress();
        if (to == null || !to.startsWith(SCHEME) || to.length() == SCHEME.length())
        {
            throw new IllegalArgumentException("no sms address: " + to);
        }
        String text = ((TextMessage) message).getPayloadText();
        System.out.println("SMS to " + to + ": " + text);
        if (!deliver)
        {
            throw new IOException("SMS refused: the SMS service stand-in sends no message");
        }
    }

    public void close() throws IOException
    {
        this.closed = true;
    }

    /** The text message this stand-in makes. */
    private static final class Text implements TextMessage
    {
        private String address;
        private String text;

        public String getAddress()
        {
            return this.address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public String getPayloadText()
        {
            return this.text;
        }

        public void setPayloadText(String text)
        {
            this.text = text;
        }
    }
}
