/*
 * Opens the client's connection on a background thread, over SSL when the client's connected flag
 * is true and over plain TCP otherwise, then stores its streams on the client and sends
 * MSG_CONNECTED. Any failure stops the client and reports either MSG_CLOSED or MSG_ERROR with the
 * exception text.
 */
package app.net;

import android.os.Message;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketConnectThread extends Thread
{
	public SocketClient client;

	public SocketConnectThread(SocketClient client)
	{
		this.client = client;
	}

	@Override
	public void run()
	{
		try
		{
			if (SocketClient.isConnected(client))
			{
				// The default SSL factory is used, and the socket is created unconnected so that
				// the client's timeout can be applied to connect.
				SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
				SocketClient.setSslSocket(client, (SSLSocket) factory.createSocket());
				SocketAddress add = new InetSocketAddress(client.host, client.port);
				SocketClient.getSslSocket(client).connect(add, SocketClient.getTimeout(client));
				// The field is read again because a SocketCloseThread started by stop or reconnect
				// may have set it to null during the connect.
				if (SocketClient.getSslSocket(client) != null)
				{
					SocketClient.setInput(client, SocketClient.getSslSocket(client).getInputStream());
					SocketClient.setOutput(client, SocketClient.getSslSocket(client).getOutputStream());
					Message m = new Message();
					m.what = SocketClient.MSG_CONNECTED;
					SocketClient.getHandler(client).sendMessage(m);
				}
				else
				{
					client.stop();
					Message m = new Message();
					m.what = SocketClient.MSG_DISCONNECTED;
					SocketClient.getHandler(client).sendMessage(m);
				}
			}
			else
			{
				SocketClient.setSocket(client, new Socket());
				SocketAddress add = new InetSocketAddress(client.host, client.port);
				SocketClient.getSocket(client).connect(add, SocketClient.getTimeout(client));
				if (SocketClient.getSocket(client) != null)
				{
					SocketClient.setInput(client, SocketClient.getSocket(client).getInputStream());
					SocketClient.setOutput(client, SocketClient.getSocket(client).getOutputStream());
					Message m = new Message();
					m.what = SocketClient.MSG_CONNECTED;
					SocketClient.getHandler(client).sendMessage(m);
				}
				else
				{
					client.stop();
					Message m = new Message();
					m.what = SocketClient.MSG_DISCONNECTED;
					SocketClient.getHandler(client).sendMessage(m);
				}
			}
		}
		catch (Exception e)
		{
			client.stop();
			String s = e.toString();
			// Only an exception whose text is exactly this closed-socket message counts as a
			// close; any other exception goes out as MSG_ERROR with its text in obj.
			if (s.equals("java.net.SocketException: Socket closed"))
			{
				SocketClient.getHandler(client).sendEmptyMessage(SocketClient.MSG_CLOSED);
			}
			else
			{
				Message m = new Message();
				m.what = SocketClient.MSG_ERROR;
				m.obj = s;
				SocketClient.getHandler(client).sendMessage(m);
			}
		}
	}
}
