package com.milavia.app.howdymodiphotoframes;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

/**
 * A poster of the ratio w:h given in the extra "ratio" ("w:h:W:H", W:H being the picture's pixel
 * size): the picture "profile" (a Uri) when "loadUserFrame" is true, over the colour "hex"
 * ("#RRGGBB") when it is not empty. Save writes it as a JPEG under <external storage>/<app_name>/
 * (SBApp.saveViewImage).
 */
public class CreatePosterActivity extends AppCompatActivity {
    View posterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poster);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.create_poster);
        posterView = findViewById(R.id.posterView);
        ImageView imgProfile = findViewById(R.id.imgProfile);

        String[] ratio = getIntent().getStringExtra("ratio").split(":");
        final float width = Float.parseFloat(ratio[0]);
        final float height = Float.parseFloat(ratio[1]);
        final View container = findViewById(R.id.posterContainer);
        // The poster takes the largest size of its ratio that fits the space below the toolbar.
        container.post(new Runnable() {
            @Override
            public void run() {
                float scale = Math.min(container.getWidth() / width, container.getHeight() / height);
                ViewGroup.LayoutParams params = posterView.getLayoutParams();
                params.width = (int) (width * scale);
                params.height = (int) (height * scale);
                posterView.setLayoutParams(params);
            }
        });
        String hex = getIntent().getStringExtra("hex");
        if (hex != null && !hex.isEmpty()) {
            posterView.setBackgroundColor(Color.parseColor(hex));
        }
        if (getIntent().getBooleanExtra("loadUserFrame", false)) {
            Glide.with(this).load(Uri.parse(getIntent().getStringExtra("profile"))).into(imgProfile);
        }
        findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePoster();
            }
        });
    }

    private void savePoster() {
        SBApp app = (SBApp) getApplication();
        app.saveViewImage(posterView);
        Toast.makeText(this, "Poster saved", Toast.LENGTH_SHORT).show();
        app.onImageSaved();
    }
}
