/*
 * Runs VeltaRenDemoLoad against the stub score server: with nothing on the port the load fails and
 * switches the game offline, and once the server runs a saved game comes back from the next load.
 */
package veltaRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

public class VeltaRenDemoLoadTest {

	@Test
	public void gamesGoThroughTheScoreServerAndNoServerMeansOffline() throws Exception
	{
		VeltaRenDemoLoad demoLoad = VeltaRenDemoLoad.getInstance();
		int port;
		// Opening and closing a socket on port 0 yields a port that is free for now.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		System.setProperty("veltaren.server", "http://localhost:" + port);

		VeltaRenConstants.isOnline = true;
		demoLoad.loadDemo();
		assertTrue(demoLoad.getLevel().isEmpty());
		assertFalse(VeltaRenConstants.isOnline);

		File games = File.createTempFile("veltaren", ".txt");
		games.deleteOnExit();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java",
				"" + port, games.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try
		{
			// The server is ready once it accepts a connection.
			GameDriver.waitFor("the score server", () -> {
				try (Socket socket = new Socket("localhost", port))
				{
					return true;
				}
				catch (Exception ex)
				{
					return false;
				}
			});
			// The failed load switched the game offline, and both calls return at once while
			// offline.
			VeltaRenConstants.isOnline = true;
			String game = "4,5,4,6,2;#4,9,4,8,8;#";
			demoLoad.saveDemo(game);
			demoLoad.loadDemo();
			assertEquals(Arrays.asList(game), demoLoad.getLevel());
			assertTrue(VeltaRenConstants.isOnline);
		}
		finally
		{
			server.destroy();
		}
	}
}
