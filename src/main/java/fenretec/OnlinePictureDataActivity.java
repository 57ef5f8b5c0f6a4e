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

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import b.l.a.i_2;
import b.l.a.m;

import butterknife.ButterKnife;

import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.helper.storage.FileCache;

import j.l;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import fenretec.adapter.MenuDrawerAdapter;
import fenretec.data.model.ApiResponse;
import fenretec.data.model.CategoryItem;
import fenretec.fragments.OnlinePictureDataFragments;
import fenretec.listeners.MenuListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Screen that lists picture categories as swipeable tabs plus a drawer menu. Both show the same
 * sorted category list, so a drawer position is also a page index.
 */
public class OnlinePictureDataActivity extends e_2 implements MenuListener {

    DrawerLayout drawerLayout;
    ViewPager catViewPager;
    SmartTabLayout tabLayout;
    ProgressBar progress;
    ConstraintLayout noFrameAvailable;
    TextView txtMsg;
    ImageView imageView;
    RecyclerView navMenu;
    MenuDrawerAdapter categoryAdapter;
    ArrayList<CategoryItem> categories;
    CategoryPagerAdapter pagerAdapter;

    SBApp app;

    String cacheFilePath;
    public String cacheKeyPrefix = "sticker_category";
    AppSetup cacheManager;
    FileCache fileCache;
    ApiService apiService;
    int pictureDataFlag;

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Called from the drawer menu. pos indexes the sorted list that also backs the pager, so it
     * selects the matching tab.
     */
    @Override
    public void selectCategory(int pos) {
        drawerLayout.a(GravityCompat.START);
        catViewPager.setCurrentItem(pos);
    }

    /**
     * One page per category, titled by the category name. Each page's fragment gets the category
     * id, the name and this screen's flag.
     */
    public class CategoryPagerAdapter extends m {
        ArrayList<CategoryItem> categories = new ArrayList<>();
        int flag;

        public CategoryPagerAdapter(i_2 fm, ArrayList<CategoryItem> categories, int flag) {
            super(fm);
            this.categories = categories;
            this.flag = flag;
        }

        @Override
        public int a() {
            return this.categories.size();
        }

        @Override
        public CharSequence a(int position) {
            return categories.get(position).getName();
        }

        @Override
        public b.l.a.d_2 c(int position) {
            return OnlinePictureDataFragments.newInstance(categories.get(position).getId(), categories.get(position).getName(), flag);
        }
    }

    /**
     * Accepts a JSON array of categories. Blank text, "null" or "[]" only hide the progress bar
     * and show no message. Malformed JSON is logged and nothing is shown.
     */
    public void showCategories(String jsonArray, int flag) {
        progress.setVisibility(View.GONE);
        try {
            if (!jsonArray.equals(null) &&
                    !jsonArray.equals("null") &&
                    !jsonArray.equals("") &&
                    jsonArray.length() >= 1 &&
                    !jsonArray.equals("[]")) {
                c.f.d.e_2 gson = new c.f.d.e_2();

                // Parsing here first makes non-array text fail with JSONException before any list
                // is built.
                JSONArray array = new JSONArray(jsonArray);
                Type listType = new c.f.d.v.a_2<List<CategoryItem>>() {
                }.b();

                categories = gson.a(array.toString(), listType);

                // Sorted before either adapter is built, so tabs and drawer rows come out in the
                // same order. String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                Collections.sort(categories, new Comparator<CategoryItem>() {
                    @Override
                    public int compare(CategoryItem categoryItem, CategoryItem t1) {
                        return categoryItem.getName().compareTo(t1.getName());
                    }
                });
                if (categories != null && categories.size() > 0) {
                    noFrameAvailable.setVisibility(View.GONE);
                    pagerAdapter = new CategoryPagerAdapter(f(), categories, flag);
                    catViewPager.setAdapter(pagerAdapter);

                    categoryAdapter = new MenuDrawerAdapter(this, categories, this);
                    navMenu.setAdapter(categoryAdapter);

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
     * The cache key is the prefix plus the flag. Flag 1 gives key "sticker_category1" and file
     * "<cache dir>/sticker_category1.json". An unexpired file whose text is blank, "null" or "[]"
     * still leads to a server fetch.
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
        apiService = ApiClient.createService(ApiService.class, "http://photoframes.example/quiz/webservice/");
        j.b_2<ApiResponse> call = apiService.getPictureDataByCategory(String.valueOf(flag));
        call.a(new j.d_2<ApiResponse>() {
            @Override
            public void a(j.b_2<ApiResponse> call, l<ApiResponse> response) {
                if (response.c()) {
                    progress.setVisibility(View.GONE);
                    categories = response.a().getData();
                    Log.e("Success", new c.f.d.e_2().a(response.a()));
                    // Built from the same key, so the next loadCategories finds this file.
                    cacheFilePath = fileCache.getDirectory() + "/" + cacheKeyPrefix + (flag) + ".json";
                    cacheManager.setExpiry(cacheKeyPrefix + (flag), 0.5f);
                    // The same serialized text is cached and shown. A later cache hit therefore
                    // goes through showCategories exactly like this response.
                    fileCache.write(cacheFilePath, new c.f.d.e_2().a(response.a().getData()));
                    showCategories(new c.f.d.e_2().a(response.a().getData()) , flag);
                } else {
                    progress.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.ic_no_text_status);
                    txtMsg.setText("Error Occured !");
                    noFrameAvailable.setVisibility(View.VISIBLE);
                    Log.e("unSuccess", new c.f.d.e_2().a(response.b()));
                }

            }

            // Handles calls that end in an exception instead of a response. Its message differs
            // from the unsuccessful-response branch, so the two cases can be told apart on screen.
            @Override
            public void a(j.b_2<ApiResponse> call, Throwable t) {
                progress.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.ic_no_text_status);
                txtMsg.setText("Error In Calling");
                noFrameAvailable.setVisibility(View.VISIBLE);
            }
        });
    }


    public void initServices() {
        new AppSetup(this);
        app = (SBApp) getApplication();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.showAd(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initServices();
        setContentView(R.layout.activity_new_online_data);
        ButterKnife.a(this);
        cacheManager = new AppSetup(this);
        fileCache = new FileCache(this);
        // Defaults to 1 when the caller sends no flag. The value picks both the cache file and the
        // category set asked of the server.
        pictureDataFlag = getIntent().getIntExtra("pictureDataFlag", 1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        a(toolbar);
        title.setText("Picture Element");
        k().f(false);

        // The drawer and the menu list are looked up here because the view binding does not fill
        // them.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        androidx.appcompat.app.b_2 toggle = new androidx.appcompat.app.b_2(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.a(toggle);
        toggle.b();

        navMenu = (RecyclerView) findViewById(R.id.rvNavMenu);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        navMenu.setLayoutManager(layoutManager);
        navMenu.setItemAnimator(new androidx.recyclerview.widget.c_2());
        androidx.recyclerview.widget.d_2 dividerItemDecoration = new androidx.recyclerview.widget.d_2(navMenu.getContext(), layoutManager.H());
        navMenu.a(dividerItemDecoration);
        // Runs last because it needs fileCache, cacheManager and the bound views.
        loadCategories(pictureDataFlag);
    }
}
