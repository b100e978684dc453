/*
 * Drives a RecyclerView post editor whose rows come from a list of ComplexTextBean, with each
 * bean's getIsPic value choosing the row kind: an image row (0), a parent/child type picker (2),
 * up to three subject-type pickers (-2), or an emoticon text box for any other value. Row
 * positions follow a fixed pattern: an optional subject row at 0, then a title row, then the body
 * row, then further text and image rows. Text edits are written straight back into the beans,
 * while keyboard deletions and the image delete button remove beans and notify the adapter. The
 * shared mHeight switches image and text rows between a normal layout and a compact one used while
 * reordering. The chosen type and subject IDs are kept in adapter fields for the screen to read.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.PostTypeChildBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.ui.bbs.activity.PostActivity;
import com.cyvimex.dalewang.ui.bbs.bean.ComplexTextBean;
import com.cyvimex.dalewang.ui.bbs.itemtouch.DefaultItemTouchHelper;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.cyvimex.dalewang.widget.EmojiLayout;
import com.cyvimex.dalewang.widget.HRecyclerView;
import com.cyvimex.dalewang.widget.RoundLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import sj.keyboard.widget.EmoticonsEditText;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MainContentViewHolder>  {
    /**
     * Backing list taken by reference from the caller; rows read and mutate it directly, so
     * removals made here change the caller's list too.
     */
    private List<ComplexTextBean> mComplexTextBeanList = null;
    private Context mContext;
    /**
     * Parent types shown in the horizontal list of the type row; the entry at mTagPostion supplies
     * the child options.
     */
    private List<PostTypeResponseBean.FronttypesEntity.TypesEntity> mPostParentTypeData;
    /**
     * Sort ID of the parent type the user switched to, or "" when that parent has no option list;
     * stays null until a different parent is picked.
     */
    private String mParentTypeID;
    private PostParentTypeAdapter mPostParentTypeAdapter;
    /**
     * Child options of the selected parent; refilled in place rather than replaced, so the
     * reference handed to PostChildTypeAdapter stays the list being updated.
     */
    private List<PostTypeChildBean> mPostChildTypeData;
    private PostChildTypeAdapter mPostChildTypeAdapter;
    /**
     * Subject-type data; when non-null a subject row occupies position 0 and every fixed position
     * after it moves down by one.
     */
    private PostTypeResponseBean.ThreadtypesEntity mSubjectTypeData;
    /**
     * IDs chosen in the three subject pickers: mSubjecttypeID for level 1, mSubjecttypeIDS for
     * level 2, mSubjecttypeIDT for level 3; each stays null until the OK button of its dialog is
     * pressed.
     */
    private String mSubjecttypeIDT;
    private String mSubjecttypeIDS;
    private String mSubjecttypeID;
    /**
     * Height applied to image rows; 0 leaves the layout's own height, and
     * PostActivity.SMALL_HEIGHT selects the compact layout used while reordering.
     */
    private int mHeight = 0;
    private OnItemClickListener mItemOnClickListener;
    private DefaultItemTouchHelper itemTouchHelper;
    /**
     * Holders bound since the last height change, gathered so setHeight can re-run setData on
     * them; a holder bound twice appears twice, and the list is cleared on every height change.
     */
    private ArrayList<MainContentViewHolder> mMainContentViewHolderList;
    /**
     * Index of the selected parent type, starting at the first entry; also passed to
     * PostParentTypeAdapter when that adapter is created.
     */
    private int mTagPostion=0;
    private RxManager mRxManager;
    private EmojiLayout  mEmojiLayout;
    /**
     * Trailing icon drawn inside empty text boxes; loaded and sized by setEditTextDrawable.
     */
    private Drawable mDrawable;
    /**
     * True while the list holds only the fixed rows; the body row then gets a four-line minimum
     * height.
     */
    private boolean noPic=true;

    /**
     * Stores the shared objects and loads the default trailing icon, so the context must already
     * be able to supply resources when the adapter is built.
     */
    public PostAdapter(List<ComplexTextBean> mComplexTextBeanList, Context context, int height,RxManager rxManager,EmojiLayout emojiLayout) {
        super();
        this.mComplexTextBeanList = mComplexTextBeanList;
        this.mContext = context;
        this.mHeight = height;
        this.mRxManager=rxManager;
        this.mEmojiLayout=emojiLayout;
        mMainContentViewHolderList = new ArrayList<>();
        setEditTextDrawable(0);
    }

    public void setNoPic(boolean noPic){
        this.noPic=noPic;
    }

    public void setItemTouchHelper(DefaultItemTouchHelper mItemTouchHelper) {
        this.itemTouchHelper = mItemTouchHelper;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemOnClickListener = listener;
    }

    /**
     * Loads the trailing icon, falling back to R.mipmap.icon_post_tag when res is 0, and sets its
     * bounds to its intrinsic size; setCompoundDrawables draws with the drawable's existing
     * bounds, which are empty until set, so without this the icon would not show.
     */
    public void setEditTextDrawable(int res){
        if(res==0){
            res=R.mipmap.icon_post_tag;
        }
        mDrawable=mContext.getResources().getDrawable(res);
        mDrawable.setBounds(0,0,mDrawable.getIntrinsicWidth(),mDrawable.getIntrinsicHeight());
    }

    public PostTypeResponseBean.ThreadtypesEntity getmSubjectTypeData() {
        return mSubjectTypeData;
    }

    public void setmSubjectTypeData(PostTypeResponseBean.ThreadtypesEntity mSubjectTypeData) {
        this.mSubjectTypeData = mSubjectTypeData;
    }

    public String getmSubjecttypeID() {
        return mSubjecttypeID;
    }
    public String getmSubjecttypeIDS(){
        return  mSubjecttypeIDS;
    }
    public String getmSubjecttypeIDT(){
        return mSubjecttypeIDT;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Does nothing when the height is unchanged. Entering SMALL_HEIGHT re-binds only the recorded
     * holders in place, while any other height reloads every row through notifyDataSetChanged. The
     * record is then emptied and a non-null holder is passed to itemTouchHelper.startDrag, so
     * setItemTouchHelper must have been called before any drag request.
     */
    public void setHeight(int height, PostAdapter.MainContentViewHolder mViewHolder) {
        if(mHeight!=height){
            mHeight=height;
            if(height==PostActivity.SMALL_HEIGHT) {
                try {
                    for (MainContentViewHolder mainContentViewHolder : mMainContentViewHolderList) {
                        mainContentViewHolder.setData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                    notifyDataSetChanged();
            }
            // Cleared after either branch; onBindViewHolder fills it again as rows are bound.
            mMainContentViewHolderList.clear();
            if(mViewHolder!=null){
                itemTouchHelper.startDrag(mViewHolder);
            }
        }
    }

    /**
     * Stores the parent list and rebuilds the child options from the parent at mTagPostion.
     */
    public void setPostParentTypeData(List<PostTypeResponseBean.FronttypesEntity.TypesEntity> mPostParentTypeData) {
        this.mPostParentTypeData = mPostParentTypeData;
        notifyTypeData();
    }

    public List<PostTypeChildBean> getmPostChildTypeData() {
        return mPostChildTypeData;
    }

    public String getmParentTypeID(){
        return mParentTypeID;
    }

    @Override
    public PostAdapter.MainContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the bean's getIsPic value: 0, 2 and -2 each have their own layout, and every
        // other value, 1 included, gets the text layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType==0?R.layout.item_post_img:
                                                                        viewType==2?R.layout.item_post_type:
                                                                                viewType==-2?R.layout.item_post_subject_type:
                                                                                    R.layout.item_post_text, parent, false);
        return new PostAdapter.MainContentViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(PostAdapter.MainContentViewHolder holder, int position) {
        // Binds from the holder's current adapter position, then records the holder for setHeight.
        holder.setData();
        mMainContentViewHolderList.add(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's getIsPic flag itself, so one flag decides both a row's
        // layout and how the delete logic treats its neighbours.
        return mComplexTextBeanList.get(position).getIsPic();
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty adapter instead of failing.
        return mComplexTextBeanList == null ? 0 : mComplexTextBeanList.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * One holder class serves all four row kinds; mViewType fixes at construction which views are
     * looked up, so only the fields for that kind are non-null and setData branches on the same
     * value.
     */
    public class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private EmoticonsEditText edt_input;
        private ImageView img_pic;
        private ImageButton imb_move;
        private FrameLayout frl_delete;
        private FrameLayout frl_move;
        private RecyclerView ryc_type;
        private TextView txt_subject_select;
        private TextView txt_subject_select_s;
        private TextView txt_subject_select_t;
        private int mViewType;
        private RelativeLayout rel_txt_parent;
        private RoundLayout rel_parent;
        private HRecyclerView hRec_req_type;
        private View itemView;
        private RelativeLayout rel_subject_select;
        private RelativeLayout rel_subject_select_s;
        private RelativeLayout rel_subject_select_t;

        public MainContentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            mViewType = viewType;
            // Whole-row clicks go to onClick, which forwards them to the listener only when an
            // item touch helper is set.
            itemView.setOnClickListener(this);
            switch (mViewType) {
                case -2:
                    txt_subject_select = (TextView) itemView.findViewById(R.id.txt_subject_select);
                    txt_subject_select_s = (TextView) itemView.findViewById(R.id.txt_subject_select_s);
                    txt_subject_select_t = (TextView) itemView.findViewById(R.id.txt_subject_select_t);
                    rel_subject_select=(RelativeLayout) itemView.findViewById(R.id.rel_subject_select);
                    rel_subject_select_s=(RelativeLayout) itemView.findViewById(R.id.rel_subject_select_s);
                    rel_subject_select_t=(RelativeLayout) itemView.findViewById(R.id.rel_subject_select_t);
                    break;
                case 0:
                    rel_parent = (RoundLayout) itemView.findViewById(R.id.rel_parent);
                    img_pic=(ImageView) itemView.findViewById(R.id.img_pic);
                    imb_move=(ImageButton) itemView.findViewById(R.id.imb_move);
                    frl_move=(FrameLayout) itemView.findViewById(R.id.frl_move);
                    frl_delete= (FrameLayout) itemView.findViewById(R.id.frl_delete);
                    // In image rows the delete area takes clicks and the move handle takes long
                    // clicks, which start compact mode and the drag in onLongClick.
                    frl_delete.setOnClickListener(this);
                    frl_move.setOnLongClickListener(this);
                    break;
                case 2:
                    hRec_req_type = (HRecyclerView) itemView.findViewById(R.id.hRec_req_type);
                    ryc_type = (RecyclerView) itemView.findViewById(R.id.ryc_type);
                    break;
                default:
                    rel_txt_parent = (RelativeLayout) itemView.findViewById(R.id.rel_txt_parent);
                    edt_input = (EmoticonsEditText) itemView.findViewById(R.id.edt_input);
                    edt_input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Writes every edit back to the bean at the holder's current position,
                            // both as a String and as the Editable, so setData can later restore
                            // the text with its spans; the setText call in setData also passes
                            // through here and stores the same value again.
                            mComplexTextBeanList.get(getAdapterPosition()).setText(s.toString());
                            mComplexTextBeanList.get(getAdapterPosition()).setmEditable(s);
                        }
                    });
                    edt_input.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            //删除
                            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && v instanceof EditText) {
                                // An empty box (spaces ignored) may remove its own row. firstIndex
                                // is the body row's position: 1 without subject data, 2 with it. A
                                // row is removed when it lies strictly between the body and the
                                // last row with a neighbour flagged 1, when it is the body row and
                                // the next row is flagged 1, or when it is the last row and the
                                // previous one is flagged 1. Example without subject data, rows
                                // [title, body, flag-1 row, empty text at 3]: DEL at 3 hits the
                                // last-row case.
                                if (TextUtils.isEmpty(((EditText) v).getText().toString().trim()) && mComplexTextBeanList != null && mComplexTextBeanList.size() > 0) {
                                    // -7 marks that nothing is to be removed, since real positions
                                    // are never negative.
                                    int rPostion = -7;
                                    int firstIndex = mSubjectTypeData == null ? 1 : 2;
                                    if (getAdapterPosition() > firstIndex && getAdapterPosition() < mComplexTextBeanList.size() - 1 && mComplexTextBeanList.size() - 1 > getAdapterPosition() &&
                                            (// 如果letter前面是图，则删除letter
                                                    1 == mComplexTextBeanList.get(getAdapterPosition() - 1).getIsPic() ||
                                                            // 或者如果letter后面是图，则删除letter
                                                            mComplexTextBeanList.size() > getAdapterPosition() && 1 == mComplexTextBeanList.get(getAdapterPosition() + 1).getIsPic())) {
                                        rPostion = getAdapterPosition();
                                    } else if (getAdapterPosition() == firstIndex && mComplexTextBeanList.size() > firstIndex && 1 == mComplexTextBeanList.get(getAdapterPosition() + 1).getIsPic()) {
                                        rPostion = getAdapterPosition();
                                    } else if (mComplexTextBeanList.size() - 1 == getAdapterPosition() && mComplexTextBeanList.size() > firstIndex && 1 == mComplexTextBeanList
                                            .get(getAdapterPosition() - 1).getIsPic()) {
                                        rPostion = getAdapterPosition();
                                    }
                                    if (rPostion != -7) {
                                        mComplexTextBeanList.remove(rPostion);
                                        notifyItemRemoved(rPostion);
                                        // 刷新正文项的图片状态
                                        if (rPostion == firstIndex || firstIndex == mComplexTextBeanList.size() - (mPostParentTypeData == null || mPostParentTypeData.size() <= 0 ? 1 : 2)) {
                                            // Fixed-row count is 2 (title and body) plus one for
                                            // subject data and one for parent types, e.g. 2 + 1 +
                                            // 1 = 4 with both; noPic is true only when exactly
                                            // that many rows remain, and re-binding the body row
                                            // applies the matching minimum line count.
                                            int size = 2 + (mSubjectTypeData == null ? 0 : 1) + (mPostParentTypeData == null || mPostParentTypeData.size() <= 0 ? 0 : 1);
                                            noPic = mComplexTextBeanList.size() == size;
                                            notifyItemChanged(firstIndex);
                                        }
                                    }
                                } else {
                                    int mLength = ((EditText) v).getText().toString().length();
                                    ((EditText) v).getText().delete(mLength, mLength);
                                }
                            }
                            // Always returns false, so the EditText still performs its own
                            // character deletion after this handler.
                            return false;
                        }
                    });
                    edt_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Any focus change on a text box hides the emoji panel.
                            mEmojiLayout.setVisibility(View.GONE);
                            if(v instanceof EditText) {
                                // The trailing icon appears only when the box loses focus with
                                // both text and hint blank; it is removed whenever the box gains
                                // focus.
                                boolean isEmpty = TextUtils.isEmpty(((EditText) v).getText().toString().trim())&&
                                                  TextUtils.isEmpty(((EditText) v).getHint().toString().trim());
                                ((EditText) v).setCompoundDrawables(null, null, !hasFocus&&isEmpty?mDrawable:null, null);
                                if(hasFocus) {
                                    // The emoji panel targets this box only for rows after the
                                    // title (position above 0, or above 1 with subject data);
                                    // focusing the title or an earlier row clears the target with
                                    // null.
                                    mEmojiLayout.setmContentEdt(getAdapterPosition()>(mSubjectTypeData==null?0:1)?edt_input:null);
                                }else{
                                    //得到InputMethodManager的实例
                                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // Losing focus hides the soft keyboard for this window.
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                    });
                    break;
            }
            // Scales the inflated row's dimensions through AutoUtils, once per holder.
            AutoUtils.autoSize(itemView);
        }

        /**
         * Refreshes the row from the bean at the current adapter position; getData gives null for
         * NO_POSITION or an index past the end, in which case nothing changes. Text rows are
         * placed relative to index, the title position (0, or 1 with subject data), with the body
         * at index + 1.
         */
        public void setData() {
            final ComplexTextBean mComplexTextBean = getData(getAdapterPosition());
            if (mComplexTextBean != null) {
                // Twelve units converted through BaseUtil.AutoPX, used as the corner radius for
                // image rows and the dashed text border.
                float px_12=BaseUtil.AutoPX(12,mContext);
                switch (mViewType) {
                    case -2:
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case, so null or any other value leaves the pickers optional. Level 1
                        // lists getTypes, level 2 getTypelists().getType1(), and level 3
                        // getType2(); each picker row is hidden when its list is null or empty.
                        boolean isMust=Boolean.parseBoolean(mSubjectTypeData.getRequired());
                        boolean isNotEmpty=mSubjectTypeData != null && mSubjectTypeData.getTypes() != null && !mSubjectTypeData.getTypes().isEmpty();
                        initSubjectView(rel_subject_select,
                                        txt_subject_select,
                                        isNotEmpty ? mSubjectTypeData.getTypes() : null,
                                        "选择帖子类型",
                                        isMust,
                                        isNotEmpty,
                                        1
                        );
                        boolean isNotEmptyS=mSubjectTypeData.getTypelists() != null && mSubjectTypeData.getTypelists().getType1()!=null && !mSubjectTypeData.getTypelists().getType1().isEmpty();
                        initSubjectView(rel_subject_select_s,
                                        txt_subject_select_s,
                                        isNotEmptyS ? mSubjectTypeData.getTypelists().getType1() : null,
                                        "选择类别",
                                        isMust,
                                        isNotEmptyS,
                                        2
                        );
                        boolean isNotEmptyT=mSubjectTypeData.getTypelists() != null && mSubjectTypeData.getTypelists().getType2()!=null && !mSubjectTypeData.getTypelists().getType2().isEmpty();
                        initSubjectView(rel_subject_select_t,
                                txt_subject_select_t,
                                isNotEmptyT ? mSubjectTypeData.getTypelists().getType2() : null,
                                "选择单位",
                                isMust,
                                isNotEmptyT,
                                3
                        );
                        break;
                    case 0:
                        int px_60 = (int) BaseUtil.AutoPX(60,mContext);
                        rel_parent.setRoundLayoutRadius(px_12);
                        // A zero height leaves the image row's layout params untouched; otherwise
                        // the row becomes full width, mHeight tall, with 60-unit side margins, and
                        // the delete area is hidden in compact mode.
                        if (mHeight != 0) {
                            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
                            mLayoutParams.setMargins(px_60, 0, px_60, 0);
                            rel_parent.setLayoutParams(mLayoutParams);
                            frl_delete.setVisibility(mHeight==PostActivity.SMALL_HEIGHT?View.GONE:View.VISIBLE);
                        }
                        // The move icon differs between compact and normal modes and is set on
                        // every bind, whatever mHeight is.
                        imb_move.setBackgroundDrawable(mContext.getResources().getDrawable( mHeight==PostActivity.SMALL_HEIGHT?R.mipmap.icon_post_move:R.mipmap.icon_move));
                        // Loads the bean's image as a bitmap through Glide; the target puts the
                        // decoded bitmap straight onto img_pic.
                        Glide.with(mContext).load(mComplexTextBean.getImage()).asBitmap().into(new BitmapImageViewTarget(img_pic){
                            @Override
                            protected void setResource(Bitmap resource) {
                                img_pic.setImageBitmap(resource);
                            }
                        });
                        break;
                    case 2:
                        // Each setup step below runs only when its manager or adapter is still
                        // missing, so re-binding a type row keeps its existing lists, adapters and
                        // selection.
                        if (hRec_req_type.getLayoutManager() == null) {
                            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                            hRec_req_type.setLayoutManager(mLinearLayoutManager);
                            hRec_req_type.setNestedScrollingEnabled(false);
                            hRec_req_type.setHasFixedSize(true);
                        }
                        // The parent adapter is stored on PostAdapter, not on the holder, so every
                        // type row shares one instance and one selected position.
                        if (mPostParentTypeAdapter == null) {
                            mPostParentTypeAdapter = new PostParentTypeAdapter(mContext, mPostParentTypeData);
                            mPostParentTypeAdapter.setmSelectPostion(mTagPostion);
                            mPostParentTypeAdapter.setOnMoreListener(new PostParentTypeAdapter.OnMoreListener() {
                                @Override
                                public void onMoreClick() {

                                }
                            });
                            mPostParentTypeAdapter.setmOnSelectListener(new PostParentTypeAdapter.onSelectListener() {
                                @Override
                                public void onSelect(int mPostion) {
                                    // Picking the parent that is already selected does nothing.
                                    // Otherwise the child list is emptied in place, mParentTypeID
                                    // is reset to "", and if the new parent has an option list its
                                    // sortid and options are taken; e.g. moving from parent 0 to a
                                    // parent with three options leaves three child entries and
                                    // that parent's sortid.
                                    if (mTagPostion != mPostion) {
                                        if (mPostChildTypeData == null) {
                                            mPostChildTypeData = new ArrayList<PostTypeChildBean>();
                                        } else {
                                            mPostChildTypeData.clear();
                                        }
                                        mParentTypeID="";
                                        if (mPostParentTypeData.get(mPostion) != null && mPostParentTypeData.get(mPostion).getOptionlist() != null) {
                                            mParentTypeID=mPostParentTypeData.get(mPostion).getSortid();
                                            mPostChildTypeData.addAll(mPostParentTypeData.get(mPostion).getOptionlist());
                                        }
                                        // Recording the new index makes notifyTypeData rebuild
                                        // from the newly chosen parent later on.
                                        mTagPostion = mPostion;
                                        mPostChildTypeAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        if (hRec_req_type.getAdapter() == null) {
                            hRec_req_type.setAdapter(mPostParentTypeAdapter);
                        }
                        // The child list and its adapter are created lazily and, like the parent
                        // adapter, shared by all type rows.
                        if (mPostChildTypeData == null) {
                            mPostChildTypeData = new ArrayList<PostTypeChildBean>();
                        }
                        if (mPostChildTypeAdapter == null) {
                            mPostChildTypeAdapter = new PostChildTypeAdapter(R.layout.item_post_type_child_item, mPostChildTypeData,mRxManager);
                        }
                        if (ryc_type.getLayoutManager() == null) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            ryc_type.setLayoutManager(linearLayoutManager);
                        }
                        if (ryc_type.getAdapter() == null) {
                            ryc_type.setAdapter(mPostChildTypeAdapter);
                        }
                        break;
                    default:
                        int px_40 = (int) BaseUtil.AutoPX(40,mContext);
                        // If the box held focus, clearing it runs the focus listener first, hiding
                        // the emoji panel and keyboard before the text is replaced.
                        edt_input.clearFocus();
                        // Restores the stored Editable with the cursor at its end; otherwise the
                        // box is blanked so a recycled view shows no text left from another row.
                        if(mComplexTextBean.getmEditable()!=null&&!TextUtils.isEmpty(mComplexTextBean.getmEditable().toString())) {
                            edt_input.setText(mComplexTextBean.getmEditable());
                            edt_input.setSelection(mComplexTextBean.getmEditable().length());
                        }else{
                            edt_input.setText("");
                        }
                        int index = mSubjectTypeData == null ? 0 : 1;
                        // Title row and body row get their hints and every other row gets "", so
                        // the hint is never null for the trimming done further down this method.
                        edt_input.setHint(index == getAdapterPosition() ? "标题(选填)" : index + 1 == getAdapterPosition() ? "请输入正文" : "");
                        // Compact styling applies only to non-title rows holding text. Tags cache
                        // which style a box carries: 1 means the dashed compact style, 2 the plain
                        // style, so each style is rebuilt only when the tag differs. The box gets
                        // 25-unit padding, and only the body row keeps a 35-unit top margin.
                        if(mHeight==PostActivity.SMALL_HEIGHT&&index!=getAdapterPosition()&&!TextUtils.isEmpty(edt_input.getText().toString().trim())){
                            if(edt_input.getTag()==null||(edt_input.getTag()!=null&&1!=Integer.parseInt(edt_input.getTag().toString()))) {
                                int padding=(int)BaseUtil.AutoPX(25,mContext);
                                edt_input.setPadding(padding,padding,padding,padding);
                                int marginTop = (int) BaseUtil.AutoPX(35, mContext);
                                int marginBottom = (int) BaseUtil.AutoPX(23, mContext);
                                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) edt_input.getLayoutParams();
                                mLayoutParams.setMargins(mLayoutParams.leftMargin, index + 1 != getAdapterPosition() ? 0 : marginTop, mLayoutParams.rightMargin, index != getAdapterPosition() ? 0 : marginBottom);
                                GradientDrawable mGradientDrawable= new GradientDrawable();
                                mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                mGradientDrawable.setCornerRadius(px_12);
                                // Red border three pixels wide, dashed as 16 pixels drawn then 14
                                // pixels skipped.
                                mGradientDrawable.setStroke(3, 0xffff0000,16,14);
                                edt_input.setBackgroundDrawable(mGradientDrawable);
                                edt_input.setTag(1);
                            }
                        }else{
                            // All other cases use the plain style: transparent background and
                            // 40-unit padding above and below only.
                            if(edt_input.getTag() == null || (edt_input.getTag() != null && 2 != Integer.parseInt(edt_input.getTag().toString()))) {
                                edt_input.setPadding(0,px_40,0,px_40);
                                edt_input.setBackgroundColor(Color.TRANSPARENT);
                                edt_input.setTag(2);
                            }
                        }
                        // Title row's container gets the bottom-line background and all other rows
                        // a transparent one, cached by the same 1/2 tag scheme.
                        if (index == getAdapterPosition()) {
                            if (rel_txt_parent.getTag() == null || (rel_txt_parent.getTag() != null && 1 != Integer.parseInt(rel_txt_parent.getTag().toString()))) {
                                rel_txt_parent.setBackgroundResource(R.drawable.shape_line_bottom);
                                rel_txt_parent.setTag(1);
                            }
                         } else {
                            if (rel_txt_parent.getTag() == null || (rel_txt_parent.getTag() != null && 2 != Integer.parseInt(rel_txt_parent.getTag().toString()))) {
                                rel_txt_parent.setBackgroundColor(Color.TRANSPARENT);
                                rel_txt_parent.setTag(2);
                            }
                        }
                        // The title is limited to 22 characters and a single line; other rows have
                        // no length limit.
                        edt_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(index == getAdapterPosition() ? 22 : Integer.MAX_VALUE)});
                        edt_input.setSingleLine(index == getAdapterPosition());
                        // In compact mode a box already laid out over two lines is capped at two
                        // lines.
                        edt_input.setMaxLines(edt_input.getLineCount()>2&&mHeight==PostActivity.SMALL_HEIGHT?2:Integer.MAX_VALUE);
                        // The trailing icon shows only outside compact mode when text and hint are
                        // both blank, e.g. an empty text row after an image, whose hint is "".
                        edt_input.setCompoundDrawables(null, null, !TextUtils.isEmpty(edt_input.getText().toString().trim()+edt_input.getHint().toString().trim())||mHeight==PostActivity.SMALL_HEIGHT?null:mDrawable, null);
                        // Compact mode hides empty non-title rows; the title row stays visible in
                        // every mode.
                        edt_input.setVisibility(TextUtils.isEmpty(edt_input.getText().toString().trim()) && (mHeight == PostActivity.SMALL_HEIGHT && index != getAdapterPosition()) ? View.GONE : View.VISIBLE);
                        if(edt_input.getVisibility()==View.VISIBLE) {
                            // Minimum lines: 3 for visible non-title rows in compact mode, 4 for
                            // the body row while noPic is true, otherwise 1.
                            edt_input.setMinLines((mHeight == PostActivity.SMALL_HEIGHT && index != getAdapterPosition()) ? 3 : (getAdapterPosition()== index+1&&noPic)?4:1);
                        }
                        // Emoticon support is installed once per box, when its emoticon filter is
                        // not yet set, and never for the title row or rows before it.
                        if(getAdapterPosition()>index&&(!edt_input.emoticonFilterNotNull())){
                            SimpleCommonUtils.initEmoticonsEditText(edt_input);
                        }

                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Row clicks reach the listener with the current position only while an item touch
                // helper is set; the listener must then be non-null.
                if (v == itemView && itemTouchHelper != null) {
                    mItemOnClickListener.onItemClick(v, getAdapterPosition());
                } else if (v.getId() == R.id.frl_delete) {
                    // For the image at position p, when the rows at p - 1 and p + 1 both have view
                    // type 1, one of them is removed: the previous row if its text is empty and p
                    // is above 2 (3 with subject data), otherwise the next row if its text is
                    // empty. Example without subject data: p = 5 with an empty flag-1 row at 4
                    // removes row 4.
                    if (PostAdapter.this.getItemViewType(getAdapterPosition() - 1) == 1 && //m前面要是图片
                            PostAdapter.this.getItemViewType(getAdapterPosition() - 1) == PostAdapter.this.getItemViewType(getAdapterPosition() + 1)) {//前后都是图可以删除字段
                        int postion = -7;//不做处理
                        if (TextUtils.isEmpty(mComplexTextBeanList.get(getAdapterPosition() - 1).getText()) && getAdapterPosition() > (mSubjectTypeData == null ? 2 : 3)) {
                            postion = getAdapterPosition() - 1;
                        } else if (TextUtils.isEmpty(mComplexTextBeanList.get(getAdapterPosition() + 1).getText())) {
                            postion = getAdapterPosition() + 1;
                        }
                        if (postion != -7) {
                            mComplexTextBeanList.remove(postion);
                            notifyItemRemoved(postion);
                        }
                    }
                    (new File(mComplexTextBeanList.get(getAdapterPosition()).getImage())).delete();
                    mComplexTextBeanList.remove(getAdapterPosition());
                    // getAdapterPosition is read before this removal is notified, so it still
                    // gives the position just removed from the list.
                    notifyItemRemoved(getAdapterPosition());
                    // index is the body row and size the fixed-row count; e.g. with subject data
                    // and no parent types, 2 + 1 + 0 = 3 remaining rows means no images are left,
                    // and the body row is re-bound to take its four-line minimum.
                    int index = mSubjectTypeData == null ? 1 : 2;
                    int size = 2 + (mSubjectTypeData == null ? 0 : 1) + (mPostParentTypeData == null || mPostParentTypeData.size() <= 0 ? 0 : 1);
                    noPic= mComplexTextBeanList.size()==size;
                    if (noPic)
                        notifyItemChanged(index);
                }
            } catch (IndexOutOfBoundsException e) {
                // An out-of-range lookup, such as the row after the last one, throws here and is
                // only logged, leaving the list as far as it had already been changed.
                e.printStackTrace();
            }
        }

        /**
         * A long press on the move handle switches every row to compact mode and starts dragging
         * this holder; returning false leaves the event unconsumed.
         */
        public boolean onLongClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.frl_move:
                    setHeight(PostActivity.SMALL_HEIGHT, this);
                    break;
            }
            return false;
        }

        /**
         * Sets up one subject picker row, hiding it when its list is empty. Required pickers
         * replace the hint with the required text in BaseUtil's end color, optional ones keep
         * their hint in gray. A click listener is attached only when options exist, and postion (1
         * to 3) names which ID field the dialog's choice is written to.
         */
        void initSubjectView(RelativeLayout mRelativeLayout,TextView mTextView,final List<PostTypeResponseBean.ThreadtypesEntity.TypesEntity> mTypesEnties,final String title,boolean isMust,boolean isNotEmpty,int postion){
            mRelativeLayout.setVisibility(isNotEmpty?View.VISIBLE:View.GONE);
            mTextView.setHint(isMust?"必选":mTextView.getHint());
            mTextView.setHintTextColor(isMust?Color.parseColor(BaseUtil.getEndColor()):Color.GRAY);
            if(isNotEmpty) {
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTypesEnties != null && !mTypesEnties.isEmpty())
                            ShowPop(mTypesEnties, title, mTextView,postion);
                    }
                });
            }
        }

        /**
         * show pop
         * @param list
         * @param title
         */
        private void ShowPop(final List<PostTypeResponseBean.ThreadtypesEntity.TypesEntity> list, String title, TextView tv,int postion) {
            // Opens a bottom-left dialog as wide as the screen, closed by Cancel or a touch
            // outside; OK copies the current choice into the TextView and the level's ID field.
            tv.setClickable(true);
            final Dialog mDialog=new Dialog(mContext,R.style.pop_style);
            LayoutInflater mLayoutInflater=LayoutInflater.from(mContext);
            View mView=mLayoutInflater.inflate(R.layout.layout_select_pop, null);
            ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels,ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams= mDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT| Gravity.BOTTOM;
            mDialog.onWindowAttributesChanged(localLayoutParams);
            mDialog.addContentView(mView,params);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            final Dialog nDialog=mDialog;
            GradientDrawable mCancelDrawable=new GradientDrawable();
            int strokeWidth=1;
            int roundRadius=10;
            mCancelDrawable.setCornerRadius(roundRadius);
            // Cancel gets a one-pixel outline with a 10-pixel corner radius; OK below gets a
            // filled background of the same radius.
            mCancelDrawable.setStroke(strokeWidth,mContext.getResources().getColor(R.color.font_1));
            mView.findViewById(R.id.cancel).setBackgroundDrawable(mCancelDrawable);
            mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nDialog.dismiss();
                }
            });
            GradientDrawable mOKDrawable=new GradientDrawable();
            mOKDrawable.setCornerRadius(roundRadius);
            mOKDrawable.setColor(BaseUtil.getEndColor_int());
            mView.findViewById(R.id.sure).setBackgroundDrawable(mOKDrawable);
            mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name becomes the visible text and the ID goes into the tag as well as
                    // into the field chosen by postion.
                    tv.setText(selectedValue);
                    tv.setTag(selectedID);
                    nDialog.dismiss();
                    switch (postion){
                        case 1:mSubjecttypeID=selectedID;break;
                        case 2:mSubjecttypeIDS=selectedID;break;
                        case 3:mSubjecttypeIDT=selectedID;break;
                    }
                }
            });
            ((TextView)mView.findViewById(R.id.poptitle)).setText(title);
            // Builds parallel name and ID lists so picker index i maps to both; the list must hold
            // at least one entry, which the click handler checks before calling.
            String[] str = new String[list.size()];
            names = new ArrayList<>();
            ids = new ArrayList<>();
            for (PostTypeResponseBean.ThreadtypesEntity.TypesEntity mTypesEntity : list) {
                names.add(mTypesEntity.getName());
                ids.add(mTypesEntity.getId());
            }
            names.toArray(str);
            // The choice starts at the first entry, so pressing OK without scrolling picks it.
            selectedValue = names.get(0);
            selectedID = ids.get(0);
            final NumberPicker numberPicker = (NumberPicker)mView.findViewById(R.id.np);
            numberPicker.setDisplayedValues(str);
            numberPicker.setMinValue(0);
            // The picker range 0 to n - 1 matches the displayed names one to one.
            numberPicker.setMaxValue(str.length - 1);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                public void onValueChange(NumberPicker picker, int oldVlue, int newVlue) {
                    // Each scroll stores the name and ID at the new index, which OK later reads.
                    selectedValue = names.get(newVlue);
                    selectedID = ids.get(newVlue);
                }
            });
        }
        /**
         * Dialog selection state for this holder, shared by the OK and picker listeners and
         * rebuilt each time a dialog opens.
         */
        private List<String> names;
        private List<String> ids;
        private String selectedID;
        private String selectedValue;
    }

    /**
     * Rebuilds the child options from the current parent selection and refreshes whichever type
     * adapters already exist; neither is touched before a type row has been bound.
     */
    public void notifyTypeItem(){
        notifyTypeData();
        if(mPostParentTypeAdapter!=null)
            mPostParentTypeAdapter.notifyDataSetChanged();
        if(mPostChildTypeAdapter!=null)
            mPostChildTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the child list in place, creating it if needed, then refills it from the parent at
     * mTagPostion when that index exists and has an option list; otherwise the list stays empty.
     */
    void notifyTypeData(){
        if(mPostChildTypeData==null){
            mPostChildTypeData = new ArrayList<PostTypeChildBean>();
        }else{
            mPostChildTypeData.clear();
        }
        if(mPostParentTypeData!=null&&mPostParentTypeData.size()>mTagPostion&&mPostParentTypeData.get(mTagPostion)!= null &&mPostParentTypeData.get(mTagPostion).getOptionlist()!= null)
            mPostChildTypeData.addAll(mPostParentTypeData.get(mTagPostion).getOptionlist());
    }

    /**
     * Returns null for a negative position such as RecyclerView.NO_POSITION (-1) and, after
     * logging, for an index past the end of the list.
     */
    public ComplexTextBean getData(int position) {
        try {
            return position >= 0 ? mComplexTextBeanList.get(position) : null;
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return null;
    }
}
