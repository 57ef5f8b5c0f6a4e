package com.milavia.app.howdymodiphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milavia.app.howdymodiphotoframes.fragments.OfflineVideoFragments;

import solradex.FavouriteStatus;

/**
 * The saved pictures: hosts OfflineVideoFragments, which lists <external storage>/<app_name>/.
 * The heart in the toolbar opens the liked statuses.
 */
public class SavedAndLikedVideoActivity extends AppCompatActivity {

    /** The request OfflineVideoAdapter opens a saved item with. */
    static final int OPEN_ITEM = 109;

    SavedItemListener savedItemListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_and_liked_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.saved_pictures);
        findViewById(R.id.imgFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SavedAndLikedVideoActivity.this, FavouriteStatus.class));
            }
        });
        if (savedInstanceState == null) {
            showList();
        }
    }

    /** A new list fragment reads the folder again. */
    private void showList() {
        getSupportFragmentManager().beginTransaction().replace(R.id.FragmentContainer, new OfflineVideoFragments()).commit();
    }

    public void setSavedItemListener(SavedItemListener savedItemListener) {
        this.savedItemListener = savedItemListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_ITEM) {
            showList();
        }
    }

    /** Set by the list fragment; it has nothing to be told yet. */
    public interface SavedItemListener {
    }
}
