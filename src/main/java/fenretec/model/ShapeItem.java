package fenretec.model;

/**
 * A mask shape: the thumbnail's uri for the list and the asset the mask is read from.
 */
public class ShapeItem {

    String thumbUri;
    String assetPath;

    public ShapeItem(String thumbUri, String assetPath) {
        this.thumbUri = thumbUri;
        this.assetPath = assetPath;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public String getAssetPath() {
        return assetPath;
    }
}
