/*
 * Stand-in: the app's cloud server. An HTTPS server on 127.0.0.1 (JDK HttpsServer, certificate in
 * stubs/cloud/cloud.p12) that takes the app's form POSTs "/<action>" and answers each from the
 * state CloudState keeps in memory. A reply is JSON {"result": 0 or an error code, "msg": string
 * number, "data": first part, "data2": second part}, which RequestSender turns into its message.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CloudServer
{
	/** The port the shipped server setting names. */
	public static final int DEFAULT_PORT = 8443;
	public static final String KEYSTORE = "stubs/cloud/cloud.p12";
	public static final String PASSWORD = "cloudpass";

	public final CloudState state = new CloudState();
	private HttpsServer server;
	private ExecutorService executor;

	/** Starts on 127.0.0.1 at port (0 picks a free one) and returns the port. */
	public int start(int port) throws Exception
	{
		dropConscrypt();
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange ex)
			{
				answer(ex);
			}
		});
		executor = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "cloud-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.start();
		state.port = server.getAddress().getPort();
		return state.port;
	}

	public int port()
	{
		return state.port;
	}

	/** The host part the app's serverParts hold: "127.0.0.1:port". */
	public String address()
	{
		return "127.0.0.1:" + state.port;
	}

	public void stop()
	{
		if (server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void answer(HttpExchange ex)
	{
		try
		{
			String action = ex.getRequestURI().getPath().substring(1);
			Map<String, String> params = parseForm(readAll(ex.getRequestBody()));
			CloudState.Reply reply = state.handle(action, params);
			byte[] out = reply.body.getBytes(StandardCharsets.US_ASCII);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(reply.status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				ex.sendResponseHeaders(500, -1);
			}
			catch (Exception ignored)
			{
			}
		}
		finally
		{
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
		{
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** application/x-www-form-urlencoded, UTF-8. */
	static Map<String, String> parseForm(byte[] body) throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		String s = new String(body, StandardCharsets.US_ASCII);
		for (String pair : s.split("&"))
		{
			if (pair.isEmpty())
			{
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return map;
	}

	static File keystoreFile()
	{
		File f = new File(KEYSTORE);
		return f.exists() ? f : new File(System.getProperty("user.dir"), KEYSTORE);
	}

	static KeyStore keystore() throws Exception
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystoreFile()))
		{
			ks.load(in, PASSWORD.toCharArray());
		}
		return ks;
	}

	static SSLContext serverContext() throws Exception
	{
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keystore(), PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/**
	 * Robolectric installs Conscrypt as the first security provider, and the JDK's TLS then fails
	 * to set up its EC groups; the JDK's own providers serve TLS here.
	 */
	static void dropConscrypt()
	{
		Security.removeProvider("Conscrypt");
	}

	/**
	 * Makes this JVM trust the server's certificate (for launchers and tests; the app's code keeps
	 * its own checks): the default trust store, SSLContext and HttpsURLConnection factory become
	 * the server's keystore.
	 */
	public static void trustCertificate() throws Exception
	{
		dropConscrypt();
		File f = keystoreFile();
		System.setProperty("javax.net.ssl.trustStore", f.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keystore());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(ctx);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
	}
}
