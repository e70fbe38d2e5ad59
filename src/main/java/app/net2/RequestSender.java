package app.net2;

import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import app.net.HttpClient;
import com.seltavio.iot.higoal.HiGoalApp;

/**
 * Posts one server action as a form to "https://" + serverParts[0] (or [1] with useBackupServer)
 * + "/" + action, and hands the reply to handler on its own looper: what = code, arg1 = the
 * server's result (0 success), arg2 = the string id of its message (38 when there is no reply),
 * obj = String[2] with the reply's data parts ("" when absent). The four names are one call.
 */
public class RequestSender
{
	public static final int TIMEOUT = 15000;
	public static final int MSG_NO_REPLY = 38;

	public static void send(final Handler handler, final int code, String action, Map params, String extra)
	{
		String host = HiGoalApp.serverParts[HiGoalApp.useBackupServer ? 1 : 0];
		String url = "https://" + host + "/" + action + (extra == null ? "" : extra);
		Handler reply = new Handler(handler.getLooper(), new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message m)
			{
				handler.sendMessage(toReply(code, m));
				return true;
			}
		});
		new HttpClient().postAsync(reply, code, false, url, encode(params), TIMEOUT);
	}

	public static void request(Handler handler, int code, String action, Map params, String extra)
	{
		send(handler, code, action, params, extra);
	}

	public static void sendRequest(Handler handler, int code, String action, Map params, String extra)
	{
		send(handler, code, action, params, extra);
	}

	public static void post(Handler handler, int code, String action, Map params, String extra)
	{
		send(handler, code, action, params, extra);
	}

	/**
	 * HttpClient writes keys and values as they are, so they are form-encoded here. A null value
	 * is sent as "".
	 */
	static Map<String, String> encode(Map params)
	{
		Map<String, String> out = new HashMap<String, String>();
		if (params == null)
		{
			return out;
		}
		try
		{
			Iterator it = params.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry e = (Map.Entry) it.next();
				Object v = e.getValue();
				out.put(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"),
					URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Turns HttpClient's message (what = MSG_*, arg2 = HTTP status, obj = body) into the reply
	 * message. A body that is not the server's JSON reply gives arg1 = the HTTP status (or -1 with
	 * no answer) and arg2 = 38.
	 */
	static Message toReply(int code, Message m)
	{
		Message r = Message.obtain();
		r.what = code;
		r.arg1 = m.what == HttpClient.MSG_SUCCESS || m.what == HttpClient.MSG_FAILURE ? m.arg2 : -1;
		r.arg2 = MSG_NO_REPLY;
		String[] parts = new String[]{"", ""};
		r.obj = parts;
		if (m.obj instanceof String)
		{
			try
			{
				JSONObject json = new JSONObject((String) m.obj);
				r.arg1 = json.getInt("result");
				r.arg2 = json.optInt("msg", MSG_NO_REPLY);
				parts[0] = part(json.opt("data"));
				parts[1] = part(json.opt("data2"));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return r;
	}

	static String part(Object v)
	{
		return v == null || v == JSONObject.NULL ? "" : v.toString();
	}
}
