/*
 * Wraps a fixed 20-row adapter in an AdapterWrapper built with the application's ad config and an
 * interval of 8. It checks the row count, the view types at and just after the first ad place, and
 * that a content row binds its inner position. Rebuilding from the same builder with ads off must
 * pass the rows through unchanged.
 */
package com.milavia.app.howdymodiphotoframes.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.app.howdymodiphotoframes.util.SBApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad rows' places: with ads on, every (interval + 1)th row is an ad and the rows after it shift. */
@RunWith(RobolectricTestRunner.class)
public class AdapterWrapperTest {

    /**
     * Each row is a TextView showing its own position, so a bound row shows which inner position
     * it received.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }

    @Test
    public void adsEveryIntervalRowsAndContentShifts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric the application is TestSBApp, an SBApp, which supplies the ad config
        // and is also passed to the builder.
        SBApp app = (SBApp) activity.getApplication();
        AdapterWrapper.AdapterBuilder builder = AdapterWrapper.AdapterBuilder.create(activity, "id", new Rows(), app.getAdConfig(), app);
        builder.setInterval(8);
        AdapterWrapper wrapper = builder.build();
        FrameLayout parent = new FrameLayout(activity);
        // With interval 8, ads sit at wrapped positions 8 and 17, every ninth row. That makes 20
        // rows plus 2 ads, 22; a third ad would be at 26, past the end.
        assertEquals(22, wrapper.getItemCount());
        assertNotEquals(wrapper.getItemViewType(0), wrapper.getItemViewType(8));
        // Position 9 follows the ad and is content again.
        assertEquals(wrapper.getItemViewType(0), wrapper.getItemViewType(9));
        RecyclerView.ViewHolder row = wrapper.onCreateViewHolder(parent, wrapper.getItemViewType(9));
        wrapper.onBindViewHolder(row, 9);
        // Wrapped position 9 binds inner position 8, the one-row shift after the first ad.
        assertEquals("row 8", ((TextView) row.itemView).getText().toString());

        builder.setEnabled(false);
        AdapterWrapper plain = builder.build();
        // With ads off, the count is the inner 20 and no positions shift.
        assertEquals(20, plain.getItemCount());
        View same = plain.onCreateViewHolder(parent, plain.getItemViewType(8)).itemView;
        // The exact class is checked, so position 8 must come from the inner adapter with no ad
        // view.
        assertEquals(TextView.class, same.getClass());
    }
}
