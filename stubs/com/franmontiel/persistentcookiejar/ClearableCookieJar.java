// Stand-in for PersistentCookieJar: an OkHttp cookie jar whose cookies can be cleared.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    /**
     * PersistentCookieJar's interface also declares clearSession(), which drops only the session
     * cookies.
     */
    void clear();
}
