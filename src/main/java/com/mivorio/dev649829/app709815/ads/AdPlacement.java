package com.mivorio.dev649829.app709815.ads;

/**
 * Where an inline ad is shown.
 */
public enum AdPlacement {
    CONTENT
}
