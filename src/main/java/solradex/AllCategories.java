/*
 * An activity that shows status categories in a two-column grid. The list comes from a cached JSON
 * file while the cache entry is unexpired, and from a web service otherwise. onCreate prepares
 * views, storage and the cache helper, then calls loadCategories. That method either passes the
 * cached text to populateCategories or calls fetchCategories. A successful fetch writes the
 * results to the cache file, sets an expiry and feeds the same JSON into populateCategories, which
 * parses, reorders and installs a fresh adapter. A child result with request code 15 and RESULT_OK
 * is forwarded as this activity's own result.
 */
package solradex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.helper.storage.FileCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import solradex.adapter.CategoryAdapter;
import solradex.model.CategoryItem;
import solradex.model.CategoryResults;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AllCategories extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayout banner_container;
    ProgressBar progress;
    /**
     * Replaced as a whole by each successful fetch and again by each populate; it is the list the
     * current adapter shows.
     */
    ArrayList<CategoryItem> categories;
    /**
     * One key names both the expiry entry in cacheManager and the file
     * "<directory>/<cacheKey>.json", which keeps the timestamp and the data paired.
     */
    public String cacheKey = "status_shayari_categor";
    FileCache storage;
    AppSetup cacheManager;
    String cacheFilePath;
    ApiService apiService;
    CategoryAdapter adapter;
    SBApp sbApp;
    /**
     * Read from the "isFromFenreTec" intent extra (0 when absent) and handed unchanged to every
     * adapter built here.
     */
    int fromFenreTec;
    ImageView imageView;
    TextView txtMsg;
    ConstraintLayout noFrameAvailable;
    /**
     * Only meaningful while dardbhariCategory is non-null; both are set together in the populate
     * loop.
     */
    int dardbhariIndex;
    CategoryItem dardbhariCategory;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    public void populateCategories(String jsonString) {
        // Hidden before any check, so the spinner also goes away on the early return and when
        // parsing throws.
        progress.setVisibility(View.GONE);
        try {
            // Inputs such as "", "null" or "[]" return here without touching the list, the adapter
            // or the empty-state panel.
            if (jsonString.equals(null) || jsonString.equals("null") || jsonString.equals("") || jsonString.length() < 1 || jsonString.equals("[]")) {
                return;
            }
            Gson gson = new Gson();
            // Parsing through JSONArray first means malformed text throws JSONException, caught
            // below, and the screen keeps its previous content.
            JSONArray jsonArray = new JSONArray(jsonString);
            Type listType = new TypeToken<List<CategoryItem>>() {
            }.getType();
            categories = gson.fromJson(jsonArray.toString(), listType);
            // The order is random on every populate, whether the data came from the cache or the
            // network.
            Collections.shuffle(categories);
            Collections.shuffle(categories);
            if (categories == null || categories.size() <= 0) {
                // Reached when the JSON parses to no items; the shared panel shows the no-status
                // image and message.
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("No Text Status Available");
                noFrameAvailable.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            } else {
                noFrameAvailable.setVisibility(View.GONE);
                dardbhariCategory = null;
                // The loop does not break, so if the name occurs more than once, the last match
                // wins; with matches at 2 and 5, index 5 is the one moved.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getStatusCategory().equals("Dardbhari Shayari")) {
                        dardbhariIndex = i;
                        dardbhariCategory = categories.get(i);
                    }
                }
                // Move the "Dardbhari Shayari" category to the top, if it is present
                if (dardbhariCategory != null) {
                    // Removal comes before insertion, so the saved index still points at the
                    // match: for [a, b, D, c] with D at 2, remove(2) then add(0, D) gives [D, a,
                    // b, c].
                    categories.remove(dardbhariIndex);
                    categories.add(0, dardbhariCategory);
                }
                // The adapter is rebuilt on every populate, not updated in place. The value 1 and
                // fromFenreTec are passed through unchanged.
                adapter = new CategoryAdapter(AllCategories.this, categories, 1, sbApp, fromFenreTec);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void loadCategories() {

        // Use the cached file unless it has expired, otherwise load from the server
        cacheFilePath = storage.getDirectory() + "/" + cacheKey + ".json";
        // Both an unexpired entry and an existing file are needed; either missing leads to a
        // network fetch.
        if (!cacheManager.isExpired(cacheKey) && storage.exists(cacheFilePath)) {
            String data = storage.read(cacheFilePath);
            // A cache file with empty, "null" or "[]" content counts as a miss and triggers a
            // fetch rather than an empty screen.
            if (data == null || data.equals("null") || data.length() <= 0 || data.equals("[]")) {
                fetchCategories();
            } else {
                populateCategories(data);
            }


        } else {

            fetchCategories();
        }

    }


    public void fetchCategories() {
        // A new service is built on every fetch; the app's package name is sent as the request
        // parameter below.
        apiService = ApiClient.createService(ApiService.class, "http://status-service.example/webservice/");

        // The call is asynchronous; on Android Retrofit runs these callbacks on the main thread,
        // so they update views directly.
        apiService.getStatusMainCategories(getPackageName()).enqueue(new Callback<CategoryResults>() {
            @Override
            public void onResponse(Call<CategoryResults> call, Response<CategoryResults> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    categories = response.body().getResults();
                    Log.e("Success", new Gson().toJson(response.body()));

                    cacheFilePath = storage.getDirectory() + "/" + cacheKey + ".json";
                    // The cache stores only the results list serialized by Gson, the same shape
                    // populateCategories parses, so a later cache hit reads back exactly what is
                    // shown now.
                    cacheManager.setExpiry(cacheKey, 0.5F);
                    storage.write(cacheFilePath, new Gson().toJson(response.body().getResults()));
                    populateCategories(new Gson().toJson(response.body().getResults()));

                } else {
                    // On an HTTP error status the error panel is shown, and the cache file and
                    // expiry are left as they were.
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<CategoryResults> call, Throwable t) {
                // Called when no response arrived, e.g. a network problem or a conversion
                // exception; the spinner is hidden and the error panel shown.
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 15 with RESULT_OK is handled: its "shayari" string is copied into a
        // new intent, set as this activity's result, and the activity closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("shayari", data.getStringExtra("shayari"));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, to tell the application that screen 1 has
        // closed.
        sbApp.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_category);
        // ButterKnife fills progress, noFrameAvailable, banner_container, txtMsg and imageView
        // here, so this must run before the banner loader and any populate call use them.
        ButterKnife.bind(this);
        cacheManager = new AppSetup(AllCategories.this);
        storage = new FileCache(AllCategories.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText("All Status Category");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        fromFenreTec = getIntent().getIntExtra("isFromFenreTec", 0);

        sbApp = (SBApp) getApplication();
        // Uses banner_container, which is set only by the bind call above.
        new NativeBannerAdLoader(this, banner_container, 1);

        // recyclerView is not among the bound fields, so it is looked up here; this must happen
        // before loadCategories, because a cache hit populates synchronously.
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // adapter is still null at this point; the real adapter is attached by populateCategories.
        recyclerView.setAdapter(adapter);
        // The list appears either immediately from the cache or later, when the network callback
        // fires.
        loadCategories();

    }
}
