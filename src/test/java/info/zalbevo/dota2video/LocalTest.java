/*
 * Exercises the app's local file servers, the TV-off screen, two plain screens and DotaService's
 * raw request. externalFile() writes a short file under Dota2/ on external storage and returns its
 * bytes for comparison. read() drains a response, and deleteExternalFile() removes the file so the
 * not-found path can be checked. No test here starts anything on port 8080, so the playlist test
 * relies on the app having started that server. The video server is called through serve()
 * directly.
 */
package info.zalbevo.dota2video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import fi.iki.elonen.NanoHTTPD;

import info.zalbevo.dota2video.netservice.DotaService;
import info.zalbevo.dota2video.server.CopyOfHelloServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The local servers, the TV-off screen, the declared plain screens and the raw request. */
@RunWith(RobolectricTestRunner.class)
public class LocalTest {

	private static byte[] externalFile(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Dota2/" + name);
		// The folder may already exist from an earlier test, so the result of mkdirs() is not
		// checked.
		file.getParentFile().mkdirs();
		// The name is part of the content, so the playlist and video files have different bytes.
		byte[] bytes = ("#EXTM3U " + name).getBytes("UTF-8");
		Files.write(file.toPath(), bytes);
		return bytes;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read() blocks until it gets at least one byte or returns -1 at the end, so > 0 stops
		// only at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static void deleteExternalFile(String name) {
		// A file that was never there fails the test here instead of at the not-found check.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Dota2/" + name).delete());
	}

	@Test
	public void playlistServerStartedByAppAnswersAnyGetWithFile() throws Exception {
		byte[] playlist = externalFile("2.m3u8");
		// The path is arbitrary; the server is expected to send 2.m3u8 whatever path is asked for.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080/any/path").openConnection();
		assertEquals("text/plain", connection.getContentType());
		assertArrayEquals(playlist, read(connection.getInputStream()));

		deleteExternalFile("2.m3u8");
		connection = (HttpURLConnection) new URL("http://localhost:8080/any/path").openConnection();
		// getResponseCode() gives 404 without throwing, which getInputStream() would do.
		assertEquals(404, connection.getResponseCode());
	}

	/**
	 * Passes empty header, parameter and file maps straight to serve(), so no socket or port is
	 * involved.
	 */
	private static NanoHTTPD.Response serveVideo() {
		return new CopyOfHelloServer().serve("/x", NanoHTTPD.Method.GET,
				Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap(),
				Collections.<String, String>emptyMap());
	}

	@Test
	public void videoServerAnswersAnyGetWithFile() throws Exception {
		byte[] video = externalFile("2.mp4");
		NanoHTTPD.Response response = serveVideo();
		assertEquals("video/mpeg", response.getMimeType());
		assertArrayEquals(video, read(response.getData()));

		deleteExternalFile("2.mp4");
		assertEquals(NanoHTTPD.Response.Status.NOT_FOUND, serveVideo().getStatus());
	}

	@Test
	public void tvOffAnimatesThenFinishes() {
		// Under Robolectric this clock moves only as the main looper is idled, so the difference
		// below measures the animation's run.
		long start = SystemClock.uptimeMillis();
		ActivityController<TvOff> controller = Robolectric.buildActivity(TvOff.class).create();
		// onCreate has already set the 600 ms animation, and nothing has run it yet, so the screen
		// is not finishing.
		assertEquals(600, controller.get().findViewById(R.id.iv_off).getAnimation().getDuration());
		assertFalse(controller.get().isFinishing());
		// showing the screen runs its animation frames on the main looper's clock
		controller.start().resume().visible();
		// The screen finishes only after the looper clock has moved at least the animation's 600
		// ms, so finishing waits for the animation.
		assertTrue(controller.get().isFinishing());
		assertTrue(SystemClock.uptimeMillis() - start >= 600);
	}

	@Test
	public void guideAndSplashAreDeclaredAndOpen() throws Exception {
		for (Class<?> screen : new Class<?>[] { GuideSlideActivity.class, SplashActivity.class }) {
			// getActivityInfo throws NameNotFoundException for a screen missing from the manifest,
			// and that exception fails the test.
			RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
		}
		assertFalse(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(GuideSlideActivity.class).setup().get().isFinishing());
	}

	@Test
	public void rawRequestGoesToGivenUrlOnContentServer() throws Exception {
		Start.server().requests.clear();
		// The request should reach the content server with exactly the given path, as the server's
		// log shows.
		DotaService.getCategoryList1("/api/v1/dota2/home/", new Handler());
		assertTrue(Start.idleUntil(() -> Start.server().requests.contains("/api/v1/dota2/home/")));
	}
}
