// Stand-in for the ad SDK's ad request, which can't be had here: it carries nothing.
package unnamed;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
