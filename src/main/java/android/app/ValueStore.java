package android.app;

/** AppConfig's settings under their other name (see ConfigStore). */
public interface ValueStore extends ConfigStore {
}
