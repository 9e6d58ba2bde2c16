package android.content;

/** The app's first launch (activation) on this device. */
public interface ActivationProvider extends SdkModule {
    int getActivateDay();

    int getActivateHour();

    String getInstaller(Context context);

    boolean isFirstActivate();

    boolean isUpdateUser();
}
