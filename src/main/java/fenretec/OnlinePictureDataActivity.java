/*
 * Shows a drawer-and-tabs screen of picture categories for a data flag read from the launching
 * intent. onCreate sets up the toolbar, drawer and menu list. It then calls loadCategories, which
 * reads a cached JSON file while its cache key is fresh and otherwise falls back to
 * fetchCategories. That method's Retrofit callback writes the cache and passes the same JSON on.
 * Both routes end in showCategories, which parses and sorts the list and builds the tab pager and
 * the drawer menu from that one list, so a drawer position maps to the same tab position.
 */
package fenretec;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.helper.storage.FileCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import fenretec.adapter.MenuDrawerAdapter;
import fenretec.model.picture.ApiResponse;
import fenretec.model.Category;
import fenretec.fragments.OnlinePictureDataFragments;
import fenretec.fragments.OnlinePictureDataOffline;
import fenretec.listener.MenuListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OnlinePictureDataActivity extends AppCompatActivity implements MenuListener {

    DrawerLayout drawerLayout;
    ViewPager catViewPager;
    SmartTabLayout tabLayout;
    ProgressBar progress;
    ConstraintLayout noFrameAvailable;
    TextView txtMsg;
    ImageView imageView;
    RecyclerView navMenu;
    MenuDrawerAdapter categoryAdapter;
    /**
     * Category list from the last parse or fetch; the pager and drawer adapters are built from the
     * same sorted instance, which keeps their positions aligned.
     */
    ArrayList<Category> categories;
    CategoryPagerAdapter pagerAdapter;

    SBApp app;

    String cacheFilePath;
    /**
     * Prefix for both the cache key and the cache file name, with the flag appended: flag 1 uses
     * key sticker_category1 and file sticker_category1.json in the cache directory.
     */
    public String cacheKeyPrefix = "sticker_category";
    AppSetup cacheManager;
    FileCache fileCache;
    ApiService apiService;
    /**
     * Read from the intent extra pictureDataFlag, defaulting to 1. It picks the cache entry and
     * the request parameter, and when it equals 2 it also changes the fragment type each tab gets.
     */
    int pictureDataFlag;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so inflated views get the library's font
        // handling; this has to happen here, before the activity inflates any layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onMenuItemClick(int pos) {
        // pos is a drawer list index, and it is valid as a page index because the drawer adapter
        // and the pager adapter are both built from the same sorted categories list.
        drawerLayout.closeDrawer(GravityCompat.START);
        catViewPager.setCurrentItem(pos);
    }

    /**
     * Gives one fragment per category, and its page titles become the SmartTabLayout tab labels.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Category> categories = new ArrayList<>();
        int flag;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<Category> categories, int flag) {
            super(fm);
            this.categories = categories;
            this.flag = flag;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for pages whose fragment it has not yet
            // created. A flag of 2 yields an OnlinePictureDataOffline page, and any other flag
            // yields an OnlinePictureDataFragments page, each given the category id, name and
            // flag.
            return flag == 2 ? OnlinePictureDataOffline.newInstance(categories.get(position).getId(), categories.get(position).getName(), flag) : OnlinePictureDataFragments.newInstance(categories.get(position).getId(), categories.get(position).getName(), flag);
        }
    }

    /**
     * Parses a JSON array string of categories and fills the pager, tabs and drawer, or shows the
     * empty-state panel when the parse yields no entries. The progress bar is hidden first so it
     * goes away on every path. Input rejected by the checks below changes nothing else on screen.
     * Text that fails to parse only has its stack trace printed.
     */
    public void showCategories(String jsonArray, int flag) {
        progress.setVisibility(View.GONE);
        try {
            if (!jsonArray.equals(null) &&
                    !jsonArray.equals("null") &&
                    !jsonArray.equals("") &&
                    jsonArray.length() >= 1 &&
                    !jsonArray.equals("[]")) {
                Gson gson = new Gson();

                // Parsing with JSONArray first makes malformed text or a non-array throw
                // JSONException here, before Gson sees it; the re-serialised array is then mapped
                // to Category objects.
                JSONArray array = new JSONArray(jsonArray);
                Type listType = new TypeToken<List<Category>>() {
                }.getType();

                categories = gson.fromJson(array.toString(), listType);

                // Sorts by name with String.compareTo, which is case-sensitive, so "Zoo" comes
                // before "apple"; tab order and drawer order both follow this.
                Collections.sort(categories, new Comparator<Category>() {
                    @Override
                    public int compare(Category categoryItem, Category t1) {
                        return categoryItem.getName().compareTo(t1.getName());
                    }
                });
                if (categories != null && categories.size() > 0) {
                    noFrameAvailable.setVisibility(View.GONE);
                    // Each call creates a new adapter, which replaces any earlier one on the
                    // pager.
                    pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories, flag);
                    catViewPager.setAdapter(pagerAdapter);

                    categoryAdapter = new MenuDrawerAdapter(this, categories, this);
                    navMenu.setAdapter(categoryAdapter);

                    // Uneven distribution lets each tab take the width of its own title.
                    // setViewPager comes after the pager has its adapter because the tab strip
                    // builds its tabs from that adapter's page titles.
                    tabLayout.setDistributeEvenly(false);
                    tabLayout.setViewPager(catViewPager);

                } else {
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("No Category Available");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between cache and network. For flag 1 the file is <cache dir>/sticker_category1.json
     * and the expiry key is sticker_category1. An expired key or a missing file goes straight to
     * fetchCategories. Otherwise the file is read, and content that is null, empty, "null" or "[]"
     * also triggers a fetch instead of showing an empty list.
     */
    void loadCategories(int flag) {
        cacheFilePath = fileCache.getDirectory() + "/" + cacheKeyPrefix + (flag) + ".json";
        // Use the cached file while it has not expired, otherwise load from the server
        if (cacheManager.isExpired(cacheKeyPrefix + (flag)) ||
                !fileCache.exists(cacheFilePath)) {
            fetchCategories(flag);
        } else {
            String data = fileCache.read(cacheFilePath);

            if (data != null && !data.equals("null") && data.length() > 0
                    && !data.equals("[]")) {
                showCategories(data , flag);
            } else {
                fetchCategories(flag);
            }
        }
    }

    public void fetchCategories(int flag) {
        // The service is built on each call. enqueue runs the request off the main thread, and
        // Retrofit on Android delivers both callbacks on the main thread, so they can touch views
        // directly.
        apiService = ApiClient.createService(ApiService.class, "http://photoframes.example/quiz/webservice/");
        // The flag goes to the server as a string, so flag 1 sends "1".
        Call<ApiResponse> call = apiService.getPictureDataByCategory(String.valueOf(flag));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    progress.setVisibility(View.GONE);
                    // On a 2xx reply the data list is serialised once for the cache file and again
                    // for showCategories, so the cached text and the displayed list come from the
                    // same JSON. setExpiry records the key with 0.5f, and a later loadCategories
                    // reads the file until that key counts as expired.
                    categories = response.body().getData();
                    Log.e("Success", new Gson().toJson(response.body()));
                    cacheFilePath = fileCache.getDirectory() + "/" + cacheKeyPrefix + (flag) + ".json";
                    cacheManager.setExpiry(cacheKeyPrefix + (flag), 0.5f);
                    fileCache.write(cacheFilePath, new Gson().toJson(response.body().getData()));
                    showCategories(new Gson().toJson(response.body().getData()) , flag);
                } else {
                    // Non-2xx replies show the error panel, and nothing is written to the cache
                    // here.
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // Reached on network errors or a body that cannot be converted; the panel shows a
                // different message from the non-2xx case.
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });
    }


    public void initServices() {
        new AppSetup(this);
        // Kept for onBackPressed; the cast requires the application object to be an SBApp.
        app = (SBApp) getApplication();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the application is told, with code 1,
        // that the screen closed.
        super.onBackPressed();
        app.onScreenClosed(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initServices();
        setContentView(R.layout.activity_new_online_data);
        // Binds the pager, tabs, progress bar and empty-state views once the layout exists.
        // drawerLayout and navMenu are not bound by it and are looked up below.
        ButterKnife.bind(this);
        // The cache helpers must exist before loadCategories runs at the end of onCreate.
        cacheManager = new AppSetup(this);
        fileCache = new FileCache(this);
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        title.setText("Picture Element");
        // The toolbar shows its own title view, so the action bar's built-in title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Brings the drawer indicator icon in step with the drawer's current open or closed state.
        toggle.syncState();

        navMenu = findViewById(R.id.rvNavMenu);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The menu list gets its layout manager now; its adapter is attached later in
        // showCategories, once the categories are known.
        navMenu.setLayoutManager(layoutManager);
        navMenu.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(navMenu.getContext(), layoutManager.getOrientation());
        navMenu.addItemDecoration(dividerItemDecoration);
        // Runs last, after every view and helper it uses is ready; fetched results arrive later
        // through the callback.
        loadCategories(pictureDataFlag);
    }
}
