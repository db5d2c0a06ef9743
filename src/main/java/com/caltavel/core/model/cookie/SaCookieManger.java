/*
 * OkHttp cookie jar that keeps cookies in private SharedPreferences, one string set per host, and
 * parses them back on each request. saveFromResponse merges new cookies into what loadForRequest
 * returns for the same url, so both methods are synchronized on the jar.
 */
package com.caltavel.core.model.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in the "SaCookie" preferences, one set of cookies per host, so a session
 * outlives the process. Expired cookies are not sent.
 */
public class SaCookieManger implements CookieJar {
    private final SharedPreferences mPrefs;

    public SaCookieManger(Context context) {
        mPrefs = context.getSharedPreferences("SaCookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Merge by name: a stored cookie is kept only when no incoming cookie has its name. For
        // example, stored a and b plus incoming b and c gives a, the new b, and c. Only cookies
        // that loadForRequest yields for this url are carried over, so stored ones that are
        // expired or don't match url are not written back.
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : loadForRequest(url)) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= cookie.name().equals(old.name());
            }
            if (!replaced) {
                kept.add(old);
            }
        }
        kept.addAll(cookies);
        Set<String> texts = new HashSet<>();
        for (Cookie cookie : kept) {
            texts.add(cookie.toString());
        }
        // Replaces the host's whole set; apply writes asynchronously.
        mPrefs.edit().putStringSet(url.host(), texts).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String text : mPrefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, text);
            // Cookie.parse returns null for text it can't parse; expired cookies and cookies whose
            // domain or path don't match url are skipped.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
