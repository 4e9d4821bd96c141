/*
 * Sets up app-wide state at startup. It configures the shared image loader with a disc cache and
 * display options, and keeps the app's private files path and application context in static
 * fields. It then creates and starts an embedded HelloServer. Other classes read these statics
 * through pathStr, getContext and getOptions, so they hold values only after onCreate has run.
 */
package info.zalbevo.dota2video;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import info.zalbevo.dota2video.fragment.FragmentDownload;
import info.zalbevo.dota2video.model.MovieItem;
import info.zalbevo.dota2video.server.HelloServer;
import info.zalbevo.dota2video.server.ServerFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application{

	private ImageLoader imageLoader;
	private TotalSizeLimitedDiscCache cache;
	private static DisplayImageOptions options;
	private static Context sContext;
	

	public List<MovieItem> movieItems;
 
	List<Map<String,String>> data = new ArrayList();
	@Override
	public void onCreate() {
		super.onCreate();
		setupUIL();
		// CategoryDetailActivity builds its cache file path from pathStr, so that path depends on
		// this assignment.
		pathStr = getApplicationContext().getFilesDir().toString();
		sContext = getApplicationContext();
		server = new HelloServer();
		// The temp file manager factory is set before start, so the server has it in place from
		// its first request.
		server.setTempFileManagerFactory(new ServerFile.ExampleManagerFactory());

        try {
            // A start failure is only printed; the app carries on without the server.
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	private HelloServer server;
	
	private void setupUIL() {
		// Images go to a "Dota2/cache" directory from StorageUtils.getOwnCacheDirectory, with file
		// names made from the hash code.
		File ca = StorageUtils.getOwnCacheDirectory(getApplicationContext(),"Dota2/cache");
	    imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.discCache(new UnlimitedDiscCache(ca))
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.enableLogging()
		.build();
		imageLoader.init(configuration);
		// The options are built once and shared through getOptions. Any display call that uses
		// them caches its image both in memory and on disc.
		options =  new DisplayImageOptions.Builder()  
		.cacheInMemory()  
		.cacheOnDisc()  
		.build(); 
	}

	public static String pathStr;
	public static Context getContext() {
		return sContext;
	}
	public static DisplayImageOptions getOptions() {
		return options;
	}
	
	public FragmentDownload fragmentDownload;
}
