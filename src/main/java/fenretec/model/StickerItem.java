package fenretec.model;

/**
 * A bundled sticker: the drawable it is shown and added from.
 */
public class StickerItem {

    int image;

    public StickerItem(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
