/*
 * Stand-in for the ad service's placements (see AdLoader): only the one the app names.
 */
package com.mivorio.dev623845.app686875;

public final class AdPlacements {
    private AdPlacements() {
    }

    public enum AdPlacement {
        CONTENT
    }
}
