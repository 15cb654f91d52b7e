// Stand-in for the KAlertDialog library (com.developer.kalert), which no registry serves here:
// a small working dialog with only the members this app calls. The layout is built in code
// (no XML resources, no R), and it is a real android.app.Dialog.
package com.developer.kalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a plain android.app.Dialog in code: a coloured bar for the type, a title and a content
 * line that stay hidden until given non-empty text, and Cancel and OK buttons whose listeners
 * receive the dialog. Unlike the library, which draws an animated icon for each type, this stub
 * shows only a flat colour bar.
 */
public class KAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /** Called when the Confirm or Cancel button is pressed. */
    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    /** Holds the bar colour the callers set; this stand-in shows no progress wheel. */
    public static class ProgressHelper {
        private int barColor = Color.GRAY;

        /**
         * The colour is only stored and nothing reads it; this stub draws no progress wheel,
         * unlike the library, whose helper colours a spinning wheel.
         */
        public void setBarColor(int color) {
            barColor = color;
        }
    }

    private final ProgressHelper progressHelper = new ProgressHelper();
    private final TextView titleView;
    private final TextView contentView;
    private final Button cancelButton;
    private final Button confirmButton;

    private KAlertClickListener confirmListener;
    private KAlertClickListener cancelListener;

    public KAlertDialog(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        // Coloured bar telling the dialog type apart.
        View bar = new View(c);
        GradientDrawable barShape = new GradientDrawable();
        barShape.setColor(colorFor(type));
        barShape.setCornerRadius(dp(3));
        bar.setBackground(barShape);
        LinearLayout.LayoutParams barParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(6));
        barParams.bottomMargin = dp(16);
        root.addView(bar, barParams);

        titleView = new TextView(c);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, wrapWidthMatch());

        contentView = new TextView(c);
        contentView.setTextColor(Color.rgb(0x55, 0x55, 0x55));
        contentView.setTextSize(16);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setPadding(0, dp(8), 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView, wrapWidthMatch());

        LinearLayout buttons = new LinearLayout(c);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        buttons.setPadding(0, dp(16), 0, 0);

        cancelButton = new Button(c);
        cancelButton.setText("Cancel");
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> clicked(cancelListener));
        buttons.addView(cancelButton);

        confirmButton = new Button(c);
        confirmButton.setText("OK");
        confirmButton.setOnClickListener(v -> clicked(confirmListener));
        buttons.addView(confirmButton);

        root.addView(buttons, wrapWidthMatch());
        setContentView(root);
    }

    public KAlertDialog setTitleText(String text) {
        showText(titleView, text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        showText(contentView, text);
        return this;
    }

    /** Shows text in view, or hides the view while the text is empty. */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A button's listener runs if there is one; without one the button closes the dialog. */
    private void clicked(KAlertClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }

    public KAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public KAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public KAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public KAlertDialog setConfirmClickListener(KAlertClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public KAlertDialog setCancelClickListener(KAlertClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    private static int colorFor(int type) {
        switch (type) {
            case ERROR_TYPE:
                return Color.rgb(0xF2, 0x74, 0x74);
            case SUCCESS_TYPE:
                return Color.rgb(0xA5, 0xDC, 0x86);
            case WARNING_TYPE:
                return Color.rgb(0xF8, 0xBB, 0x86);
            default:
                return Color.rgb(0xAA, 0xAA, 0xAA);
        }
    }

    private static LinearLayout.LayoutParams wrapWidthMatch() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
