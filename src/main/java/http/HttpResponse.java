package http;

/**
 * Result of one HttpClient call: the HTTP status and the body read for it (null when none was
 * read).
 */
public class HttpResponse
{
	public int code;
	public String body;
}
