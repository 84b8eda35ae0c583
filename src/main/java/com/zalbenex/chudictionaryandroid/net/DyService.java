/*
 * Declares the app's server endpoints as a Retrofit interface. Api turns it into working objects
 * with create, and each relative path here is resolved against that object's base URL, so the same
 * method reaches a different host depending on which Api getter produced the instance. Every call
 * is a POST, and all but uploadFile send one RequestBody built by the caller, so request fields
 * are chosen at the call site. Replies arrive as a Flowable of BaseModel around a typed payload.
 * registered, captchaImage, delSearch and uploadFile declare a raw BaseModel, leaving their
 * payload untyped.
 */
package com.zalbenex.chudictionaryandroid.net;

import cn.droidlover.xdroidmvp.bean.BaseModel;

import com.zalbenex.chudictionaryandroid.model.BaseInfoModel;
import com.zalbenex.chudictionaryandroid.model.BeInvitedUsersModel;
import com.zalbenex.chudictionaryandroid.model.CharactersListModel;
import com.zalbenex.chudictionaryandroid.model.CharactersModel;
import com.zalbenex.chudictionaryandroid.model.CharactersTwoModel;
import com.zalbenex.chudictionaryandroid.model.CharactersWordModel;
import com.zalbenex.chudictionaryandroid.model.ChineseCharacterModel;
import com.zalbenex.chudictionaryandroid.model.ComponentDetails;
import com.zalbenex.chudictionaryandroid.model.DirctionaryListModel;
import com.zalbenex.chudictionaryandroid.model.DirectoryDetailModel;
import com.zalbenex.chudictionaryandroid.model.DownLoadPdfModel;
import com.zalbenex.chudictionaryandroid.model.GameLevelsModel;
import com.zalbenex.chudictionaryandroid.model.MLanguage;
import com.zalbenex.chudictionaryandroid.model.MemberUpgradeModel;
import com.zalbenex.chudictionaryandroid.model.ParamInfoModel;
import com.zalbenex.chudictionaryandroid.model.PartyInfoModel;
import com.zalbenex.chudictionaryandroid.model.PayResultModel;
import com.zalbenex.chudictionaryandroid.model.PinYinCharactersModel;
import com.zalbenex.chudictionaryandroid.model.PinYinDirectoryModel;
import com.zalbenex.chudictionaryandroid.model.ScoreModel;
import com.zalbenex.chudictionaryandroid.model.SearchData;
import com.zalbenex.chudictionaryandroid.model.StrokesComponentInfo;
import com.zalbenex.chudictionaryandroid.model.StrokesCornerDetailsInfo;
import com.zalbenex.chudictionaryandroid.model.StructureDetailModel;
import com.zalbenex.chudictionaryandroid.model.VoiceListModel;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface DyService {

    /**
     * 登录
     */
    @POST("app_zidian/api/login")
    Flowable<BaseModel<BaseInfoModel>> login(@Body RequestBody body);

    /**
     * 第三方登录
     */
    @POST("app_zidian/api/third_login")
    Flowable<BaseModel<BaseInfoModel>> thirdLogin(@Body RequestBody body);
    @POST("app_zidian/api/delete")
        Flowable<BaseModel<BaseInfoModel>> loginDelete(@Body RequestBody body);
    /**
     * With the standard RxJava 2 adapter, a reply with a non-2xx HTTP status reaches the
     * subscriber's onError as an HttpException instead of being parsed, so a BaseModel is built
     * only for 2xx replies. Network failures also end in onError. This holds for every Flowable
     * method in the interface, not just this one.
     */
    @POST("app_zidian/api/tourist_login")
        Flowable<BaseModel<BaseInfoModel>> touristLogin(@Body RequestBody body);
    /**
     * Only tells the server; nothing stored on the device changes. The saved session keys live in
     * User, and in this code only User.logoutSuccess clears them. A logout that should also forget
     * the local session therefore needs that call as well.
     */
    @POST("app_zidian/api/login_out")
        Flowable<BaseModel<BaseInfoModel>> loginOut(@Body RequestBody body);

    /**
     * 获取版本信息
     */
    @POST("app_zidian/api/app_version")
    Flowable<BaseModel<ParamInfoModel>> getVersion(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("app_zidian/api/register")
    Flowable<BaseModel> registered(@Body RequestBody body);

    /**
     * 提交注册信息
     */
    @POST("app_zidian/api/submit_user_pwd")
    Flowable<BaseModel<BaseInfoModel>> submitUserPwd(@Body RequestBody body);

    /**
     * 发送验证码
     */
    @POST("app_zidian/api/get_mail_code")
    Flowable<BaseModel<BaseInfoModel>> getMailCode(@Body RequestBody body);

    /**
     * 获取验证码
     */
    @POST("app_zidian/api/captchaImage/register")
    Flowable<BaseModel> captchaImage(@Body RequestBody body);

    /**
     * 根据拼音获取汉字
     */
    @POST("app_pinyin/api/chinese_character_by_pinyin")
    Flowable<BaseModel<ChineseCharacterModel>> getChineseCharacterByPinYin(@Body RequestBody body);

    /**
     * 根据笔画检索汉字
     */
    @POST("app_zidian/api/strokes_list")
    Flowable<BaseModel<List<CharactersModel>>> getStrokesList(@Body RequestBody body);

    /**
     * 根据笔画检索部首
     */
    @POST("app_zidian/api/strokes_search_component")
    Flowable<BaseModel<CharactersListModel>> getStrokesSearchComponent(@Body RequestBody body);
    /**
     * 根据笔画检索汉字
     */
    @POST("app_zidian/api/strokes_list")
    Flowable<BaseModel<List<CharactersWordModel>>> getStrokesWordList(@Body RequestBody body);

    /**
     * 单个部首检索
     */
    @POST("app_zidian/api/single_component_character")
    Flowable<BaseModel<CharactersTwoModel>> getSingleComponentCharacter(@Body RequestBody body);
    /**
     * 多个部首检索
     */
    @POST("app_zidian/api/many_component_character")
    Flowable<BaseModel<CharactersTwoModel>> getManyComponentCharacter(@Body RequestBody body);

    /**
     * 拼音查找汉字
     */
    @POST("app_pinyin/api/pinyin_find_character")
    Flowable<BaseModel<PinYinCharactersModel>> getPinyinFindCharacter(@Body RequestBody body);


    /**
     * 获取部件详情
     */
    @POST("app_zidian/api/component_details")
    Flowable<BaseModel<ComponentDetails>> getComponentDetails(@Body RequestBody body);
    /**
     * 获取文字结构图详情
     */
    @POST("app_structure/api/structure_details")
    Flowable<BaseModel<StructureDetailModel>> getStructureDetails(@Body RequestBody body);

    //字典
    /**
     * 获取字词句列表
     */
    @POST("app_zidian/api/directory_list")
    Flowable<BaseModel<DirctionaryListModel>> getDirectoryList(@Body RequestBody body);

    /**
     * 获取语言列表
     */
    @POST("app_zidian/api/get_language")
    Flowable<BaseModel<List<MLanguage>>> getLanguage(@Body RequestBody body);

    /**
     * 获取仓库列表
     */
    @POST("app_zidian/api/get_party_list")
    Flowable<BaseModel<PartyInfoModel>>  getPartyList(@Body RequestBody body);

    //详情

    @POST("app_zidian/api/video_details")
    Flowable<BaseModel<DirctionaryListModel>>  getVideoList(@Body RequestBody body);

    /**
     * 搜索
     */
    @POST("app_zidian/api/user_search")
    Flowable<BaseModel<List<SearchData>>> userSearch(@Body RequestBody body);

    /**
     * 搜索列表
     */
    @POST("app_zidian/api/search_list")
    Flowable<BaseModel<SearchData>> searchList(@Body RequestBody body);

    /**
     * 删除搜索记录
     */
    @POST("app_zidian/api/del_search")
    Flowable<BaseModel> delSearch(@Body RequestBody body);

    /**
     * 汉字详情
     */
    @POST("app_zidian/api/character_details")
    Flowable<BaseModel<DirectoryDetailModel>> getCharacterDetails(@Body RequestBody body);

    /**
     * 字接结构每天收口
     */
    @POST("app_structure/api/structure_game_levels")
    Flowable<BaseModel<GameLevelsModel>> structureGameLevels(@Body RequestBody body);

    /**
     * 字接结构关卡详情
     */
    @POST("app_structure/api/structure_game_level_details")
    Flowable<BaseModel<GameLevelsModel>> structureGameLevelDetails(@Body RequestBody body);

    /**
     * 字接结构闯关检查
     */
    @POST("app_structure/api/structure_game_check")
    Flowable<BaseModel<GameLevelsModel>> structureGameCheck(@Body RequestBody body);
    /**
     * 汉字每天收口
     */
    @POST("app_zidian/api/character_game_levels")
    Flowable<BaseModel<GameLevelsModel>> getCharacterGameLevels(@Body RequestBody body);
    /**
     * 汉字关卡详情
     */
    @POST("app_zidian/api/character_game_level_detail")
    Flowable<BaseModel<GameLevelsModel>> getCharacterGameLevelDetail(@Body RequestBody body);

    /**
     * 汉字闯关检查
     */
    @POST("app_zidian/api/character_game_check")
    Flowable<BaseModel<GameLevelsModel>> doWordGameCheck(@Body RequestBody body);

    //收藏
    /**
     * 是否用户收藏
     */
    @POST("app_zidian/api/user_collect")
    Flowable<BaseModel<DirectoryDetailModel>> getUserCollect(@Body RequestBody body);

    /**
     * 用户收藏列表
     */
    @POST("app_zidian/api/user_collect_list")
    Flowable<BaseModel<BeInvitedUsersModel>> getUserCollectList(@Body RequestBody body);

    /**
     * 用户学过
     */
    @POST("app_zidian/api/user_learn")
    Flowable<BaseModel<DirectoryDetailModel>>  getUserLearn(@Body RequestBody body);
    /**
     * 笔画详情
     */
    @POST("app_strokes/api/strokes_details")
    Flowable<BaseModel<DirectoryDetailModel>> getStrokesDetails(@Body RequestBody body);
    /**
     * 笔画部件详情
     */
    @POST("app_strokes/api/strokes_component_details")
    Flowable<BaseModel<StrokesComponentInfo>> getStrokesComponentDetails(@Body RequestBody body);
    /**
     * Unlike getStrokesDetails and getStrokesComponentDetails, which each read a single object,
     * this method and getStrokesMoreCharacteRDetails expect the payload to be a list of
     * StrokesCornerDetailsInfo. The declared payload type alone decides how a reply is read. For
     * example, getStrokesList and getStrokesWordList post to the same strokes_list path, yet parse
     * the reply as lists of CharactersModel and CharactersWordModel respectively.
     */
    @POST("app_strokes/api/strokes_corner_details")
    Flowable<BaseModel<List<StrokesCornerDetailsInfo>>>  getStrokesCornerDetails(@Body RequestBody body);
    /**
     * Same payload shape and element type as getStrokesCornerDetails, so the same list handling
     * serves both. Only the path segment after app_strokes/api/ differs. A change to
     * StrokesCornerDetailsInfo alters how both replies are parsed.
     */
    @POST("app_strokes/api/strokes_more_character_details")
    Flowable<BaseModel<List<StrokesCornerDetailsInfo>>>  getStrokesMoreCharacteRDetails(@Body RequestBody body);
    /**
     * 用户学习列表
     */
    @POST("app_zidian/api/user_learn_list")
    Flowable<BaseModel<BeInvitedUsersModel>>  getUserLearnList(@Body RequestBody body);

    /**
     * 拼音把字数列表
     */
    @POST("app_pinyin/api/pinyin_detail")
    Flowable<BaseModel<PinYinDirectoryModel>>  getPinYinDirectoryDetailById(@Body RequestBody body);

    /**
     * 拼音查找把字详情展示字列表
     */
    @POST("app_pinyin/api/pinyin_find_details")
    Flowable<BaseModel<PinYinDirectoryModel>>  getPinyinFindDetails(@Body RequestBody body);

    /**
     * 根据拼音获取：以内容查找列表
     */
    @POST("app_pinyin/api/more_chinese_character_by_pinyin")
    Flowable<BaseModel<PinYinDirectoryModel>>  getMoreChineseCharacterByPinYin(@Body RequestBody body);

    /**
     * 拼音关卡列表
     */
    @POST("app_pinyin/api/pinyin_games_levels")
    Flowable<BaseModel<GameLevelsModel>> getMoreGameLevels(@Body RequestBody body);

    /**
     * 拼音关卡详情
     */
    @POST("app_pinyin/api/pinyin_games_level_detail")
    Flowable<BaseModel<GameLevelsModel>> getMoreGameLevelDetail(@Body RequestBody body);

    /**
     * 拼音闯关检查
     */
    @POST("app_pinyin/api/pinyin_games_check")
    Flowable<BaseModel<GameLevelsModel>> doGameCheck(@Body RequestBody body);

    /**
     * 试用内容
     */
    @POST("app_zidian/api/free_scope")
    Flowable<BaseModel<DirectoryDetailModel>> getFreeScope(@Body RequestBody body);
    /**
     * 上传文件
     */
    @POST("commonUpload")
    @Multipart
    Flowable<BaseModel>  uploadFile(@Part MultipartBody.Part file, @Query("uid") String uid, @Query("appType") String appType);

    /**
     * 获取推荐人详情
     */
    @POST("app_zidian/api/distribution/my_invite")
    Flowable<BaseModel<BaseInfoModel>> getMyInvite(@Body RequestBody body);

    /**
     * 获取记录
     */
    @POST("app_zidian/api/distribution/user_income")
    Flowable<BaseModel<BeInvitedUsersModel>> getUserIncome(@Body RequestBody body);

    /**
     * 获取参数
     */
    @POST("app_zidian/api/get_param")
    Flowable<BaseModel<ParamInfoModel>> getParam(@Body RequestBody body);

    /**
     * 获取被邀请人列表
     */
    @POST("app_zidian/api/distribution/invited_users")
    Flowable<BaseModel<BeInvitedUsersModel>> getBeInvitedUsers(@Body RequestBody body);

    /**
     * 用户提现
     */
    @POST("app_zidian/api/distribution/user_cash_out")
    Flowable<BaseModel<BaseInfoModel>> doUserCashOut(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("app_zidian/api/edit_pwd")
    Flowable<BaseModel<BaseInfoModel>> editPwd(@Body RequestBody body);
    /**
     * 用户信息
     */
    @POST("app_zidian/api/user_info")
    Flowable<BaseModel<BaseInfoModel>> getUserInfo(@Body RequestBody body);
    /**
     * 用户分数
     */
    @POST("app_zidian/api/user_score_detail")
    Flowable<BaseModel<ScoreModel>> getUserScoreDetail(@Body RequestBody body);
    /**
     * 用户编辑信息
     */
    @POST("app_zidian/api/edit_user_info")
    Flowable<BaseModel<BaseInfoModel>> editUserInfo(@Body RequestBody body);

    /**
     * 查询语音商品列表
     */
    @POST("app_zidian/api/voice_buy_list")
    Flowable<BaseModel<VoiceListModel>> getVoiceBuyList(@Body RequestBody body);
    /**
     * 查询充值商品列表
     */
    @POST("app_zidian/api/recharge_buy_list")
    Flowable<BaseModel<VoiceListModel>> getRechargeBuyList(@Body RequestBody body);
    /**
     * 查询会员购买列表
     */
    @POST("app_zidian/api/member_buy_list")
    Flowable<BaseModel<MemberUpgradeModel>> getMemberBuyList(@Body RequestBody body);

    /**
     * 查询积分商品列表
     */
    @POST("app_zidian/api/score_buy_list")
    Flowable<BaseModel<ScoreModel>> getScoreBuyList(@Body RequestBody body);
    /**
     * 购买语音商品
     */
    @POST("app_zidian/api/buy_voice")
    Flowable<BaseModel<PayResultModel>> getBuyVoice(@Body RequestBody body);

    /**
     * 创建订单
     */
    @POST("app_zidian/api/create_order")
    Flowable<BaseModel<PayResultModel>> createOrder(@Body RequestBody body);

    /**
     * 谷歌支付回调
     */
    @POST("app_zidian/api/google_pay_callback")
    Flowable<BaseModel<PayResultModel>> googlePayCallback(@Body RequestBody body);

    /**
     * 生成PDF 汉字展示/收口
     */
    @POST("app_zidian/api/share_and_download/pdf_character_download")
    Flowable<BaseModel<DirectoryDetailModel>> pdfDownload(@Body RequestBody body);
    /**
     * 生成PDF 汉字展示
     */
    @POST("app_zidian/api/share_and_download/pdf_character_preview")
    Flowable<BaseModel<DownLoadPdfModel>> getPdfCharacterPreview(@Body RequestBody body);

    /**
     * 生成PDF 拼音收口
     */
    @POST("app_pinyin/api/share_and_download/pdf_pinyin_download")
    Flowable<BaseModel<DirectoryDetailModel>> getPdfPinyinDownload(@Body RequestBody body);
    /**
     * 生成PDF 笔画收口
     */
    @POST("app_strokes/api/share_and_download/pdf_strokes_download")
    Flowable<BaseModel<DirectoryDetailModel>> getPdfStrokesDownload(@Body RequestBody body);
    /**
     * 生成PDF 字接收口
     */
    @POST("app_strokes/api/share_and_download/pdf_structure_download")
    Flowable<BaseModel<DirectoryDetailModel>> pdfStructureDownload(@Body RequestBody body);

    /**
     * 分享汉字连接
     */
    @POST("app_zidian/api/share_and_download/share_character_url")
    Flowable<BaseModel<DirectoryDetailModel>> getShareUrl(@Body RequestBody body);

    /**
     * 分享拼音连接
     */
    @POST("app_pinyin/api/share_and_download/share_pinyin_url")
    Flowable<BaseModel<DirectoryDetailModel>> getSharePinyinURL(@Body RequestBody body);

}
