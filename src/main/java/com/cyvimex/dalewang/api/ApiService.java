/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each annotated method into a call
 * whose relative path is resolved against the base URL that the Retrofit builder is given. Every
 * method returns an RxJava Observable of BaseRespose that wraps a typed payload, and with RxJava 1
 * the request is sent only when the Observable is subscribed. Most methods take a single String
 * body, and how it is encoded depends on the converter factory registered with Retrofit. The
 * upload methods take an okhttp RequestBody, while getRoomInfo and getToken pass their values as
 * query parameters. Several methods share one path (mod=spacecp serves four, mod=verifycode two),
 * so the server can tell those actions apart only by the body content the caller builds.
 */
package com.cyvimex.dalewang.api;

import com.cyvimex.common.basebean.BaseRespose;
import com.cyvimex.dalewang.bean.ActCardInfo;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.AppUpdateResponseBean;
import com.cyvimex.dalewang.bean.Biuhotlist;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.BuyCardMain;
import com.cyvimex.dalewang.bean.CardBuyInfoMain;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.CardrightbuyInfo;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.bean.FiveListMainBean;
import com.cyvimex.dalewang.bean.FiveShopInfo;
import com.cyvimex.dalewang.bean.FivemainBean;
import com.cyvimex.dalewang.bean.LaudManagerReponseBean;
import com.cyvimex.dalewang.bean.LikePersonsBean;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveLoginResBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.bean.MerchantsInfo;
import com.cyvimex.dalewang.bean.ModifyAvatarResponseBean;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.bean.OrderInfo;
import com.cyvimex.dalewang.bean.PostResponseBean;
import com.cyvimex.dalewang.bean.PostTypeResponseBean;
import com.cyvimex.dalewang.bean.RegisterBean;
import com.cyvimex.dalewang.bean.ReplyResponseBean;
import com.cyvimex.dalewang.bean.RewardListResponse;
import com.cyvimex.dalewang.bean.SuserInfo;
import com.cyvimex.dalewang.bean.UploadPhotoResponseBean;
import com.cyvimex.dalewang.bean.VerificationCode;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.ui.bbs.bean.CollectBean;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.HeadLineBean;
import com.cyvimex.dalewang.ui.bbs.bean.MyCommentBean;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleBean;
import com.cyvimex.dalewang.ui.bbs.bean.VideoInfoBean;
import com.cyvimex.dalewang.ui.bbs.bean.VideoListBean;
import com.cyvimex.dalewang.ui.bbs.bean.WeatherBean;
import com.cyvimex.dalewang.ui.person.bean.MyCollectBean;
import com.cyvimex.dalewang.ui.person.bean.MyWalletBean;
import com.cyvimex.dalewang.ui.person.bean.OtherBiuBean;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;
import com.cyvimex.dalewang.ui.person.bean.PersonIndexBean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.bean.WalletOrderInfo;
import com.cyvimex.dalewang.ui.wallet.bean.WalltranInfo;
import com.cyvimex.dalewang.ui.wallet.bean.Withdrawbean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//方法二:使用注解的形式来配置接口地址
public interface ApiService {

    /**
     * 获取登录信息
     *
     * @param params
     */
    @POST("index.php?mod=login")
    Observable<BaseRespose<UserItem>> getLoginDetail(@Body String params);

    /**
     * QQ登录
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=member_internet")
    Observable<BaseRespose<UserItem>> qqLoginData(@Body String params);

    /**
     * 微信登录校验
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=wechatcheck")
    Observable<BaseRespose<UserItem>> wxLoginData(@Body String params);

    /**
     * wx登录
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=wechatlogin")
    Observable<BaseRespose<UserItem>> wxRegisterData(@Body String params);


    /**
     * 获取注册信息
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=register")
    Observable<BaseRespose<RegisterBean>> getRegisterDetail(
            @Body String params);

    /**
     * 点赞相关
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=praisethread")
    Observable<BaseRespose<CollectBean>> likeThread(@Body String params);

    /**
     * 收藏相关
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=spacecp")
    Observable<BaseRespose<CollectBean>> collectThread(@Body String params);

    /**
     * Returns the same CollectBean type as likeThread and collectThread, so one response handler
     * can serve like, collect and delete on a thread.
     */
    @POST("index.php?mod=deletethread")
    Observable<BaseRespose<CollectBean>> deleteThread(@Body String params);

