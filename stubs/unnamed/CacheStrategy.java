// Stand-in for the image-loading library's disk cache strategy; ImageLoader keeps no cache.
package unnamed;

public enum CacheStrategy {
    NONE
}
