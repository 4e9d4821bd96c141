/*
 * One video, with the title, image and stream URL the screens display or play. It is Serializable
 * so it can travel in extras and in cache files.
 */
package info.zalbevo.dota2video.model;

import java.io.Serializable;

/**
 * One video of a list, as the content API sends it.
 */
public class MovieItem implements Serializable {
	/**
	 * A fixed id keeps cached files readable across builds as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String imageUrl;
	private String videoUrl;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
