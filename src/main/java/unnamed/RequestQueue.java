package unnamed;

import Core.Screen;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

// This is a two-index queue for performing requests, only one of them is active at any given time
final class RequestQueue
{
	private String[] urls;
	private short[] requestTypes;
	private short requestType;
	public int[] requestIds;

	public boolean busy;

	private boolean cancelled;
	private InputStream input;
	private HttpConnection connection;

	private final GameCanvas owner;

	RequestQueue(GameCanvas owner)
	{
		this.owner = owner;

		this.urls = new String[] {"", ""};
		this.requestIds = new int[] {-1, -1};
		this.requestTypes = new short[] {-1, -1};
		busy = false;
		cancelled = false;
		input = null;
		connection = null;
	}

	public void enqueueHighscore(int id, short requestType, String path)
	{
		this.requestType = 0;
		if (queueRequest(id, requestType, new StringBuffer().append("http://")
			.append(SplashScreen.serverHost)
			.append("/highscore")
			.append(path)
			.toString()))
		{
			startWorker();
		}
	}

	public void enqueue(short requestType, String url)
	{
		this.requestType = 1;
		if (queueRequest(-1, requestType, url))
		{
			startWorker();
		}
	}

	//Queue the request into the two indices
	private boolean queueRequest(int id, short requestType, String url)
	{
		int i = 0;
		if (busy)
		{
			if (this.requestType == 1)
			{
				i = 1;
			}
			else
			{
				if (url.equals(urls[0]))
				{
					return false;
				}
				i = 1;
			}
		}
		this.requestTypes[i] = requestType;
		this.requestIds[i] = id;
		this.urls[i] = url;
		//Only a request placed in the first index needs a new worker
		if (i == 0)
		{
			return true;
		}
		//The running request is cancelled only once the new one waits in the second index
		if (this.requestType != 1)
		{
			cancelRequest();
		}
		return false;
	}

	//Clear the queue
	public void clearQueue()
	{
		this.urls[0] = this.urls[1] = "";
		cancelRequest();
	}

	//Attempt to cancel an ongoing request
	public void cancelRequest()
	{
		try
		{
			if (this.busy)
			{
				this.cancelled = true;
				if (this.connection != null)
				{
					this.connection.close();
				}
				if (this.input != null)
				{
					this.input.close();
				}
			}
		}
		catch (IOException ioe)
		{
			new StringBuffer().append("Stop()-").append(ioe.toString())
				.toString();
		}
	}

	//Starts the worker thread
	private void startWorker()
	{
		new HttpRequestThread(this).start();
	}

	static String[] getUrls(RequestQueue queue)
	{
		return queue.urls;
	}

	static short[] getRequestTypes(RequestQueue queue)
	{
		return queue.requestTypes;
	}

	static HttpConnection setConnection(RequestQueue queue, HttpConnection connection)
	{
		queue.connection = connection;
		return connection;
	}

	static HttpConnection getConnection(RequestQueue queue)
	{
		return queue.connection;
	}

	static boolean isCancelled(RequestQueue queue)
	{
		return queue.cancelled;
	}

	//Resets the cancelled flag; the argument is ignored
	static boolean clearCancelled(RequestQueue queue, boolean b)
	{
		queue.cancelled = false;
		return false;
	}

	static InputStream setInput(RequestQueue queue, InputStream input)
	{
		queue.input = input;
		return input;
	}

	static InputStream getInput(RequestQueue queue)
	{
		return queue.input;
	}

	static void reportResult(RequestQueue queue, String message)
	{
		if (queue.requestType != 1)
		{
			queue.owner.messageBubble.showPermanent(message);
		}

		if (Screen.game.currentScreen.id == 9)
		{
			GameCanvas canvas = (GameCanvas) Screen.game.currentScreen;
			if (queue.requestType == 0)
			{
				canvas.onResponse(queue.requestTypes[0], (String) null);
			}
		}
		queue.busy = false;
		clearCancelled(queue, false);
	}

	static short getRequestType(RequestQueue queue)
	{
		return queue.requestType;
	}

}
