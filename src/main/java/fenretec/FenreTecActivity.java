/*
 * A quote editor: a StickerView over a colour view and a background image, holding text stickers
 * and picture stickers. Stickers come from the launch intent, bundled and cut-out pictures, the
 * gallery, and other screens that answer through onActivityResult. Every button routes to
 * onCclick, which opens or closes one panel at a time, starts a picker, or changes the selected
 * sticker. Selecting a sticker chooses between the text tool row and the picture tool row. Saving
 * draws the quote view into a JPEG in external storage and counts a step on SBApp.
 */
package fenretec;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.milavia.app.howdymodiphotoframes.R;
import com.milavia.app.howdymodiphotoframes.i.ApiClient;
import com.milavia.app.howdymodiphotoframes.i.ApiService;
import com.milavia.app.howdymodiphotoframes.util.SBApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import fenretec.adapter.FancyStyleAdapter;
import fenretec.adapter.FontStyleAdapter;
import fenretec.adapter.ShapeAdapter;
import fenretec.adapter.StickerGridAdapter;
import fenretec.fragments.DownloadFancyStyleText;
import fenretec.listener.FontChangeListener;
import fenretec.listener.FontSelectionListener;
import fenretec.model.FontFile;
import fenretec.model.ShapeItem;
import fenretec.model.StickerItem;
import fenretec.model.fancyfont.FancyFontResponse;
import fenretec.model.font.FancyFont;
import fenretec.util.FilePathUtil;

import mellaza.utils.BitmapUtils;

import quavalin.CircleSticker;
import quavalin.DeleteStickerAction;
import quavalin.DrawableSticker;
import quavalin.FlipStickerAction;
import quavalin.MoveStickerAction;
import quavalin.Sticker;
import quavalin.StickerView;
import quavalin.TextSticker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import solradex.AllCategories;
import solradex.db.FavouriteDbHelper;

import talvelin.AddTextActivity;
import talvelin.view.HorizontalListView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The quote maker: texts and pictures as stickers on a coloured or pictured canvas, saved as a
 * JPEG. The fields are bound by FenreTecActivity_ViewBinding; every control calls onCclick.
 */
