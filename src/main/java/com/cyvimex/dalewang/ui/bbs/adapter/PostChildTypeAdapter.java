/*
 * Binds each dynamic post field to one of five layout panels in its row: single-line input,
 * multi-line input, picker, multi-choice grid or image. The panel is chosen from the field's type
 * string. User edits are written back into the field beans of the adapter's data list, so the list
 * holds the current form values. Pickers and date choosers open as bottom dialogs and store their
 * choice on both the bean and the row's text view. Tree selection and photo picking go through
 * RxManager events: the adapter posts or listens, and matches each reply back to the right field.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.imagePager.BigImagePagerActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.PostTypeChildBean;
import com.cyvimex.dalewang.ui.bbs.activity.PostTreeSelectActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import rx.functions.Action1;

/**
 * Single adapter for all field kinds. Each row's layout contains every panel, and convert hides
 * all but one. The rel_* fields, mWindowWidth and the dialog selection fields are instance state
 * shared by whichever row was bound or clicked last.
 */
public class PostChildTypeAdapter extends BaseQuickAdapter<PostTypeChildBean, BaseViewHolder> {

    /**
     * Filled from the holder at the start of each convert call, so they always point at the panels
     * of the row currently being bound.
     */
    RelativeLayout rel_select;
    RelativeLayout rel_multiselect;
    RelativeLayout rel_input;
    RelativeLayout rel_multiinput;
    RelativeLayout rel_img;
    /**
     * Placed on the SelectPhoto payload sent with the single-photo request event.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Written only by the picker dialog's confirm button, and only when it is opened with istypeid
     * true.
     */
    private int typeid = 0;

    /**
     * Screen width in pixels, refreshed on every bind and used as the width of both bottom
     * dialogs.
     */
    private int mWindowWidth;
    /**
     * Parallel to ids: index i of each list describes picker entry i of the open selection dialog.
     */
    private List<String> names;
    private List<String> ids;
    /**
     * Current label of the selection dialog, kept in step with the NumberPicker and read when the
     * user confirms.
     */
    private String selectVlue;
    /**
     * Id paired with selectVlue; becomes the bean value on confirm.
     */
    private String tagid;
    /**
     * Event bus passed in by the owner; used to post photo requests and to listen for tree and
     * photo replies.
     */
    private RxManager mRxManager;
    public static final int REQUEST_CODE_TREE = 2;
    /**
     * Bean whose image row last asked for a photo. It is cleared once a reply is applied, so a
     * single pending request is tracked at a time.
     */
    private PostTypeChildBean mPhotoBean;


    /**
     * Year, month and day strings edited by the date dialog and joined with "-" on confirm.
     */
    private String pickYear;


    private String pickDay;
    private String pickMounth;

    /**
     * The layout passed to the base adapter must contain all five panels and their child views,
     * since convert looks them all up.
     */
    public PostChildTypeAdapter(int layoutResId, List<PostTypeChildBean> data, RxManager mRxManager) {
        super(layoutResId, data);
        this.mRxManager = mRxManager;

    }