    /**
     * 获取homeList数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=homelist")
    Observable<BaseRespose<BootBean>> getHomeList(@Body String params);


    /**
     * 获取短信
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=verifycode")
    Observable<BaseRespose<VerificationCode>> getCodeDetail(
            @Body String params);

    /**
     * 微信，QQ 绑定 获取短信
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=verifycode")
    Observable<BaseRespose<BaseRespose>> getCodeWithBinding(
            @Body String params);

    /**
     * 获取帖子列表
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=forumdisplay")
    Observable<BaseRespose<SectionListBean>> getSectionListDetail(
            @Body String params);


    /**
     * 上传图片
     *
     * @return
     */
    @POST("index.php?mod=upload_400")
    Observable<BaseRespose<UploadPhotoResponseBean>> uploadPhoto(
            @Body RequestBody params);

    /**
     * Unlike uploadPhoto, this takes a String body, so the request carries only text produced by
     * the converter rather than raw multipart data; the reply is parsed as
     * ModifyAvatarResponseBean.
     */
    @POST("index.php?mod=avatar")
    Observable<BaseRespose<ModifyAvatarResponseBean>> saveUserHead(
            @Body String params);

    /**
     * 上传帖子，通常与上传图片共同使用
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=newthread")
    Observable<BaseRespose<PostResponseBean>> postRequest(@Body RequestBody params);

    /**
     * 上传回复，通常与上传图片共同使用
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=newreply")
    Observable<BaseRespose<ReplyResponseBean>> replyRequest(@Body RequestBody params);

    /**
     * 获取闪屏页数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=startup")
    Observable<BaseRespose<LiveStartBean>> getliveDetail(
            @Body String params);


    /**
     * 第一次启动
     *
     * @param params
     * @return
     */
    @POST("first_start")
    Observable<BaseRespose<Object>> firstStart(
            @Body String params);

    /**
     * 查看所有帖子
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=focuslist")
    Observable<BaseRespose<BbsIndexBean>> indexFocus(
            @Body String params);

    /**
     * 论坛首页数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=forumindex")
    Observable<BaseRespose<BbsIndexBean>> getBbsCommunityDetail(
            @Body String params);


    /**
     * 查看关注人员列表
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=follow_friend")
    Observable<BaseRespose<Object>> attentionDetail(
            @Body String params);

    /**
     * 通讯录人员列表
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=personal_mail")
    Observable<BaseRespose<NearPersonListBean>> getAttentionDetail(
            @Body String params);


    /**
     * 获取app开机启动数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=bootstart4")
    Observable<BaseRespose<BootBean>> getbootDetail(
            @Body String params);


    /**
     * 发送推送信息
     *
     * @param params
     * @return
     */
    @POST("push_umeng")
    Observable<BaseRespose<Object>> push(
            @Body String params);


    /**
     * 获取模块信息
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=index")
    Observable<BaseRespose<SelectModuleBean>> getModuleDetail(
            @Body String params);

    /**
     * 保存用户资料
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=spacecp")
    Observable<BaseRespose<BaseRespose>> saveUserDatum(
            @Body String params);

    /**
     * 修改密码
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=spacecp")
    Observable<BaseRespose<BaseRespose>> modifyPassword(
            @Body String params);

    /**
     * 获取附近的人
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=lbs")
    Observable<BaseRespose<NearPersonListBean>> getNearPersonDetail(
            @Body String params);


    /**
     * 保存个人数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=spacecp")
    Observable<BaseRespose<Object>> saveUserData(
            @Body String params);

    /**
     * 搜索帖子
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=search")
    Observable<BaseRespose<BbsIndexBean>> searchThread(
            @Body String params);

    /**
     * 获取发现页数据
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=discovery")
    Observable<BaseRespose<FindBean>> getFindData(
            @Body String params);


    /**
     * The mod value contains a dot (my.my, my.comment, my.like) and is sent exactly as written
     * inside the path's query string, so the server receives mod=my.my.
     */
    @POST("index.php?mod=my.my")
    Observable<BaseRespose<PersonIndexBean>> getPersonIndexDetail(
            @Body String params);

