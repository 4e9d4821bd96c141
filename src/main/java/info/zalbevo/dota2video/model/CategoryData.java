/*
 * A sub-category holding a name and the numeric gid. It is Serializable so it can be written to a
 * cache and passed in extras.
 */
package info.zalbevo.dota2video.model;

import java.io.Serializable;

/**
 * A sub-category; gid names its video list on the content API.
 */
public class CategoryData implements Serializable {
	private static final long serialVersionUID = 1L;

	private int gid;
	private String name;

	public int getGid() {
		return gid;
	}

	public String getName() {
		return name;
	}
}
