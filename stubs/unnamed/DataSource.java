// Stand-in for the image-loading library's data source; ImageLoader always reads local files.
package unnamed;

public enum DataSource {
    LOCAL
}
