/*
 * Stand-in for ghyeok's StickySwitch (io.ghyeok:StickySwitch, not served here): a two-sided switch built in code,
 * the left and right texts side by side with the selected side highlighted. A tap moves it to the other side and
 * tells the listener the new direction and that side's text. Texts come from the layout (app:ss_leftText,
 * app:ss_rightText, declared in res/values/attrs_stickyswitch.xml).
 */
package io.ghyeok.stickyswitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.app.howdymodiphotoframes.R;

public class StickySwitch extends LinearLayout {

    public enum Direction {
        LEFT, RIGHT
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(Direction direction, String text);
    }

    private final TextView leftView;
    private final TextView rightView;
    private Direction direction = Direction.LEFT;
    private OnSelectedChangeListener listener;

    public StickySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickySwitch);
        leftView = addSide(a.getString(R.styleable.StickySwitch_ss_leftText));
        rightView = addSide(a.getString(R.styleable.StickySwitch_ss_rightText));
        a.recycle();
        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.LTGRAY);
        track.setCornerRadius(dp(18));
        setBackground(track);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirection(direction == Direction.LEFT ? Direction.RIGHT : Direction.LEFT);
            }
        });
        showDirection();
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the switch to that side and tells the listener. */
    public void setDirection(Direction direction) {
        this.direction = direction;
        showDirection();
        if (listener != null) listener.onSelectedChange(direction, getText());
    }

    /** The text of the selected side. */
    public String getText() {
        return (direction == Direction.LEFT ? leftView : rightView).getText().toString();
    }

    private TextView addSide(String text) {
        TextView side = new TextView(getContext());
        side.setText(text == null ? "" : text);
        side.setGravity(Gravity.CENTER);
        side.setPadding(dp(14), dp(6), dp(14), dp(6));
        addView(side, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return side;
    }

    private void showDirection() {
        for (TextView side : new TextView[] {leftView, rightView}) {
            boolean selected = (side == leftView) == (direction == Direction.LEFT);
            GradientDrawable knob = new GradientDrawable();
            knob.setColor(selected ? getResources().getColor(R.color.colorPrimary) : Color.TRANSPARENT);
            knob.setCornerRadius(dp(18));
            side.setBackground(knob);
            side.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
