// Stand-in for ExoPlayer 2: the helpers the app calls (API level, user agent, stream type from a
// URI's file extension); decodes nothing.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    /** "appName/versionName (Linux;Android release)"; the version is "?" when it can't be read. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = null;
        }
        // ExoPlayer's version ends with its own library version after the closing parenthesis,
        // where this stub appends nothing.
        return applicationName + "/" + (versionName != null ? versionName : "?")
                + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The stream type from the override extension if one is given, else from the end of the URI
     * path: .mpd is DASH, .m3u8 is HLS, .ism/.isml (optionally followed by /manifest) is
     * SmoothStreaming, anything else is a plain file.
     */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name = !TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension : uri.getPath();
        if (name == null) {
            return C.TYPE_OTHER;
        }
        name = name.toLowerCase(Locale.ROOT);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
