package app.config;

public class ConfigChecker {

    public static volatile ConfigChecker INSTANCE;

    public static ConfigChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigChecker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Gates the one-time install-trace request; on in this build.
     */
    public boolean isEnabled() {
        return true;
    }
}
