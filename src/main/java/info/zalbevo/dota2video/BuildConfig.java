package info.zalbevo.dota2video;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
