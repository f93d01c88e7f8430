package unnamed;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static android.content.pm.PackageManager.DONT_KILL_APP;

import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A helper class that enables or disables components through
 * {@link android.content.pm.PackageManager}.
 */

public class ComponentToggler {

    public static final String TAG = mm4.f("PackageManagerHelper");

    /**
     * Enables or disables components gracefully.  Also takes care of logging.
     *
     * @param context   the application {@link Context}
     * @param component the component/service class to enable/disable
     * @param enable    true to enable; false to disable
     */
    public static void setEnabled(
            @NonNull Context context, @NonNull Class<?> component, boolean enable) {
        // Any exception is logged and swallowed, so the caller cannot tell whether the state
        // changed.
        try {
            // DONT_KILL_APP keeps the app process running while the component state changes.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, component.getName()),
                    enable
                            ? COMPONENT_ENABLED_STATE_ENABLED
                            : COMPONENT_ENABLED_STATE_DISABLED,
                    DONT_KILL_APP
            );
            // Reached only if the call above did not throw.
            mm4.c().a(TAG, String.format("%s %s", component.getName(), enable ? "enabled" : "disabled"));
        } catch (Exception e) {
            mm4.c().a(TAG, String.format("%s could not be %s", component.getName(), enable ? "enabled" : "disabled"), e);
        }
    }
}
