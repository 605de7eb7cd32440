// Replacement for LiteHttp written for this project: cache modes (only NetFirst is used).
package com.litesuits.http.request.param;

public enum CacheMode {
    /** Network first; the cached copy is used when the network fails. */
    NetFirst
}
