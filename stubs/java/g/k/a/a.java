// Stand-in for a third-party SDK that App.onCreate initialises as g.k.a.a.a(context, "YOUR_APP_KEY")
// (shrunk name; the call appears nowhere else, so the SDK cannot be identified, and its key is a
// placeholder). It keeps the key it was given and does nothing else.
package g.k.a;

import android.content.Context;

public final class a {
    public static String appKey;

    public static void a(Context context, String key) {
        appKey = key;
    }
}
