package info.zalbevo.dota2video.server;

import android.os.Environment;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

public class CopyOfHelloServer extends NanoHTTPD {

    public CopyOfHelloServer() {
        // Listens on port 8080, the same port as HelloServer, so only one of the two can run at a
        // time.
        super(8080);
    }

    /**
     * Every request gets the same file, whatever its uri or method: Dota2/2.mp4 on external
     * storage, sent as video/mpeg, or 404 Not Found while it is missing.
     */
    @Override
    @Deprecated
    public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parms, Map<String, String> files) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/Dota2/2.mp4");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        return new Response(Response.Status.OK, "video/mpeg", fis);
    }


}