    @Override
    protected void convert(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {

        // The lookups must come before initViewVisibility, which compares its argument against
        // these fields.
        rel_select = mHolder.getView(R.id.rel_select);
        rel_multiselect = mHolder.getView(R.id.rel_multiselect);
        rel_input = mHolder.getView(R.id.rel_input);
        rel_multiinput = mHolder.getView(R.id.rel_multiinput);
        rel_img = mHolder.getView(R.id.rel_img);

        mWindowWidth = mContext.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度

        String mType = mPostTypeChildBean.getType();
        // Several types share one panel: number, text, email, url and range use the single-line
        // input, while radio, calendar and select use the picker row. A type not listed leaves the
        // panels as they were from the row's previous binding.
        switch (mType) {
            case "number":
            case "text":
            case "email":
            case "url":
            case "range":
                initViewVisibility(rel_input);
                disposeInput(mHolder, mPostTypeChildBean);
                break;
            case "textarea":
                initViewVisibility(rel_multiinput);
                disposeMultiInput(mHolder, mPostTypeChildBean);
                break;
            case "radio":
            case "calendar":
            case "select":
                initViewVisibility(rel_select);
                disposeSelect(mHolder, mPostTypeChildBean);
                break;
            case "checkbox":
                initViewVisibility(rel_multiselect);
                disposeMultiSelect(mHolder, mPostTypeChildBean);
                break;
            case "image":
                initViewVisibility(rel_img);
                disposeImageSelect(mHolder, mPostTypeChildBean);
                break;
        }

    }

    /**
     * Shows only the given panel and sets GONE on the other four. A null argument changes nothing;
     * panels missing from the layout are skipped.
     */
    void initViewVisibility(View mView) {
        if (mView != null) {
            if (rel_img != null) {
                rel_img.setVisibility(mView == rel_img ? View.VISIBLE : View.GONE);
            }
            if (rel_input != null) {
                rel_input.setVisibility(mView == rel_input ? View.VISIBLE : View.GONE);
            }
            if (rel_multiinput != null) {
                rel_multiinput.setVisibility(mView == rel_multiinput ? View.VISIBLE : View.GONE);
            }
            if (rel_select != null) {
                rel_select.setVisibility(mView == rel_select ? View.VISIBLE : View.GONE);
            }
            if (rel_multiselect != null) {
                rel_multiselect.setVisibility(mView == rel_multiselect ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Input布局数据处理
     */
    void disposeInput(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {
        // Every step is skipped for a null bean, so the row keeps its earlier contents.
        if (mPostTypeChildBean != null) {
            TextView txt_inputtype_designation = mHolder.getView(R.id.txt_inputtype_designation);
            EditText edt_inputtype_input = mHolder.getView(R.id.edt_inputtype_input);
            View txt_inputtype_hint = mHolder.getView(R.id.txt_inputtype_hint);
            // INVISIBLE rather than GONE keeps the required marker's space, so titles line up
            // whether or not a field is required.
            txt_inputtype_hint.setVisibility("1".equals(mPostTypeChildBean.getRequired()) ? View.VISIBLE : View.INVISIBLE);

            // 设置字数限制
            try {
                // The length cap is rules.maxlength when non-empty, otherwise rules.inputsize,
                // otherwise Integer.MAX_VALUE. For example, an empty maxlength and an inputsize of
                // "20" give a 20-character cap. A null rules object also means no cap.
                edt_inputtype_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getMaxlength()) ? Integer.parseInt(mPostTypeChildBean.getRules().getMaxlength()) : (mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getInputsize()) ? Integer.parseInt(mPostTypeChildBean.getRules().getInputsize()) : Integer.MAX_VALUE))});
            } catch (NumberFormatException e) {
                // Non-numeric rule text falls back to an unlimited length instead of failing the
                // bind.
                edt_inputtype_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            }

            // 设置键盘
            edt_inputtype_input.setInputType(mPostTypeChildBean.getType().equalsIgnoreCase("number") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);

            // 获取提示语、数字有效位范围、默认值等
            String mTips = "";
            edt_inputtype_input.setHint(TextUtils.isEmpty(mPostTypeChildBean.getDescription()) ? "" : mPostTypeChildBean.getDescription());// 输入提示
            int maxnum = Integer.MAX_VALUE;
            int minnum = Integer.MIN_VALUE;
            // The input type was just set above, so this branch runs only for "number" fields;
            // other types keep both bounds at their sentinel values.
            if (mPostTypeChildBean.getRules() != null && edt_inputtype_input.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                try {
                    if (!TextUtils.isEmpty(mPostTypeChildBean.getRules().getMaxnum()))
                        maxnum = Integer.parseInt(mPostTypeChildBean.getRules().getMaxnum());// 最大有效数字
                } catch (NumberFormatException e) {
                }
                try {
                    if (!TextUtils.isEmpty(mPostTypeChildBean.getRules().getMinnum()))
                        minnum = Integer.parseInt(mPostTypeChildBean.getRules().getMinnum());// 最小有效数字
                } catch (NumberFormatException e) {
                }
            }
            edt_inputtype_input.setText(TextUtils.isEmpty(mPostTypeChildBean.getValue()) ? "" : mPostTypeChildBean.getValue());
            // The sentinels MIN_VALUE and MAX_VALUE mean "not set". For example, min "1" and max
            // "10" give "(1~10)". With only max "10" the tip reads at most 10, with only min "1"
            // it reads at least 1, and with neither it stays empty.
            if (minnum != Integer.MIN_VALUE && maxnum != Integer.MAX_VALUE) {
                mTips = "(" + minnum + "~" + maxnum + ")";
            } else if (minnum == Integer.MIN_VALUE && maxnum != Integer.MAX_VALUE) {
                mTips = "(" + "小于等于" + maxnum + ")";
            } else if (minnum != Integer.MIN_VALUE && maxnum == Integer.MAX_VALUE) {
                mTips = "(" + "大于等于" + minnum + ")";
            }
            // The range tip appears only inside this hint. Without a default value the description
            // hint set earlier stays and the tip is not shown.
            if (mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getDefaultvalue())) {
                edt_inputtype_input.setHint(mPostTypeChildBean.getRules().getDefaultvalue() + mTips);
            }

            txt_inputtype_designation.setText(mPostTypeChildBean.getTitle());

            edt_inputtype_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Looks the bean up by the holder's current position rather than using the
                    // captured one, so the edit lands on whatever field the row shows now.
                    getData().get(mHolder.getAdapterPosition()).setValue(editable.toString());
                }
            });
        }
    }

    /**
     * Input布局数据处理
     */
    void disposeMultiInput(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {
        if (mPostTypeChildBean != null) {
            TextView txt_multiinputtype_designation = mHolder.getView(R.id.txt_multiinputtype_designation);
            EditText edt_multiinputtype_input = mHolder.getView(R.id.edt_multiinputtype_input);
            View txt_multiinputtype_hint = mHolder.getView(R.id.txt_multiinputtype_hint);
            // Same required marker handling as the single-line input: the space is kept when
            // hidden.
            txt_multiinputtype_hint.setVisibility("1".equals(mPostTypeChildBean.getRequired()) ? View.VISIBLE : View.INVISIBLE);
            txt_multiinputtype_designation.setText(mPostTypeChildBean.getTitle());
            edt_multiinputtype_input.setHint(TextUtils.isEmpty(mPostTypeChildBean.getDescription()) ? "" : mPostTypeChildBean.getDescription());
            edt_multiinputtype_input.setText(TextUtils.isEmpty(mPostTypeChildBean.getValue()) ? "" : mPostTypeChildBean.getValue());

            // 字数限制
            try {
                // Same maxlength, then inputsize, then unlimited order as the single-line input.
                edt_multiinputtype_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getMaxlength()) ? Integer.parseInt(mPostTypeChildBean.getRules().getMaxlength()) : (mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getInputsize()) ? Integer.parseInt(mPostTypeChildBean.getRules().getInputsize()) : Integer.MAX_VALUE))});
            } catch (NumberFormatException e) {
                edt_multiinputtype_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            }
            // 设置显示行
            try {
                // Visible lines come from rules.rowsize; a missing or non-numeric value leaves the
                // line count unbounded.
                edt_multiinputtype_input.setMaxLines(mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getRowsize()) ? Integer.parseInt(mPostTypeChildBean.getRules().getRowsize()) : Integer.MAX_VALUE);
            } catch (NumberFormatException e) {
                edt_multiinputtype_input.setMaxLines(Integer.MAX_VALUE);
            }
            edt_multiinputtype_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Writes to the bean at the holder's current adapter position, as in the
                    // single-line input.
                    getData().get(mHolder.getAdapterPosition()).setValue(editable.toString());
                }
            });
        }
    }

    /**
     * select布局数据处理
     */
    void disposeSelect(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {
        if (mPostTypeChildBean != null) {
            TextView txt_select_designation = mHolder.getView(R.id.txt_select_designation);
            final TextView txt_selecttype_selected = mHolder.getView(R.id.txt_selecttype_selected);
            View txt_select_hint = mHolder.getView(R.id.txt_select_hint);
            txt_select_hint.setVisibility("1".equals(mPostTypeChildBean.getRequired()) ? View.VISIBLE : View.INVISIBLE);
            txt_select_designation.setText(mPostTypeChildBean.getTitle());
            // Shows the readable name (valueName), not the stored value, which may be an id or
            // code.
            txt_selecttype_selected.setText(TextUtils.isEmpty(mPostTypeChildBean.getValueName()) ? "" : mPostTypeChildBean.getValueName());
            // The unit text appears as the placeholder while nothing has been chosen.
            txt_selecttype_selected.setHint(mPostTypeChildBean.getUnit() == null ? "" : mPostTypeChildBean.getUnit());

            txt_selecttype_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (mPostTypeChildBean.getType()) {
                        case "radio": {
                            // Assumes rules and its choices are present for radio fields. Entries
                            // get 1-based ids, so the third choice has id "3".
                            List<String> Choices = mPostTypeChildBean.getRules().getChoices();
                            List<FcItem> arelist = new ArrayList<>();
                            for (int i = 0; i < Choices.size(); i++) {
                                FcItem fcItem = new FcItem();
                                fcItem.setId(Integer.toString(i + 1));
                                if (mPostTypeChildBean.getValue() != null && mPostTypeChildBean.getValue().equals(Choices.get(i))) {
                                    // Tags the view with the 1-based id of the choice equal to the
                                    // current value.
                                    txt_selecttype_selected.setTag(Integer.toString(i + 1));
                                }
                                fcItem.setName(Choices.get(i));
                                arelist.add(fcItem);
                            }
                            // ShowPop and pickDate set the view back to clickable as their first
                            // step.
                            txt_selecttype_selected.setClickable(false);
                            ShowPop(mPostTypeChildBean, arelist, "选择数据", txt_selecttype_selected, false);
                            break;
                        }
                        case "select": {
                            Intent tree = new Intent(mContext, PostTreeSelectActivity.class);
                            // The activity receives the raw choices and the field title. The title
                            // comes back in the reply so the reply can be matched to this field.
                            tree.putExtra("DATA", mPostTypeChildBean.getRules().getChoices());
                            tree.putExtra("NAME", mPostTypeChildBean.getTitle());
                            mContext.startActivity(tree);
                            ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_top);
                            mRxManager.on("POST_SELECT_TREE_TYPE_CALL", new Action1<String>() {
                                @Override
                                public void call(String result) {
                                    // Replies look like value=name=title. Only the field whose
                                    // title equals the third part is updated, so other select rows
                                    // listening on the same event ignore it. For example,
                                    // "7=Red=Color" sets value "7" and name "Red" on the "Color"
                                    // field.
                                    String[] mResult = result.split("=");
                                    if (mResult[2].equals(mPostTypeChildBean.getTitle())) {
                                        mPostTypeChildBean.setValue(mResult.length > 0 ? mResult[0] : "");
                                        mPostTypeChildBean.setValueName(mResult.length > 1 ? mResult[1] : "");
                                        txt_selecttype_selected.setText(mResult.length > 1 ? mResult[1] : "");
                                    }
                                }
                            });
                            break;
                        }
                        case "calendar":
                            // Puts the stored date on the tag, then opens the date dialog. The
                            // dialog reads its starting date from the view's text.
                            txt_selecttype_selected.setTag(mPostTypeChildBean.getValue());
                            txt_selecttype_selected.setClickable(false);
                            pickDate(mPostTypeChildBean, txt_selecttype_selected);
                            break;
                    }

                }
            });

        }
    }

    /**
     * disposeMultiSelect布局数据处理
     */
    void disposeMultiSelect(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {
        if (mPostTypeChildBean != null) {
            TextView txt_multiselect_designation = mHolder.getView(R.id.txt_multiselect_designation);
            final CheckBox ckb_multiselect = mHolder.getView(R.id.ckb_multiselect);
            RecyclerView rcv_multiselect = mHolder.getView(R.id.rcv_multiselect);
            View txt_multiselect_hint = mHolder.getView(R.id.txt_multiselect_hint);
            txt_multiselect_hint.setVisibility("1".equals(mPostTypeChildBean.getRequired()) ? View.VISIBLE : View.INVISIBLE);
            // Two backgrounds for the select-all box: a default outline when unchecked and a
            // gradient with 12-pixel corners when checked.
            final Drawable mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.round_shape_line);
            final Drawable mSelectedDrawable = BaseUtil.leftToRightDrawable(BaseUtil.getStartColor(), BaseUtil.getEndColor(), 12.0F);

            txt_multiselect_designation.setText(mPostTypeChildBean.getTitle());

            // Without rules the grid gets no adapter and the select-all box gets no listeners.
            if (mPostTypeChildBean.getRules() != null) {
                // The child adapter receives the whole bean and shows its choices in a
                // three-column grid.
                final PostMultiSelectAdapter mPostMultiSelectAdapter = new PostMultiSelectAdapter(mContext, R.layout.item_post_type_multiselect_child, mPostTypeChildBean);
                rcv_multiselect.setItemAnimator(new DefaultItemAnimator());
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
                rcv_multiselect.setLayoutManager(mGridLayoutManager);
                rcv_multiselect.setAdapter(mPostMultiSelectAdapter);
                if (mPostTypeChildBean.getRules() != null && mPostTypeChildBean.getRules().getChoices() != null && mPostTypeChildBean.getRules().getChoices().size() > 0) {
                    // Starts checked only when the selected value list has as many entries as
                    // there are choices. With no choices the box keeps its previous checked state.
                    ckb_multiselect.setChecked(mPostTypeChildBean.getmValueList() != null && mPostTypeChildBean.getmValueList().size() == mPostTypeChildBean.getRules().getChoices().size());
                }
                ckb_multiselect.setBackgroundDrawable(ckb_multiselect.isChecked() ? mSelectedDrawable : mDefaultDrawable);

                ckb_multiselect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox has already toggled when onClick runs. A now-checked box
                        // passes 0 to the child adapter and an unchecked one passes 1.
                        mPostMultiSelectAdapter.setIschecked(ckb_multiselect.isChecked() ? 0 : 1);
                        ckb_multiselect.setBackgroundDrawable(ckb_multiselect.isChecked() ? mSelectedDrawable : mDefaultDrawable);
                    }
                });

                mPostMultiSelectAdapter.setmItemCheckedChangedListener(new PostMultiSelectAdapter.ItemCheckedChangedListener() {
                    @Override
                    public void onItemCheckedChanged(boolean isChecked) {
                        // Unchecking any single item also unchecks select-all. Checking items
                        // never turns it back on here.
                        if (!isChecked && ckb_multiselect.isChecked()) {
                            ckb_multiselect.setChecked(isChecked);
                            ckb_multiselect.setBackgroundDrawable(mDefaultDrawable);
                        }
                    }
                });
            }

        }
    }

    /**
     * imageSelect布局数据处理
     */
    void disposeImageSelect(final BaseViewHolder mHolder, final PostTypeChildBean mPostTypeChildBean) {
        if (mPostTypeChildBean != null) {
            TextView txt_img_designation = mHolder.getView(R.id.txt_img_designation);
            final LinearLayout lin_delete = mHolder.getView(R.id.lin_delete);
            View txt_img_hint = mHolder.getView(R.id.txt_img_hint);
            txt_img_hint.setVisibility("1".equals(mPostTypeChildBean.getRequired()) ? View.VISIBLE : View.INVISIBLE);

            txt_img_designation.setText(mPostTypeChildBean.getTitle());
            final ImageView img_pic = mHolder.getView(R.id.img_pic);
            // A non-empty value is taken as an image URL to load; otherwise the choose-image
            // placeholder is shown.
            if (!TextUtils.isEmpty(mPostTypeChildBean.getValue())) {
                ImageLoaderUtils.display(mContext, img_pic, mPostTypeChildBean.getValue());
            } else {
                img_pic.setImageResource(R.mipmap.icon_choose_image);
            }

            // The delete control appears only when an image is set.
            lin_delete.setVisibility(TextUtils.isEmpty(mPostTypeChildBean.getValue()) ? View.GONE : View.VISIBLE);

            final SelectPhoto mSelectPhoto = new SelectPhoto();
            try {
                // Maximum height from rules, or 0 when it is missing or not a number. Width below
                // follows the same rule.
                mSelectPhoto.setMaxheight(mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getMaxheight()) ? Integer.parseInt(mPostTypeChildBean.getRules().getMaxheight()) : 0);
            } catch (NumberFormatException e) {
                mSelectPhoto.setMaxheight(0);
            }
            try {
                mSelectPhoto.setMaxwidth(mPostTypeChildBean.getRules() != null && !TextUtils.isEmpty(mPostTypeChildBean.getRules().getMaxwidth()) ? Integer.parseInt(mPostTypeChildBean.getRules().getMaxwidth()) : 0);
            } catch (NumberFormatException e) {
                mSelectPhoto.setMaxwidth(0);
            }

            mSelectPhoto.setRequestCode(REQUEST_CODE);

            img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field asks for a photo: the bean is remembered and the request is
                    // posted on the bus. A filled field opens the full-screen viewer at its single
                    // URL.
                    if (TextUtils.isEmpty(mPostTypeChildBean.getValue())) {
                        mPhotoBean = mPostTypeChildBean;
                        mRxManager.post("POST_SELECT_SINGLE_PHOTO", mSelectPhoto);
                    } else {
                        List<String> imgUrls = new ArrayList<>();
                        imgUrls.add(mPostTypeChildBean.getValue());
                        BigImagePagerActivity.startImagePagerActivity((Activity) mContext, imgUrls, 0);
                    }
                }
            });

            lin_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears only the stored value and the views; nothing is posted on the bus.
                    mPostTypeChildBean.setValue("");
                    img_pic.setImageResource(R.mipmap.icon_choose_image);
                    lin_delete.setVisibility(View.GONE);
                }
            });

            // The tag marks a delete view that already has a listener, so each recycled row view
            // subscribes to the photo callback once. The listener captures that view's holder and
            // child views.
            if (lin_delete.getTag() == null) {
                lin_delete.setTag(mHolder);
                mRxManager.on("POST_SELECT_SINGLE_PHOTO_CALLBACK", new Action1<String>() {
                    @Override
                    public void call(String mUrl) {
                        int mPosition = mHolder.getAdapterPosition();
                        // Every subscribed row gets each reply. Only the row whose current
                        // position holds the requesting bean applies it, and nothing is applied
                        // when no request is pending or the row is detached (position -1).
                        if (mPhotoBean == null || mPosition < 0 || mPosition >= getData().size() || getData().get(mPosition) != mPhotoBean) {
                            return;
                        }
                        lin_delete.setVisibility(TextUtils.isEmpty(mUrl) ? View.GONE : View.VISIBLE);
                        mPhotoBean.setValue(mUrl);
                        // Cleared after use so later replies are ignored until another image row
                        // makes a request.
                        mPhotoBean = null;
                        ImageLoaderUtils.display(mContext, img_pic, mUrl);
                    }
                });
            }

        }
    }

    /**
     * Builds a bottom dialog with a wheel of names from list. The list must not be empty:
     * names.get(0) below would throw IndexOutOfBoundsException. Confirm writes the chosen id and
     * name to both the bean and tv; cancel or an outside touch leaves them unchanged.
     */
    void ShowPop(final PostTypeChildBean mPostTypeChildBean, final List<FcItem> list, String title, final TextView tv, final boolean istypeid) {
        tv.setClickable(true);
        final Dialog mDialog = new Dialog(mContext, R.style.pop_style);// 创建自定义样式dialog
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_pop, null);
        // The dialog content spans the full screen width stored by the last convert call.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = mDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;// 设置对话框显示在底部
        mDialog.onWindowAttributesChanged(localLayoutParams);
        mDialog.addContentView(mView, params);// 设置窗口布局
        mDialog.setCanceledOnTouchOutside(true);// 设置点击空白处对话框可以消失
        mDialog.show();
        final Dialog nDialog = mDialog;// 新建和原dialog对象指向同一个地址，区别就是final，给cancel加监听器会用到
        GradientDrawable mCancelDrawable = new GradientDrawable();
        mCancelDrawable.setCornerRadius(10);
        mCancelDrawable.setStroke(1, mContext.getResources().getColor(R.color.font_1));
        mView.findViewById(R.id.cancel).setBackgroundDrawable(mCancelDrawable);
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {
                nDialog.dismiss();
            }
        });
        GradientDrawable mOKDrawable = new GradientDrawable();
        mOKDrawable.setCornerRadius(10);
        mOKDrawable.setColor(BaseUtil.getEndColor_int());
        mView.findViewById(R.id.sure).setBackgroundDrawable(mOKDrawable);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {
                // Uses the shared selection fields, which the wheel listener keeps updated.
                // Confirming without scrolling takes the first entry.
                tv.setText(selectVlue);
                tv.setTag(tagid);
                if (istypeid) {
                    // With istypeid true the id must be numeric, as it is for the 1-based ids
                    // built for radio fields.
                    typeid = Integer.parseInt(tagid);
                }

                // The bean stores the entry's id string, for example "2" for the second choice,
                // and valueName stores its label.
                mPostTypeChildBean.setValue(tagid);
                mPostTypeChildBean.setValueName(selectVlue);
                nDialog.dismiss();
            }
        });
        ((TextView) mView.findViewById(R.id.poptitle)).setText(title);
        String[] str = new String[list.size()];// 声明存放选项的数组
        names = new ArrayList<>();
        ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());
            ids.add(list.get(i).getId());
        }
        names.toArray(str);// 将ArrayList赋值给数组
        // Resets the selection to the first entry on every open, so a previous dialog's choice
        // does not carry over.
        selectVlue = names.get(0);
        tagid = ids.get(0);
        NumberPicker np = (NumberPicker) mView.findViewById(R.id.np);
        // Wheel positions 0..n-1 index names and ids directly, so the change listener can look up
        // both by the new value.
        np.setDisplayedValues(str);
        np.setMinValue(0);
        np.setMaxValue(str.length - 1);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                selectVlue = names.get(newVlue);
                tagid = ids.get(newVlue);
            }
        });
    }

    /**
     * Shows year, month and day wheels in a bottom dialog, starting from tv's text or from today's
     * date. Confirm writes the year-month-day string to tv and to both the bean's value and
     * valueName.
     */
    void pickDate(final PostTypeChildBean mPostTypeChildBean, final TextView tv) {
        tv.setClickable(true);
        final Dialog mDialog = new Dialog(mContext, R.style.pop_style);// 创建自定义样式dialog
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mLayoutInflater.inflate(R.layout.layout_date_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = mDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;// 设置对话框显示在底部
        mDialog.onWindowAttributesChanged(localLayoutParams);
        mDialog.addContentView(mView, params);// 设置窗口布局
        mDialog.setCanceledOnTouchOutside(true);// 设置点击空白处对话框可以消失
        mDialog.show();
        GradientDrawable cancelGd = new GradientDrawable();
        cancelGd.setCornerRadius(10);
        cancelGd.setStroke(1, mContext.getResources().getColor(R.color.font_1));
        mView.findViewById(R.id.cancel).setBackgroundDrawable(cancelGd);
        GradientDrawable okGd = new GradientDrawable();
        okGd.setCornerRadius(10);
        okGd.setColor(BaseUtil.getEndColor_int());
        mView.findViewById(R.id.sure).setBackgroundDrawable(okGd);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {

                tv.setText(pickYear + "-" + pickMounth + "-" + pickDay);
                mPostTypeChildBean.setValue(pickYear + "-" + pickMounth + "-" + pickDay);
                mPostTypeChildBean.setValueName(pickYear + "-" + pickMounth + "-" + pickDay);
                mDialog.dismiss();
            }
        });
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View arg0) {
                mDialog.dismiss();
            }
        });
        TextView tt = (TextView) mView.findViewById(R.id.poptitle);
        tt.setText("选择日期");
        // The fourth wheel in the date layout is hidden, leaving year, month and day.
        mView.findViewById(R.id.np4).setVisibility(View.GONE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // The current year sets the wheel range: 100 years back and 10 years ahead.
        String maxyear = date.split("-")[0];
        pickYear = maxyear;
        // Non-empty text must be in year-month-day form with two "-" separators and numeric parts,
        // since each part is split out and later parsed.
        if (tv.getText() != null && tv.getText().toString().trim().length() != 0) {
            String ndate = tv.getText().toString();
            pickYear = ndate.split("-")[0];
            pickMounth = ndate.split("-")[1];
            pickDay = ndate.split("-")[2];
        } else {
            // Today's date comes from the yyyy-MM-dd format, so month and day start zero-padded. A
            // wheel change stores Integer.toString without padding instead, so month 5 becomes "5"
            // rather than "05".
            pickYear = date.split("-")[0];
            pickMounth = date.split("-")[1];
            pickDay = date.split("-")[2];
        }
        final NumberPicker numberPicker = (NumberPicker) mView.findViewById(R.id.np1);
        final NumberPicker numberPicker1 = (NumberPicker) mView.findViewById(R.id.np2);
        final NumberPicker numberPicker2 = (NumberPicker) mView.findViewById(R.id.np3);
        numberPicker.setMinValue(Integer.parseInt(maxyear) - 100);
        numberPicker.setMaxValue(Integer.parseInt(maxyear) + 10);
        numberPicker.setValue(Integer.parseInt(pickYear));
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                pickYear = Integer.toString(newVlue);
                // Changing the year matters only in February: day max is 29 when the year is
                // divisible by 4, otherwise 28.
                if (numberPicker1.getValue() == 2) {
                    if (numberPicker.getValue() % 4 == 0)
                        numberPicker2.setMaxValue(29);
                    else
                        numberPicker2.setMaxValue(28);
                }
                // Re-read because setMaxValue clamps a day above the new maximum, which keeps
                // pickDay in step with the wheel.
                pickDay = Integer.toString(numberPicker2.getValue());
            }
        });

        numberPicker1.setMinValue(1);
        numberPicker1.setMaxValue(12);
        numberPicker1.setValue(Integer.parseInt(pickMounth));
        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                pickMounth = Integer.toString(newVlue);
                // Month 2 gets 28 or 29 days by the year rule, months 4, 6, 9 and 11 get 30, and
                // every other month gets 31.
                if (newVlue == 2) {
                    if (numberPicker.getValue() % 4 == 0)
                        numberPicker2.setMaxValue(29);
                    else
                        numberPicker2.setMaxValue(28);
                } else if (newVlue == 4 || newVlue == 6 || newVlue == 9 || newVlue == 11)
                    numberPicker2.setMaxValue(30);
                else
                    numberPicker2.setMaxValue(31);
                pickDay = Integer.toString(numberPicker2.getValue());
            }
        });

        numberPicker2.setMinValue(1);
        // The day range starts at 31 whatever the starting month, and is narrowed only when the
        // year or month wheel changes.
        numberPicker2.setMaxValue(31);
        numberPicker2.setValue(Integer.parseInt(pickDay));
        numberPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                pickDay = Integer.toString(newVlue);
            }
        });
    }

    /**
     * 保存类别的ID和名称
     */
    class FcItem {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


    }


    /**
     * Payload posted with the single-photo request. A maxheight or maxwidth of 0 means the rule
     * was absent or unparsable. The request code is REQUEST_CODE.
     */
    public class SelectPhoto {
        private int maxheight;
        private int maxwidth;
        private int requestCode;

        public int getMaxwidth() {
            return maxwidth;
        }

        public void setMaxwidth(int maxwidth) {
            this.maxwidth = maxwidth;
        }

        public int getMaxheight() {
            return maxheight;
        }

        public void setMaxheight(int maxheight) {
            this.maxheight = maxheight;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
    }

}
