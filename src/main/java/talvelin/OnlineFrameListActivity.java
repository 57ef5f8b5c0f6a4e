/*
 * Shows a two-column grid of frames for the category passed in the intent. The frame list comes
 * from a cached JSON file, or from the web service when that cache is expired or empty; a fetched
 * list is cached with a new expiry. Choosing a frame either opens the dual-frame screen directly
 * or first picks a gallery photo, then opens the portrait or editing screen. The decoded photo is
 * kept in the static selectedBitmap for that next screen.
 */
package talvelin;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import talvelin.adapter.FrameAdapter;
import talvelin.listeners.ItemSelectedListener;
import talvelin.model.FrameDataResponse;
import talvelin.model.FrameItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OnlineFrameListActivity extends AppCompatActivity implements ItemSelectedListener
{
    /**
     * Frame path set in onItemSelected and forwarded as the "imagepath" extra.
     */
    String imagePath;
    String category;

    ProgressBar progress;
    RecyclerView recyclerView;

   /**
    * Created in onCreate together with downloadState; loadFrames and fetchFrames use both to check
    * expiry and to read or write the category's JSON.
    */
   FileCache fileStorage;

    AppSetup  downloadState;
    String cachePath;

    /**
     * Read from the "isPortrait" extra, default 0. In onActivityResult, 1 or 2 opens the portrait
     * screen and any other value opens the editing screen.
     */
    int portraitMode;
    /**
     * Static, so it outlives this activity and holds the last picked image for the screen started
     * next; it is null after a failed decode.
     */
    public static Bitmap selectedBitmap;
    private Uri imageUri;

    ArrayList<FrameItem> frames;
    FrameAdapter adapter;
   ApiService frameService;

    SBApp app;

    LinearLayout banner_container;

    /**
     * Request code 1 ties the picker's result to the first branch of onActivityResult.
     */
    private void pickImage()
    {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any result other than RESULT_OK, leaves the activity open.
        if (resultCode == RESULT_OK)
        {

           if (requestCode == 1)
            {
                imageUri = data.getData();
                try
                {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    selectedBitmap = null;
                }
                // A picture that can't be read or decoded opens no editor.
                if (selectedBitmap == null)
                {
                    return;
                }

                // Uses the field set from the intent, not the portraitMode passed to
                // onItemSelected.
                if (portraitMode == 1 || portraitMode == 2)
                {
                    Intent preview = new Intent(OnlineFrameListActivity.this, PortraitPhotoFrameActivity.class);
                    preview.putExtra("imagepath", imagePath);
                    startActivity(preview);
                    // finish removes this list, so going back from the opened screen skips it.
                    finish();
                }
                else
                {
                    Intent preview = new Intent(OnlineFrameListActivity.this, ImageEditingActivity.class);
                    preview.putExtra("imagepath", imagePath);
                    startActivity(preview);
                    finish();
                }

            }
           else if(requestCode == 111 )
            {
                // A RESULT_OK for request 111 is passed on to this activity's caller before
                // closing.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    /**
     * The parameter shadows the field and only decides whether mode 3 opens the dual-frame screen
     * without picking a photo; every other value goes through the gallery.
     */
    @Override
    public void onItemSelected(String imagepath,int portraitMode) {
        imagePath = imagepath;
        if(portraitMode ==3)
        {
            Intent i = new Intent(OnlineFrameListActivity.this , DualPhotoFramesActivity.class);
            i.putExtra("imagepath",imagePath);
            startActivity(i);
        }
        else
        {
            Log.e("===", "onFrameSelected: " + imagepath);

            // From Android 6.0 storage reading is a runtime permission. When it is granted the
            // picker opens at once; otherwise code 2 is requested and no picker opens in this
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else if (this.checkSelfPermission(READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{READ_EXTERNAL_STORAGE},2);
                }
            }else
            {
                pickImage();
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    /**
     * The cache file is <cache dir>/<category>.json, for example "nature.json" for category
     * "nature", and a null category gives "null.json". A file holding "null" or "[]" also counts
     * as empty.
     */
    void loadFrames(String category)
    {
        cachePath = fileStorage.getDirectory() + "/" + category + ".json";

        // Use the cached JSON unless it has expired, is missing or is empty
        if (!downloadState.isExpired(category) && fileStorage.exists(cachePath))
        {
            String frameJson = fileStorage.read(cachePath);

            if (frameJson==null || frameJson.equals("null") ||  frameJson.length()<=0 || frameJson.equals("[]"))
            {
                fetchFrames(category);
            }
            else
                {
                showFrames(frameJson);
            }
        }
        else
        {
            fetchFrames(category);
        }
    }


    public void fetchFrames(final String category) {

        frameService = ApiClient.createService(ApiService.class, "http://frames.example/webservice/");

        Call<FrameDataResponse> call = frameService.getFramesByFolder(category);
        // enqueue runs the request asynchronously; Retrofit on Android delivers both callbacks on
        // the main thread, so they can touch views.
        call.enqueue(new Callback<FrameDataResponse>() {
            @Override
            public void onResponse(Call<FrameDataResponse> call, Response<FrameDataResponse> response)
            {

                if (response.isSuccessful())
                {
                    progress.setVisibility(View.GONE);

                    frames = response.body().getFrameData();
                    Log.e("Success", new Gson().toJson(response.body()));
                    // Only a successful response writes the cache and sets a 0.5 expiry. An error
                    // or failure keeps any old file and leaves the grid empty.
                    cachePath = fileStorage.getDirectory() + "/" + category + ".json";
                    downloadState.setExpiry(category, 0.5f);
                    fileStorage.write(cachePath, new Gson().toJson(response.body().getFrameData()));

                    showFrames(new Gson().toJson(response.body().getFrameData()));
                }
                else
                {
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                    progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<FrameDataResponse> call, Throwable t)
            {
                progress.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Parsing with JSONArray first means malformed text throws JSONException, which is caught and
     * printed; only then does Gson map the array into FrameItem objects.
     */
    public void showFrames(String frameJson) {

        progress.setVisibility(View.GONE);

        try {

            if (frameJson.equals(null) || frameJson.equals("null") || frameJson.equals("") || frameJson.length() < 1 || frameJson.equals("[]")) {

            } else {

                Gson gson = new Gson();

                JSONArray array = new JSONArray(frameJson);

                // The anonymous TypeToken subclass keeps the generic type List<FrameItem>, which a
                // plain class literal would lose to erasure.
                Type type = new TypeToken<List<FrameItem>>() {
                }.getType();
                frames = gson.fromJson(array.toString(), type);


                // An empty list installs no adapter, so any adapter set earlier stays.
                if (frames.size() > 0) {
                    adapter = new FrameAdapter(OnlineFrameListActivity.this, frames,app,this,portraitMode);

                    recyclerView.setAdapter(adapter);
                } else {
                    progress.setVisibility(View.GONE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_online_frame_list);

        // Fills progress and banner_container, which must be set before the ad loader receives
        // banner_container and before loadFrames touches progress.
        ButterKnife.bind(this);
        downloadState = new AppSetup(this);


        fileStorage = new FileCache(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Frames");

        setSupportActionBar(toolbar);


        // Works only after setSupportActionBar. The default title is hidden so that only the
        // toolbar's own TextView shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        app = (SBApp) getApplication();
        new NativeBannerAdLoader(this ,banner_container, 1);

        recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);


        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        category = getIntent().getStringExtra("category");
        portraitMode = getIntent().getIntExtra("isPortrait", 0);
        // Runs last, since it needs the storage, expiry state, recycler view and portraitMode set
        // above.
        loadFrames(category);

    }
}
