package talvelin.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A photo slot built in code: shows its picture and takes taps, which ask for a new picture.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }
}
