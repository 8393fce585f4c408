/*
 * Worker thread that drains a RequestQueue's two slots. It fetches the URL in slot 0 over HTTP,
 * hands the body to the game canvas, shifts slot 1 down and repeats until slot 0 is empty. The
 * queue's connection and input fields hold the open resources so that cancelRequest on another
 * thread can close them. The worker checks the cancelled flag after each blocking step and returns
 * without delivering data when it is set. The loop also ends when the current screen's id is no
 * longer 9, the canvas that receives responses.
 */
package unnamed;

import Core.Screen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpRequestThread extends Thread
{
    private final RequestQueue queue;
    
    HttpRequestThread(RequestQueue queue)
    {
        this.queue = queue;
    }
    
    public final synchronized void run()
    {
        //While the first request URL has contents..
        while (RequestQueue.getUrls(queue)[0].length() > 0)
        {
            GameCanvas canvas;

			//If we are not in a GameCanvas screen anymore, kill self
			if (Screen.game.currentScreen.id != 9)
			{
				return;
			}
			else
			{
				canvas = (GameCanvas) Screen.game.currentScreen;
			}

            byte[] data = null;
            // While busy, queueRequest places new requests in slot 1 instead of slot 0.
            queue.busy = true;

            try
            {
                // Connect and open input stream
                new StringBuffer().append("------> connect 0 - request ").append(RequestQueue.getRequestTypes(queue)[0]).toString();
                RequestQueue.setConnection(queue,(HttpConnection) Connector.open(RequestQueue.getUrls(queue)[0], Connector.READ));
                RequestQueue.getConnection(queue).setRequestProperty("User-Agent", "J2ME;" + HighScoreScreen2.gameCode + "-" + Screen.game.icon);
                new StringBuffer().append("-------> connect 1 :J2ME;").append(HighScoreScreen2.gameCode).append("-").append(Screen.game.icon).append(":").toString();
				// A cancel here ends the worker, but finally still runs: it closes the connection,
				// shifts slot 1 down and clears busy. The shifted request is not fetched by this
				// thread.
				if (RequestQueue.getConnection(queue) == null || RequestQueue.isCancelled(queue))
                {
                    this.queue.busy = false;
                    RequestQueue.clearCancelled(queue,false);
                    return;
                }
				//if internal error
                if (RequestQueue.getConnection(queue).getResponseCode() != HttpConnection.HTTP_OK)
                {
                    if (RequestQueue.getConnection(queue).getResponseCode() == HttpConnection.HTTP_NOT_FOUND)
                    {
                        RequestQueue.reportResult(queue,"Ask not authentic!");
                    }
                    else
                    {
                        RequestQueue.reportResult(queue,"The server is not available! Please try again later!");
                    }
                    // continue still runs finally, which advances the queue, so the loop moves on
                    // to the next slot.
                    continue;
                }

				//If OK, read from the input stream...
                RequestQueue.setInput(queue,RequestQueue.getConnection(queue).openInputStream());
                int i;
                // Reads one byte at a time into a growing buffer, so the body length need not be
                // known.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (RequestQueue. getInput(queue)== null || RequestQueue.isCancelled(queue))
                {
                    this.queue.busy = false;


                    RequestQueue.clearCancelled(queue,false);
                    return;
                }
                // Blocks until end of stream; cancelRequest closing the stream or connection is
                // what interrupts it.
                while ((i = RequestQueue.getInput(queue).read()) != -1)
                {
                    buffer.write(i);
                }

                if (RequestQueue.getInput(queue) == null || RequestQueue.isCancelled(queue))
                {
                    this.queue.busy = false;
                    RequestQueue.clearCancelled(queue,false);
                    return;
                }
                data = buffer.toByteArray();
                buffer.close();
                // Last cancel check: setting data to null stops delivery in finally.
                if (RequestQueue.getInput(queue)== null|| RequestQueue.isCancelled(queue))
                {
                    data = null;
                    this.queue.busy = false;
                    RequestQueue.clearCancelled(queue,false);
                    return;
                }
            }
			catch (SecurityException s)
			{
				// MIDP throws this when the platform denies network permission.
				RequestQueue.reportResult(queue,"You not connect!\nYou need to allow this application is allowed to access the network!");
			}
            catch (IOException e)
            {
                //A cancelled request ends here when its connection is closed under it
                if (!RequestQueue.isCancelled(queue))
                {
                    RequestQueue.reportResult(queue,"Access not available! Please try again later!");
                }
            }
            catch (Exception excp)
            {
                // Other failures show no message, but finally still advances the queue.
                this.queue.busy = false;
				RequestQueue.clearCancelled(queue,false);
                new StringBuffer().append("HTTP Trigger Error: ").append(excp.toString()).toString();
            }
            finally
            {
                //Close resources
				try
				{
					if (RequestQueue.getInput(queue) != null)
					{
						RequestQueue.getInput(queue).close();
					}
					if (RequestQueue.getConnection(queue) != null)
					{
						RequestQueue.getConnection(queue).close();
					}
				}
				catch (IOException e)
				{
					System.out.println("HTTTP Error: Command not be raised!");
				}
				// Cleared so a later cancelRequest finds nothing to close.
				RequestQueue.setInput(queue,null);
				RequestQueue.setConnection(queue,null);

				//Pass data to the client
				if (data != null)
				{
					// Type 0, set by enqueueHighscore, gets the body decoded as UTF-8 text; type
					// 1, set by enqueue, gets the raw bytes.
					if (RequestQueue.getRequestType(queue) == 0)
					{
						try
						{
							canvas.onResponse(RequestQueue.getRequestTypes(queue)[0], new String(data, "UTF-8"));
						}
						catch (UnsupportedEncodingException ex)
						{
							ex.printStackTrace();
						}
					}
					else if (RequestQueue.getRequestType(queue) == 1)
					{
						canvas.onResponse(RequestQueue.getRequestTypes(queue)[0], data);
					}
				}

                //If there's another request pending, move it to the first index
                if (RequestQueue.getUrls(queue)[1].length() > 0)
                {
					RequestQueue.getRequestTypes(queue)[0] = RequestQueue.getRequestTypes(queue)[1];
					queue.requestIds[0] = queue.requestIds[1];
					RequestQueue.getUrls(queue)[0] = RequestQueue.getUrls(queue)[1];
					RequestQueue.getUrls(queue)[1] = "";
                }
                else
                {
                    //Clear the first and only URL
					RequestQueue.getUrls(queue)[0] = "";
                }
                // Reset after every request, including failed ones, so the next queueRequest sees
                // an idle queue.
                this.queue.busy = false;
                RequestQueue.clearCancelled(queue,false);
            }
        }
    }
}
