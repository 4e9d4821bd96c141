/*
 * Holds a NanoHTTPD temp file factory. Each call to create returns a fresh DefaultTempFileManager.
 */
package info.zalbevo.dota2video.server;

import fi.iki.elonen.NanoHTTPD;

public class ServerFile {

	/**
	 * Gives the local servers NanoHTTPD's default temp file manager.
	 */
	public static class ExampleManagerFactory implements NanoHTTPD.TempFileManagerFactory {
		@Override
		public NanoHTTPD.TempFileManager create() {
			return new NanoHTTPD.DefaultTempFileManager();
		}
	}
}
