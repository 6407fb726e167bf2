package com.selrarel.media.InterFace;

/**
 * Told when the splash ad ends, by skipping or at the end of its countdown.
 */
public interface SplashListener {
    /**
     * Hosts implement this exact name, so renaming it breaks every host.
     */
    void Finish();
}
