package Core;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the game's text messages (activation, purchases, score submission, other games) through
 * the phone's SMS service (JSR-120, "sms://number" through Connector). Each send runs in its own
 * thread; busy stays true while it runs. When the send ends, busy is cleared, then exactly one
 * callback runs: ok when the message was sent, fail on any exception.
 */
public final class Network implements Runnable
{
    /** True while a message is being sent. */
    public static volatile boolean busy = false;

    private final String text;
    private final String number;
    private final Callback ok;
    private final Callback fail;

    private Network(String text, String number, Callback ok, Callback fail)
    {
        this.text = text;
        this.number = number;
        this.ok = ok;
        this.fail = fail;
    }

    /**
     * Sends text to number ("sms://" + number) in a new thread. busy is true when this returns.
     * ok or fail runs on that thread once the send has ended.
     */
    public static void send(String text, String number, Callback ok, Callback fail)
    {
        busy = true;
        new Thread(new Network(text, number, ok, fail)).start();
    }

    /** The send; runs on its own thread. */
    public final void run()
    {
        boolean sent = false;
        MessageConnection connection = null;
        try
        {
            connection = (MessageConnection) Connector.open("sms://" + this.number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(this.text);
            connection.send(message);
            sent = true;
        }
        catch (Throwable t)
        {
            System.out.println("Network: message to " + this.number + " not sent: " + t);
        }
        finally
        {
            if (connection != null)
            {
                try
                {
                    connection.close();
                }
                catch (Throwable t)
                {
                    // The message has been handed over already; a failed close changes nothing.
                }
            }
        }
        busy = false;
        if (sent)
        {
            this.ok.execute();
        }
        else
        {
            this.fail.execute();
        }
    }
}
