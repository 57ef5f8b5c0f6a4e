/*
 * Lists saved statuses from the database in a one-column grid through an ad-wrapping adapter. When
 * nothing is saved, it shows an empty-state message instead. Views are looked up in onCreateView,
 * and loadFavourites uses them, so it must not run before the view exists. Loading happens in
 * onCreateView and again in each onResume, and each load rebuilds the list and the adapter.
 */
package solradex.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.h.DescriptionInfo;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

import solradex.adapter.QuoteAdapter;
import solradex.db.FavouriteDbHelper;

public class FavouriteFragment extends Fragment {

    /**
     * The view fields are assigned in onCreateView. app is the application object, used for the ad
     * configuration.
     */
    RecyclerView recyclerView;
    ArrayList<DescriptionInfo> favourites;
    RelativeLayout noVideoLayout;
    TextView emptyText;
    ProgressBar progressBar;
    SBApp app;


    @Override
    public void onResume() {
        super.onResume();
        loadFavourites();
    }

    public FavouriteFragment() {
        new ArrayList<DescriptionInfo>();
        new ArrayList<DescriptionInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_favourite_dp, container, false);
        RelativeLayout rltvNoNetworkError = rootView.findViewById(R.id.relNoNetworkError);
        // The cast throws ClassCastException if the hosting application is not an SBApp.
        app = (SBApp) getActivity().getApplication();
        noVideoLayout = rootView.findViewById(R.id.noVideoFoundLayout);
        emptyText = rootView.findViewById(R.id.textView3);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // A span count of 1 lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBar = rootView.findViewById(R.id.progress);
        RelativeLayout lnlyMainContainer = rootView.findViewById(R.id.mainContainer);
        // First load. onResume follows, so the database is read twice when the fragment first
        // appears.
        loadFavourites();
        return rootView;

    }

    /**
     * Reads every row into a new list and releases the cursor and helper before touching the
     * views.
     */
    public void loadFavourites() {
        favourites = new ArrayList<>();
        FavouriteDbHelper db = new FavouriteDbHelper(getActivity());
        Cursor cursor = db.getAllFavourites();
        if (cursor.moveToFirst()) {
            Log.e("Data", "Data Addded In Application");
            do {
                DescriptionInfo descriptionDatum = new DescriptionInfo();
                // The row's _id is stored through setTitle and the saved text through
                // setDescription.
                descriptionDatum.setTitle(cursor.getString(cursor.getColumnIndex("_id")));
                descriptionDatum.setDescription(cursor.getString(cursor.getColumnIndex("status")));
                favourites.add(descriptionDatum);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();


        // With no rows, the progress bar and list are hidden and the empty layout shows fixed
        // text; otherwise a new adapter is installed.
        if (favourites.size() == 0) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
            emptyText.setText("No status found");
        } else {
            QuoteAdapter adapter = new QuoteAdapter(getActivity(), favourites);
            // Wraps the QuoteAdapter with the native ad id and the app's ad config, and the
            // wrapped adapter replaces any previous one.
            AdapterWrapper.AdapterBuilder templateAdView = AdapterWrapper.AdapterBuilder.create(getActivity(),
                    AdConstants.NATIVE_AD_ID, adapter, app.getAdConfig(), app);
            templateAdView.setEnabled(false);
            AdapterWrapper adapterWrapper = templateAdView.build();
            recyclerView.setAdapter(adapterWrapper);
            progressBar.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
