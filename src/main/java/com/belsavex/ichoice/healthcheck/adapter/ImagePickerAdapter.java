/*
 * Adapter that turns a list of ImageItem cards into a RecyclerView of three kinds of rows, chosen
 * by position. The first row can be a device-bound card when hasBindDevice is set, the last row is
 * always an edit-card footer, and every other row is a measurement card. Each bind restyles text
 * sizes from the big-text flag and, for normal cards, from the default language. Clicks and
 * one-shot guide callbacks go to the registered ImagePickerItemListener. setImages, setBigTextMode
 * and setCurrentGuideType change shared state that is only read while binding, so the two setters
 * take effect only on the next bind.
 */
package com.belsavex.ichoice.healthcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.view.MediumBoldTextView;
import com.lzy.imagepicker.bean.ImageItem;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only as the tag for the Logger.debug calls in the two card bind methods.
     */
    private static String TAG = ImagePickerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Public and mutable, and read by both getItemViewType and onBindViewHolder, so change it only
     * together with a data-change notification; otherwise view types and binding casts disagree.
     */
    public boolean hasBindDevice; //为true时第一张卡片显示已绑定设备
    private LayoutInflater mInflater;
    /**
     * The constructor keeps the caller's list as given, while setImages swaps in its own copy; its
     * last index is always treated as the footer row.
     */
    private List<ImageItem> mData;
    /**
     * May be null; every callback site checks it before calling.
     */
    private ImagePickerItemListener listener;
    private boolean isBigTextMode;
    /**
     * One-shot guide target: when a card whose name equals this value binds, the field is cleared
     * and listener.onViewCreate fires for that card.
     */
    private String currentGuideType;

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, boolean hasBindDevice) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        this.hasBindDevice = hasBindDevice;
    }

    public String getCurrentGuideType() {
        return currentGuideType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasBindDevice) {
            return 2;
        } else if (position == mData.size() - 1) {
            return 1;
        } else {
            return 0;
        }

    }

    public boolean isBigTextMode() {
        return isBigTextMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < mData.size() - 1) {
            if (position == 0 && hasBindDevice) {
                ((Md100sViewHolder) holder).bind(position);
            } else {
                if (payloads.isEmpty()) {
                    ((SelectedPicViewHolder) holder).bind(position);
                } else {
                    ((SelectedPicViewHolder) holder).refreshPillTime(position);
                }
            }
        } else {
            ((EditCardViewHolder) holder).bind(position);
        }

    }

    /**
     * Required by the abstract adapter, but the payload overload above replaces the default path
     * that would delegate here, so this body is reached only by direct calls.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.list_item_image, parent, false);
            return new SelectedPicViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.list_bottom_eidt_card, parent, false);
            return new EditCardViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_md100s, parent, false);
            LogUtils.d("填充卡片血压布局 "+viewType);
            return new Md100sViewHolder(view);
        }
    }


/**
 * Holder for the type-2 row at position 0. It shares the card layout ids of SelectedPicViewHolder
 * but fills only the bound-device state.
 */
