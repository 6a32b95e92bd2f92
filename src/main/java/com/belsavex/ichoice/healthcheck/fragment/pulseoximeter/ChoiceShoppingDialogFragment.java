/*
 * Shows a title-less dialog with a transparent background, two store choices and a cancel button,
 * and on a choice sends the user to an installed store app or else to the in-app
 * ShoppingViewActivity. Clicks arrive through ChoiceShoppingDialogFragment_ViewBinding, which
 * ButterKnife.bind creates in onCreateView and onDestroyView releases. onClick dispatches on view
 * id to one of two open helpers. Each helper probes installed packages with checkPackage and fires
 * an ACTION_VIEW intent for a link from ApiConstants. If that is not possible, it falls back to
 * ShoppingViewActivity with a boolean extra that tells which store page to show.
 */
package com.belsavex.ichoice.healthcheck.fragment.pulseoximeter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.profile.activity.ShoppingViewActivity;

import app.api.config.ApiConstants;

public class ChoiceShoppingDialogFragment  extends DialogFragment implements View.OnClickListener{

    public interface ShoppingChangeListener {

        void change();
    }

    private ShoppingChangeListener listerner;
    private Unbinder mUnbinder;

    /**
     * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a
     * NameNotFoundException means not found, and a null or empty name is rejected without a
     * lookup.
     */
    private boolean checkPackage(Context context, String packageName) {

        if (packageName == null || "".equals(packageName))

            return false;

        try {

            context.getPackageManager().getApplicationInfo(packageName,

                    PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

    /**
     * Opens the store link in its app when that package is present; any exception from starting
     * it, as well as the package being absent, leads to ShoppingViewActivity with the boolean
     * extra false.
     */
    private void openJingDongApp(){
        if(checkPackage(getActivity(),"com.jingdong.app.mall")){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(ApiConstants.JD_APP_LINK));
                // NEW_TASK lets the external app start in its own task rather than on top of this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }catch (Exception e){
                Intent intent = new Intent(getActivity(), ShoppingViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_tianmao", false);
                intent.putExtras(bundle);
                startActivity(intent);            }
        }else{
            Intent intent = new Intent(getActivity(), ShoppingViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_tianmao", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }



    /**
     * Tries two store packages in order, and the second is checked only when the first is absent.
     * Each branch falls back to ShoppingViewActivity with the boolean extra true on any exception,
     * and so does the case where neither package is installed.
     */
    private void openTianMaoOrTaoBaoApp(){
        if(checkPackage(getActivity(),"com.tmall.wireless")){
            try{
                Intent  intent = new  Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri  content_url = Uri.parse(ApiConstants.TMALL_APP_LINK);
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }catch (Exception e){
                Intent intent = new Intent(getActivity(), ShoppingViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_tianmao", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }else if(checkPackage(getActivity(),"com.taobao.taobao")){
            try{
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(ApiConstants.TAOBAO_SHOP_LINK);
                intent.setData(content_url);
                getActivity().startActivity(intent);
            }catch (Exception e){
                Intent intent = new Intent(getActivity(), ShoppingViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_tianmao", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else{
            Intent intent = new Intent(getActivity(), ShoppingViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_tianmao", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    @OnClick({R.id.ll_tianmao, R.id.ll_jingdong, R.id.cancel})

    public void onClick(View v) {

        // Each store choice launches before dismiss(), so the fragment is still attached when
        // getActivity() and startActivity run; cancel only dismisses.
        switch (v.getId()) {

            case R.id.ll_tianmao:

                openTianMaoOrTaoBaoApp();
                dismiss();

                break;

            case R.id.ll_jingdong:

                openJingDongApp();
                dismiss();

                break;

            case R.id.cancel://cancel

                dismiss();

                break;

        }

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);// no title bar

        View view = inflater.inflate(R.layout.dialog_shopping, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// This sentence makes the background a transparent background

        // Keeps the Unbinder so onDestroyView can detach the click listeners that the binding
        // installed.
        mUnbinder = ButterKnife.bind(this, view);

        return view;

    }



    public void setListerner(ShoppingChangeListener listerner) {

        this.listerner = listerner;

    }



    public ShoppingChangeListener getListerner() {

        return listerner;

    }



    @Override

    public void onDestroyView() {

        super.onDestroyView();

        // Must run once per bind; a second unbind of the same binding throws
        // IllegalStateException.
        mUnbinder.unbind();

    }

}
