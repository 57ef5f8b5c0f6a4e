package common.helper.storage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files (JSON answers of the server) kept in the app's private cache folder.
 */
public class FileCache {

    private final File directory;

    public FileCache(Context context) {
        directory = context.getCacheDir();
    }

    public String getDirectory() {
        return directory.getAbsolutePath();
    }

    public boolean exists(String path) {
        return new File(path).isFile();
    }

    /**
     * The file's text, or null when it cannot be read.
     */
    public String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void write(String path, String text) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
