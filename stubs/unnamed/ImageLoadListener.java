// Stand-in for the image-loading library's target: receives the loaded resource.
package unnamed;

public abstract class ImageLoadListener<T> {
    public abstract void onResourceReady(T resource, DataSource dataSource);
}
