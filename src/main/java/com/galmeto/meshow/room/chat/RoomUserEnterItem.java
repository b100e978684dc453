/*
 * Builds a room entrance notice for one member and binds it into a UserInLayout. The constructor
 * copies fields from RoomMember, sorts the entrance into a UserInLevel, and calls initContent,
 * which prepares the ellipsized "name + came in" text, a role icon, a rank icon and the first
 * medal of type 2. onResult then applies this prepared state: it picks the background and star
 * from the level, shows up to three identity icons and a car thumbnail through Glide, and adds a
 * click that sends the member to the ChatDataHandler given by setListener. Each bind first hides
 * every optional icon, so a reused layout keeps nothing from its previous binding.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.room.util.RoomLevelUtil;
import com.galmeto.kkcommon.util.LevelResUtil;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.config.RoomConfig;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomDialogUtils;
import com.galmeto.meshow.room.widget.UserInLayout;

import java.util.ArrayList;

public class RoomUserEnterItem implements ChatCallback<UserInLayout> {

    private final static String TAG = RoomUserEnterItem.class.getSimpleName();
    /**
     * Entrance tiers from lowest to highest; levelOf compares against
     * RoomConfig.userInLevelThresholds, not against the threshold field.
     */
    public enum UserInLevel {
        none(0),
        low(1),
        normal(2),
        high(3);
        public int threshold;
        UserInLevel(int threshold) {
            this.threshold = threshold;
        }

        /**
         * Stealth always yields high. Otherwise the first three thresholds are tested in order.
         * With thresholds {5, 10, 20}, richLevel 4 gives none, 12 gives normal and 20 gives high.
         */
        public static UserInLevel levelOf(int richLevel, boolean stealth) {
            return stealth ? high :
                    richLevel < RoomConfig.userInLevelThresholds[0] ? none :
                            (richLevel < RoomConfig.userInLevelThresholds[1] ? low :
                                    (richLevel < RoomConfig.userInLevelThresholds[2] ? normal : high));
        }
    }
    private final static int VIP_NAME_COLOR = Color.parseColor("#FFC240");
    public UserInLevel level = UserInLevel.none;
    private String nickname;
    private int userId;
    UserInLayout view;
    private SpannableStringBuilder content = new SpannableStringBuilder();
    private int richLevel;
    private int carLevel;
    private Context context;
    private boolean stealth = false;
    private final RoomMember user;
    private int fromIndex = 0;
    private int toIndex = 0;
    private int userRole = 0;
    private int rankLevel = 4;
    private ArrayList<UserMedal> medals;
    private Car car;
    public boolean isSelf = false;
    UserMedal medal;
    int levelIconRes;
    int rankIconRes;
    /**
     * Display string built once in initContent and set on the text view at every bind.
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    boolean guard = false;
    private ChatDataHandler listener;

    /**
     * user is dereferenced at once, so it must be non-null; the rank level is taken from
     * user.rankLevel.
     */
    public RoomUserEnterItem(Context context, RoomMember user, Car car, boolean isIpadLayout, int rankLevel){
        this.context = context;
        this.nickname = user.getNickname();
        this.richLevel = user.getRichLevel();
        this.carLevel = user.actorLevel;
        this.user = user;
        this.userId = user.getIdentity();
        stealth = user.isStealth();
        // Compares the signed-in user id with user.getId(), while the userId field holds
        // user.getIdentity().
        isSelf = AppSettings.getInstance().getUserId() == user.getId();
        // Must run after richLevel and stealth are assigned above.
        level = UserInLevel.levelOf(richLevel, stealth);
        fromIndex = user.fromIndex;
        toIndex = user.toIndex;
        this.rankLevel = user.rankLevel;
        userRole = user.roomIdentity;
        medals = user.getMedals();
        this.car = car;
        // Runs last because it reads userRole, medals, richLevel, carLevel, stealth and car, all
        // set above.
        initContent();
    }

    private void initContent() {
        // Maps roomIdentity to the role icon. A value of 0 means no icon, and onResult hides the
        // slot through its > 0 check. Roles 1 and 6 and unlisted roles get none.
        switch (userRole) {
            case 1:
                levelIconRes = 0;
                break;
            case 2:// 室管
                // Two specific identities get their own admin icons; every other admin gets the
                // first admin icon.
                if (userId == 100001) levelIconRes = R.drawable.kk_room_admin2_icon;
                else if (userId == 100004) {
                    levelIconRes = R.drawable.kk_room_admin3_icon;
                } else levelIconRes = R.drawable.kk_room_admin1_icon;
                break;
            case 3:
                levelIconRes = R.drawable.kk_room_owner_icon;
                break;
            case 4:
                levelIconRes = R.drawable.kk_room_offical_icon;
                break;
            case 5: // 官方经纪人
                levelIconRes = R.drawable.kk_room_agency_icon;
                break;
            case 6:
                levelIconRes = 0;
                break;
            case 7:
                levelIconRes = R.drawable.kk_room_inspector_icon;
                break;
            case 8:	// 实习生
                levelIconRes = R.drawable.kk_room_training_icon;
                break;
            case 9:
                levelIconRes = R.drawable.kk_room_operating_icon;
                break;
            case 10:
                levelIconRes = R.drawable.kk_room_guard_icon;
                // guard is set only for role 10.
                guard = true;
                break;
            default: // 其他情况没有身份
                levelIconRes = 0;
                break;
        }

        // This local shadows the field and holds the user name cut to 10 by TextEllipsizer; the
        // span below must use this shortened length.
        String nickname = TextEllipsizer.ellipsize(user.getUserName(), 10);
        text.append(nickname + ResourceUtil.getStringById(R.string.kk_come_in));
        // Colors only the name part, from 0 to the ellipsized length, and leaves the appended
        // suffix uncolored.
        if (user.getIdentity() == 100004) {
            ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.kk_ff0084));
            text.setSpan(color, 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        medal = null;
        // Takes the first medal whose type is 2. If there is no match or the list is null, medal
        // stays null and identifyIcon3 stays hidden.
        if (medals != null) {
            for (int i = 0; i < medals.size(); i++) {
                if (medals.get(i).getType() == 2) {
                    medal = medals.get(i);
                    break;
                }
            }
        }

        int lvIconRes = LevelResUtil.getRichLevelResId(richLevel);
        int carLvIconRes = RoomLevelUtil.getActorLevelResId(carLevel);
        // Role 3 shows the actor-level icon for carLevel, copied from user.actorLevel. Other roles
        // show the rich-level icon unless stealth. Both lookups return -1 for no icon, which
        // becomes 0 here so that onResult hides slot 2.
        if(userRole == 3) {
            if (carLvIconRes != -1) {
                rankIconRes = carLvIconRes;
            } else {
                rankIconRes = 0;
            }
        }else {
            if (lvIconRes != -1 && !stealth) {
                rankIconRes = lvIconRes;
            } else {
                rankIconRes = 0;
            }
        }

        if(car != null) {
            Glide.with(context.getApplicationContext()).load(car.thumb);
        }
    }

    @Override
    public void onRetry() {
        // Pauses requests on the application-context Glide manager and empties content; text,
        // which onResult displays, stays as it is.
        Glide.with(context.getApplicationContext()).pauseRequests();
        content.clear();
    }

    @Override
    public void onResult(UserInLayout v) {
        view = v;
        // The star starts hidden; only the high and normal branches below show it.
        view.starIcon.setVisibility(View.GONE);
        if(level == UserInLevel.high){
            view.setBackgroundResource(R.drawable.kk_user_in_bg_shape_high);
            view.starIcon.setImageResource(R.drawable.kk_user_in_star_high);
            view.starIcon.setVisibility(View.VISIBLE);
        }else if(level == UserInLevel.low){
            view.setBackgroundResource(R.drawable.kk_user_in_bg_shape_low);
        }else if(level == UserInLevel.normal) {
            view.setBackgroundResource(R.drawable.kk_user_in_bg_shape_normal);
            view.starIcon.setImageResource(R.drawable.kk_user_in_star_normal);
            view.starIcon.setVisibility(View.VISIBLE);
        }else{
            view.setBackgroundResource(R.drawable.kk_user_in_bg_shape_none);
        }

        v.contentText.setText("");
        view.identifyIcon1.setVisibility(View.GONE);
        view.identifyIcon2.setVisibility(View.GONE);
        view.identifyIcon3.setVisibility(View.GONE);
        view.carIcon.setVisibility(View.GONE);
        v.contentText.setText(text);
        // The listener field is read at click time, so a listener set after binding still takes
        // effect; while it is null, a click does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo(user);
                }
            }
        });
        // For stealth members only the stealth icon appears in slot 1, and the role, rank and
        // medal icons stay hidden. This reads user.isStealth() again instead of the stealth field.
        if (user.isStealth()) {
            view.identifyIcon1.setVisibility(View.VISIBLE);
            view.identifyIcon1.setImageResource(R.drawable.kk_room_stealth_v_icon);
        } else {
            if(levelIconRes > 0) {
                view.identifyIcon1.setVisibility(View.VISIBLE);
                view.identifyIcon1.setImageResource(levelIconRes);
            }
            if(rankIconRes > 0){
                view.identifyIcon2.setVisibility(View.VISIBLE);
                view.identifyIcon2.setImageResource(rankIconRes);
            }
            if (medal != null) {
                view.identifyIcon3.setVisibility(View.VISIBLE);
                // Loads the medal icon as a bitmap into slot 3.
                Glide.with(context.getApplicationContext())
                        .load(medal.getIcon()).asBitmap().into(view.identifyIcon3);
            }
        }

        // The car thumbnail is shown whether or not the member is stealth.
        if(car != null){
            view.carIcon.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(car.thumb).asBitmap().into(view.carIcon);
        }
    }

    public void setListener(ChatDataHandler listener) {
        this.listener = listener;
    }


}
