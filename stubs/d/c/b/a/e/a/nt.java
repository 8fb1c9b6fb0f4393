/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import java.util.HashSet;
import java.util.Set;

/** Request builder state: d = the test-device ids. */
public class nt {
    public final Set<String> d = new HashSet<>();
}
