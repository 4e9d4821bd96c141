/*
 * Root of the home feed. Unlike the item classes it is not Serializable, so it cannot be sent
 * whole in an Intent extra.
 */
package info.zalbevo.dota2video.model;

import java.util.List;

/**
 * The home feed: banners and one video array per home source.
 */
public class Movie {
	private List<MovieBanners> banners;
	private List<MovieHomeArray> homeArray;

	public List<MovieBanners> getBanners() {
		return banners;
	}

	public List<MovieHomeArray> getHomeArray() {
		return homeArray;
	}
}
