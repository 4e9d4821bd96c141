/*
 * One home banner. bid identifies the banner, and imageUrl is the picture that is displayed.
 */
package info.zalbevo.dota2video.model;

import java.io.Serializable;

/**
 * One banner image of the home feed.
 */
public class MovieBanners implements Serializable {
	private static final long serialVersionUID = 1L;

	private int bid;
	private String imageUrl;

	public int getBid() {
		return bid;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
