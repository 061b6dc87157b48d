// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

public class m7 extends View {
    public m7(Context context) {
        super(context);
    }

    public static void a(m7 view, MediaPlayer player, int width, int height) {
    }
}
