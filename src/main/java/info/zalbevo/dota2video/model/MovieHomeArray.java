/*
 * The videos of one home source, as a plain list.
 */
package info.zalbevo.dota2video.model;

import java.util.List;

/**
 * The videos of one home source.
 */
public class MovieHomeArray {
	private List<MovieItem> items;

	public List<MovieItem> getItems() {
		return items;
	}
}
