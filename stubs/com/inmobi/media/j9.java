// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class j9 extends View {
    public j9(Context context) {
        super(context);
    }

    public static void a(j9 view) {
    }

    public static void b(j9 view) {
    }

    public static void c(j9 view, MediaPlayer player, int width, int height) {
    }
}
