package veltaRen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The recorded games kept on the game's server. Get answers every stored game, one per line;
 * save posts one finished game as the request body. The system property veltaren.server (for
 * example http://localhost:8765) stands in for the scheme and host of both URLs.
 */
public class VeltaRenDemoLoad {

	private static final VeltaRenDemoLoad	instance	= new VeltaRenDemoLoad();

	private volatile ArrayList<String>		level		= new ArrayList<String>();

	public static VeltaRenDemoLoad getInstance()
	{
		return instance;
	}

	public ArrayList<String> getLevel()
	{
		return level;
	}

	public void loadDemo()
	{
		if (!VeltaRenConstants.isOnline)
			return;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) getURL(VeltaRenConstants.HIGHSCORE_GETPHP).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			ArrayList<String> games = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().length() > 0)
					games.add(line.trim());
			}
			reader.close();
			level = games;
		}
		catch (Exception ex)
		{
			VeltaRenConstants.isOnline = false;
			ex.printStackTrace();
		}
	}

	public void saveDemo(String demo)
	{
		if (!VeltaRenConstants.isOnline)
			return;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) getURL(VeltaRenConstants.HIGHSCORE_SAVEPHP).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(demo.getBytes(StandardCharsets.UTF_8));
			out.close();
			// Reading the answer sends the request; an error status throws here.
			connection.getInputStream().close();
		}
		catch (Exception ex)
		{
			VeltaRenConstants.isOnline = false;
			ex.printStackTrace();
		}
	}

	private URL getURL(String url) throws java.net.MalformedURLException
	{
		String server = System.getProperty("veltaren.server");
		if (server != null)
			url = url.replaceFirst("^[a-z]+://[^/]+", server);
		return new URL(url);
	}
}