    /**
     * Parses into MyCommentBean, the same type getPersonMyLike uses, so both personal lists can
     * share one adapter and parser.
     */
    @POST("index.php?mod=my.comment")
    Observable<BaseRespose<MyCommentBean>> getPersonMyComment(
            @Body String params);


    /**
     * Differs from getPersonMyComment only in the mod value, so a caller can switch between the
     * comment list and the like list without changing result handling.
     */
    @POST("index.php?mod=my.like")
    Observable<BaseRespose<MyCommentBean>> getPersonMyLike(
            @Body String params);

    /**
     * 拉黑
     */
    @POST("index.php?mod=blackfriend")
    Observable<BaseRespose<Object>> beBlack(@Body String params);

    /***

     * 获取编辑信息
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=get_editpost")
    Observable<BaseRespose<Object>> getEditPostInfo(
            @Body String params);

    /**
     * 贴子详情
     */
    @POST("index.php?mod=thread_others")
    Observable<BaseRespose<OtherThreadBean>> getThreadInfoDetail(
            @Body String params);

    /**
     * version update
     *
     * @param body
     * @return
     */
    @POST("client_update_warn")
    Observable<BaseRespose<AppUpdateResponseBean>> appUpdate(
            @Body String body);

    /**
     * 获取发帖类型信息
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=get_postinfo")
    Observable<BaseRespose<PostTypeResponseBean>> getPostType(
            @Body String params);


    /**
     * 取消和关注
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=focus")
    Observable<BaseRespose<FollowResBean>> requestFollow(@Body String params);

    /**
     * 我的钱包
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=my_wallet")
    Observable<BaseRespose<MyWalletBean>> myPonit(@Body String params);

    /**
     * 我的收藏足迹
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=my_tracks")
    Observable<BaseRespose<MyCollectBean>> myCollection(@Body String params);

    /**
     * 点赞详情
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/article/community_like_users")
    Observable<BaseRespose<LikePersonsBean>> getJuheList(@Body String params);

    /**
     * 社区点赞详情
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=community_like_users")
    Observable<BaseRespose<LikePersonsBean>> bbsLikesRequest(@Body String params);

    /**
     * 拉取广告
     */
    @POST("GetLuanch_Advert")
    Observable<BaseRespose<AdvBean>> getLoadDetail(@Body String key);

    /**
     * 广告点击量
     */
    @POST("advertClickStats")
    Observable<BaseRespose<Object>> sendGuangGaoNum(@Body String advId);


    /**
     * 查询奖励
     */
    @POST("index.php?mod=reward_list")
    Observable<BaseRespose<RewardListResponse>> getRewarList(@Body String info);

    /**
     * 平台奖励
     */
    @POST("api/dev/reward")
    Observable<BaseRespose<Object>> wallerExcept(@Body String info);

    /**
     * 圈子奖励
     */
    @POST("index.php?mod=reward")
    Observable<BaseRespose<Object>> except(@Body String info);

    /**
     * 屏蔽　不看他的帖子
     */
    @POST("index.php?mod=blacklist")
    Observable<BaseRespose<Object>> getBlack(@Body String bolckid);

    /**
     * U盟消息 UnRead enter ver
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=devicemanage&action=register")
    Observable<BaseRespose<Object>> uMengRegister(@Body String params);


    /**
     * U盟消息 UnRead quit ver
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=devicemanage&action=unregister")
    Observable<BaseRespose<Object>> uMengUnregister(@Body String params);


    /**
     * 点赞推送设置获取
     *
     * @param params
     * @return
     */
    @POST("index.php?mod=like_push")
    Observable<BaseRespose<LaudManagerReponseBean>> laudPushStateManager(@Body String params);

