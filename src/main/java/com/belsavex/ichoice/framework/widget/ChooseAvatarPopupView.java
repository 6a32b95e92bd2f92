/*
 * Bottom sheet that offers camera, album or cancel for picking an avatar, and reports the choice
 * through a callback given at construction. The popup library inflates the layout named by
 * getImplLayoutId and then calls initPopupContent, where the three buttons are wired. Each button
 * closes the sheet after acting.
 */
package com.belsavex.ichoice.framework.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsavex.ichoice.R;
import com.lxj.xpopup.core.BottomPopupView;

public class ChooseAvatarPopupView extends BottomPopupView {

    public AvatarChoiceCallback mCallback;

    public ChooseAvatarPopupView(@NonNull Context context, AvatarChoiceCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // These ids must exist in popup_choose_avatar; otherwise findViewById returns null and
        // setting a listener throws.
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView shoot = (TextView) findViewById(R.id.tv_camera);
        TextView album = (TextView) findViewById(R.id.tv_album);
        // The callback runs before dismiss, so the caller is notified while the sheet is still
        // showing; a null callback would throw here.
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCameraSelected();
                dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onAlbumSelected();
                dismiss();
            }
        });
        // Cancel only closes the sheet and sends no callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_choose_avatar;
    }

    /**
     * Implemented by the caller; each camera or album tap fires exactly one method, and cancel
     * fires none.
     */
    public interface AvatarChoiceCallback {

        void onCameraSelected();

        void onAlbumSelected();
    }
}
