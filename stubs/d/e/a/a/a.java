/* Stand-in for the runtime-permission helper library (not served by any registry): it asks no user, it checks the permissions with the platform. */
package d.e.a.a;

import android.content.Context;

import java.util.ArrayList;

/** Permission handler: b = all granted, a = some denied. */
public abstract class a {
    public abstract void b();

    public void a(Context context, ArrayList<String> deniedPermissions) {
    }
}