public class FenreTecActivity extends AppCompatActivity implements FontChangeListener, FontSelectionListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the answers apart by them,
     * so each must be distinct.
     */
    static final int SELECT_QUOTE = 21;
    static final int ADD_TEXT = 22;
    static final int EDIT_TEXT = 23;
    static final int PICK_STICKER = 24;
    static final int STORE_STICKER = 25;
    static final int TEXT_ART = 26;
    static final int PICK_BACKGROUND = 27;
    static final int STORE_BACKGROUND = 28;
    /** The server of the fancy text styles (their list, previews and zips). */
    static final String FANCY_STYLES_URL = "http://server.example/";
    /** The stickers bundled with the app, shown in grid_Sticker. */
    static final int[] STICKERS = {R.drawable.sticker_heart, R.drawable.sticker_star, R.drawable.sticker_circle, R.drawable.sticker_diamond};
    /** Pixels a move button moves the sticker, degrees a rotate button turns it. */
    static final int MOVE_STEP = 10;
    static final int ROTATE_STEP = 10;
    /** The "align" extra indexes this list; lnrAlign steps through it. */
    static final Layout.Alignment[] ALIGNMENTS = {Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE};

    ImageView imgColor;
    ImageView imgBackground;
    /**
     * Holds every sticker and the current selection that all the tools act on.
     */
    StickerView stickerView;
    /**
     * The view saveQuote draws into the JPEG; its on-screen size is the size of the picture.
     */
    RelativeLayout quoteView;
    HorizontalListView hlvShape;
    LinearLayout ll_effect_list;
    LinearLayout lnrShapeMask;
    HorizontalListView grid_Sticker;
    LinearLayout ll_grid_sticker;
    LinearLayout ll_grid_backgrounds;
    LinearLayout lntFancyText;
    LinearLayout lntTextSticker;
    LinearLayout ll_grid_fancy_font_styles;
    RecyclerView rvFancyStyle;
    LinearLayout ll_png_background;
    LinearLayout llShadow;
    CardView cardTopView;
    TextView txtNoPNG;
    LinearLayout operationLinear;
    LinearLayout llFontList;
    LinearLayout llStickerMove;
    LinearLayout llOpacity;
    LinearLayout llStroke;
    LinearLayout llDStickerMove;
    LinearLayout llDOpacity;
    LinearLayout stickerOperationListener;

    /**
     * Used to count steps toward its interstitial ads and handed to the font adapters.
     */
    SBApp app;
    /**
     * Index into ALIGNMENTS last set by a text intent or by the align button. It is shared by all
     * text stickers, so the align button steps on from this value rather than from the selected
     * sticker's own alignment.
     */
    int align;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets Calligraphy apply the default font configured in SBApp to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because window features must be requested
        // before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fenre_tec);
        // The bound fields are null until this call, so every setup call below must follow it.
        ButterKnife.bind(this);
        app = (SBApp) getApplication();
        setupStickerView();
        setupStickerGrid();
        setupShapeList();

        // One listener serves both opacity bars and checks the current sticker's type, so either
        // bar works on either kind of sticker; progress goes straight in as the alpha.
        SeekBar.OnSeekBarChangeListener opacityListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setAlpha(progress);
                } else if (sticker instanceof DrawableSticker) {
                    ((DrawableSticker) sticker).setAlpha(progress);
                }
                stickerView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        ((SeekBar) findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(opacityListener);
        ((SeekBar) findViewById(R.id.sbDOpacity)).setOnSeekBarChangeListener(opacityListener);

        // from AddTextActivity: a text to start with
        Intent intent = getIntent();
        // The launching intent is also passed as the style source, so its font, colour, shadow and
        // align extras style this first sticker.
        if (intent.getStringExtra("quote") != null) {
            addTextSticker(intent.getStringExtra("quote"), intent);
        }
        // from BorderFeatherActivity: a cut-out picture
        if (intent.getStringExtra("png_background_path") != null) {
            addPictureSticker(BitmapFactory.decodeFile(intent.getStringExtra("png_background_path")));
        }
    }

    /** Adds a picture as a sticker; its bitmap is kept for the shape masks. */
    private void addPictureSticker(Bitmap bitmap) {
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
        // The original bitmap is kept so the shape list can mask it again later, even after the
        // drawable has been replaced by a masked one.
        sticker.setBitmap(bitmap);
        stickerView.addSticker(sticker);
    }

    /** The bundled stickers; a tap adds one. */
    private void setupStickerGrid() {
        // Built once, in the order of STICKERS, so a grid position is also an index into this
        // list.
        final ArrayList<StickerItem> stickers = new ArrayList<>();
        for (int image : STICKERS) {
            stickers.add(new StickerItem(image));
        }
        grid_Sticker.setAdapter(new StickerGridAdapter(this, stickers));
        grid_Sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addPictureSticker(BitmapFactory.decodeResource(getResources(), stickers.get(position).getImage()));
            }
        });
    }

    /** The mask shapes in assets/shapethumb; a tap masks the selected picture sticker with one. */
    private void setupShapeList() {
        final ArrayList<ShapeItem> shapes = new ArrayList<>();
        try {
            // Each asset gives a URI for its thumbnail and an asset path for reopening the full
            // shape on tap; if listing fails, the panel shows no shapes.
            for (String name : getAssets().list("shapethumb")) {
                shapes.add(new ShapeItem("file:///android_asset/shapethumb/" + name, "shapethumb/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        hlvShape.setAdapter(new ShapeAdapter(this, shapes));
        hlvShape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a selected picture sticker is masked; with a text sticker or nothing
                // selected, the tap does nothing.
                DrawableSticker picture = currentPicture();
                if (picture == null) {
                    return;
                }
                // always masks the unmasked bitmap, so another shape replaces the earlier one
                try (InputStream shape = getAssets().open(shapes.get(position).getAssetPath())) {
                    Bitmap source = picture.getBitmap();
                    // The shape is scaled to the picture's exact size so the mask lines up pixel
                    // for pixel; a 200x200 shape over a 600x400 picture is stretched to 600x400.
                    Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(shape), source.getWidth(), source.getHeight(), true);
                    picture.replaceDrawable(new BitmapDrawable(getResources(), BitmapUtils.maskBitmap(source, mask)));
                    stickerView.replace(picture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupStickerView() {
        // Each icon pairs a drawable and a position number with the action it runs when touched.
        CircleSticker deleteIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_close_87), 0);
        deleteIcon.setListener(new DeleteStickerAction());
        CircleSticker zoomIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_resize_87), 3);
        zoomIcon.setListener(new MoveStickerAction());
        CircleSticker flipIcon = new CircleSticker(ContextCompat.getDrawable(this, R.mipmap.ic_rotate_87), 1);
        flipIcon.setListener(new FlipStickerAction());
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // Left unlocked so stickers can be selected and changed; saveQuote locks it only for the
        // moment it draws.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Only add, click and delete change the panels; the other callbacks are left empty.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // Adding a sticker and tapping one both show that sticker's tool row.
                showStickerRow(sticker);
            }

            @Override
            public void onStickerColorChanged(Sticker sticker, int color) {
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                showStickerRow(sticker);
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting closes every option panel, but the tool row stays as it was.
                hidePanels();
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }
        });
    }

    /** The text row for a text sticker, the picture row for a picture sticker. */
    private void showStickerRow(Sticker sticker) {
        hidePanels();
        // The two rows are exclusive: a text sticker shows only the text row, a picture sticker
        // only the picture row, and any other sticker type neither.
        stickerOperationListener.setVisibility(sticker instanceof TextSticker ? View.VISIBLE : View.GONE);
        operationLinear.setVisibility(sticker instanceof DrawableSticker ? View.VISIBLE : View.GONE);
    }

    private void hidePanels() {
        // Every option panel is listed here, so togglePanel leaves at most one open; a new panel
        // must be added to this list as well.
        for (View panel : new View[]{llShadow, llStroke, llOpacity, llStickerMove, llFontList, llDOpacity, llDStickerMove,
                ll_effect_list, ll_grid_sticker, ll_png_background, ll_grid_backgrounds, ll_grid_fancy_font_styles}) {
            panel.setVisibility(View.GONE);
        }
    }

    /** Opens the panel, closing the others, or closes it if it was open. */
    private void togglePanel(View panel) {
        // Visibility is read before everything is hidden, so tapping the open panel's button
        // closes it instead of reopening it.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Sets the text and the style an AddTextActivity intent carries on the sticker. */
    private void applyText(TextSticker sticker, String text, Intent data) {
        // AddTextActivity passes the font as a file path; the path is stored on the sticker so
        // that editing can send it back.
        String font = data.getStringExtra("srtTypeFace");
        if (font != null) {
            sticker.setTypeface(Typeface.createFromFile(font));
            sticker.setTypefacePath(font);
        }
        sticker.setText(text);
        // Missing extras fall back to white text, a black shadow and the first alignment.
        sticker.setFillColor(data.getIntExtra("color", Color.WHITE));
        sticker.setShadowColor(data.getIntExtra("shadowcolor", Color.BLACK));
        align = data.getIntExtra("align", 0);
        // The modulo keeps any non-negative index in range: 4 becomes 1, which is ALIGN_NORMAL.
        sticker.setAlignment(ALIGNMENTS[align % ALIGNMENTS.length]);
        sticker.resizeText();
    }

    private void addTextSticker(String text, Intent data) {
        TextSticker sticker = new TextSticker(this);
        applyText(sticker, text, data);
        stickerView.addSticker(sticker);
    }

    private TextSticker currentText() {
        Sticker sticker = stickerView.getCurrentSticker();
        // Null when nothing is selected or the selection is a picture; every text tool checks for
        // this.
        return sticker instanceof TextSticker ? (TextSticker) sticker : null;
    }

    private DrawableSticker currentPicture() {
        Sticker sticker = stickerView.getCurrentSticker();
        return sticker instanceof DrawableSticker ? (DrawableSticker) sticker : null;
    }

    private void pickFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /** Moves and turns the selected sticker by a step, about its centre. */
    private void moveSticker(float dx, float dy, float degrees) {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker == null) {
            return;
        }
        PointF centre = new PointF();
        // The centre is taken in view coordinates after the sticker's current matrix, so the turn
        // happens in place.
        sticker.getMappedCenterPoint(centre, new float[2], new float[2]);
        // Rotation is applied before translation so it uses the centre just measured; each button
        // passes only one non-zero value, so only one change takes effect.
        sticker.getMatrix().postRotate(degrees, centre.x, centre.y);
        sticker.getMatrix().postTranslate(dx, dy);
        stickerView.invalidate();
    }

    private void pickColor(String title, ColorPickerClickListener listener) {
        // Every colour choice uses the same flower wheel starting at red; cancel just dismisses,
        // and only ok calls the listener.
        ColorPickerDialogBuilder.with(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(title)
                .initialColor(Color.RED)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12)
                .setPositiveButton("ok", listener)
                .setNegativeButton("cancel", null)
                .build()
                .show();
    }

    @Override
    public void onFontSelected(String fontPath, Typeface typeface) {
        // Used by both the font list and the fancy styles; with no text sticker selected, the
        // choice is ignored.
        TextSticker sticker = currentText();
        if (sticker != null) {
            sticker.setTypeface(typeface);
            sticker.setTypefacePath(fontPath);
            sticker.resizeText();
            stickerView.invalidate();
        }
    }

    /** The fonts AddTextActivity downloaded, in filesDir/<app_name>/<category>/. */
    private void showFonts() {
        ArrayList<FontFile> fonts = new ArrayList<>();
        // Expects one folder per category, each holding font files; a plain file at the top level
        // gives a null listFiles and is skipped.
        File[] categories = new File(getFilesDir() + "/" + getResources().getString(R.string.app_name)).listFiles();
        if (categories != null) {
            for (File category : categories) {
                File[] files = category.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    fonts.add(new FontFile(files[i].getAbsolutePath(), category.getName()));
                }
            }
        }
        RecyclerView fontList = findViewById(R.id.rvFontList);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is rebuilt each time the panel button is pressed, so newly downloaded fonts
        // appear.
        fontList.setAdapter(new FontStyleAdapter(this, fonts, app, this));
    }

    /** The cut-outs BorderFeatherActivity saved in <external>/<app_name>/back_images/; a tap adds one. */
    private void showCutouts() {
        LinearLayout list = findViewById(R.id.llPngList);
        // Cleared first because the list is rebuilt each time the panel button is pressed.
        list.removeAllViews();
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/back_images").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Copied into a final local for the click listener, since files[i] cannot be captured
            // inside the loop.
            final String path = files[i].getAbsolutePath();
            View item = getLayoutInflater().inflate(R.layout.ms_sticker_item, list, false);
            // Glide loads the thumbnail in the background; only a tap decodes the full file.
            Glide.with(this).load(files[i]).into((ImageView) item.findViewById(R.id.img_editing));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPictureSticker(BitmapFactory.decodeFile(path));
                }
            });
            list.addView(item);
        }
        // The empty notice shows when the folder is missing or holds no files.
        txtNoPNG.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** The fancy text styles of this app, asked of the server the first time the panel opens. */
    private void loadFancyStyles() {
        // A set adapter marks an earlier successful load; after an error it stays unset, so the
        // next opening asks the server again.
        if (rvFancyStyle.getAdapter() != null) {
            return;
        }
        ApiService apiService = ApiClient.createService(ApiService.class, FANCY_STYLES_URL);
        apiService.getFancyFontStyles(getPackageName()).enqueue(new Callback<FancyFontResponse>() {
            @Override
            public void onResponse(Call<FancyFontResponse> call, Response<FancyFontResponse> response) {
                // An HTTP error status reaches onResponse rather than onFailure, so it is checked
                // here; onFailure covers network and parsing failures.
                if (response.isSuccessful()) {
                    rvFancyStyle.setLayoutManager(new LinearLayoutManager(FenreTecActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    // This activity is handed over as the listener, so taps in the list arrive at
                    // onFancyStyleSelected.
                    rvFancyStyle.setAdapter(new FancyStyleAdapter(FenreTecActivity.this, response.body().getResults(), app, FenreTecActivity.this));
                } else {
                    Toast.makeText(FenreTecActivity.this, "Error Occured !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FancyFontResponse> call, Throwable t) {
                Toast.makeText(FenreTecActivity.this, "Error In Calling", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A fancy style tapped in the list (state 0) or just downloaded and unzipped (state 1): the font
     * in filesDir/<name>/ goes on the current text. A style not there yet is downloaded first.
     */
    @Override
    public void onFancyStyleSelected(FancyFont font, int state) {
        // A style counts as downloaded when its folder holds any file, and the first file found is
        // used as the font.
        File[] files = new File(getFilesDir(), font.getName()).listFiles();
        if (files != null && files.length > 0) {
            onFontSelected(files[0].getAbsolutePath(), Typeface.createFromFile(files[0]));
        } else if (state == 0) {
            // Only state 0 opens the download dialog, so a call with state 1 and an empty folder
            // ends here.
            DownloadFancyStyleText.newInstance(font).show(getSupportFragmentManager(), "fancy_style");
        }
    }

    /** Draws the canvas, without sticker borders, into a JPEG under <external>/<app_name>/. */
    private void saveQuote() {
        // Locked only for the draw, then unlocked again so editing can continue.
        stickerView.setLocked(true);
        // Drawn at the view's on-screen size; the view must already be laid out, since a zero
        // width or height cannot make a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(quoteView.getWidth(), quoteView.getHeight(), Bitmap.Config.ARGB_8888);
        quoteView.draw(new Canvas(bitmap));
        stickerView.setLocked(false);
        // The same folder SBApp saves its pictures to, so both kinds of saved picture end up
        // together.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        folder.mkdirs();
        // The millisecond timestamp keeps file names distinct from one save to the next.
        File file = new File(folder, "Quote_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the least lossy JPEG setting; if the write fails, a toast is shown
            // and no step is counted.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // The media scan makes the new file visible to gallery apps.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        // Counted only after a successful write, toward SBApp's next interstitial.
        app.onImageSaved();
    }

    void onCclick(View view) {
        // Both are looked up once per click; the colour picker callbacks keep these references, so
        // a colour lands on the sticker that was selected when the dialog opened.
        final TextSticker text = currentText();
        final DrawableSticker picture = currentPicture();
        switch (view.getId()) {
            case R.id.imgColor:
            case R.id.imgBackground:
                // Tapping the canvas closes every panel and both tool rows.
                hidePanels();
                stickerOperationListener.setVisibility(View.GONE);
                operationLinear.setVisibility(View.GONE);
                break;
            case R.id.lntSelectQuote:
                // The answer comes back under SELECT_QUOTE, with the text in the shayari extra.
                startActivityForResult(new Intent(this, AllCategories.class).putExtra("isFromFenreTec", 1), SELECT_QUOTE);
                break;
            case R.id.lnrStatus:
                startActivity(new Intent(this, AllCategories.class));
                break;
            case R.id.lntTextSticker:
                startActivityForResult(new Intent(this, AddTextActivity.class), ADD_TEXT);
                break;
            case R.id.lnrEditText:
                if (text != null) {
                    // The current text and style go out under the same extras applyText reads, so
                    // AddTextActivity opens with them and EDIT_TEXT puts the edited result back on
                    // the selected sticker.
                    Intent intent = new Intent(this, AddTextActivity.class);
                    intent.putExtra("isFromQuote", 1);
                    intent.putExtra("quote", text.getText());
                    intent.putExtra("srtTypeFace", text.getTypefacePath());
                    intent.putExtra("color", text.getFillColor());
                    intent.putExtra("shadowcolor", text.getShadowColor());
                    startActivityForResult(intent, EDIT_TEXT);
                }
                break;
            case R.id.lnrFontColor:
                if (text != null) {
                    pickColor("Text colour", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            text.setFillColor(selectedColor);
                            stickerView.invalidate();
                        }
                    });
                }
                break;
            case R.id.lnrShadow:
                togglePanel(llShadow);
                break;
            case R.id.imgShadowColorPicker:
                if (text != null) {
                    pickColor("Shadow colour", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // setShadow's first argument is always 8 here; only the colour comes
                            // from the picker.
                            text.setShadow(8, selectedColor);
                            stickerView.invalidate();
                        }
                    });
                }
                break;
            case R.id.lnrStroke:
                togglePanel(llStroke);
                break;
            case R.id.imgStrokeColorPicker:
                if (text != null) {
                    pickColor("Stroke colour", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // Picking a stroke colour also fixes the width at 4 and turns the
                            // stroke on, so one pick is enough to show it.
                            text.setStrokeColor(selectedColor).setStrokeWidth(4);
                            text.setShowStroke(true);
                            stickerView.invalidate();
                        }
                    });
                }
                break;
            case R.id.lnrOpacity:
                togglePanel(llOpacity);
                break;
            case R.id.lnrDOpacity:
                togglePanel(llDOpacity);
                break;
            case R.id.lnrAlign:
                if (text != null) {
                    // Steps through centre, normal, opposite and back again: from 2 it wraps to 0.
                    align = (align + 1) % ALIGNMENTS.length;
                    text.setAlignment(ALIGNMENTS[align]).resizeText();
                    stickerView.invalidate();
                }
                break;
            case R.id.lnrMoveSticker:
                togglePanel(llStickerMove);
                break;
            case R.id.lnrDMoveSticker:
                togglePanel(llDStickerMove);
                break;
            case R.id.imgStickerMoveLeft:
            case R.id.imgDStickerMoveLeft:
                // The move buttons of both rows share handlers; each press moves the sticker 10 px
                // or turns it 10 degrees.
                moveSticker(-MOVE_STEP, 0, 0);
                break;
            case R.id.imgStickerMoveRight:
            case R.id.imgDStickerMoveRight:
                moveSticker(MOVE_STEP, 0, 0);
                break;
            case R.id.imgStickerMoveUp:
            case R.id.imgDStickerMoveUp:
                moveSticker(0, -MOVE_STEP, 0);
                break;
            case R.id.imgStickerMoveDown:
            case R.id.imgDStickerMoveDown:
                moveSticker(0, MOVE_STEP, 0);
                break;
            case R.id.imgStickerRotateLeft:
            case R.id.imgDStickerRotateLeft:
                moveSticker(0, 0, -ROTATE_STEP);
                break;
            case R.id.imgStickerRotateRight:
            case R.id.imgDStickerRotateRight:
                moveSticker(0, 0, ROTATE_STEP);
                break;
            case R.id.lnrChangeFont:
                togglePanel(llFontList);
                // The panel toggles first, and the font list is refilled on every press, whether
                // the panel opens or closes.
                showFonts();
                break;
            case R.id.lnrSetColor:
            case R.id.imgBgBackgroundColor:
                pickColor("Background colour", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        imgColor.setBackgroundColor(selectedColor);
                        // Picking a colour also removes any background picture, so the colour and
                        // a picture are never both set by this choice.
                        imgBackground.setImageDrawable(null);
                    }
                });
                break;
            case R.id.lnrStickers:
                togglePanel(ll_grid_sticker);
                break;
            case R.id.imgChooseFromGallery:
                pickFromGallery(PICK_STICKER);
                break;
            case R.id.imgOpenStickerSotre:
                // Stickers and backgrounds from the stores both come back as a file path in
                // sticker_path and are told apart by request code.
                startActivityForResult(new Intent(this, SectionPictureDataActivity.class).putExtra("pictureDataFlag", 3), STORE_STICKER);
                break;
            case R.id.lnrAddOwnSticker:
                startActivityForResult(new Intent(this, PhotoTextActivity.class), TEXT_ART);
                break;
            case R.id.lnrCutoutImage:
                togglePanel(ll_png_background);
                showCutouts();
                break;
            case R.id.lnrSetBG:
                togglePanel(ll_grid_backgrounds);
                break;
            case R.id.imgBgChooseFromGallery:
                pickFromGallery(PICK_BACKGROUND);
                break;
            case R.id.imgBgOpenStickerSotre:
                startActivityForResult(new Intent(this, OnlinePictureDataActivity.class).putExtra("pictureDataFlag", 2), STORE_BACKGROUND);
                break;
            case R.id.lnrShapeMask:
                togglePanel(ll_effect_list);
                break;
            case R.id.lnrColorFilter:
                // Needs a selected picture sticker; the filter sits on the current drawable, so a
                // later shape mask, which makes a new drawable, leaves it behind.
                if (picture != null) {
                    pickColor("Filter colour", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // half strength, only where the picture has pixels
                            picture.getDrawable().setColorFilter(new PorterDuffColorFilter(ColorUtils.setAlphaComponent(selectedColor, 128), PorterDuff.Mode.SRC_ATOP));
                            stickerView.invalidate();
                        }
                    });
                }
                break;
            case R.id.lntFancyText:
                togglePanel(ll_grid_fancy_font_styles);
                loadFancyStyles();
                break;
            case R.id.lnrDownload:
                // Opened without asking for a result, unlike the store buttons, which add what the
                // user chooses.
                startActivity(new Intent(this, OnlinePictureDataActivity.class).putExtra("pictureDataFlag", 1));
                break;
            case R.id.lnrSaveQuote:
                saveQuote();
                break;
            case R.id.lnrLike:
                if (text != null) {
                    // A favourite is keyed by the text itself; a count of exactly 1 removes it,
                    // and any other count adds it.
                    FavouriteDbHelper fdb = new FavouriteDbHelper(this);
                    if (fdb.countByStatus(text.getText()) == 1) {
                        fdb.removeFavourite(text.getText());
                        Toast.makeText(this, "Removed from favourites", Toast.LENGTH_SHORT).show();
                    } else {
                        fdb.addFavourite(text.getText());
                        Toast.makeText(this, "Added to favourites", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must run before the null-data return below, or this result would always be dropped.
        if (resultCode == RESULT_OK && requestCode == TEXT_ART) {
            // text art hands its picture back in FilePathUtil.result, with no intent
            addPictureSticker(FilePathUtil.result);
            return;
        }
        // Cancelled picks and answers without data end here, so every case below can read data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case SELECT_QUOTE:
                addTextSticker(data.getStringExtra("shayari"), data);
                break;
            case ADD_TEXT:
                addTextSticker(data.getStringExtra("text"), data);
                break;
            case EDIT_TEXT:
                // If the selection changed or the sticker was deleted while editing, the edited
                // text is discarded.
                if (currentText() != null) {
                    applyText(currentText(), data.getStringExtra("text"), data);
                    stickerView.invalidate();
                }
                break;
            case PICK_STICKER:
                // A gallery result is a URI, which is turned into a file path before decoding.
                addPictureSticker(BitmapFactory.decodeFile(FilePathUtil.getPath(this, data.getData())));
                break;
            case STORE_STICKER:
                addPictureSticker(BitmapFactory.decodeFile(data.getStringExtra("sticker_path")));
                break;
            case PICK_BACKGROUND:
                imgBackground.setImageBitmap(BitmapFactory.decodeFile(FilePathUtil.getPath(this, data.getData())));
                break;
            case STORE_BACKGROUND:
                imgBackground.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("sticker_path")));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counted after super, which finishes the screen; this one step goes to SBApp's ad
        // counter.
        app.onScreenClosed(1);
    }
}
