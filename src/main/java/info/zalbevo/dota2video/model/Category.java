/*
 * A category as the app receives it: a name and its sub-categories. It is Serializable so it can
 * be written to a cache and passed in extras.
 */
package info.zalbevo.dota2video.model;

import java.io.Serializable;
import java.util.List;

/**
 * A category with its sub-categories.
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private List<CategoryData> categorys;

	public String getName() {
		return name;
	}

	public List<CategoryData> getCategorys() {
		return categorys;
	}
}
