/*
 * Shows a list of picture categories for one section and returns a chosen sticker path to the
 * caller. onCreate reads the section number from the intent and calls loadCategory, which either
 * reads a cached JSON file or fetches the data with Retrofit. Both paths end in showCategoryJson,
 * which parses the JSON into Category objects and installs the adapter. A path reaches the caller
 * either directly through onPathSelected or through a child activity's result with request code
 * 2000. Both put it under the extra sticker_path and then finish.
 */
package fenretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.helper.storage.FileCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import talvelin.listeners.PathSelectedListener;

import fenretec.adapter.CategoryAdapter;
import fenretec.model.Category;
import fenretec.model.picture.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SectionPictureDataActivity extends AppCompatActivity implements PathSelectedListener {
    CategoryAdapter adapter;
    AppSetup prefs;
    SBApp app;
    ApiService apiService;
    ArrayList<Category> categories;
    /**
     * The cache file name and the expiry key both use this prefix, which keeps them tied to the
     * same section.
     */
    public String fileNamePrefix = "sticker_category";
    String cachePath;
    FileCache fileCache;
    /**
     * Section number taken from the intent, defaulting to 1, and passed as section_id to the cache
     * and the request.
     */
    int dataFlag;
    ProgressBar progress;
    ImageView imageView;
    RecyclerView recycler_view;

    @Override
    public void onPathSelected(String path) {
        // A null path leaves the activity open and sets no result.
        if (path != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("sticker_path", path);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity pick up its
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showCategoryJson(String categoryJSON, int section_id) {
        // Hides the spinner first, so it is gone even when the JSON turns out empty or malformed.
        // In those cases no placeholder image is set.
        progress.setVisibility(View.GONE);
        try {
            if (!categoryJSON.equals(null) && !categoryJSON.equals("null") && !categoryJSON.equals("") && categoryJSON.length() >= 1 && !categoryJSON.equals("[]")) {
                Gson gson = new Gson();
                // Building a JSONArray throws JSONException on malformed text or a top-level
                // object, and the catch below only prints it. Gson then maps the re-serialised
                // array to Category objects.
                JSONArray array = new JSONArray(categoryJSON);
                Type type = new TypeToken<List<Category>>() {
                }.getType();
                categories = gson.fromJson(array.toString(), type);
                if (categories != null && categories.size() > 0) {
                    // Passing this as the last argument lets the adapter report a pick through
                    // onPathSelected.
                    adapter = new CategoryAdapter(this, categories, app, section_id, this);
                    // The builder is given enabled false and interval 2, and the built wrapper,
                    // not the CategoryAdapter, becomes the RecyclerView's adapter.
                    AdapterWrapper.AdapterBuilder builder = AdapterWrapper.AdapterBuilder.create(this, AdConstants.NATIVE_AD_ID, adapter, app.getAdConfig(), app);
                    builder.setEnabled(false);
                    builder.setInterval(2);
                    AdapterWrapper wrapper = builder.build();
                    recycler_view.setAdapter(wrapper);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Shows the cached JSON unless it is stale, missing or empty; otherwise loads it from the server.
    void loadCategory(final int section_id) {
        // Example: section_id 3 gives the cache directory plus /sticker_category3.json and the
        // expiry key sticker_category3. fetchCategory rebuilds the same path, so reads and writes
        // match.
        cachePath = fileCache.getDirectory() + "/" + fileNamePrefix + section_id + ".json";
        if (!prefs.isExpired(fileNamePrefix + section_id) && fileCache.exists(cachePath)) {
            String loadCache = fileCache.read(cachePath);
            if (loadCache != null && !loadCache.equals("null") && loadCache.length() > 0 && !loadCache.equals("[]")) {
                showCategoryJson(loadCache, section_id);
            } else {
                fetchCategory(section_id);
            }
        } else {
            fetchCategory(section_id);
        }
    }


    public void fetchCategory(int section_id) {
        // A new service is created on every fetch, and the section number is sent as a string.
        apiService = ApiClient.createService(ApiService.class, "https://api.example/quiz/webservice/");
        Call<ApiResponse> call = apiService.getPictureDataByCategory(String.valueOf(section_id));
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread,
        // which is why they can touch views directly.
        call.enqueue(new Callback<ApiResponse>() {
                   @Override
                   public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                       if (response.isSuccessful()) {
                           progress.setVisibility(View.GONE);
                           cachePath = fileCache.getDirectory() + "/" + fileNamePrefix + section_id + ".json";
                           // Expiry is recorded under the same key that loadCategory checks, using
                           // the value 0.5F as given.
                           prefs.setExpiry(fileNamePrefix + section_id, 0.5F);
                           // The data is serialised once for the file and again for display. Both
                           // strings are the same, so the cached copy reads back exactly as this
                           // first showing.
                           fileCache.write(cachePath, new Gson().toJson(response.body().getData()));
                           showCategoryJson(new Gson().toJson(response.body().getData()), section_id);
                       } else {
                           progress.setVisibility(View.GONE);
                           imageView.setImageResource(R.drawable.ic_no_text_status);
                           Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                       }
                   }

                   @Override
                   public void onFailure(Call<ApiResponse> call, Throwable t) {
                       progress.setVisibility(View.GONE);
                       // A network failure shows the placeholder but leaves any cache file
                       // untouched, and no retry is made.
                       imageView.setImageResource(R.drawable.ic_no_text_status);
                   }
               }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 with RESULT_OK is forwarded. The child's sticker_path is copied
        // under the same key onPathSelected uses, so the caller reads one extra either way.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("sticker_path", data.getStringExtra("sticker_path"));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, and tells the app with
        // the argument 1.
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_section_picture);
        // Binding after setContentView fills progress, imageView and recycler_view. Every later
        // method here uses them, so binding must happen before loadCategory.
        ButterKnife.bind(this);
        prefs = new AppSetup(this);
        app = ((SBApp) getApplication());
        fileCache = new FileCache(this);
        dataFlag = getIntent().getIntExtra("pictureDataFlag", 1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbar_title.setText("Picture Element");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The layout manager is set before any adapter arrives, because a RecyclerView without one
        // lays out no items.
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        loadCategory(dataFlag);
    }
}
