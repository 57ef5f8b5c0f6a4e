/*
 * Fills progress and banner_container from the root view; each lookup throws when an id is missing
 * or of another type, and unbind clears nothing.
 */
package talvelin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milavia.app.howdymodiphotoframes.R;

public class OnlineFrameListActivity_ViewBinding implements Unbinder
{
  public OnlineFrameListActivity_ViewBinding(OnlineFrameListActivity target, View view)
  {
    target.progress = Utils.findRequiredViewAsType(view,R.id.progress , "field 'progress'", ProgressBar.class);
    target.banner_container = Utils.findRequiredViewAsType(view,R.id.banner_container , "field 'banner_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {

  }
}
