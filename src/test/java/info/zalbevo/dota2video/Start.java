/*
 * Besides the start() run, holds the two helpers the other test classes share. server() starts the
 * content server on its first call and keeps it in a static field so that later calls reuse it.
 * idleUntil() alternates idling the main looper with 10 ms sleeps, so work on other threads can
 * finish and post back.
 */
package info.zalbevo.dota2video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import contentserver.ContentServer;

import info.zalbevo.dota2video.model.MovieItem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. Robolectric, the app's host here, boots BaseApplication; this launches the manifest's
 * launcher activity with the content server replacement running on the port that the app's
 * server_url setting names, waits for the home feed and prints what the main screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static ContentServer server;

	/** The content server replacement, started once on the port of the app's setting. */
	public static ContentServer server() throws IOException {
		if (server == null) {
			Application app = RuntimeEnvironment.getApplication();
			// The port is read from server_url so that the app and the server agree. A URL without
			// a port gives -1, which InetSocketAddress rejects.
			int port = Uri.parse(app.getString(R.string.server_url)).getPort();
			// The path is relative to the working directory, which is the project root under
			// Maven.
			server = ContentServer.start(port, new File("stubs/server/content.json"));
		}
		return server;
	}

	/** Idles the main looper until done holds, for at most ten seconds; returns whether it held. */
	public static boolean idleUntil(Callable<Boolean> done) throws Exception {
		// Ten seconds, in nanoseconds.
		long deadline = System.nanoTime() + 10000000000L;
		while (!done.call() && System.nanoTime() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives other threads, such as network or image loading, time to make
			// progress.
			Thread.sleep(10);
		}
		// Checked once more after the loop, so a condition that became true at the deadline still
		// counts. False means the wait timed out.
		return done.call();
	}

	@Test
	public void start() throws Exception {
		server();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.myxlistview);
		idleUntil(() -> list.getAdapter() != null);
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
		// getWrappedAdapter() skips the header and footer rows, so only videos are printed.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			System.out.println("row: " + ((MovieItem) adapter.getWrappedAdapter().getItem(i)).getTitle());
		}
	}
}
