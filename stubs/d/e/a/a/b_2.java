/* Stand-in for the runtime-permission helper library (not served by any registry): it asks no user, it checks the permissions with the platform. */
package d.e.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/** Permissions.check: calls handler.b() when every permission is granted, else handler.a(). */
public class b_2 {
    /**
     * Rationale and options are ignored here; the real check uses them when asking.
     */
    public static void a(Context context, String[] permissions, String rationale, Object options, a handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.b();
        } else {
            handler.a(context, denied);
        }
    }
}
