/*
 * Lets the user reorder home-page cards and save that order for the current user. The cards arrive
 * in the intent extras under "list"; initialize picks an optional fixed top card, then initView
 * splits the cards into bound devices, shown in a draggable two-column grid, and unbound ones,
 * shown in a second grid. Saving deletes the user's stored HomeData rows and inserts new ones
 * ranked from 1 in display order: the fixed pages or the top card first, then bound, then unbound
 * cards. Cards held out of the bound grid are written back at the front when saving.
 */
package com.belsavex.ichoice.initalization.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.initalization.adapter.CardItemTouchHelper;
import com.belsavex.ichoice.initalization.adapter.EditCardAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import app.device.util.HealthDataUtils;
import app.device.util.StatusBarUtils;
import app.util.Logger;
import app.model.MeasureSummary;
import app.model.UserInfo;
import app.util2.ToastUtils2;
import app.util2.UuidUtils;

import java.util.ArrayList;
import java.util.List;

import pro.belsavex.datalib.HomeDataDao;

public class EditCardActivity extends BaseActivty implements View.OnClickListener {
    private RelativeLayout layout_title, layout_left;
    private TextView title, right;
    private RecyclerView rcy_card_one, rcy_card_two;
    private List<ImageItem> unbindList;
    private List<ImageItem> bindList;
    private Bundle bundle;
    private ArrayList<ImageItem> imageNewList;
    private ArrayList<ImageItem> imageItemArrayList;
    private int lastOxSortIndex;
    private int lastEcgSortIndex;
    /**
     * First card of the incoming list, kept out of both grids and saved with rank 1; null when
     * device type 12 is bound or hasDeviceDisplayItems is false.
     */
    private ImageItem topItem;
    /**
     * When true, the blood pressure, oxygen and ECG pages stay out of the grid and are always
     * saved as ranks 1 to 3.
     */
    private boolean bindMd100s;
    private CardItemTouchHelper cardItemTouchHelper;
    private ItemTouchHelper itemTouchHelper;
    private EditCardAdapter editCardAdapterOne, editCardAdapterTwo;
    private UserInfo userProfileInfo;

    @Override
    public int contentViewID() {
        return R.layout.activity_edit_card;
    }

    /**
     * Builds the two lists in two separate passes over the incoming items, so each list keeps the
     * incoming order.
     */
    private void initView() {
        unbindList = new ArrayList<>();
        bindList = new ArrayList<>();
        for(int i=0; i< imageItemArrayList.size(); i++){
            // isNotEmpty guards the equals call. Items
            // whose mimeType is neither "device_binding" nor "device_no_binding" land in no list
            // and are not saved.
            if (isNotEmpty(imageItemArrayList.get(i).mimeType) && imageItemArrayList.get(i).mimeType.equals("device_no_binding")){
                unbindList.add(imageItemArrayList.get(i));
            }
        }
        for(int i = 0; i< imageItemArrayList.size(); i++){
            if (isNotEmpty(imageItemArrayList.get(i).mimeType) && imageItemArrayList.get(i).mimeType.equals("device_binding")){
                // Names are compared with the localized page titles, so matching follows the
                // current locale's strings.
                if(bindMd100s && (imageItemArrayList.get(i).getName().equals(getString(R.string.main_page_bp)) ||
                        imageItemArrayList.get(i).getName().equals(getString(R.string.main_page_ox)) ||
                        imageItemArrayList.get(i).getName().equals(getString(R.string.main_page_ecg)))) {
                    // Those three pages have their order fixed
                    continue;
                }
                // Matching by name drops every bound item that shares the top card's name, not
                // only the first.
                if(topItem == null || !imageItemArrayList.get(i).getName().equals(topItem.getName())) {
                    // Top item displays at a fixed position, do not move
                    bindList.add(imageItemArrayList.get(i));
                    Logger.print("绑定设备 " + imageItemArrayList.get(i).toString());
                }
            }
        }
        rcy_card_one = findViewById(R.id.rcy_card_one);
        rcy_card_two = findViewById(R.id.rcy_card_two);

        editCardAdapterOne = new EditCardAdapter(this, bindList);
        GridLayoutManager layoutManagerOne = new GridLayoutManager(this, 2);
        rcy_card_one.setLayoutManager(layoutManagerOne);
        rcy_card_one.setAdapter(editCardAdapterOne);
        // The touch helper receives the same bindList that the adapter shows and the save step
        // reads, so whatever order it leaves in that list is the order that gets ranked.
        cardItemTouchHelper = new CardItemTouchHelper(bindList, this, editCardAdapterOne);
        itemTouchHelper = new ItemTouchHelper(cardItemTouchHelper);
        itemTouchHelper.attachToRecyclerView(rcy_card_one);


        // The unbound grid gets no touch helper, so only the bound cards can be dragged.
        editCardAdapterTwo = new EditCardAdapter(this, unbindList);
        GridLayoutManager layoutManagerTwo = new GridLayoutManager(this, 2);

        rcy_card_two.setLayoutManager(layoutManagerTwo);
        rcy_card_two.setAdapter(editCardAdapterTwo);
    }

