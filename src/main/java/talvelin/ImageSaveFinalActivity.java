/*
 * Picks the saved picture and its path from the editor that opened this screen, shows the picture,
 * and shares the file on request. The choice is made once in onCreate by testing the extras in
 * order. The echo-mirror flag wins over isFromPortrait, and anything unmatched falls to
 * ImageEditingActivity. share reads imagePath, so the chosen editor must have set its static path
 * before starting this screen.
 */
package talvelin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.milavia.app.howdymodiphotoframes.R;

import java.io.File;

import selsalia.EchoMirrorActivity;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the picture an editor has just saved and shares it. The editor is told by the extras:
 * "isFromEchoMirror" 1 = EchoMirrorActivity, "isFromPortrait" 1 = PortraitPhotoFrameActivity,
 * "isFromPortrait" 2 = DualPhotoFramesActivity, none = ImageEditingActivity; each keeps its picture
 * and file path in static fields.
 */
public class ImageSaveFinalActivity extends AppCompatActivity {

    Bitmap picture;
    String imagePath;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_save_final);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Saved Picture");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Read once and compared twice below. It is 0 when the extra is absent.
        int fromPortrait = getIntent().getIntExtra("isFromPortrait", 0);
        if (getIntent().getIntExtra("isFromEchoMirror", 0) == 1) {
            picture = EchoMirrorActivity.savedBitmap;
            imagePath = EchoMirrorActivity.savedImagePath;
        } else if (fromPortrait == 1) {
            picture = PortraitPhotoFrameActivity.savedBitmap;
            imagePath = PortraitPhotoFrameActivity.savedImagePath;
        } else if (fromPortrait == 2) {
            picture = DualPhotoFramesActivity.bitmap;
            imagePath = DualPhotoFramesActivity.filePath;
        } else {
            picture = ImageEditingActivity.savedBitmap;
            imagePath = ImageEditingActivity.savedImagePath;
        }
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(picture);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /** Offers the saved file to other apps through the app's FileProvider. */
    void share() {
        // getUriForFile throws IllegalArgumentException unless the file lies under a path
        // configured for this provider authority, and the authority must match the provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(this, "com.milavia.app.howdymodiphotoframes.provider", new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser shows the app picker every time rather than a remembered default.
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
