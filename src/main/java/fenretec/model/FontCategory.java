package fenretec.model;

import java.util.ArrayList;

/**
 * A local category: its files and its name (for pictures, the name is the picture's path).
 */
public class FontCategory {

    ArrayList<FontFile> fonts;
    String name;

    public FontCategory(ArrayList<FontFile> fonts, String name) {
        this.fonts = fonts;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