    /**
     * 获取帖子类别
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/topic/topic_list")
    Observable<BaseRespose<WfxTypelistBean>> getWfxTypeDetail(@Body String params);

    /**
     * 获取帖子内容
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/topic/get_topic_detail")
    Observable<BaseRespose<WfxTopiclistBean>> getWfxTopicDetail(@Body String params);

    /**
     * 获取帖子
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/topic/get_topic_index/")
    Observable<BaseRespose<WfxMainBean>> getWfxDetail(@Body String params);


    /**
     * This path is identical to the one on getMyBiuDetail, but the reply is parsed as
     * OtherBiuBean; the parse type is chosen only by which method the caller invokes, because the
     * server request is the same.
     */
    @POST("index.php?/api/sharecircle/post/get_posts_by_uid")
    Observable<BaseRespose<OtherBiuBean>> getBiuInfoDetail(@Body String params);

    /**
     * The trailing slash is part of the path. Results reuse WfxTypelistBean, the type
     * getWfxTypeDetail returns, so topics found by name can be shown with the same code as the
     * topic list.
     */
    @POST("index.php?/api/sharecircle/topic/get_topic_by_name/")
    Observable<BaseRespose<WfxTypelistBean>> getSearchDetail(@Body String params);

    /**
     * Same path as getBiuInfoDetail, but the reply is parsed as WfxMainBean, the type getWfxDetail
     * yields, so this list fits the main feed's handling.
     */
    @POST("index.php?/api/sharecircle/post/get_posts_by_uid")
    Observable<BaseRespose<WfxMainBean>> getMyBiuDetail(@Body String params);

    /**
     * 发帖
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/post/sendpost")
    Observable<BaseRespose<PostResponseBean>> postDetail(@Body String params);

    /**
     * 多图片上传接口
     *
     */
    @POST("index.php?/api/sharecircle/post/post_upload_imgs")
    Observable<BaseRespose<UploadPhotoResponseBean>> uploadPhotoDetail(@Body RequestBody params);

    /**
     * 上传视频
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/common/upload_video")
    Observable<BaseRespose<UploadPhotoResponseBean>> uploadVideoDetail(@Body RequestBody params);


    /**
     * 点赞
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/post/like_kh/")
    Observable<BaseRespose<WfxpraiseInfo>> praiseRequest(@Body String params);

    /**
     * 发送评论
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/comment/send_comment")
    Observable<BaseRespose<WfxpraiseInfo>> toReplayRequest(@Body String params);

    /**
     * 删除
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/sharecircle/post/delete_post")
    Observable<BaseRespose<Object>> todelete(@Body String params);

    //点赞详情
    @POST("index.php?/api/sharecircle/post/post_like_users")
    Observable<BaseRespose<LikePersonsBean>> likesRequest(@Body String params);

    //更多热门
    @POST("index.php?/api/sharecircle/post/post_hot")
    Observable<BaseRespose<Biuhotlist>> hotMoreRequest(@Body String params);

    /**
     * 热门话题点赞详情
     */
    @POST("index.php?/api/sharecircle/topic/topic_part_users")
    Observable<BaseRespose<LikePersonsBean>> topicLikesRequest(@Body String params);

    //头条
    @POST("index.php?/api/article/head")
    Observable<BaseRespose<HeadLineBean>> indexHead(@Body String params);

    //视屏列表
    @POST("index.php?/api/video/index/get_list")
    Observable<BaseRespose<VideoListBean>> videolist(@Body String params);

    //视屏详情
    @POST("index.php?/api/article/detail")
    Observable<BaseRespose<VideoInfoBean>> videoinfo(@Body String params);

    //视频点赞
    @POST("index.php?/api/article/dolike")
    Observable<BaseRespose<CollectBean>> videoLike(@Body String params);

    //视频评论
    @POST("index.php?/api/article/comment2")
    Observable<BaseRespose<CollectBean>> videoComment(@Body String params);

    /**
     * Has no index.php prefix, so it resolves directly under the base URL, like the channel_user
     * and api/dev paths.
     */
    @POST("weather/weather_index_3")
    Observable<BaseRespose<WeatherBean>> weather(@Body String params);

    /**
     * 注销
     */

    @POST("channel_user/login_out")
    Observable<BaseRespose<Object>> LiveLoginOut(@Body String params);


    /**---------------------------------直播------------------------------------**/


