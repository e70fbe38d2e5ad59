/*
 * Holds the state of one TCP connection and starts a worker for each step: SocketConnectThread
 * opens a plain or SSL socket, SocketReadLoop reads from it, SocketWriteThread performs each send
 * and SocketCloseThread tears the connection down. Every outcome reaches the handler as a Message
 * using the MSG_ codes declared here. The workers reach these fields through the static accessors
 * and share them without locking. Call configure before connect; startReading may follow at once,
 * since the loop keeps polling until a socket and input stream exist.
 */
package app.net;

import android.os.Handler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

public class SocketClient
{
	public static final int MSG_ERROR = 0;
	public static final int MSG_CONNECTED = 1;
	public static final int MSG_DISCONNECTED = 2;
	public static final int MSG_CLOSED = 3;
	public static final int MSG_DATA = 4;
	public static final int MSG_STATUS = 5;
	public static final int MSG_SENT = 6;
	public static final int MSG_SEND_ERROR = 7;
	/**
	 * Shared by all instances; each read allocates a buffer of this size, so it caps the bytes
	 * carried by one MSG_DATA message.
	 */
	public static int bufferSize = 256;

	public String host;
	public int port = 0;
	// when true, connections are made over an SSL socket
	public boolean connected = false;
	public Handler handler;
	public Socket socket;
	public SSLSocket sslSocket;
	public InputStream input;
	public OutputStream output;
	public int timeout = 10000;
	public Thread thread;
	/**
	 * Volatile because the reader loop checks it on its own thread; stop and reconnect clear it
	 * and startReading sets it.
	 */
	public volatile boolean running = true;

	public static void setInput(SocketClient client, InputStream input)
	{
		client.input = input;
	}

	public static void setOutput(SocketClient client, OutputStream output)
	{
		client.output = output;
	}

	public static void clearThread(SocketClient client, Thread thread)
	{
		client.thread = null;
	}

	public static void setSocket(SocketClient client, Socket socket)
	{
		client.socket = socket;
	}

	public static void setSslSocket(SocketClient client, SSLSocket sslSocket)
	{
		client.sslSocket = sslSocket;
	}

	public static boolean isRunning(SocketClient client)
	{
		return client.running;
	}

	public static boolean isConnected(SocketClient client)
	{
		return client.connected;
	}

	public static SSLSocket getSslSocket(SocketClient client)
	{
		return client.sslSocket;
	}

	public static Socket getSocket(SocketClient client)
	{
		return client.socket;
	}

	public static InputStream getInput(SocketClient client)
	{
		return client.input;
	}

	public static Handler getHandler(SocketClient client)
	{
		return client.handler;
	}

	public static int getTimeout(SocketClient client)
	{
		return client.timeout;
	}

	public static Thread getThread(SocketClient client)
	{
		return client.thread;
	}

	public static OutputStream getOutput(SocketClient client)
	{
		return client.output;
	}

	public void configure(Handler handler, String host, int port, int timeout)
	{
		this.handler = handler;
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	public void stop()
	{
		running = false;
		new SocketCloseThread(this).start();
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}

	public void connect()
	{
		// With no handler nothing could be reported, so connect returns without starting a thread.
		if (handler == null)
		{
			return;
		}
		new SocketConnectThread(this).start();
	}

	/**
	 * The old socket is closed before the new one opens, so the close cannot reach the new one.
	 */
	public void reconnect()
	{
		running = false;
		new Thread()
		{
			@Override
			public void run()
			{
				new SocketCloseThread(SocketClient.this).run();
				connect();
			}
		}.start();
	}

	public void startReading()
	{
		running = true;
		// A second call while a reader thread is recorded starts no new one; SocketCloseThread
		// clears the field so that a later call can start one.
		if (thread == null)
		{
			thread = new Thread(new SocketReadLoop(this));
			thread.start();
		}
	}

	public void send(byte[] data)
	{
		new SocketWriteThread(this, data).start();
	}
}
