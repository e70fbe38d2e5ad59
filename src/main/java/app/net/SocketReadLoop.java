/*
 * Reads from the client's current stream until running is cleared, forwarding each chunk to the
 * handler as MSG_DATA; end of stream or a read error stops the client and ends the loop.
 */
package app.net;

import android.os.Message;

public class SocketReadLoop implements Runnable
{
	public SocketClient client;

	public SocketReadLoop(SocketClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		while (SocketClient.isRunning(client))
		{
			// While the socket or the input stream is not yet set, the loop keeps polling without
			// reading.
			if (SocketClient.isConnected(client) ? SocketClient.getSslSocket(client) != null : SocketClient.getSocket(client) != null)
			{
				if (SocketClient.getInput(client) != null)
				{
					try
					{
						// A fresh buffer for each read means the handler owns obj; only the first
						// arg1 bytes are valid, so a 100-byte read gives arg1 100 in a 256-byte
						// array.
						byte[] buf = new byte[SocketClient.bufferSize];
						int len = SocketClient.getInput(client).read(buf, 0, SocketClient.bufferSize);
						if (len == -1)
						{
							// end of stream: the peer closed the connection
							client.stop();
							SocketClient.getHandler(client).sendEmptyMessage(SocketClient.MSG_CLOSED);
							return;
						}
						Message m = new Message();
						m.what = SocketClient.MSG_DATA;
						m.arg1 = len;
						m.obj = buf;
						SocketClient.getHandler(client).sendMessage(m);
					}
					catch (Exception e)
					{
						// A read error ends the loop, as stop() and end of stream do.
						client.stop();
						Message m = new Message();
						m.what = SocketClient.MSG_ERROR;
						m.obj = e.toString();
						SocketClient.getHandler(client).sendMessage(m);
						return;
					}
				}
			}
		}
	}
}