    @POST("channel_user/login")
    Observable<BaseRespose<LiveLoginResBean>> LiveLogin(@Body String params);

    /**
     * The only GET method in this interface. Both ints are appended as query parameters: for
     * example, roomId 12 and channel 3 give meShow/external/getRoomDetail?roomId=12&channel=3.
     * Because they are primitives, neither can be null. The payload is the nested RoomListEntity
     * type, so a single room is parsed with the same class used for list entries.
     */
    @GET("meShow/external/getRoomDetail")
    Observable<BaseRespose<LiveList.DataEntity.RoomListEntity>> getRoomInfo(@Query("roomId") int RoomId, @Query("channel") int channel);


    /**
     * Returns LiveList, the same type as getLiverecommend, so the room list and the recommended
     * list go through one parser.
     */
    @POST("index.php?/api/kk/index/roomList")
    Observable<BaseRespose<LiveList>> getLiveList(@Body String params);
    /**
     * Recommended rooms arrive in the same LiveList shape as getLiveList, which lets callers merge
     * or swap the two results.
     */
    @POST("index.php?/api/kk/index/recommend_list")
    Observable<BaseRespose<LiveList>> getLiverecommend(@Body String params);

    //直播类型
    @POST("index.php?/api/kk/index/cataList")
    Observable<BaseRespose<LiveTypeResBean>> getLiveType(@Body String params);

    /**------------------------------享购------------------------------**/

    @POST("index.php?/api/index")
    Observable<BaseRespose<FivemainBean>> getFiveMainData(@Body String params);

    /**
     * Shares FiveListMainBean with getLevelList, so the top-level shop list and the second-level
     * list are handled alike.
     */
    @POST("index.php?/api/shop/get_list")
    Observable<BaseRespose<FiveListMainBean>> getShoplist(@Body String params);

    /**
     * The level-2 list comes back as FiveListMainBean, matching getShoplist, so a drill-down
     * screen can reuse its adapter.
     */
    @POST("index.php?/api/shop/get_level2_list")
    Observable<BaseRespose<FiveListMainBean>> getLevelList(@Body String params);

    /**
     * The payload is untyped Object, so callers can rely only on the fields of the BaseRespose
     * wrapper to learn whether the praise succeeded.
     */
    @POST("index.php?/api/shop/praise")
    Observable<BaseRespose<Object>> toPrise(@Body String params);

    /**
     * Returns an ActCardInfo payload from the user/code path. openCard below takes a separate body
     * and returns nothing typed.
     */
    @POST("index.php?/api/user/code")
    Observable<BaseRespose<ActCardInfo>> ActCard(@Body String params);


    /**
     * Only the BaseRespose wrapper carries meaning here, because the payload is declared as
     * Object.
     */
    @POST("index.php?/api/user/cardcreate")
    Observable<BaseRespose<Object>> openCard(@Body String params);

    /**
     * Card details come back as CardInfo, which is separate from the purchase and card-record
     * types returned by the two methods below.
     */
    @POST("index.php?/api/card/info")
    Observable<BaseRespose<CardInfo>> getFiveCardData(@Body String params);

    /**
     * The buy_record path maps to CardrightbuyInfo, while the card_record path below maps to
     * BuyCardMain; match a server response by its path, not by the method name.
     */
    @POST("index.php?/api/user/buy_record")
    Observable<BaseRespose<CardrightbuyInfo>> getCardCastInfo(@Body String params);

    /**
     * The card_record path returns BuyCardMain, even though the method is named after buying.
     */
    @POST("index.php?/api/user/card_record")
    Observable<BaseRespose<BuyCardMain>> getCardBuyInfo(@Body String params);

    /**
     * Shop details come back as FiveShopInfo, a separate type from the FiveListMainBean entries in
     * the shop lists.
     */
    @POST("index.php?/api/shop/detail")
    Observable<BaseRespose<FiveShopInfo>> getShopinfo(@Body String params);

    /**
     * 创建订单
     *
     * @param params
     * @return
     */
    @POST("index.php?/api/user/createOrder")
    Observable<BaseRespose<OrderInfo>> getOrder(@Body String params);

