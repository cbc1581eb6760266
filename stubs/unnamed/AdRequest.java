// Stand-in for the mobile ads request: an empty request made by its Builder.
package unnamed;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
