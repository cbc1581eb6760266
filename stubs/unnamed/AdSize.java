// Stand-in for the mobile ads size: a width and a height.
package unnamed;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
