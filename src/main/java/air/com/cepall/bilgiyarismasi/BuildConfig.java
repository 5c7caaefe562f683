package air.com.cepall.bilgiyarismasi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
