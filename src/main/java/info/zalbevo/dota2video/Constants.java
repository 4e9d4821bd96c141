/*
 * Holds the shared key "bundle" for a fragment's bundle extra.
 */
package info.zalbevo.dota2video;

public class Constants {

    public static final String FRAGMENT_BUNDLE_EXTRA = "bundle";

}
