/*
 * Holds the server endpoint paths the client calls, as public static final strings grouped by
 * feature. Each value is a relative path with no scheme, host or leading slash, so it forms a full
 * address only once it is joined to a base elsewhere. The first segment picks the server module:
 * app_zidian for accounts, dictionary, orders and distribution, app_pinyin for pinyin lookups and
 * games, and app_strokes and app_structure for stroke and structure features. These are
 * compile-time constants, so Java inlines their values into the classes that use them, and those
 * classes must be rebuilt when a value changes.
 */
package com.zalbenex.chudictionaryandroid.net;

/**
 * The class has no instance state, so its members are read through the class name.
 */
public class HttpUrls {

    /*login*/
    public static final String LOGIN_LOGIN = "app_zidian/api/login";
    /**
     * Differs from LOGIN_LOGIN only in the last segment, so a change to the shared prefix must be
     * made in both.
     */
    public static final String LOGIN_OUT = "app_zidian/api/login_out";
    /**
     * Account deletion sits under the same app_zidian/api prefix as login and logout.
     */
    public static final String LOGIN_DELETE = "app_zidian/api/delete";
    /*文件上传*/
    public static final String COMMON_UPLOAD = "commonUpload";
    /*用戶注册*/
    public static final String REGISTER = "app_zidian/api/register";

    //邮箱验证码
    public static final String GET_MAIL_CODE = "app_zidian/api/get_mail_code";

    //版本 （分类）
    public static final String DIRECTORY_LIST = "app_zidian/api/directory_list";

    //字
    public static final String CHARACTER_DETAILS = "app_zidian/api/character_details";
    //字的部件
    public static final String COMPONENT_DETAILS = "app_zidian/api/component_details";
    //搜索
    public static final String USER_SEARCH = "app_zidian/api/user_search";
    //搜索词
    public static final String SEARCH_LIST = "app_zidian/api/search_list";
    //免费范围
    public static final String FREE_SCOPE = "app_zidian/api/free_scope";
    //视频
    public static final String VIDEO_DETAILS = "app_zidian/api/video_details";

    //学习
    public static final String USER_LEARN = "app_zidian/api/user_learn";
    /**
     * The plain and _list forms of learn, and of collect below, are separate endpoints with their
     * own paths.
     */
    public static final String USER_LEARN_LIST = "app_zidian/api/user_learn_list";

    //收藏
    public static final String USER_COLLECT = "app_zidian/api/user_collect";
    /**
     * Follows the same plain-plus-list pairing as USER_LEARN and USER_LEARN_LIST.
     */
    public static final String USER_COLLECT_LIST = "app_zidian/api/user_collect_list";

    //游戏
    public static final String CHARACTER_GAME_LEVELS = "app_zidian/api/character_game_levels";
    /**
     * Detail for a single level, used alongside CHARACTER_GAME_LEVELS.
     */
    public static final String CHARACTER_GAME_LEVEL_DETAIL = "app_zidian/api/character_game_level_detail";
    //获取参数
    public static final String GET_PARAM = "app_zidian/api/get_param";
    //仍今交互约课
    public static final String GET_PARTY_LIST = "app_zidian/api/get_party_list";

    //获取个人信息
    public static final String GET_USER_INFO = "app_zidian/api/user_info";

    //修改个人信息
    public static final String EDIT_USER_INFO = "app_zidian/api/edit_user_info";
    //修改密码
    public static final String EDIT_PWD = "app_zidian/api/edit_pwd";
    //专辑

    public static final String BUY_VOICE = "app_zidian/api/buy_voice";

    //解锁组部件详情
    public static final String SINGLE_COMPONENT_CHARACTER = "app_zidian/api/single_component_character";
    //解锁笔顺骨架
    public static final String MANY_COMPONENT_CHARACTER = "app_zidian/api/many_component_character";

    //激活code
    public static final String SUBMIT_USER_PWD = "app_zidian/api/submit_user_pwd";
    //获取语言
    public static final String GET_LANGUAGE = "app_zidian/api/get_language";
    //创建订单
    public static final String CREATE_ORDER = "app_zidian/api/create_order";
    //google支付回调
    public static final String GOOGLE_PAY_CALLBACK = "app_zidian/api/google_pay_callback";

    //购买列表
    public static final String MEMBER_BUY_LIST = "app_zidian/api/member_buy_list";
    /**
     * Voice, recharge and score lists share the prefix of MEMBER_BUY_LIST and differ only in the
     * first word of the last segment.
     */
    public static final String VOICE_BUY_LIST = "app_zidian/api/voice_buy_list";
    public static final String RECHARGE_BUY_LIST = "app_zidian/api/recharge_buy_list";
    public static final String SCORE_BUY_LIST = "app_zidian/api/score_buy_list";

    //付费免费
    public static final String USER_SCORE_DETAIL = "app_zidian/api/user_score_detail";
    //app版本
    public static final String APP_VERSION = "app_zidian/api/app_version";

