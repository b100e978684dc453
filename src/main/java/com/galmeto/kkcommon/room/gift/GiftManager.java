/*
 * Keeps the process-wide list of gift categories, reached through getInstance, along with URL
 * templates, gift names, blocked ids and image caching state. Category reads and edits are guarded
 * by one lock object. The category with id 256 is treated as the stock list; the merge, add,
 * refresh and clear methods locate it by scanning from the end of the list. Path builders join a
 * prefix, the gift id and a suffix, so their setters must run first or the text "null" appears in
 * the result. updatePendingGifts and updatePendingStockGifts post image caching to the main thread
 * and then raise stored versions.
 */
package com.galmeto.kkcommon.room.gift;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.util.ImageDownloader;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

public class GiftManager {

    private static GiftManager instance;

    private GiftManager(){
    }

    public static GiftManager getInstance(){
        if(instance==null){
            synchronized (GiftManager.class){
                instance = new GiftManager();
            }
        }
        return instance;
    }

    private static final String TAG = GiftManager.class.getSimpleName();

    /**
     * Guards the category list and the stock merge steps; the template setters, gift names,
     * blocked ids and loaded flag are read and written without it.
     */
    private Object lock = new Object();

    /**
     * -1 is the value restored by resetCategories and release; this class itself only stores and
     * returns it.
     */
    private int currentCategory = -1;

    public int getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(int currentCategory) {
        this.currentCategory = currentCategory;
    }

    private String rootPath;

    private String iconKey;
    private String labelKey;
    private String pathPrefix, pathSuffix;
    private String iconPrefix, iconSuffix;
    private String effectPrefix, effectSuffix;
    private String animPrefix, animSuffix;

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public void setPathSuffix(String pathSuffix) {
        this.pathSuffix = pathSuffix;
    }

    public void setIconPrefix(String iconPrefix) {
        this.iconPrefix = iconPrefix;
    }

    public void setIconSuffix(String iconSuffix) {
        this.iconSuffix = iconSuffix;
    }

    public void setEffectPrefix(String effectPrefix) {
        this.effectPrefix = effectPrefix;
    }

    public void setEffectSuffix(String effectSuffix) {
        this.effectSuffix = effectSuffix;
    }

    public void setAnimPrefix(String animPrefix) {
        this.animPrefix = animPrefix;
    }

    public void setAnimSuffix(String animSuffix) {
        this.animSuffix = animSuffix;
    }

    /**
     * SparseArray.get returns null for an id that was never put.
     */
    private SparseArray<String> giftNames = new SparseArray<String>();

    public void putGiftName(int giftId, String giftName) {
        giftNames.put(giftId, giftName);
    }

    public String getGiftName(int giftId) {
        return giftNames.get(giftId);
    }

    /**
     * null means no id is blocked.
     */
    private int[] blockedIds;

    public void clearBlockedIds() {
        this.blockedIds = null;
    }

