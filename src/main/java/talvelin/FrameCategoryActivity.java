/*
 * Loads the category list for the requested frame type from the web service and shows it as a
 * tappable list. onCreate finds the views and reads frameType before fetchCategories, because the
 * request sends that value. The callback fills categories and only then attaches the adapter, so
 * CategoryListAdapter never reads a null list. Failed, empty or null results go to showMessage
 * instead. A tap hands the category name to openCategory, which maps the frame type to the editor
 * mode and reports the new screen to SBApp.
 */
package talvelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import talvelin.model.FrameCategoryResponse;
import talvelin.model.FrameCategoryResponse.FrameCategory;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The frame categories of one frame type (HomeActivity's "frameType": 1 photo frames, 2 square, 3 dual).
 * A tap opens OnlineFrameListActivity with the category and the "isPortrait" value that picks the
 * matching editor there: 1 PortraitPhotoFrameActivity, 0 ImageEditingActivity, 3 DualPhotoFramesActivity.
 */
public class FrameCategoryActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progress;
    View noFrameAvailable;
    TextView txtMsg;
    /**
     * Stays null until a successful, non-empty response arrives.
     */
    ArrayList<FrameCategory> categories;
    int frameType;
    SBApp app;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category);
        // The cast holds only if SBApp is the application class. The reference reports screen
        // opens and closes.
        app = (SBApp) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Frame Categories");
        setSupportActionBar(toolbar);
        // The heading goes in the toolbar's own toolbar_title view, so the action bar title is
        // hidden to keep it from showing beside it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        progress = findViewById(R.id.progress);
        noFrameAvailable = findViewById(R.id.noFrameAvailable);
        txtMsg = findViewById(R.id.txtMsg);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra falls back to 1, photo frames.
        frameType = getIntent().getIntExtra("frameType", 1);
        fetchCategories();
    }

    void fetchCategories() {
        // A new service is built for each call. Retrofit requires the base URL to end with a
        // slash, as it does here.
        ApiService service = ApiClient.createService(ApiService.class, "http://frames.example/webservice/");
        // enqueue runs the request off the main thread and delivers onResponse or onFailure on
        // Android's main thread, so both can touch views directly.
        service.getFrameCategories(getPackageName(), frameType).enqueue(new Callback<FrameCategoryResponse>() {
            @Override
            public void onResponse(Call<FrameCategoryResponse> call, Response<FrameCategoryResponse> response) {
                // The spinner is hidden on every outcome before deciding what to show.
                progress.setVisibility(View.GONE);
                // Non-2xx HTTP codes arrive here rather than in onFailure.
                if (!response.isSuccessful()) {
                    showMessage("Error Occured !");
                } else if (response.body().getResults() == null || response.body().getResults().isEmpty()) {
                    showMessage("No Frames Available");
                } else {
                    categories = response.body().getResults();
                    recyclerView.setAdapter(new CategoryListAdapter());
                }
            }

            @Override
            public void onFailure(Call<FrameCategoryResponse> call, Throwable t) {
                // onFailure covers transport errors such as no network or a body that cannot be
                // parsed.
                progress.setVisibility(View.GONE);
                showMessage("Error In Calling");
            }
        });
    }

    /**
     * The message panel is made visible here, and this class never hides it again.
     */
    void showMessage(String message) {
        txtMsg.setText(message);
        noFrameAvailable.setVisibility(View.VISIBLE);
    }

    void openCategory(String category) {
        Intent intent = new Intent(this, OnlineFrameListActivity.class);
        intent.putExtra("category", category);
        // OnlineFrameListActivity sends 1 and 2 to the portrait editor, 3 to the dual editor and
        // anything else to ImageEditingActivity, so square frames (2) go there as 0.
        intent.putExtra("isPortrait", frameType == 2 ? 0 : frameType);
        startActivity(intent);
        // This is reported after startActivity, and onBackPressed reports the matching close with
        // onScreenClosed(1).
        app.onScreenOpened();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryHolder> {

        @Override
        public int getItemCount() {
            // Only reached once categories is set, because the adapter is attached after the list.
            return categories.size();
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame_category, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            // Captured as final so the listener made on this bind opens the category at this
            // position.
            final String name = categories.get(position).getName();
            holder.name.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(name);
                }
            });
        }

        class CategoryHolder extends RecyclerView.ViewHolder {

            TextView name;

            CategoryHolder(View itemView) {
                super(itemView);
                // The root of item_frame_category must itself be a TextView, or this cast throws.
                name = (TextView) itemView;
            }
        }
    }
}