    @Override
    public void initialize() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_f7f8f9));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        userProfileInfo = IchoiceApplication.getInstance().userProfileInfo;

        // Hides the base top bar; this screen uses its own title layout with a save button on the
        // right.
        findViewById(R.id.rl_topbar).setVisibility(View.GONE);
        title = findViewById(R.id.title);
        right = findViewById(R.id.right);
        right.setTextColor(getResources().getColor(R.color.color_04B9D4));
        layout_left = findViewById(R.id.layout_left);
        title.setText(getResources().getString(R.string.edit_card));
        right.setText(getResources().getString(R.string.save));
        layout_title = findViewById(R.id.layout_title);
        layout_title.setBackgroundColor(getResources().getColor(R.color.color_f7f8f9));
        right.setOnClickListener(this);
        layout_left.setOnClickListener(this);
        bundle = this.getIntent().getExtras();
        // Requires extras with a "list" entry; the item at index 0 is taken as the top card below.
        imageItemArrayList = bundle.getParcelableArrayList("list");
        bindMd100s = HealthDataUtils.hasDeviceType12();
        if (bindMd100s || !HealthDataUtils.hasDeviceDisplayItems(this)) {
            topItem = null;
        } else {
            topItem = imageItemArrayList.get(0);
        }
        initView();
    }
    /**
     * True for a non-null, non-empty string.
     */
    public boolean isNotEmpty(String s){
        return !TextUtils.isEmpty(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_left:
                finish();
                break;
            case R.id.right:

                // All stored rows for this user are deleted before the insert, so any card absent
                // from the lists loses its stored rank.
                List<MeasureSummary> localRanks = IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().queryBuilder().where(HomeDataDao.Properties.Userid.eq(userProfileInfo.getUserId())).list();
                IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().deleteInTx(localRanks);

                // Ranks start at 1 and rise by one per card; for example, with bindMd100s, two
                // bound and one unbound card, the fixed pages get 1, 2 and 3, the bound cards 4
                // and 5, and the unbound card 6.
                int currentRank = 1;
                ArrayList<MeasureSummary> summaries = new ArrayList<>();
                if (bindMd100s) {
                    // BP, ECG, SpO2 page order is fixed
                    summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++, "Blood Pressure"));
                    summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++, "Blood Oxygen"));
                    summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++, "ECG"));
                    for (ImageItem item : bindList) {
                        summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++, item.getName()));
                    }
                    for(ImageItem item : unbindList) {
                        summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++,item.getName()));
                    }
                } else {
                    // Without the fixed pages the top card, when present, takes rank 1, so bound
                    // cards start at 2.
                    if (topItem != null) {
                        summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++,topItem.getName()));

                    }
                    for (ImageItem item : bindList) {
                        summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++,item.getName()));
                    }
                    for(ImageItem item : unbindList) {
                        summaries.add(new MeasureSummary(UuidUtils.generateUuid(), userProfileInfo.getUserId(), currentRank++,item.getName()));
                    }
                }
                // Called before logging and insertion, so the stored tags are whatever this call
                // leaves in the summaries.
                HealthDataUtils.normalizePageNames(summaries);
                for(MeasureSummary summary : summaries){

                    Logger.print("手动排序后 " + summary.getTag() + summary.getRank());
                }
                IchoiceApplication.getInstance().getDaoSession().getHomeDataDao().insertOrReplaceInTx(summaries);

                // The screen stays open after saving; only the left button finishes it.
                ToastUtils2.showLongStringToast(this,getResources().getString(R.string.save_success));
                break;
        }
    }

}
