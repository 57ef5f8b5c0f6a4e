/*
 * Fills six PortraitPhotoFrameActivity fields from the root view: the blur seek bar, four image
 * views and the background-change layout. Every lookup is required, so a missing id or a wrong
 * view type throws at binding time.
 */
package talvelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class PortraitPhotoFrameActivity_ViewBinding implements Unbinder
{
  public PortraitPhotoFrameActivity_ViewBinding(PortraitPhotoFrameActivity target, View view)
  {
    target.seek_blur = Utils.findRequiredViewAsType(view, R.id.seek_blur,"field 'seek_blur'", SeekBar.class);
    target.iv_img_background = Utils.findRequiredViewAsType(view, R.id.iv_img_background,"field 'iv_img_background'", ImageView.class);
    target.iv_change_back = Utils.findRequiredViewAsType(view, R.id.iv_change_back,"field 'iv_change_back'", ImageView.class);
    target.iv_erase_back = Utils.findRequiredViewAsType(view, R.id.iv_erase_back,"field 'iv_erase_back'", ImageView.class);
    target.iv_choose_back = Utils.findRequiredViewAsType(view, R.id.iv_choose_back,"field 'iv_choose_back'", ImageView.class);
    target.ll_background_change  = Utils.findRequiredViewAsType(view, R.id.ll_background_change ,"field 'll_background_change'", LinearLayout.class);

  }

  /**
   * Left empty, so the bound views stay referenced after unbinding.
   */
  @Override
  public void unbind() {

  }
}
