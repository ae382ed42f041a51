package in.garmevo.lenovowinq;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