    //ppinyin部分接口
    public static final String GET_PINYIN_DIRECTORY_DETAIL_BYID = "app_pinyin/api/pinyin_detail";
    /**
     * Unlike the dictionary paths, these pinyin endpoints live under the app_pinyin module.
     */
    public static final String GET_CHINESE_CHARACTER_BYPINYIN = "app_pinyin/api/chinese_character_by_pinyin";
    /**
     * The more_ form is a separate endpoint from GET_CHINESE_CHARACTER_BYPINYIN, not a query
     * option on it.
     */
    public static final String GET_MORE_CHINESE_CHARACTER_BYPINYIN = "app_pinyin/api/more_chinese_character_by_pinyin";
    public static final String DO_GAME_CHECK = "app_pinyin/api/pinyin_games_check";//游戏检查 更多模块

    /*分销::*/
    public static final String GET_BEINVITED_USERS = "app_zidian/api/distribution/invited_users";
    /**
     * Distribution paths add a distribution segment after app_zidian/api, one level deeper than
     * the other account paths.
     */
    public static final String DO_USER_CASHOUT = "app_zidian/api/distribution/user_cash_out";
    public static final String GET_USER_INCOME = "app_zidian/api/distribution/user_income";
    public static final String GET_MYINVITE = "app_zidian/api/distribution/my_invite";

    //分享和下载:
    public static final String SHARE_CHARACTER_URL = "app_zidian/api/share_and_download/share_character_url";
    /**
     * Share and PDF paths take their module prefix from the feature, so pinyin ones use app_pinyin
     * and character ones use app_zidian, each followed by share_and_download.
     */
    public static final String PDF_DOWNLOAD = "app_zidian/api/share_and_download/pdf_character_download";
    public static final String SHARE_PINYIN_URL = "app_pinyin/api/share_and_download/share_pinyin_url";
    public static final String PDF_PINYIN_DOWNLOAD = "app_pinyin/api/share_and_download/pdf_pinyin_download";
    public static final String PDF_CHARACTER_PREVIEW = "app_zidian/api/share_and_download/pdf_character_preview";

    /*这里是笔顺部分接口：*/
    public static final String STROKES_LIST = "app_zidian/api/strokes_list";
    /**
     * Detail, corner, component and more-character stroke paths use app_strokes, while
     * STROKES_LIST above and STROKES_SEARCH_COMPONENT below keep the app_zidian prefix.
     */
    public static final String STROKES_DETAILS = "app_strokes/api/strokes_details";
    public static final String STROKES_CORNER_DETAILS = "app_strokes/api/strokes_corner_details";
    public static final String STROKES_COMPONENT_DETAILS = "app_strokes/api/strokes_component_details";
    public static final String STROKES_MORE_CHARACTER_DETAILS = "app_strokes/api/strokes_more_character_details";
    public static final String STROKES_SEARCH_COMPONENT = "app_zidian/api/strokes_search_component";
    /**
     * Nests share_and_download under app_strokes, like the other module downloads.
     */
    public static final String PDF_STROKES_DOWNLOAD = "app_strokes/api/share_and_download/pdf_strokes_download";

    //结构：
    public static final String STRUCTURE_DETAILS = "app_structure/api/structure_details";
    public static final String STRUCTURE_GAME_LEVELS = "app_structure/api/structure_game_levels";
    public static final String STRUCTURE_GAME_LEVEL_DETAILS = "app_structure/api/structure_game_level_details";
    /**
     * Deleting search history uses the app_zidian module even though it is declared among the
     * structure paths.
     */
    public static final String DEL_SEARCH = "app_zidian/api/del_search";
    /**
     * This structure download is under app_strokes, not app_structure, so a prefix change to
     * either module must check it.
     */
    public static final String PDF_STRUCTURE_DOWNLOAD = "app_strokes/api/share_and_download/pdf_structure_download";
    /**
     * Answer check for structure games, while pinyin games use DO_GAME_CHECK and character games
     * use WORD_DO_GAME_CHECK.
     */
    public static final String STRUCTURE_GAME_CHECK = "app_structure/api/structure_game_check";

    //注册验证码 ： app_zidian/api/captchaImage/register
    public static final String CAPTCHAIMAGE = "app_zidian/api/captchaImage/register";
    //拼音游戏
    public static final String GET_MORE_GAMES_LEVELS = "app_pinyin/api/pinyin_games_levels";

    /**
     * Level detail for pinyin games, used with GET_MORE_GAMES_LEVELS.
     */
    public static final String GET_MORE_GAMES_LEVEL_DETAIL = "app_pinyin/api/pinyin_games_level_detail";
    public static final String LEARN_DAY = "app_zidian/api/learn_day";
    /**
     * Answer check for character games under app_zidian, the counterpart of DO_GAME_CHECK in the
     * pinyin module.
     */
    public static final String WORD_DO_GAME_CHECK = "app_zidian/api/character_game_check";
    /**
     * Kept apart from PINYIN_FIND_CHARACTER below, which has its own path.
     */
    public static final String PINYIN_FIND_DETAILS = "app_pinyin/api/pinyin_find_details";
    //查找汉字
    public static final String PINYIN_FIND_CHARACTER = "app_pinyin/api/pinyin_find_character";
}
