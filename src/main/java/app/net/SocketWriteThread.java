/*
 * Writes one byte array to the client's output stream on its own thread and reports MSG_SENT, or
 * MSG_SEND_ERROR with the exception text. With no socket or output stream the data is dropped and
 * no message is sent.
 */
package app.net;

import android.os.Message;

public class SocketWriteThread extends Thread
{
	public SocketClient client;
	public final byte[] data;

	public SocketWriteThread(SocketClient client, byte[] data)
	{
		this.client = client;
		this.data = data;
	}

	@Override
	public void run()
	{
		if (SocketClient.isConnected(client) ? SocketClient.getSslSocket(client) != null : SocketClient.getSocket(client) != null)
		{
			if (SocketClient.getOutput(client) != null)
			{
				try
				{
					SocketClient.getOutput(client).write(data);
					SocketClient.getOutput(client).flush();
					Message m = new Message();
					m.what = SocketClient.MSG_SENT;
					SocketClient.getHandler(client).sendMessage(m);
				}
				catch (Exception e)
				{
					Message m = new Message();
					m.what = SocketClient.MSG_SEND_ERROR;
					m.obj = e.toString();
					SocketClient.getHandler(client).sendMessage(m);
				}
			}
		}
	}
}
