package com.mivorio.dev678369.app768919;

/**
 * The largest bitmap the GPU can draw, recorded by MaxTextureSizeLinearLayout; until then 2048,
 * which every device supports.
 */
public final class TextureLimits {
    /**
     * Public and mutable; ImageLoadTask reads them on every decode.
     */
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private TextureLimits() {
    }
}
