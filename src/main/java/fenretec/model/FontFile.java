package fenretec.model;

/**
 * A font file found on the device: its path and the name of the category folder it is in.
 */
public class FontFile {

    String path;
    String category;

    public FontFile(String path, String category) {
        this.path = path;
        this.category = category;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }
}
