/*
 * Runs one POST from HttpClient on its own thread and reports the outcome to a Handler with
 * requestId in arg1. Code 200 sends MSG_SUCCESS and any other code sends MSG_FAILURE, each with
 * the code in arg2 and the body in obj.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import http.HttpResponse;

public class PostRequestThread extends Thread
{
	public final String url;
	public final boolean useCookie;
	public final Map params;
	public final int timeout;
	public final int requestId;
	public final Handler handler;
	public HttpClient client;

	public PostRequestThread(HttpClient client,
		boolean useCookie, String url, Map params, int timeout, int requestId, Handler handler)
	{
		this.client = client;
		this.useCookie = useCookie;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.requestId = requestId;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		try
		{
			HttpResponse response = client.post(useCookie, url, params, timeout);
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
				// post returns null when its request throws, and that case is reported as
				// MSG_NO_RESPONSE rather than MSG_ERROR.
				m.what = HttpClient.MSG_NO_RESPONSE;
				m.arg1 = requestId;
				handler.sendMessage(m);
			}
		}
		catch (Exception e)
		{
			// Reached only when an exception escapes this thread's own code, for example when
			// client is null.
			Message m = new Message();
			m.what = HttpClient.MSG_ERROR;
			m.arg1 = requestId;
			handler.sendMessage(m);
		}
	}
}
