/*
 * A full-screen activity with a toolbar whose navigation button finishes the screen; its body is a
 * single FavouriteFragment placed in FragmentContainer. The fragment is added only on a fresh
 * start. After recreation the fragment manager restores the fragment it already holds.
 */
package solradex;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;

import solradex.ui.FavouriteFragment;

public class FavouriteStatus extends AppCompatActivity {
    FrameLayout FragmentContainer;
    FavouriteFragment favouriteFragment;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favourite_status);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The back arrow and its click listener are installed only when setSupportActionBar
        // produced an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        // After recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {

            // The field is assigned only on a fresh start, so after recreation it remains null
            // even though a fragment is shown.
            favouriteFragment = new FavouriteFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.FragmentContainer, favouriteFragment);
            transaction.commit();
        }
    }
}
