/*
 * Runs one GET from HttpClient off the calling thread and reports the outcome to a Handler as a
 * Message whose arg1 carries requestId. A 200 gives MSG_SUCCESS and any other code gives
 * MSG_FAILURE, both with the code in arg2 and the body in obj. A null response, or an exception
 * thrown here, gives MSG_ERROR with no code.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import http.HttpResponse;

public class GetRequestThread extends Thread
{
	public final String url;
	public final boolean useCookie;
	public final int timeout;
	public final int requestId;
	public final Handler handler;
	/**
	 * Shared with the caller, so a cookie this thread fetches is stored on that instance for later
	 * requests.
	 */
	public HttpClient client;

	public GetRequestThread(HttpClient client, boolean useCookie, String url, int timeout, int requestId, Handler handler)
	{
		this.client = client;
		this.useCookie = useCookie;
		this.url = url;
		this.timeout = timeout;
		this.requestId = requestId;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			HttpResponse response = client.get(useCookie, url, timeout);
			if (response != null)
			{
				if (response.code == 200)
				{
					Message m = new Message();
					m.what = HttpClient.MSG_SUCCESS;
					m.arg1 = requestId;
					m.arg2 = response.code;
					m.obj = response.body;
					handler.sendMessage(m);
				}
				else
				{
					Message m = new Message();
					m.what = HttpClient.MSG_FAILURE;
					m.arg1 = requestId;
					m.arg2 = response.code;
					m.obj = response.body;
					handler.sendMessage(m);
				}
			}
			else
			{
				Message m = new Message();
				m.what = HttpClient.MSG_ERROR;
				m.arg1 = requestId;
				handler.sendMessage(m);
			}
		}
		catch (Exception e)
		{
			Message m = new Message();
			m.what = HttpClient.MSG_ERROR;
			m.arg1 = requestId;
			handler.sendMessage(m);
		}
	}
}