    /**
     * Linear scan; returns true for every id while blockedIds is null, as after clearBlockedIds,
     * resetCategories or release.
     */
    public boolean isAllowed(int id) {
        if (this.blockedIds != null) {
            for (int blockedId : this.blockedIds) {
                if (blockedId == id) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array change what isAllowed
     * reports.
     */
    public void setBlockedIds(int[] blockedIds) {
        this.blockedIds = blockedIds;
    }

    // 所有礼物分类
    private ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();

    /**
     * Returns null instead of throwing for any index outside 0..size-1, such as -1.
     */
    public final GiftCategory getCategory(int index) {

        synchronized (lock) {
            Logger.info(TAG, "getGiftCategory-" + index);
            GiftCategory category = null;
            if (index >= 0 && index < categories.size())
                category = categories.get(index);
            return category;
        }
    }

    /**
     * Matches with contains against a Gift carrying only the id, so the result depends on
     * Gift.equals. Returns the category's id, not its position, or -1 when no category holds the
     * gift.
     */
    public int getCategoryIdByGift(int giftId){
        synchronized (lock) {
            Logger.info(TAG, "getCategoryByGiftId "+giftId);
            GiftCategory category ;

            Gift tempGift = new Gift();
            tempGift.setId(giftId);
            for (int i = 0; i < categories.size(); i++) {
                category = categories.get(i);
                if (category.getGifts().contains(tempGift)) {
                    return category.getId();
                }
            }
            return -1;
        }
    }

    /**
     * Returns the first match in category order, so a gift listed in several categories resolves
     * to the earliest one; the int from getId is widened to long for the comparison.
     */
    public Gift getGift(long giftId) {
        synchronized (lock) {
            Logger.info(TAG, "getGift : " + giftId);
            if (categories!=null) {
                for (GiftCategory category : categories) {
                    if(category!=null){
                        ArrayList<Gift> gifts = category.getGifts();
                        if(gifts!=null&&gifts.size()!=0){
                            for (Gift gift: gifts) {
                                if (gift.getId() == giftId) {
                                    return gift;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

    }

    /**
     * Skips categories 0 and 256 and returns the gift's position inside the first remaining
     * category that holds it. 0 is returned both for a gift at the first position and for one not
     * found.
     */
    public int findGiftIndex(long giftId) {
        synchronized (lock) {
            if (categories!=null) {
                for (GiftCategory category : categories) {
                    if(category!=null&&category.getId()!=0&&category.getId()!=256){
                        ArrayList<Gift> gifts = category.getGifts();
                        if(gifts!=null&&gifts.size()!=0){
                            for (int i = 0; i < gifts.size(); i++) {
                                Gift gift = gifts.get(i);
                                if (gift!=null && gift.getId() == giftId) {
                                    return i;
                                }
                            }
                        }
                    }

                }
            }
            return 0;
        }

    }

    /**
     * Returns the list position of the first category other than 0 and 256 that holds the gift.
     * indexCate is set on every visited position, skipped ones included, so with three categories
     * and no match the result is 2, and with an empty list it is 0.
     */
    public int findCategoryIndexByGift(long giftId) {
        int indexCate=0;
        synchronized (lock) {
            if (categories!=null) {
                for (int i = 0; i < categories.size(); i++) {
                    GiftCategory category = categories.get(i);
                    if(category!=null&&category.getId()!=0&&category.getId()!=256){
                        ArrayList<Gift> gifts = category.getGifts();
                        if(gifts!=null&&gifts.size()!=0) {
                            for (Gift gift : gifts) {
                                if (gift.getId() == giftId) {
                                    return i;
                                }
                            }
                        }
                    }
                    // 未找到时返回最后一个分类的下标
                    indexCate = i;
                }
            }
            return indexCate;
        }

    }


    /**
     * For example, iconPrefix "p/" and iconSuffix ".png" give "p/12.png" for gift 12.
     */
    public String buildIconPath(int giftId) {
        return iconPrefix + giftId + iconSuffix;
    }

    public String getIconUrl(int giftId) {
        return buildIconPath(giftId);
    }

    public String buildPath(int giftId) {
        return pathPrefix + giftId + pathSuffix;
    }

    /**
     * Only rank 3 uses the effect templates; every other rank, including 0 or negative values,
     * uses the anim templates.
     */
    public String buildEffectPath(int giftId, int rank) {
        if (rank == 3) {
            return effectPrefix + giftId + effectSuffix;
        }
        return animPrefix + giftId + animSuffix;
    }

    /**
     * Set only by callers through setLoaded; it is not guarded by the lock.
     */
    private boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * First renames an existing category when a different non-null name is given. Then it either
     * creates the category holding this gift or appends the gift to the category that already has
     * this id.
     */
    public void updateCategory(int categoryId, String name, Gift gift) {
        synchronized (lock) {

            GiftCategory tempCategory = new GiftCategory();
            tempCategory.setId(categoryId);
            for (GiftCategory category1 : categories)
                if (category1.getId() == categoryId && name != null && !name.equals(category1.getName())) {
                    category1.setName(name);
                    break;
                }

            //如果总列表不包含这个分类
            if (!categories.contains(tempCategory)) {
                tempCategory.setName(name);
                tempCategory.addGift(gift);

                // 在库存分类前加入新的分类
                GiftCategory stockCategory = new GiftCategory();
                stockCategory.setId(256);
                // Category 0 always goes first. Others go just before the category with id 256, or
                // at the end when there is none; for example, adding 7 to [0, 5, 256] gives [0, 5,
                // 7, 256].
                if (categoryId == 0) {
                    categories.add(0, tempCategory);
                } else if (categories.indexOf(stockCategory) > -1) {
                    categories.add(categories.indexOf(stockCategory), tempCategory);
                } else {
                    categories.add(tempCategory);
                }
            } else {
                //如果列表包含这个分类，将这个礼物添加到相对应的分类中
                for (GiftCategory category1 : categories) {
                    // There is no break, so every category with this id receives the gift.
                    if (category1.getId() == categoryId) {
                        category1.addGift(gift);
                    }
                }
            }
        }
    }

    /**
     * remove(Object) takes out the first category whose id is equal.
     */
    public void removeCategory(int categoryId) {
        synchronized (lock) {
            GiftCategory tempCategory = new GiftCategory();
            tempCategory.setId(categoryId);

            //仅在总列表包含这个分类时移除
            if (categories.contains(tempCategory)) {
                categories.remove(tempCategory);
            }
        }
    }

    /**
     * Duplicates are judged by id only, so a second category with an existing id is dropped even
     * if its name or gifts differ.
     */
    public void addCategory(GiftCategory category) {
        synchronized (lock) {
            if (!categories.contains(category))
            categories.add(category);
        }
    }

    public void addCategoryFirst(GiftCategory category) {
        synchronized (lock) {
            if (!categories.contains(category))
                categories.add(0,category);
        }
    }

    /**
     * Only updates entries already in the stock list. Each looping stock TimedPlayTask that equals
     * an incoming one takes its played count, count and state. Incoming gifts with no match are
     * not added, and non-looping stock entries are left untouched.
     */
    public void mergeStockGifts(ArrayList<Gift> gifts) {
        synchronized (lock) {
            if (gifts == null || gifts.size() == 0) {
                return;
            }
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category.getId() == 256) {
                    //1. 拿到库存中的礼物列表
                    ArrayList<Gift> stockGifts = category.getGifts();

                    // An empty stock list ends the whole method, so nothing is written back.
                    if (stockGifts == null || stockGifts.size() == 0) return;

                    //对可循环播放的库存礼物，用新数据更新播放次数、数量和状态
                    for (int j = 0; j < stockGifts.size(); j++) {
                        for (int k = 0; k < gifts.size(); k++) {
                            if (gifts.get(k) instanceof TimedPlayTask && stockGifts.get(j) instanceof TimedPlayTask) {
                                TimedPlayTask stockTimeGift = (TimedPlayTask) stockGifts.get(j);
                                TimedPlayTask socketTimeGift = (TimedPlayTask) gifts.get(k);
                                if (stockTimeGift != null && socketTimeGift != null && stockTimeGift.equals(socketTimeGift) && stockTimeGift.isLooping()) {
                                    stockTimeGift.setPlayedCount(socketTimeGift.getPlayedCount());
                                    stockTimeGift.setCount(socketTimeGift.getCount());
                                    stockTimeGift.setState(socketTimeGift.getState());
                                }

                            }
                        }
                    }
                    // setGifts clears the list and then copies from its argument; passing a
                    // shallow clone is what keeps clear from emptying the source, and the category
                    // keeps the same list object.
                    category.setGifts((ArrayList<Gift>) stockGifts.clone());
                    break;
                }
            }


        }
    }

    /**
     * With an empty stock list the batch is copied in as it is, skipping removal and dedupe.
     * Otherwise checked marks are saved first. Entries of one kind are removed when isFromStock is
     * true. The batch then goes to the head (isFromFile) or the tail. Equal TimedPlayTask entries
     * are merged, and the saved checked marks are put back.
     */
    public void addStockGifts(ArrayList<Gift> gifts, boolean isFromFile, boolean isFromStock) {
        synchronized (lock) {
            if (gifts == null || gifts.size() == 0) {
                return;
            }
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category.getId() == 256) {
                    //1. 拿到库存中的礼物列表
                    ArrayList<Gift> stockGifts = category.getGifts();
                    if (stockGifts == null||stockGifts.size()==0) {
                        category.setGifts(gifts);
                        break;
                    }

                    //先存下选中礼物
                    ArrayList<Gift> selectGifts = collectCheckedGifts(stockGifts);
                    //先删除旧的
                    if (isFromStock) {
                        // Removes TimedPlayTask entries whose isLooping equals isFromFile, while
                        // plain Gift entries stay. The checked gifts are collected before this
                        // step so their marks can be restored onto equal replacements afterwards.
                        removeStockGifts(stockGifts, isFromFile);
                    }

                    //再添加新来的
                    if (isFromFile) {    //来自文件的时候将要求的礼物添加在头部
                        // Position matters for the dedupe that follows, which keeps the earlier of
                        // two equal entries. A batch from file therefore survives over older stock
                        // entries, while a batch appended at the tail is merged into them.
                        stockGifts.addAll(0, gifts);
                    } else {
                        stockGifts.addAll(gifts);
                    }
                    //去重
                    dedupeStockGifts(stockGifts);
                    //恢复选中礼物的选中状态
                    markMatchingGifts(stockGifts, selectGifts);

                    category.setGifts((ArrayList<Gift>) stockGifts.clone());
                    break;
                }
            }
        }
    }

    /**
     * Walks backwards so that removing index i does not shift entries that are still to be
     * visited.
     */
    private void removeStockGifts(ArrayList<Gift> gifts, boolean isFromFile) {
        if (gifts != null && gifts.size() != 0) {
            for (int i = gifts.size() - 1; i >= 0; i--) {
                if (gifts.get(i) instanceof TimedPlayTask) {
                    if (((TimedPlayTask) gifts.get(i)).isLooping() == isFromFile) {
                        gifts.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Collects the same Gift objects, not copies, so markMatchingGifts compares those objects by
     * equals against the rebuilt list.
     */
    private ArrayList<Gift> collectCheckedGifts(ArrayList<Gift> gifts) {
        ArrayList<Gift> selectGifts = new ArrayList<Gift>();
        if (gifts != null && gifts.size() != 0) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift tempGift = gifts.get(i);
                if (tempGift != null && tempGift.isChecked()) {
                    selectGifts.add(tempGift);
                }
            }
        }
        return selectGifts;
    }

    /**
     * Only ever sets checked to true. Entries that match no saved gift keep whatever flag they
     * already had. Nothing happens when either list is empty.
     */
    private void markMatchingGifts(ArrayList<Gift> stockGifts, ArrayList<Gift> selectGifts) {
        if (stockGifts != null && stockGifts.size() != 0 && selectGifts != null && selectGifts.size() != 0) {
            for (Gift stockGift : stockGifts) {
                if (stockGift != null) {
                    for (Gift selectGift : selectGifts) {
                        if (selectGift != null && stockGift.equals(selectGift)) {
                            stockGift.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies isChecked, true or false, from each equal entry in selectGifts onto the stock
     * entries. When several entries equal one stock entry, the last one wins.
     */
    public void mergeGiftChecked(ArrayList<Gift> selectGifts) {
        synchronized (lock) {
            if (selectGifts == null || selectGifts.size() == 0) {
                return;
            }
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category.getId() == 256) {
                    //1. 拿到库存中的礼物列表
                    ArrayList<Gift> stockGifts = category.getGifts();

                    if (stockGifts == null || stockGifts.size() == 0) return;

                    for (int j = 0; j < stockGifts.size(); j++) {
                        for (int k = 0; k < selectGifts.size(); k++) {
                            if (selectGifts.get(k) != null && stockGifts.get(j) != null && selectGifts.get(k).equals(stockGifts.get(j))) {
                                stockGifts.get(j).setChecked(selectGifts.get(k).isChecked());
                            }
                        }
                    }

                    category.setGifts((ArrayList<Gift>) stockGifts.clone());
                    break;
                }
            }
        }
    }

    /**
     * Walks from the end; each TimedPlayTask that equals an earlier TimedPlayTask is merged into
     * that earlier one via mergeFrom and then removed. For example, [A1, B, A2] becomes [A1 merged
     * with A2, B]. The same list is returned, and addStockGifts ignores the return value.
     */
    private ArrayList<Gift> dedupeStockGifts(ArrayList<Gift> gifts) {
        if (gifts != null && gifts.size() != 0) {
            for (int i = gifts.size() - 1; i > 0; i--) {
                if (gifts.get(i) instanceof TimedPlayTask) {
                    TimedPlayTask stockTimeGift = (TimedPlayTask) gifts.get(i);
                    for (int j = i - 1; j >= 0; j--) {
                        if (gifts.get(j) instanceof TimedPlayTask) {
                            TimedPlayTask fileTimeGift = (TimedPlayTask) gifts.get(j);
                            if (stockTimeGift.equals(fileTimeGift)) {
                                fileTimeGift.mergeFrom(stockTimeGift);
                                gifts.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return gifts;
    }

    /**
     * Delegates to updateStockGift on the last category with id 256, and does nothing when there
     * is none.
     */
    public void refreshStockGiftCount(int giftId, long count, String iconUrl) {
        Logger.verbose(TAG,"refreshStockGiftCount:"+giftId+","+count+","+iconUrl);

        synchronized (lock) {
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category.getId() == 256) {
                    category.updateStockGift(giftId,count,iconUrl);
                    break;
                }
            }
        }
    }

    /**
     * Empties the stock gifts but keeps the category itself in the list.
     */
    public void clearStockGifts() {
        synchronized (lock) {
            for (int i = categories.size() - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category.getId() == 256) {
                    category.clearGifts();
                    break;
                }
            }
        }
    }

    /**
     * Returns null only when the list is empty, so callers still need to check the id.
     */
    public GiftCategory getStockCategory() {
        synchronized (lock) {
            // 未找到库存分类时返回列表首个分类
            GiftCategory stockCategory = null;
            for (int i = categories.size() - 1; i >= 0; i--) {
                stockCategory = categories.get(i);
                if (stockCategory.getId() == 256) {
                    break;
                }
            }
            return stockCategory;
        }
    }

    /**
     * Because getStockCategory can fall back to the first category, this can report checked gifts
     * from a category that is not 256.
     */
    public boolean hasCheckedGifts() {
        GiftCategory category = getStockCategory();
        if (category == null) return false;

        ArrayList<Gift> gifts = category.getGifts();
        if (gifts == null || gifts.size() == 0) return false;

        for (Gift gift : gifts) {
            if(gift != null) {
                if (gift.isChecked()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by callers alter the manager's
     * state.
     */
    public Collection<GiftCategory> getCategories() {
        synchronized (lock) {
            return categories;
        }
    }

    /**
     * Releases and removes every category except id 256, walking backwards so removal does not
     * skip entries. The stock gifts survive, while blockedIds and currentCategory are reset.
     */
    public void resetCategories() {
        synchronized (lock) {
            currentCategory = -1;
            int categoryCount = categories.size();
            for (int i = categoryCount - 1; i >= 0; i--) {
                GiftCategory category = categories.get(i);
                if (category != null && category.getId() != 256) {
                    category.release();
                    categories.remove(i);
                }
            }
            blockedIds = null;
        }
    }

    /**
     * Unlike resetCategories, this also releases the stock category and leaves an empty list.
     * Templates, gift names and loaded are kept.
     */
    public void release() {
        Logger.verbose(TAG, ">>>>>>>release");
        synchronized (lock) {
            currentCategory = -1;
            for ( GiftCategory category : categories) {
                if(category != null){
                    category.release();
                }
            }
            categories.clear();
            blockedIds = null;
        }
    }

    /**
     * These start as true, but each update method recomputes its flag from the version comparison
     * before using it.
     */
    private boolean needUpdateGiftImages=true;
    private boolean needUpdateStockGiftImages=true;
    private ArrayList<Gift> pendingGifts=null;
    private ArrayList<Gift> pendingStockGifts=null;
    /**
     * Created on the main looper the first time either update method posts work.
     */
    private Handler handler=null;

    /**
     * Acts only while the stored room gift image version is below the configured one. gifts must
     * be non-null. The list is copied into pendingGifts only when it differs by equals, so an
     * identical batch is not posted twice while the version is still behind.
     */
    public void updatePendingGifts(ArrayList<Gift> gifts ) {
        //更新缓存标志位
        synchronized (lock) {
            if(CommonSetting.getInstance().getRoomGiftImageVersion()<ConfigManager.getInstance().getConfig().getGiftImageVersion()){
                needUpdateGiftImages =true;
            }else {
                needUpdateGiftImages =false;
            }


            //下载最新的礼物图片资源
            if(needUpdateGiftImages){
                if(pendingGifts==null){
                    pendingGifts = new ArrayList<Gift>();
                }
                if(!pendingGifts.equals(gifts)){
                    pendingGifts.clear();
                    pendingGifts.addAll(gifts);
                    if(handler==null){
                        handler=new Handler(Looper.getMainLooper());
                    }
                    // The task reads pendingGifts when it runs, not when it is posted, so a later
                    // call that replaces the contents first changes what gets cached. Each gift's
                    // buildPath URL is cached.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Gift gift: pendingGifts) {
                                ImageDownloader.create(CommonSetting.getInstance().getContext()).cacheImage(GiftManager.getInstance().buildPath(gift.getId()));
                            }
                            // The version is checked again at run time; if it was already raised,
                            // pendingGifts keeps its contents, so an equal list passed later is
                            // not posted again.
                            needUpdateGiftImages = false;
                            if(CommonSetting.getInstance().getRoomGiftImageVersion()<ConfigManager.getInstance().getConfig().getGiftImageVersion()){
                                CommonSetting.getInstance().setRoomGiftImageVersion(ConfigManager.getInstance().getConfig().getGiftImageVersion());
                                if(pendingGifts!=null)pendingGifts.clear();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Follows the same flow as updatePendingGifts, but with its own pending list and the room
     * socket image version, so the two stored versions advance independently.
     */
    public void updatePendingStockGifts(ArrayList<Gift> gifts ) {
        //更新缓存标志位
        synchronized (lock) {
            if(CommonSetting.getInstance().getRoomSocketGiftImageVersion()<ConfigManager.getInstance().getConfig().getGiftImageVersion()){
                needUpdateStockGiftImages =true;
            }else {
                needUpdateStockGiftImages =false;
            }

            //下载最新的礼物图片资源
            if(needUpdateStockGiftImages){
                if(pendingStockGifts==null){
                    pendingStockGifts = new ArrayList<Gift>();
                }
                if(!pendingStockGifts.equals(gifts)){
                    pendingStockGifts.clear();
                    pendingStockGifts.addAll(gifts);
                    if(handler==null){
                        handler=new Handler(Looper.getMainLooper());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Gift gift: pendingStockGifts) {
                                ImageDownloader.create(CommonSetting.getInstance().getContext()).cacheImage(GiftManager.getInstance().buildPath(gift.getId()));
                            }
                            needUpdateStockGiftImages = false;
                            if(CommonSetting.getInstance().getRoomSocketGiftImageVersion()<ConfigManager.getInstance().getConfig().getGiftImageVersion()){
                                CommonSetting.getInstance().setRoomSocketGiftImageVersion(ConfigManager.getInstance().getConfig().getGiftImageVersion());
                                if(pendingStockGifts!=null)pendingStockGifts.clear();
                            }
                        }
                    });
                }
            }
        }

    }


    /**
     * The value is only stored; no method in this class reads rootPath.
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