    //享购SHOP 管理子账号
    @POST("index.php?/shopadmin/index/login")
    Observable<BaseRespose<MerchantsInfo>> fiveLogin(@Body String params);

    /**
     * This is one of three shopadmin calls that follow fiveLogin; each sends a String body to the
     * shopadmin/index path.
     */
    @POST("index.php?/shopadmin/index/password")
    Observable<BaseRespose<SuserInfo>> FiveEdpwd(@Body String params);
    /**
     * The payload is untyped, so success is read only from the BaseRespose wrapper.
     */
    @POST("index.php?/shopadmin/index/record")
    Observable<BaseRespose<Object>> Recode(@Body String params);
    /**
     * The order list from the shopadmin side is parsed as CardBuyInfoMain.
     */
    @POST("index.php?/shopadmin/index/orderlist")
    Observable<BaseRespose<CardBuyInfoMain>> getBuyinfo(@Body String params);



    /**------------------------------钱包------------------------------**/


    @POST("oauth/token")
    Observable<BaseRespose<WallTokenbean>> getToken(@Query("username") String username, @Query("password") String password, @Query("grant_type") String params, @Query("client_id") String id, @Query("client_secret") String sceret);

    /**
     * The api/dev wallet paths have no index.php prefix. This call and the binding, account,
     * account-change and phone-change calls below all parse into WalletInfo, so one model holds
     * the account state after each of them.
     */
    @POST("api/dev/register")
    Observable<BaseRespose<WalletInfo>> openWallet(@Body String params);

    /**
     * Returns WalletInfo, like openWallet, so callers can update the stored wallet the same way
     * after binding as after opening.
     */
    @POST("api/dev/binding")
    Observable<BaseRespose<WalletInfo>> bindingWallet(@Body String params);

    /**
     * Reads the current account into the same WalletInfo type that the register and binding calls
     * return.
     */
    @POST("api/dev/getaccount")
    Observable<BaseRespose<WalletInfo>> getWalletinfo(@Body String params);

    /**
     * Changes the third-party pay account and returns the updated WalletInfo.
     */
    @POST("api/dev/modifythirdpayaccount")
    Observable<BaseRespose<WalletInfo>> modifyWaccount(@Body String params);


    /**
     * The only method whose payload is a List; the transaction records arrive as a bare array of
     * WalltranInfo, not inside a wrapper bean.
     */
    @POST("api/dev/transaction")
    Observable<BaseRespose<List<WalltranInfo>>> getTransaction(@Body String params);


    /**
     * The reply reuses WallTokenbean, the type that getToken returns, rather than a separate
     * verification-code type.
     */
    @POST("api/dev/getverify")
    Observable<BaseRespose<WallTokenbean>> getWallVcode(@Body String params);


    /**
     * Checks a code previously requested through getWallVcode; the payload is untyped, so the
     * result is read from the wrapper.
     */
    @POST("api/dev/checkverify")
    Observable<BaseRespose<Object>> checkWallVcode(@Body String params);


    /**
     * The payload is untyped, so only the wrapper fields show whether the payment password
     * changed.
     */
    @POST("api/dev/modifypaypwd")
    Observable<BaseRespose<Object>> modifyPaypwd(@Body String params);


    /**
     * The pre-charge returns a WalletOrderInfo, which a caller needs before it can complete the
     * top-up.
     */
    @POST("api/dev/precharge")
    Observable<BaseRespose<WalletOrderInfo>> wallerGetorder(@Body String params);


    /**
     * Consumption returns an untyped payload, so success is read from the wrapper only.
     */
    @POST("api/dev/consume")
    Observable<BaseRespose<Object>> walletCast(@Body String params);


    /**
     * A withdrawal request returns its details as Withdrawbean.
     */
    @POST("api/dev/withdrawapply")
    Observable<BaseRespose<Withdrawbean>> walletWithdraw(@Body String params);


    /**
     * Returns WalletInfo, like the other account-changing calls, so the bound phone can be
     * refreshed from the reply.
     */
    @POST("api/dev/modifyphone")
    Observable<BaseRespose<WalletInfo>> modifyPayPhone(@Body String params);



}
