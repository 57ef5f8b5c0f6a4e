/*
 * Screen for typing text with a chosen font and color, using either the system keyboard or a
 * custom Hindi keyboard, then handing the result back or on to FenreTecActivity. onCreate scans
 * the font folders under the app's files directory, builds the views, then loads the font
 * categories. The categories come from a cached JSON file, or from a web service when the cache is
 * expired, missing or empty, and the service's answer is written back to that cache. Categories
 * and fonts each fill a horizontal RecyclerView. A sticky switch and the shared isEnglish flag
 * choose between the system keyboard and KeyboardActionHandler, which edits the EditText directly.
 */
package talvelin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.g.CustomKeyboardView;
import com.milavia.app.howdymodiphotoframes.util.AppSetup;
import com.milavia.app.howdymodiphotoframes.util.SBApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import common.helper.storage.FileCache;

import io.ghyeok.stickyswitch.widget.StickySwitch;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import fenretec.FenreTecActivity;
import fenretec.adapter.FontCategoryAdapter;
import fenretec.adapter.FontStyleAdapter;
import fenretec.listener.CategoryCallback;
import fenretec.listener.FontChangeListener;
import fenretec.model.FontCategory;
import fenretec.model.FontFile;
import fenretec.model.response.FontCategoryItem;
import fenretec.model.font.FontListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddTextActivity extends AppCompatActivity implements FontChangeListener, CategoryCallback {
    /**
     * Static, so the field is shared by every instance of the activity and points at the view
     * assigned by the latest setupViews.
     */
    static CustomKeyboardView keyboardView;
    /**
     * One key serves both as the cache file name, font_category.json, and as the expiry key
     * checked and set in prefs.
     */
    public String fontCategoryKey = "font_category";
    String jsonFilePath;
    ApiService apiService;
    TextView previewText;
    FontStyleAdapter fontCategoryAdapter;
    FileCache fileStorage;
    ArrayList<FontCategoryItem> fontItems;
    RecyclerView fontRecycler;
    RecyclerView categoryRecycler;
    FontCategoryAdapter fontItemAdapter;
    SBApp app;
    AppSetup prefs;
    ArrayList<FontCategory> categories;
    ArrayList<FontFile> fonts;
    ImageView colorButton;
    /**
     * Written on every custom key press in KeyboardActionHandler.onKey and read only there.
     */
    int cursorPosition;
    Editable editableText;
    boolean isEnglish = true;
    private EditText editText;
    private Typeface typeface;
    /**
     * Stays -1 until the color picker or restoreQuoteState sets it, and is passed on unchanged in
     * the result extras.
     */
    private int color = -1;
    private int shadowColor = -1;
    private int align = 0;
    private String fontName;

    /**
     * FontChangeListener callback: keeps the name so saveAndFinish can send it as srtTypeFace, and
     * applies the typeface to both the EditText and the preview.
     */
    @Override
    public void onFontSelected(String fontName, Typeface typeface) {
        this.fontName = fontName;
        this.typeface = typeface;
        editText.setTypeface(typeface);
        previewText.setTypeface(typeface);
    }


    /**
     * Wraps the base context so Calligraphy can apply its font handling to the views this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * CategoryCallback hook: rescans the font folders and rebuilds the font list adapter so the
     * files now on disk are shown.
     */
    @Override
    public void onUnzipFinished() {
        scanFontDirectories();
        populateFontAdapter();

    }

    /**
     * Shared parser for cached and freshly fetched data. A string equal to "null", an empty string
     * or "[]" is skipped, which leaves categoryRecycler as it was.
     */
    public void loadFontsFromJson(String response) {
        try {
            if (!(response.equals(null) || response.equals("null") || response.equals("") || response.length() < 1 || response.equals("[]"))) {
                Gson gson = new Gson();
                // Parsing with JSONArray first means text that is not a JSON array throws
                // JSONException, which is caught and printed before Gson ever runs.
                JSONArray jsonArray = new JSONArray(response);
                Type list = new TypeToken<List<FontCategoryItem>>() {
                }.getType();

                fontItems = gson.fromJson(jsonArray.toString(), list);


                // A null or empty parse result keeps whatever adapter categoryRecycler already
                // has.
                if (fontItems != null) {
                    if (fontItems.size() > 0) {
                        fontItemAdapter = new FontCategoryAdapter(this, fontItems, app, this);
                        categoryRecycler.setAdapter(fontItemAdapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Replaces the mode set on the line above, adding ADJUST_NOTHING so the layout does not
        // move when a keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.add_text_activity);

        // Order matters: setupViews creates prefs, fileStorage and the RecyclerViews that
        // loadFontList and populateFontAdapter use, and scanFontDirectories must fill fonts before
        // populateFontAdapter reads it.
        scanFontDirectories();
        setupViews();
        loadFontList();
        populateFontAdapter();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_text_menu, menu);
        return true;
    }

    /**
     * In Hindi mode, shows the custom keyboard and, when a view is given, hides the system
     * keyboard for that view's window. In English mode, hides and disables the custom keyboard
     * only when the view is non-null.
     */
    public void handlekeyboard(View view) {
        if (!isEnglish) {
            showHindiKeyboard();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            if (view != null) {
                keyboardView.setVisibility(View.GONE);
                keyboardView.setEnabled(false);
            }
        }
    }

    /**
     * Cache decision: an expired key or a missing file goes to the network. Otherwise the file is
     * read, and a null result, "null", empty text or "[]" also falls back to fetchFonts.
     */
    void loadFontList() {
        jsonFilePath = fileStorage.getDirectory() + "/" + fontCategoryKey + ".json";

        if (prefs.isExpired(fontCategoryKey) || !fileStorage.exists(jsonFilePath)) {
            fetchFonts();
        } else {

            String response = fileStorage.read(jsonFilePath);


            if (response != null) {
                if (!(response.equals("null") || response.length() <= 0 || response.equals("[]"))) {
                    loadFontsFromJson(response);

                } else {
                    fetchFonts();
                }
            } else {
                fetchFonts();
            }

        }
    }

    /**
     * Asynchronous. The callback runs later, so categoryRecycler fills only after the response
     * arrives. A failed call does nothing, and a non-success response is only logged, so the cache
     * and the list stay unchanged.
     */
    public void fetchFonts() {
        String templateBaseURL = "http://api.example/webservice/";
        apiService = ApiClient.createService(ApiService.class, templateBaseURL);

        Call<FontListResponse> call = apiService.getFontCategoryFolder(getPackageName());
        call.enqueue(new Callback<FontListResponse>() {
            @Override
            public void onResponse(Call<FontListResponse> call, Response<FontListResponse> response) {
                if (response.isSuccessful()) {
                    // Replaced moments later when loadFontsFromJson parses the same categories
                    // into a new list.
                    fontItems = response.body().getCategories();

                    Log.e("Success", new Gson().toJson(response.body()));
                    jsonFilePath = fileStorage.getDirectory() + "/" + fontCategoryKey + ".json";
                    // Uses the same key that loadFontList passes to isExpired.
                    prefs.setExpiry(fontCategoryKey, 0.5f);
                    fileStorage.write(jsonFilePath, new Gson().toJson(response.body().getCategories()));
                    // Serialising the categories again and routing them through loadFontsFromJson
                    // keeps network data and cached data on one parsing path.
                    loadFontsFromJson(new Gson().toJson(response.body().getCategories()));
                } else {
                    Log.e("unSuccess", new Gson().toJson(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<FontListResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Rebuilds the FontStyleAdapter over the scanned fonts, and only when at least one font was
     * found; otherwise the previous adapter remains.
     */
    public void populateFontAdapter() {
        if (fonts != null) {
            if (fonts.size() > 0) {
                fontCategoryAdapter = new FontStyleAdapter(this, fonts, app, this);

                fontRecycler.setAdapter(fontCategoryAdapter);
            }
        }
    }

    /**
     * Expects <filesDir>/<app_name>/<category>/<font file>. Both lists are reset on each call.
     * Plain files directly under the root are skipped, and a category is added only if its
     * directory has at least one entry. Example: directories A with 2 files and B with 3 give 5
     * entries in fonts and 2 in categories.
     */
    public void scanFontDirectories() {
        categories = new ArrayList<>();
        fonts = new ArrayList<>();
        String root = getFilesDir() + "/" + getResources().getString(R.string.app_name);
        File f = new File(root);
        if (f.exists()) {
            File catFile[] = f.listFiles();
            if (catFile.length > 0) {
                for (int i = 0; i < catFile.length; i++) {
                    if (catFile[i].isDirectory()) {
                        File categoryDir = new File(catFile[i].getAbsolutePath());
                        File[] fontFiles = categoryDir.listFiles();

                        if (fontFiles.length > 0) {
                            for (int j = 0; j < fontFiles.length; j++) {

                                // fonts collects entries from every category directory; each
                                // FontFile records its own path and its category directory's name.
                                fonts.add(new FontFile(fontFiles[j].getAbsolutePath(), catFile[i].getName()));
                            }
                            categories.add(new FontCategory(fonts, catFile[i].getName()));
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The save menu item finishes through saveAndFinish; any other item goes to the default
        // handling.
        if (id == R.id.save) {
            saveAndFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty text shows a toast and keeps the screen open. With isFromStatusDetail 1 the text opens
     * FenreTecActivity; otherwise it is returned with RESULT_OK. Both paths finish and use the
     * same extra keys.
     */
    public void saveAndFinish() {
        String text = "";
        if (getIntent().getIntExtra("isFromStatusDetail", 0) == 1) {

            if (editText.getText().toString().isEmpty()) {
                Toast.makeText(this, "text empty", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The system keyboard is hidden before leaving so it does not stay open over the
                // next screen.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                Intent intent = new Intent(AddTextActivity.this, FenreTecActivity.class);
                // On this path the text travels under "quote"; the return path below uses "text",
                // and the other keys are the same.
                intent.putExtra("quote", editText.getText().toString());
                intent.putExtra("srtTypeFace", fontName);
                intent.putExtra("color", color);
                intent.putExtra("align", align);
                intent.putExtra("shadowcolor", shadowColor);
                startActivity(intent);
            }
        } else {
            text = editText.getText().toString();
            if (text.isEmpty()) {
                Toast.makeText(this, "text empty", Toast.LENGTH_SHORT).show();
                return;
            } else {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                Intent returnIntent = new Intent();

                returnIntent.putExtra("srtTypeFace", fontName);
                returnIntent.putExtra("text", text);
                returnIntent.putExtra("color", color);
                returnIntent.putExtra("align", align);
                returnIntent.putExtra("shadowcolor", shadowColor);
                // The caller receives these extras with RESULT_OK in its onActivityResult.
                setResult(RESULT_OK, returnIntent);
            }


        }
        finish();
    }

    /**
     * Always starts on the first Hindi layout and sets isEnglish to false. Each call installs a
     * fresh KeyboardActionHandler bound to the current editText and keyboardView.
     */
    public void showHindiKeyboard() {
        keyboardView.setPreviewEnabled(false);
        Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard_hin1);
        isEnglish = false;
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(mKeyboard);
        keyboardView.setOnKeyboardActionListener(new KeyboardActionHandler(AddTextActivity.this, editText, keyboardView));

    }

    /**
     * Creates prefs, fileStorage and app, which loadFontList, fetchFonts and the adapters use
     * later, so it must run before them.
     */
    protected void setupViews() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        previewText = new TextView(this);
        prefs = new AppSetup(this);
        fileStorage = new FileCache(this);
        app = (SBApp) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);


        mTitle.setText("Add Text");
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        colorButton = findViewById(R.id.imgSelectColor);
        keyboardView = findViewById(R.id.keyboardView);
        editText = findViewById(R.id.edittext);
        categoryRecycler = findViewById(R.id.rvFontCategory);
        fontRecycler = findViewById(R.id.rvFont);

        // Both lists scroll horizontally.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());


        StickySwitch sticky_switch = findViewById(R.id.sticky_switch);
        sticky_switch.setOnSelectedChangeListener(new StickySwitch.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(StickySwitch.Direction direction, String text) {
                Log.d("===", "Now Selected : "
                        + direction.name()
                        + ", Current Text : "
                        + text
                );
                // Switch labels other than "Hindi" and "English" change nothing. Hindi shows the
                // custom keyboard and hides the system one; English does the reverse.
                if (text.equals("Hindi")) {

                    isEnglish = false;
                    keyboardView.setVisibility(View.VISIBLE);
                    keyboardView.setEnabled(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                } else if (text.equals("English")) {

                    keyboardView.setVisibility(View.GONE);
                    isEnglish = true;
                    keyboardView.setEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }
        });


        editText.requestFocus();
        // Prefills the quote when isFromStatusDetail is 1 or 2 and a quote extra is present.
        if ((getIntent().getIntExtra("isFromStatusDetail", 0) == 1 || getIntent().getIntExtra("isFromStatusDetail", 0) == 2) && getIntent().getStringExtra("quote") != null) {
            editText.setText(getIntent().getStringExtra("quote"));
        }

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialogBuilder dialog = ColorPickerDialogBuilder.with(AddTextActivity.this, R.style.AlertDialog);
                dialog.setTitle("Text Color");
                dialog.initialColor(Color.RED);
                dialog.wheelType(ColorPickerView.WheelType.CIRCLE);
                dialog.density(8);
                // The live selection callback is empty, so the color changes only when ok is
                // pressed; cancel leaves the color as it was.
                dialog.setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                });
                dialog.setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        //set the text color
                        color = selectedColor;
                        editText.setTextColor(color);
                        previewText.setTextColor(color);
                    }
                });
                dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.build().show();

            }
        });


        LinearLayout lyfontlist = findViewById(R.id.lyfontlist);


        // The screen opens with the Hindi keyboard shown and isEnglish set to false.
        showHindiKeyboard();
        // Runs last, so its quote, typeface and color override the prefill above.
        restoreQuoteState();
    }

    /**
     * Applies only when isFromQuote is 1 and a quote exists. srtTypeFace is used as a font file
     * path through createFromFile. Color defaults to Color.BLACK when absent and is applied to the
     * text, while shadowColor is only stored for the later save.
     */
    public void restoreQuoteState() {
        if (getIntent().getIntExtra("isFromQuote", 0) == 1) {

            if (getIntent().getStringExtra("quote") != null) {
                editText.setText(getIntent().getStringExtra("quote"));

                if (getIntent().getStringExtra("srtTypeFace") != null) {
                    fontName = getIntent().getStringExtra("srtTypeFace");
                    typeface = Typeface.createFromFile(getIntent().getStringExtra("srtTypeFace"));
                    editText.setTypeface(typeface);
                }
                color = getIntent().getIntExtra("color", Color.BLACK);
                editText.setTextColor(color);
                shadowColor = getIntent().getIntExtra("shadowcolor", Color.BLACK);
            }
        }
    }

    /**
     * Turns custom keyboard key codes into edits of editText, updating the activity's editableText
     * and cursorPosition on each key.
     */
    public class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
        EditText editText;
        CustomKeyboardView keyboardView;
        private Activity activity;

        public KeyboardActionHandler(Activity activity, EditText editText, CustomKeyboardView keyboardView) {
            this.activity = activity;
            this.editText = editText;
            this.keyboardView = keyboardView;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {


            editableText = editText.getText();
            cursorPosition = editText.getSelectionStart();

            // -109 and -108 swap between the two Hindi layouts, -3, -2 and -1 insert fixed
            // conjuncts, and any other code does nothing here.
            if (primaryCode == -109) {
                keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_hin1));

            } else if (primaryCode == -108) {
                keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_hin2));
            } else if (primaryCode == KeyEvent.KEYCODE_DEL || primaryCode == KeyEvent.KEYCODE_ENTER) {
                long eventTime = System.currentTimeMillis();
                // Only an ACTION_DOWN event is built. Dispatching it through the activity lets the
                // focused EditText handle delete and enter as it would for a hardware key.
                KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                activity.dispatchKeyEvent(event);
            } else if (primaryCode == -3) {
                // Inserted at the selection start, so a selected range stays in place rather than
                // being replaced.
                editableText.insert(cursorPosition, "ज्ञ");
            } else if (primaryCode == -2) {
                editableText.insert(cursorPosition, "त्र");
            } else if (primaryCode == -1) {
                editableText.insert(cursorPosition, "क्ष");
            }

        }

        @Override
        public void onText(CharSequence text) {

            // Rebuilds the whole text around the selection end and moves the cursor one place on.
            // Example: cursor at 3 and output "क" gives the cursor at 4, just after the new
            // character.
            int start = editText.getSelectionEnd();
            String textA = editText.getText().toString().substring(0, start);
            String textB = editText.getText().toString().substring(start);

            editText.setText(textA + text + textB);
            editText.setSelection(start + 1);


        }

        /**
         * Swipes, press and release are empty, so only onKey and onText change the field.
         */
        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }
    }


}
