/*
 * Binds FenreTecActivity to its inflated layout in one constructor pass. Each id is looked up in
 * source. Some views are cast and stored in the activity's fields, and many get a click listener
 * that forwards to onCclick. The binder keeps no state of its own: after construction the activity
 * holds the view references and the views hold the listeners. Construction must run after the
 * layout is inflated, because any required id that is absent aborts binding with an exception.
 */
package fenretec;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

import talvelin.view.HorizontalListView;

import quavalin.StickerView;

/**
 * Connects FenreTecActivity's fields and clicks to an inflated layout. Every clickable control
 * below calls the same target.onCclick(View). That handler receives only the tapped View, so it
 * has to tell controls apart by their id.
 */
public class FenreTecActivity_ViewBinding implements Unbinder {
    /**
     * Runs every lookup in a fixed order. If one lookup fails, the fields assigned before it stay
     * set and the later ones stay unassigned, so the activity cannot rely on a partly bound state.
     * The target is final so that every anonymous listener below can reach it.
     */
    public FenreTecActivity_ViewBinding(final FenreTecActivity target, View source) {
        // The description string is used only in the exception message when the id is missing, and
        // it names both the field and the handler that needed the view.
        View view = Utils.findRequiredView(source, R.id.imgColor, "field 'imgColor' and method 'onCclick'");
        // castView checks the found view against ImageView and throws if the layout declares an
        // unrelated type, so changing the widget in XML means changing the field type too.
        target.imgColor = Utils.castView(view, R.id.imgColor, "field 'imgColor'", ImageView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still waiting to be re-enabled on the main thread. That flag is shared by all these
        // listeners, so two fast taps on different controls deliver only the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the listener's own view, so getId() on it returns R.id.imgColor.
                target.onCclick(v);
            }
        });
        // Reusing the local variable view is harmless, because each listener receives its view as
        // an argument instead of reading this variable later.
        view = Utils.findRequiredView(source, R.id.imgBackground, "field 'imgBackground' and method 'onCclick'");
        target.imgBackground = Utils.castView(view, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // The next four views are stored without listeners. findRequiredViewAsType does the lookup
        // and the type check in one call and throws on either failure.
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", StickerView.class);
        target.quoteView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoteView'", RelativeLayout.class);
        target.hlvShape = Utils.findRequiredViewAsType(source, R.id.hlvShape, "field 'hlvShape'", HorizontalListView.class);
        target.ll_effect_list = Utils.findRequiredViewAsType(source, R.id.ll_effect_list, "field 'll_effect_list'", LinearLayout.class);
        // lnrShapeMask is both stored as a LinearLayout field and wired to onCclick, so the
        // activity can reach it through the field or through the clicked View.
        view = Utils.findRequiredView(source, R.id.lnrShapeMask, "field 'lnrShapeMask' and method 'onCclick'");
        target.lnrShapeMask = Utils.castView(view, R.id.lnrShapeMask, "field 'lnrShapeMask'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // grid_Sticker is checked as HorizontalListView, the same type as hlvShape. The layout
        // must declare that class or a subclass for the cast to pass.
        target.grid_Sticker = Utils.findRequiredViewAsType(source, R.id.grid_Sticker, "field 'grid_Sticker'", HorizontalListView.class);
        target.ll_grid_sticker = Utils.findRequiredViewAsType(source, R.id.ll_grid_sticker, "field 'll_grid_sticker'", LinearLayout.class);
        target.ll_grid_backgrounds = Utils.findRequiredViewAsType(source, R.id.ll_grid_backgrounds, "field 'll_grid_backgrounds'", LinearLayout.class);
        // lntFancyText and lntTextSticker each get a field and a listener. Their ids are the only
        // thing that separates the two taps inside onCclick.
        view = Utils.findRequiredView(source, R.id.lntFancyText, "field 'lntFancyText' and method 'onCclick'");
        target.lntFancyText = Utils.castView(view, R.id.lntFancyText, "field 'lntFancyText'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lntTextSticker, "field 'lntTextSticker' and method 'onCclick'");
        target.lntTextSticker = Utils.castView(view, R.id.lntTextSticker, "field 'lntTextSticker'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // The fields from here through stickerOperationListener are plain lookups with no listener
        // attached in this binder.
        target.ll_grid_fancy_font_styles = Utils.findRequiredViewAsType(source, R.id.ll_grid_fancy_font_styles, "field 'll_grid_fancy_font_styles'", LinearLayout.class);
        target.rvFancyStyle = Utils.findRequiredViewAsType(source, R.id.rvFancyStyle, "field 'rvFancyStyle'", RecyclerView.class);
        target.ll_png_background = Utils.findRequiredViewAsType(source, R.id.ll_png_background, "field 'll_png_background'", LinearLayout.class);
        target.llShadow = Utils.findRequiredViewAsType(source, R.id.llShadow, "field 'llShadow'", LinearLayout.class);
        // cardTopView is the only CardView binding, so its layout element must be the androidx
        // CardView or a subclass of it.
        target.cardTopView = Utils.findRequiredViewAsType(source, R.id.cardTopView, "field 'cardTopView'", CardView.class);
        // txtNoPNG is checked as TextView, so a TextView subclass declared in XML would also pass
        // the cast.
        target.txtNoPNG = Utils.findRequiredViewAsType(source, R.id.txtNoPNG, "field 'txtNoPNG'", TextView.class);
        target.operationLinear = Utils.findRequiredViewAsType(source, R.id.operationLinear, "field 'operationLinear'", LinearLayout.class);
        target.llFontList = Utils.findRequiredViewAsType(source, R.id.llFontList, "field 'llFontList'", LinearLayout.class);
        target.llStickerMove = Utils.findRequiredViewAsType(source, R.id.llStickerMove, "field 'llStickerMove'", LinearLayout.class);
        target.llOpacity = Utils.findRequiredViewAsType(source, R.id.llOpacity, "field 'llOpacity'", LinearLayout.class);
        target.llStroke = Utils.findRequiredViewAsType(source, R.id.llStroke, "field 'llStroke'", LinearLayout.class);
        // The llD ids are separate from llStickerMove and llOpacity above, so each pair is two
        // distinct views with their own fields.
        target.llDStickerMove = Utils.findRequiredViewAsType(source, R.id.llDStickerMove, "field 'llDStickerMove'", LinearLayout.class);
        target.llDOpacity = Utils.findRequiredViewAsType(source, R.id.llDOpacity, "field 'llDOpacity'", LinearLayout.class);
        // stickerOperationListener is looked up by its own id and checked as a LinearLayout, like
        // the other fields.
        target.stickerOperationListener = Utils.findRequiredViewAsType(source, R.id.stickerOperationListener, "field 'stickerOperationListener'", LinearLayout.class);
        // From here on, every binding is listener-only. The view is found, required to exist, and
        // given a forwarding listener, but no field keeps it. The activity reaches these views
        // only through the View passed to onCclick.
        Utils.findRequiredView(source, R.id.lnrStatus, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // The six imgDSticker controls have ids distinct from the six imgSticker controls bound
        // further down, so onCclick sees twelve different ids across the two sets.
        Utils.findRequiredView(source, R.id.imgDStickerMoveLeft, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgDStickerMoveRight, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgDStickerMoveDown, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgDStickerMoveUp, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // Bind order does not affect click handling, because ids are matched inside onCclick.
        // Reordering these lines would only change which missing id gets reported first.
        Utils.findRequiredView(source, R.id.imgDStickerRotateLeft, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgDStickerRotateRight, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // lnrDOpacity and lnrDMoveSticker are listener-only, while llDOpacity and llDStickerMove
        // above are fields. They are different ids, so a click on one of these does not refer to
        // those views.
        Utils.findRequiredView(source, R.id.lnrDOpacity, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrDMoveSticker, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // The imgSticker move and rotate set starts here with MoveRight, and MoveLeft is bound
        // last in this group. That order only changes where a missing id would be reported.
        Utils.findRequiredView(source, R.id.imgStickerMoveRight, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStickerMoveDown, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStickerMoveUp, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStickerRotateLeft, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStickerRotateRight, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStickerMoveLeft, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrMoveSticker, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // lnrShadow is a different id from the llShadow field bound earlier, so binding one does
        // not bind the other.
        Utils.findRequiredView(source, R.id.lnrShadow, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // The shadow and stroke colour-picker controls forward to onCclick like the rest, and no
        // colour value passes through this binder.
        Utils.findRequiredView(source, R.id.imgShadowColorPicker, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgStrokeColorPicker, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrStroke, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrFontColor, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrAlign, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrOpacity, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrEditText, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrChangeFont, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // Whatever these taps trigger runs inside onCclick on the main thread during click
        // dispatch, so long work there would block the UI.
        Utils.findRequiredView(source, R.id.lnrCutoutImage, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrColorFilter, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // imgBgBackgroundColor, imgBgOpenStickerSotre, imgBgChooseFromGallery,
        // imgChooseFromGallery and imgOpenStickerSotre are all distinct ids, and onCclick must
        // match each one it handles.
        Utils.findRequiredView(source, R.id.imgBgBackgroundColor, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgBgOpenStickerSotre, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgBgChooseFromGallery, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgChooseFromGallery, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.imgOpenStickerSotre, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // If onCclick has no branch for an id, a tap on that control is still consumed by the
        // debouncer and then has no effect.
        Utils.findRequiredView(source, R.id.lnrAddOwnSticker, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrSetColor, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrDownload, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrSetBG, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrSaveQuote, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrLike, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        Utils.findRequiredView(source, R.id.lnrStickers, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
        // Last lookup. Reaching the end of the constructor means every required id was found and
        // every cast passed.
        Utils.findRequiredView(source, R.id.lntSelectQuote, "method 'onCclick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCclick(v);
            }
        });
    }

    /**
     * unbind is empty. Fields keep their view references and views keep their listeners after it
     * is called, so nothing here lets go of the activity.
     */
    @Override
    public void unbind() {}
}
