/*
 * Tears down a SocketClient: interrupts and forgets the reader thread, then closes the output
 * stream, input stream, SSL socket and plain socket in that order. Close errors are ignored, and
 * each field is set to null so that the reader and writer threads find no connection.
 */
package app.net;

import java.io.IOException;

public class SocketCloseThread extends Thread
{
	public SocketClient client;

	public SocketCloseThread(SocketClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		if (SocketClient.getThread(client) != null)
		{
			SocketClient.getThread(client).interrupt();
			SocketClient.clearThread(client, null);
		}
		if (SocketClient.getOutput(client) != null)
		{
			try
			{
				SocketClient.getOutput(client).close();
			}
			catch (IOException e)
			{}
			SocketClient.setOutput(client, null);
		}
		if (SocketClient.getInput(client) != null)
		{
			try
			{
				SocketClient.getInput(client).close();
			}
			catch (IOException e)
			{}
			SocketClient.setInput(client, null);
		}
		if (SocketClient.getSslSocket(client) != null)
		{
			try
			{
				SocketClient.getSslSocket(client).close();
			}
			catch (IOException e)
			{}
			SocketClient.setSslSocket(client, null);
		}
		if (SocketClient.getSocket(client) != null)
		{
			try
			{
				SocketClient.getSocket(client).close();
			}
			catch (IOException e)
			{}
			SocketClient.setSocket(client, null);
		}
	}
}
