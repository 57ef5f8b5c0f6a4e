/*
 * Lists the sub-categories of one status category in a two-column staggered grid, with a native
 * banner ad above or beside it. loadSubCategories uses the cached JSON when its expiry key is
 * still valid and it holds data. Otherwise fetchSubCategories asks the server, caches the results
 * with a new expiry, and passes them back as JSON. Both paths end in showSubCategories, which
 * builds the SubCategoryAdapter. A result from a child screen opened with request code 16 is
 * passed back to this screen's caller.
 */
package solradex;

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
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.adlib.NativeBannerAdLoader;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import solradex.adapter.SubCategoryAdapter;
import solradex.model.SubCategoryItem;
import solradex.model.SubCategoryResults;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import common.helper.storage.FileCache;

public class StatusSubCategoryActivity extends AppCompatActivity {
    /**
     * Taken from the "cat_id" intent extra, defaulting to 1. Used as both the request parameter
     * and the suffix of the cache key.
     */
    public int categoryId;
    FileCache fileCache;
    AppSetup viewTracker;
    String cachePath;
    /**
     * For category 3, the expiry key is "category_status3" and the file is "<cache
     * dir>/category_status3.json".
     */
    public String cachePrefix = "category_status";
    int fromFenreTec;
    ArrayList<SubCategoryItem> subCategories;
    RecyclerView recyclerView;
    SBApp app;
    SubCategoryAdapter adapter;
    /**
     * Stays null until the first fetch creates the service.
     */
    ApiService apiService = null;
    ProgressBar progress;
    ConstraintLayout noFrameAvailable;
    LinearLayout banner_container;
    TextView txtMsg;
    ImageView imageView;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Parses a JSON array of SubCategoryItem and shows it. Unlike the status list, the order from
     * the JSON is kept. An empty array shows "No Sub Category Found". Invalid JSON throws
     * JSONException, which is only printed, so neither a list nor a message appears.
     */
    public void showSubCategories(String subcategory_JSON) {

        progress.setVisibility(View.GONE);
        try {
            if (!subcategory_JSON.equals(null) && !subcategory_JSON.equals("null") && !subcategory_JSON.equals("") && subcategory_JSON.length() >= 1) {

                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(subcategory_JSON);
                Type type = new TypeToken<List<SubCategoryItem>>() {
                }.getType();

                subCategories = (ArrayList<SubCategoryItem>) gson.fromJson(jsonArray.toString(),
                        type);

                if (subCategories != null && subCategories.size() > 0) {
                    noFrameAvailable.setVisibility(View.GONE);
                    // The constant 1 and fromFenreTec are handed to SubCategoryAdapter unchanged.
                    adapter = new SubCategoryAdapter(StatusSubCategoryActivity.this, subCategories,
                            1, app, fromFenreTec);
                    recyclerView.setAdapter(adapter);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Sub Category Found");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    // Use the cached JSON unless it has expired or holds no data; otherwise load it from the server.
    void loadSubCategories(int category_id) {
        cachePath = fileCache.getDirectory() + "/" + cachePrefix + category_id + ".json";

        // An expired key sends the request to the server even if a cache file is present.
        if (viewTracker.isExpired(cachePrefix + category_id)) {
            fetchSubCategories(category_id);
            return;
        }

        if (fileCache.exists(cachePath)) {
            String json = fileCache.read(cachePath);
            // The same usable-content test as the status screen applies: null, "null", empty or
            // "[]" leads to a refetch.
            if (json != null && !json.equals("null") && json.length() > 0 && !json.equals("[]")) {
                showSubCategories(json);
            } else {
                fetchSubCategories(category_id);
            }
        } else {
            fetchSubCategories(category_id);
        }
    }

    public void fetchSubCategories(final int category_id) {
        apiService = ApiClient.createService(ApiService.class, "http://backend.example/webservice/");
        Call<SubCategoryResults> statusCall = apiService.getStatusCategory(String.valueOf(category_id));
        statusCall.enqueue(new Callback<SubCategoryResults>() {
            @Override
            public void onResponse(Call<SubCategoryResults> call, Response<SubCategoryResults> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);

                    // subCategories is replaced here and then replaced again by the parsed copy in
                    // showSubCategories.
                    subCategories = response.body().getResults();
                    Log.e("Success", new Gson().toJson(response.body()));
                    cachePath = fileCache.getDirectory() + "/" + cachePrefix + category_id + ".json";

                    // Refresh the cache and its expiry before showing the data
                    viewTracker.setExpiry(cachePrefix + category_id, (float)0.5);


                    fileCache.write(cachePath, new Gson().toJson(response.body().getResults()));
                    showSubCategories(new Gson().toJson(response
                            .body().getResults()));
                } else {
                    // On an HTTP error, the "Error Occured !" view is shown and nothing is cached.
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<SubCategoryResults> call, Throwable t) {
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
        // Only a successful result for request code 16 is forwarded with the "shayari" extra
        // before closing. Other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 16) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("shayari", data.getStringExtra("shayari"));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_category);
        ButterKnife.bind(StatusSubCategoryActivity.this);
        viewTracker = new AppSetup(this);
        fileCache = new FileCache(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        tv.setText(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        fromFenreTec = getIntent().getIntExtra("isFromFenreTec", 0);
        Log.e("====", "onCreate: Sub Category" + fromFenreTec);

        app = (SBApp) getApplication();
        // Created after ButterKnife.bind so banner_container is already set. The loader is kept
        // only in this local variable.
        NativeBannerAdLoader nativeBannerAd = new NativeBannerAdLoader(StatusSubCategoryActivity.this,
                banner_container, 1);

        recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager
                = new GridLayoutManager(StatusSubCategoryActivity.this, 2);

        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // The grid shows two vertical columns of varying height.
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // adapter is still null here, so the grid stays empty until showSubCategories sets a real
        // adapter.
        recyclerView.setAdapter(adapter);
        categoryId = getIntent().getIntExtra("cat_id", 1);
        // Runs last, because a valid cache is shown synchronously and needs the views and fields
        // set above.
        loadSubCategories(categoryId);
    }

}
