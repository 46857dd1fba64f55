/*
 * Only holds the BannerPosition enum, and its private constructor prevents instances.
 */
package com.mivorio.dev678369.app768919;

public final class AdSettings {
    private AdSettings() {
    }

    public enum BannerPosition {
        CONTENT
    }
}
