/*
 * Stand-in for the phone's SMS service (JSR-120, the "sms://" scheme), which MicroEmulator does
 * not provide. MicroEmulator's ConnectorImpl opens a "<scheme>://..." name by making
 * org.microemu.cldc.<scheme>.Connection and, as it is a ConnectionImplementation, calling
 * openConnection; so Connector.open("sms://8785") returns this MessageConnection.
 *
 * The stand-in answers unpaid: send() prints "SMS to <address>: <text>" and refuses the message
 * with an IOException. Only code among the tests may set deliver, which lets the message through.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection
{
    /** Set by tests only: messages are delivered instead of refused. */
    public static volatile boolean deliver = false;

    /** "sms://number" */
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
    {
        this.address = name;
        return this;
    }

    public Message newMessage(String type)
    {
        return new Text();
    }

    public void send(Message message) throws IOException
    {
        System.out.println("SMS to " + this.address + ": " + ((TextMessage) message).getPayloadText());
        if (!deliver)
        {
            throw new IOException("SMS refused: the SMS service stand-in sends no message");
        }
    }

    public void close()
    {
    }

    /** The text message this stand-in makes. */
    private static final class Text implements TextMessage
    {
        private String text;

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
