/*
 * Connects SingleDPActivity's view fields and button clicks to its layout using ButterKnife's
 * helpers. The three layout fields are assigned from the given source view, and btnDPDownload,
 * btnDPWhatsapp, btnSetDP and btnShareDP all route to onClickBtn, which tells them apart by view
 * id. The lookup helpers throw if a required view is missing from the layout.
 */
package fenretec;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class SingleDPActivity_ViewBinding implements Unbinder {
  public SingleDPActivity_ViewBinding(final SingleDPActivity target, View source) {

    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", LinearLayout.class);
    target.SocialContainer = Utils.findRequiredViewAsType(source, R.id.SocialContainer, "field 'SocialContainer'", LinearLayout.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.btnDPDownload, "method 'onClickBtn'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDPWhatsapp, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSetDP, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShareDP, "method 'onClickBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClickBtn(p0);
      }
    });
  }

  /**
   * Does nothing, so the fields and listeners stay in place for as long as the activity lives.
   */
  public void unbind() {}
}