public class Md100sViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView iv_img, iv_img1;
    private TextView tvName, tv_content, tv_measure_data, tv_measure_data_unit, tv_list_item_unit;
    private CardView card_back;
    private MediumBoldTextView tv_setting;
    private String clickName;  //点击时回传的卡片名称
    /**
     * Set to true only in the "device_binding" branch of bind and passed to onItemClick as its
     * third argument.
     */
    private boolean bindingState;

    private RelativeLayout rl_data;  //显示手环等数据
    private TextView tv_edit_card;  //底部编辑卡片布局
    private LinearLayout ll_title;
    //初始化界面参数，设备列表
    public Md100sViewHolder(View itemView) {
        super(itemView);

        rl_data = itemView.findViewById(R.id.rl_data);
        iv_img = itemView.findViewById(R.id.iv_img);
        iv_img1 = itemView.findViewById(R.id.iv_img1);
        tvName = itemView.findViewById(R.id.tv_list_item);
        tv_list_item_unit = itemView.findViewById(R.id.tv_list_item_unit);
        tv_measure_data = itemView.findViewById(R.id.tv_measure_data);
        tv_content = itemView.findViewById(R.id.tv_content);
        tv_measure_data_unit = itemView.findViewById(R.id.tv_measure_data_unit);
        card_back = itemView.findViewById(R.id.card_back);
        tv_setting = itemView.findViewById(R.id.tv_setting);
        tv_edit_card = itemView.findViewById(R.id.tv_edit_card);
        ll_title = itemView.findViewById(R.id.ll_title);
    }

    /**
     * Sizes in sp: big text gives reading 42, name 30 and content 19; normal gives reading 30,
     * name 20 and content 14. The blood-pressure check further down may shrink the reading again.
     */
    public void bind(int position) {
        String locale = Locale.getDefault().getLanguage();
        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        if (isBigTextMode) {
            tv_measure_data.setTextSize(42);
            tv_measure_data_unit.setTextSize(20);
            tv_list_item_unit.setTextSize(24);
            tv_setting.setTextSize(16);
                tvName.setTextSize(30);
                tv_content.setTextSize(19);
        } else {
            tv_measure_data.setTextSize(30);
            tv_list_item_unit.setTextSize(16);
            tv_setting.setTextSize(12);
                tvName.setTextSize(20);
                tv_content.setTextSize(14);
        }
        ll_title.setLayoutParams(title);
        //设置监听
        itemView.setOnClickListener(this);
        //设备数据传递
        ImageItem image = mData.get(position);
        tvName.setText(image.getName());
        tv_content.setText(image.getContent());

        // This holder never shows the secondary image, so it is hidden on every bind.
        iv_img1.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(image.getNameUnit())) {
            tv_list_item_unit.setText(image.getNameUnit());
            tv_list_item_unit.setVisibility(View.VISIBLE);
        } else {
            tv_list_item_unit.setVisibility(View.GONE);
        }
        if (image.getMimeType() == "device_binding") {
            // The reading row replaces the setting label here. Each reading view is hidden when
            // its text is empty, so a card with no data shows only its title.
            rl_data.setVisibility(View.VISIBLE);
            tv_setting.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(image.getMeasureData())) {
                tv_measure_data.setText(image.getMeasureData());
                tv_measure_data.setVisibility(View.VISIBLE);
            } else {
                tv_measure_data.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(image.getMeasureUnit())) {
                tv_measure_data_unit.setText(image.getMeasureUnit());
                tv_measure_data_unit.setVisibility(View.VISIBLE);
            } else {
                tv_measure_data_unit.setVisibility(View.GONE);
            }
            bindingState = true;
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tv_list_item_unit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        Logger.debug(TAG, image.toString());

        // The guide field is cleared before the callback, so later rebinds of the same card do not
        // fire onViewCreate again. card_back is passed so the listener can anchor to the card
        // view.
        if (mContext.getString(R.string.main_page_sugar).equals(image.getName())) {  //血糖
            if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_sugar))) {
                currentGuideType = null;
                listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_sugar));
            }
        } else if (mContext.getString(R.string.main_page_bp).equals(image.getName())) {  //血压
            // Shrinks long blood-pressure readings in big-text mode. For example "120/80" has
            // length 6 and gets 28, "135/100" has length 7 and gets 24, and shorter text keeps 42.
            // This must run after the base sizes above or they would override it.
            if (isBigTextMode&&!StringUtils.isEmpty(mData.get(position).getMeasureData())) {
                int length = mData.get(position).getMeasureData().length();
                if (length >= 7) {
                    tv_measure_data.setTextSize(24);
                } else if (length >= 6) {
                    tv_measure_data.setTextSize(28);
                }
            }
            if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_bp))) {
                currentGuideType = null;
                listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_bp));
            }
        }
        // Recorded last so onClick reports the name of the item currently bound to this recycled
        // holder.
        clickName = image.getName();
        iv_img.setImageResource(image.getIconResId());
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, clickName, bindingState);
        }
    }

}

    /**
     * Holder for every type-0 measurement card between the optional first card and the footer.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img, iv_img1;
        private TextView tvName, tv_content, tv_measure_data, tv_measure_data_unit, tv_list_item_unit;
        private CardView card_back;
        private MediumBoldTextView tv_setting;
        private String clickName;
        private boolean bindingState;

        private RelativeLayout rl_data;  //显示手环等数据
        private TextView tv_edit_card;
        private LinearLayout ll_title;
        //初始化界面参数，设备列表
        public SelectedPicViewHolder(View itemView) {
            super(itemView);

            rl_data = itemView.findViewById(R.id.rl_data);
            iv_img = itemView.findViewById(R.id.iv_img);
            iv_img1 = itemView.findViewById(R.id.iv_img1);
            tvName = itemView.findViewById(R.id.tv_list_item);
            tv_list_item_unit = itemView.findViewById(R.id.tv_list_item_unit);
            tv_measure_data = itemView.findViewById(R.id.tv_measure_data);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_measure_data_unit = itemView.findViewById(R.id.tv_measure_data_unit);
            card_back = itemView.findViewById(R.id.card_back);
            tv_setting = itemView.findViewById(R.id.tv_setting);
            tv_edit_card = itemView.findViewById(R.id.tv_edit_card);
            ll_title = itemView.findViewById(R.id.ll_title);
        }

        /**
         * Text sizes and the title's left margin depend on big-text mode and on whether the
         * default language contains "zh". For example "zh" gives a 16dp margin and "en" gives 5dp.
         * Card-specific overrides follow later in the method.
         */
        public void bind(int position) {
            String locale = Locale.getDefault().getLanguage();
            RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
            if (isBigTextMode) {
                tv_measure_data.setTextSize(30);
                tv_list_item_unit.setTextSize(18);
                tv_setting.setTextSize(16);
                if (locale.contains("zh")) {
                    tvName.setTextSize(24);
                    tv_content.setTextSize(16);
                    tv_list_item_unit.setTextSize(18);
                    title.leftMargin = ConvertUtils.dp2px(16f);
                } else {
                    title.leftMargin = ConvertUtils.dp2px(5f);
                    tvName.setTextSize(20);
                    tv_content.setTextSize(12);
                }
            } else {
                tv_measure_data.setTextSize(24);
                tv_list_item_unit.setTextSize(12);
                tv_setting.setTextSize(12);
                if (locale.contains("zh")) {
                    title.leftMargin = ConvertUtils.dp2px(16f);
                    tvName.setTextSize(16);
                    tv_content.setTextSize(12);
                    tv_list_item_unit.setTextSize(12);
                } else {
                    title.leftMargin = ConvertUtils.dp2px(5f);
                    tvName.setTextSize(16);
                    tv_content.setTextSize(12);
                }
            }
            // The margin was changed on the existing params object, and setting it back applies
            // the change to the layout.
            ll_title.setLayoutParams(title);
            if (position == mData.size() - 1) {
                tv_edit_card.setVisibility(View.VISIBLE);
            }
            //设置监听
            itemView.setOnClickListener(this);
            //设备数据传递
            ImageItem image = mData.get(position);
            tvName.setText(image.getName());
            tv_content.setText(image.getContent());

            iv_img1.setVisibility(View.GONE);
            // The icon background is cleared first so a recycled holder does not keep the tint of
            // a previous card; only the unbound branch below puts it back.
            iv_img.setBackground(null);
            if (!StringUtils.isEmpty(image.getNameUnit())) {
                tv_list_item_unit.setText(image.getNameUnit());
                tv_list_item_unit.setVisibility(View.VISIBLE);
            } else {
                tv_list_item_unit.setVisibility(View.GONE);
            }
            // Unlike the first-card holder, this one has an else branch that restores the setting
            // label, hides the reading row and resets bindingState and colours for unbound cards.
            if (image.getMimeType() == "device_binding") {
                rl_data.setVisibility(View.VISIBLE);
                tv_setting.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(image.getMeasureData())) {
                    tv_measure_data.setText(image.getMeasureData());
                    tv_measure_data.setVisibility(View.VISIBLE);
                } else {
                    tv_measure_data.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(image.getMeasureUnit())) {
                    tv_measure_data_unit.setText(image.getMeasureUnit());
                    tv_measure_data_unit.setVisibility(View.VISIBLE);
                } else {
                    tv_measure_data_unit.setVisibility(View.GONE);
                }
                bindingState = true;
                tvName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                tv_list_item_unit.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }  else {
                rl_data.setVisibility(View.GONE);
                tv_setting.setVisibility(View.VISIBLE);
                bindingState = false;
                // The HRV card's icon keeps the cleared background; every other unbound card gets
                // the tint.
                if(!mContext.getString(R.string.hrv).equals(image.getName())){
                    iv_img.setBackgroundColor(mContext.getResources().getColor(R.color.color_0a000000));
                }

                tvName.setTextColor(mContext.getResources().getColor(R.color.bottom_hint));
                tv_list_item_unit.setTextColor(mContext.getResources().getColor(R.color.bottom_hint));
            }
            Logger.debug(TAG, image.toString());

            // The card name is matched against localized string resources. Only sugar, blood
            // pressure, oxygen and temperature take part in the guide callback, and several
            // branches add nothing beyond the shared styling above.
            if (mContext.getString(R.string.main_page_sugar).equals(image.getName())) {  //血糖
                if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_sugar))) {
                    currentGuideType = null;
                    listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_sugar));
                }
            } else if (mContext.getString(R.string.main_page_bp).equals(image.getName())) {  //血压
                // Same length rule as the first-card holder: length 7 or more gives 24, length 6
                // gives 28, and anything shorter keeps the big-text size of 30 set earlier.
                if (isBigTextMode&&!StringUtils.isEmpty(mData.get(position).getMeasureData())) {
                    int length = mData.get(position).getMeasureData().length();
                    if (length >= 7) {
                        tv_measure_data.setTextSize(24);
                    } else if (length >= 6) {
                        tv_measure_data.setTextSize(28);
                    }
                }
                if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_bp))) {
                    currentGuideType = null;
                    listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_bp));
                }
            } else if (mContext.getString(R.string.main_page_ecg).equals(image.getName())) {  //心电
            } else if (mContext.getString(R.string.main_page_ox).equals(image.getName())) {  //血氧
                if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_ox))) {
                    currentGuideType = null;
                    listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_ox));
                }
            } else if (mContext.getString(R.string.main_page_sleep).equals(image.getName())) { //睡眠
                // The sleep card is the only one that shows the secondary image; every other card
                // has it hidden at the start of bind.
                iv_img1.setVisibility(View.VISIBLE);
                iv_img1.setImageDrawable(mContext.getDrawable(R.mipmap.icon_main_page_sleep1));
            } else if (mContext.getString(R.string.main_page_temp).equals(image.getName())) {  //体温
                if (listener != null && !StringUtils.isEmpty(currentGuideType) && currentGuideType.equals(mContext.getResources().getString(R.string.main_page_temp))) {
                    currentGuideType = null;
                    listener.onViewCreate(card_back, mContext.getResources().getString(R.string.main_page_temp));
                }
            } else if (mContext.getString(R.string.main_page_fat).equals(image.getName())) {  //身体成分
            } else if (mContext.getString(R.string.main_page_pill).equals(image.getName())) {  //吃药
            } else if (mContext.getString(R.string.main_page_oxygen_concentrator).equals(image.getName())) {  //制氧机填充卡片
            } else if (mContext.getString(R.string.main_page_watch).equals(image.getName())) {  //手环填充卡片
                // In Chinese the watch card uses a 10sp description, and in big-text mode a 22sp
                // name, overriding the 24 set earlier in the method.
                if (locale.contains("zh")) {
                    if (isBigTextMode) {
                        tvName.setTextSize(22);
                    }
                    tv_content.setTextSize(10);
                }

            } else if (mContext.getString(R.string.main_page_6mwt).equals(image.getName())) {  //6mwt
            }
            // Saved for onClick together with the bindingState chosen above.
            clickName = image.getName();
            iv_img.setImageResource(image.getIconResId());
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickName, bindingState);
            }
        }

        /**
         * 更新药盒提醒时间
         */
        public void refreshPillTime(int position) {
            // Updates only the reading text and leaves visibility, size and colour as they were.
            // An empty reading keeps the previously shown text.
            if (!StringUtils.isEmpty(mData.get(position).getMeasureData())) {
                tv_measure_data.setText(mData.get(position).getMeasureData());
            }
        }
    }

    /**
     * Holder for the last row, which only offers the edit-card action.
     */
    public class EditCardViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_edit_card;

        public EditCardViewHolder(View itemView) {
            super(itemView);
            tv_edit_card = itemView.findViewById(R.id.tv_edit_card);
        }

        public void bind(int position) {
            if (isBigTextMode) {
                tv_edit_card.setTextSize(24);
            } else {
                tv_edit_card.setTextSize(16);
            }

            // A new listener replaces the old one on each bind. Only the label is clickable, not
            // the whole row.
            tv_edit_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditCardClick();
                    }
                }

            });
        }
    }

    /**
     * Checked when an event happens, so a late registration still receives clicks, but guide
     * callbacks for cards already bound are not replayed.
     */
    public void setOnItemClickListener(ImagePickerItemListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks the adapter raises toward its host: guide anchoring, card clicks and the footer
     * action.
     */
    public interface ImagePickerItemListener {

        /**
         * Called at most once per value given to setCurrentGuideType, when the card with that name
         * binds.
         */
        void onViewCreate(View view, String name);

        /**
         * The third argument is the holder's bindingState for that card, not the adapter's
         * hasBindDevice field.
         */
        void onItemClick(View view, String name, boolean hasBindDevice);

        void onEditCardClick();
    }

    /**
     * Does not notify the adapter; the caller must trigger a rebind for existing rows to pick up
     * the new sizes.
     */
    public void setBigTextMode(boolean bigTextMode) {
        isBigTextMode = bigTextMode;
    }

    /**
     * The value is compared with the localized card names. It stays pending until a matching card
     * binds, so usually the caller also refreshes the list.
     */
    public void setCurrentGuideType(String currentGuideType) {
        this.currentGuideType = currentGuideType;
    }

    /**
     * Copies the list, so later edits to the caller's list do not reach the adapter. It then
     * rebinds every row, which also re-runs the guide check.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }
}
