/*
 * Shows one category's pictures in a two-column grid and hands the chosen picture back to the
 * caller. onCreate reads the category id, name and flag from the intent, sets up the grid and
 * calls loadPictures. That method uses a cached JSON file while its key is fresh and otherwise
 * fetches from the server. Both routes end in showPictures, which builds the adapter behind an
 * AdapterWrapper. A selection arrives through onPathSelected, which returns it as the sticker_path
 * extra with RESULT_OK and finishes.
 */
package fenretec;

import android.app.Activity;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.f.AdapterWrapper;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AdConstants;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import common.helper.storage.FileCache;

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

import talvelin.listeners.PathSelectedListener;
import fenretec.adapter.OnlineStickerAdapter;
import fenretec.model.picture.PictureCategory;
import fenretec.model.picture.PictureDataResponse;

public class OnlineSinglePicDataActivity extends AppCompatActivity
        implements PathSelectedListener {
    RecyclerView recycler_view;
    ProgressBar progress;
    TextView txtMsg;
    ImageView imageView;
    ConstraintLayout noFrameAvailable;

    ArrayList<PictureCategory> pictures;
    OnlineStickerAdapter pictureAdapter;
    FileCache fileCache;
    AppSetup cacheManager;
    SBApp app;
    ApiService apiService;
    String cacheFilePath;
    /**
     * Set from intent extras in onCreate, with the id defaulting to 0. When the name extra is
     * absent the name is null, and the cache key and request path then contain the text "null".
     */
    private int categoryId;
    private String categoryName;
    /**
     * Defaults to 0 and is passed unchanged to the picture adapter.
     */
    private int pictureDataFlag;

    @Override
    public void onPathSelected(String path) {
        // A null path is ignored and the screen stays open; otherwise the path becomes this
        // activity's result.
        if (path != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("sticker_path", path);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * The progress bar is hidden first. Input that is empty, "null" or "[]" is skipped without
     * showing anything. Malformed text makes JSONArray throw JSONException, which is only printed.
     * Gson then maps the array to PictureCategory objects.
     */
    public void showPictures(String jsonArray) {
        progress.setVisibility(View.GONE);
        try {
            if (!jsonArray.equals(null) &&
                    !jsonArray.equals("null") &&
                    !jsonArray.equals("") &&
                    jsonArray.length() >= 1 &&
                    !jsonArray.equals("[]")) {
                Gson gson = new Gson();

                JSONArray array = new JSONArray(jsonArray);
                Type listType = new TypeToken<List<PictureCategory>>() {
                }.getType();
                Log.e("===", "setStatusCategoryFromJSON: " + array.length());

                pictures = gson.fromJson(array.toString(), listType);
                if (pictures != null && pictures.size() > 0) {
                    Log.e("===", "setStatusCategoryFromJSON: " + pictures.size());
                    // The adapter receives this activity as its PathSelectedListener, so a
                    // selection in the grid reaches onPathSelected.
                    pictureAdapter = new OnlineStickerAdapter(this, pictures, app, this, pictureDataFlag);


                    // The RecyclerView gets the wrapper, not pictureAdapter itself. The wrapper is
                    // built around pictureAdapter with the app's ad config, setEnabled(false) and
                    // an interval of 8.
                    AdapterWrapper.AdapterBuilder adBuilder = AdapterWrapper.AdapterBuilder.create(this, AdConstants.NATIVE_AD_ID, pictureAdapter, app.getAdConfig(), app);
                    adBuilder.setEnabled(false);
                    adBuilder.setInterval(8);

                    AdapterWrapper adWrapper = adBuilder.build();

                    recycler_view.setAdapter(adWrapper);
                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Data Available");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache key joins id and name with no separator: id 5 and name Flowers give key
     * AllPictureData5Flowers and file <cache dir>/AllPictureData5Flowers.json. An expired key, a
     * missing file, or content that is empty, "null" or "[]" leads to fetchPictures.
     */
    void loadPictures() {
        cacheFilePath = fileCache.getDirectory() + "/AllPictureData" + categoryId + categoryName + ".json";
        // Use the cached file while it has not expired, otherwise load from the server
        if (cacheManager.isExpired("AllPictureData" + categoryId + categoryName) ||
                !fileCache.exists(cacheFilePath)) {
            fetchPictures();
        } else {
            String data = fileCache.read(cacheFilePath);

            if (data != null && !data.equals("null") && data.length() > 0
                    && !data.equals("[]")) {
                showPictures(data);
            } else {
                fetchPictures();
            }
        }
    }

    public void fetchPictures() {
        apiService = ApiClient.createService(ApiService.class, "http://photoframes.example/quiz/webservice/");
        // The request path joins the same values with slashes, for example
        // AllPictureData/5/Flowers, with the name inserted as is.
        Call<PictureDataResponse> call = apiService.getPictureData("AllPictureData/" + categoryId + "/" + categoryName);
        call.enqueue(new Callback<PictureDataResponse>() {
            @Override
            public void onResponse(Call<PictureDataResponse> call, Response<PictureDataResponse> response) {
                // On a 2xx reply the list is written to the cache file, with 0.5f passed as the
                // expiry, and the same JSON text is shown. A cached read and a fresh fetch
                // therefore parse identical input.
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    pictures = response.body().getData();
                    cacheFilePath = fileCache.getDirectory() + "/AllPictureData" + categoryId + categoryName + ".json";
                    cacheManager.setExpiry("AllPictureData" + categoryId + categoryName, 0.5f);
                    fileCache.write(cacheFilePath, new Gson().toJson(response.body().getData()));
                    showPictures(new Gson().toJson(response.body().getData()));
                } else {
                    // Non-2xx replies show the error panel and write nothing to the cache.
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<PictureDataResponse> call, Throwable t) {
                // Network or conversion failures show the error panel with their own message.
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_online_sticker_single_category);
        // Binds the grid, progress bar and empty-state views, so it has to follow setContentView
        // and come before any use of recycler_view.
        ButterKnife.bind(this);
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 0);
        app = (SBApp) getApplication();
        cacheManager = new AppSetup(this);
        // The app instance and the cache helpers are ready before loadPictures runs.
        fileCache = new FileCache(this);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        // Every ninth item spans both columns
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 8 gives 9 % 9 == 0 and spans both columns, as do 17 and 26, while the
                // rest take one column each. The positions are those of the wrapper, since it is
                // the RecyclerView's adapter.
                if ((position + 1) % 9 == 0) {
                    return 2;
                }
                return 1;
            }
        });
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Runs after the layout manager is set, so the adapter attached in showPictures can lay
        // out at once.
        loadPictures();
    }

}
