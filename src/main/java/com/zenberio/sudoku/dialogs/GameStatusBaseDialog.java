/*
 * Shows a game status dialog with a title, an image and a detail text, which swings in at a width
 * scale of 0.85. The setters only store values in fields. setUiBeforShow copies those values into
 * the views that onCreateView inflated, so the setters take effect only when called before the
 * dialog is shown. Closing the dialog through dismiss also notifies an optional
 * GameStatusBaseDialogListener.
 */
package com.zenberio.sudoku.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberio.sudoku.R;
import com.flyco.animation.Attention.Swing;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class GameStatusBaseDialog extends BaseDialog<GameStatusBaseDialog> {

    private TextView tv_title, tv_detail, tv_ok;
    private ImageView img_status;

    /**
     * Empty defaults mean setText gets a string even when no title or detail was set.
     */
    private String title = "";
    /**
     * Stays 0 unless setImageStatus is called, and setUiBeforShow passes it to setImageResource
     * unchanged.
     */
    private int resImage;
    private String detail = "";

    private Context mContext;
    GameStatusBaseDialogListener gameStatusBaseDialogListener;

    public GameStatusBaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new Swing());
        View inflate = View.inflate(mContext, R.layout.dialog_game_status, null);
        tv_title = inflate.findViewById(R.id.titleTextView);
        img_status = inflate.findViewById(R.id.statusImageView);
        tv_detail = inflate.findViewById(R.id.detailTextView);
        tv_ok = inflate.findViewById(R.id.okTextView);

        // Gives the dialog a white background whose corners are rounded with a radius of 5 dp,
        // converted to pixels.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return inflate;
    }

    public void setGameStatusBaseDialogListener(GameStatusBaseDialogListener gameStatusBaseDialogListener) {
        this.gameStatusBaseDialogListener = gameStatusBaseDialogListener;
    }

    public void setImageStatus(int res) {
        resImage = res;
    }

    @Override
    public void setTitle(int res) {
        title = mContext.getResources().getString(res);
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setDetail(int res) {
        detail = mContext.getResources().getString(res);
    }

    public void setDetail(String t) {
        detail = t;
    }

    @Override
    public void setUiBeforShow() {

        tv_title.setText(title);
        img_status.setImageResource(resImage);
        tv_detail.setText(detail);

        // The OK view goes through the overridden dismiss, so the listener is told about the close
        // as well.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface GameStatusBaseDialogListener {
        void dismiss();
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first and the listener runs after it; the listener is skipped when
        // none was set.
        super.dismiss();
        if (gameStatusBaseDialogListener != null) {
            gameStatusBaseDialogListener.dismiss();
        }
    }
}
