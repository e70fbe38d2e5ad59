/*
 * Performs blocking HTTP GET and POST over HttpURLConnection and returns an HttpResponse holding
 * the status code, plus the body for 200, 400 and 500; any exception makes it return null.
 * getAsync and postAsync run the same calls on GetRequestThread and PostRequestThread, which turn
 * the result into Handler messages using the MSG_ codes declared here. When a call asks for a
 * cookie and none is stored, fetchCookie first makes a separate request, and the instance's cookie
 * field keeps the result for later calls.
 */
package app.net;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import http.HttpResponse;

public class HttpClient
{
	/**
	 * Values for Message.what sent by the request threads; MSG_NO_RESPONSE is sent only by
	 * PostRequestThread, for a null response.
	 */
	public static final int MSG_ERROR = 0;
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILURE = 2;
	public static final int MSG_NO_RESPONSE = 3;

	/**
	 * Empty means none stored: get and post fill it through fetchCookie on their first cookie
	 * request and reuse it afterwards, and a failed fetch leaves it empty so the next call tries
	 * again.
	 */
	public String cookie = "";

	/**
	 * Makes a separate request only to read the Set-Cookie header, and getHeaderField connects
	 * implicitly. Keeps the text before the first ";", so "id=7; Path=/" gives "id=7". A header
	 * without ";" is kept whole, and any failure returns "".
	 */
	public static String fetchCookie(String url, int timeout)
	{
		String s = "";
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) (new URL(url)).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			String header = c.getHeaderField("set-cookie");
			if (header != null)
			{
				int end = header.indexOf(";");
				s = end < 0 ? header : header.substring(0, end);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null)
			{
				c.disconnect();
			}
		}
		return s;
	}

	/**
	 * Joins entries as key=value pairs separated by &, in the map's iteration order, so a map of a
	 * to 1 and b to 2 gives "a=1&b=2". Keys and values must be Strings or the cast throws, and a
	 * null or empty map gives an empty string.
	 */
	public static String encodeParams(Map params)
	{
		StringBuffer s = null;
		if (params != null)
		{
			Iterator it = params.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry me = (Map.Entry) it.next();
				String key = (String) me.getKey();
				String val = (String) me.getValue();
				if (s == null)
				{
					s = new StringBuffer();
				}
				else
				{
					s.append("&");
				}
				s.append(key);
				s.append("=");
				s.append(val);
			}
		}
		return s == null ? "" : s.toString();
	}

	public HttpResponse get(boolean useCookie, String url, int timeout)
	{
		HttpResponse r = null;
		try
		{
			r = new HttpResponse();
			if (useCookie)
			{
				// The cookie is fetched before this request's connection is opened, so it can be
				// attached below.
				if (cookie == null || cookie.equals(""))
				{
					cookie = fetchCookie(url, timeout);
				}
			}
			HttpURLConnection c;
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			if (useCookie)
			{
				if (cookie != null && !cookie.equals(""))
				{
					c.setRequestProperty("cookie", cookie);
				}
			}
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			try
			{
			c.connect();
			r.code = c.getResponseCode();
			// Only 200, 400 and 500 bodies are read, with 400 and 500 read from the error stream;
			// for other codes the body field is not set here.
			if (r.code == 200)
			{
				InputStream is;
				InputStreamReader isr;
				BufferedReader br;
				String s;
				StringBuilder sb;
				is = c.getInputStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				sb = new StringBuilder();
				while (true)
				{
					s = br.readLine();
					if (s == null)
					{
						break;
					}
					// readLine drops line terminators, so lines are concatenated with no separator
					// and "a\nb" becomes "ab".
					sb.append(s);
				}
				br.close();
				isr.close();
				is.close();
				r.body = sb.toString();
			}
			else if (r.code == 400 || r.code == 500)
			{
				InputStream is;
				InputStreamReader isr;
				BufferedReader br;
				String s;
				StringBuilder sb;
				is = c.getErrorStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				sb = new StringBuilder();
				while (true)
				{
					s = br.readLine();
					if (s == null)
					{
						break;
					}
					sb.append(s);
				}
				br.close();
				isr.close();
				is.close();
				r.body = sb.toString();
			}
			}
			finally
			{
				// Runs whether reading succeeds or throws, releasing the connection before the
				// outer catch turns a failure into a null result.
				c.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			r = null;
		}
		return r;
	}

	/**
	 * Returns at once; the result arrives later on the handler as a Message with arg1 set to
	 * requestId.
	 */
	public void getAsync(Handler handler, int requestId, boolean useCookie, String url, int timeout)
	{
		new GetRequestThread(this, useCookie, url, timeout, requestId, handler).start();
	}

	public void postAsync(Handler handler, int requestId, boolean useCookie, String url, Map params, int timeout)
	{
		new PostRequestThread(this, useCookie, url, params, timeout, requestId, handler).start();
	}

	public HttpResponse post(boolean useCookie, String url, Map params, int timeout)
	{
		HttpResponse r = null;
		try
		{
			r = new HttpResponse();
			if (useCookie)
			{
				if (cookie == null || cookie.equals(""))
				{
					cookie = fetchCookie(url, timeout);
				}
			}
			HttpURLConnection c;
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			if (useCookie)
			{
				if (cookie != null && !cookie.equals(""))
				{
					c.setRequestProperty("cookie", cookie);
				}
			}
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			try
			{
			// The method and output flag must be set before getOutputStream, which opens the
			// connection; the encoded parameters become the request body, so the later connect()
			// has no further effect.
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream os = c.getOutputStream();
			PrintWriter pw = new PrintWriter(os);
			pw.write(encodeParams(params));
			pw.close();
			os.close();
			c.connect();
			r.code = c.getResponseCode();
			if (r.code == HttpURLConnection.HTTP_OK)
			{
				InputStream is;
				InputStreamReader isr;
				BufferedReader br;
				String s;
				StringBuilder sb;
				is = c.getInputStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				sb = new StringBuilder();
				while (true)
				{
					s = br.readLine();
					if (s == null)
					{
						break;
					}
					sb.append(s);
				}
				br.close();
				isr.close();
				is.close();
				r.body = sb.toString();
			}
			else if (r.code == HttpURLConnection.HTTP_BAD_REQUEST || r.code == 500)
			{
				InputStream is;
				InputStreamReader isr;
				BufferedReader br;
				String s;
				StringBuilder sb;
				is = c.getErrorStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				sb = new StringBuilder();
				while (true)
				{
					s = br.readLine();
					if (s == null)
					{
						break;
					}
					sb.append(s);
				}
				br.close();
				isr.close();
				is.close();
				r.body = sb.toString();
			}
			}
			finally
			{
				c.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			r = null;
		}
		return r;
	}
}
