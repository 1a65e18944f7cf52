/*
 * Holds the app's shared settings and text as public static fields: UI message strings, small int
 * codes, query-string fragments and the full set of server endpoint URLs. Every endpoint URL is
 * built once, during class initialization, by joining use_ip, then "API&c=", then a controller and
 * action pair. None of the fields is final, so any class can reassign any of them, and the new
 * value is seen by every later reader in the process. Reassigning use_ip alone leaves every
 * endpoint pointing at the old host. chage() rebuilds interfaceheadtest and then each endpoint
 * from the current use_ip, so a host switch means setting use_ip first and calling chage() before
 * later requests read the URLs.
 */
package com.valneria.utills;

/**
 * Has only static members, so there is no per-object state and the constructor is never needed to
 * reach any value.
 */
public class ConstantUtill {
    /**
     * Starts false at class load and, being static and non-final, keeps whatever value the last
     * writer gave it for the rest of the process.
     */
    public static boolean isedit = false;

    /**
     * Starts as null and stays null until some caller assigns it, so every reader must handle the
     * null case.
     */
    public static String address=null;

    /**
     * User-facing message texts; a reassignment anywhere changes the text for every later reader,
     * because they are shared statics.
     */
    public static String CHECK_NETWORK = "当前网络连接不可用，请检查网络连接";
    public static String EXIT_APP = "再按一次返回键退出";

    /*
     * 数字规范
     * */
    public static int NUMBER_TWO = 1;
    public static int NUMBER_THREE = 2;
    public static int NUMBER_FOUR = 3;

    /*
     * 购物车
     *
     * */
    // 购物车没有商品
    public static String SHOPPING_NULL = "没有商品";

    /**
     * 超级市场
     */
    public static int START = 1111;
    /**
     * The four int codes all differ (1111, 2222, 3333, 4444), so no two are equal when compared
     * with each other.
     */
    public static int RESULT = 2222;
    public static int START_ONE = 3333;
    public static int RESULT_ONE = 4444;
    /**
     * Each fragment opens with "&", so it is appended to a URL that already carries a "?" query,
     * and the value follows directly after "="; for example SUPERMAKETINDEXFIEST plus an id of 5
     * gives "&first_cat_id=5".
     */
    public static String SUPERMAKETINDEXFIEST = "&first_cat_id=";
    public static String SUPERMAKETINDEXSECOND = "&third_cat_id=";
    public static String SUPERMAKETORDER = "&orderby=";
    public static String SUPERMAKET_PAGE_ID = "&pageid=";
    public static String NO_MORE_DATA = "没有更多数据";
    //权限请求
    public static int permission_code = 111;

    /*
    *
    *订单状态
    * */
    public static String WAITPAY = "待付款";
    public static String WAITRECEVIE = "待收货";
    public static String WAITEVALUATE = "待评价";
    public static String GOPAY = "去付款";
    public static String GORECEVIE = "取消订单";
    public static String GOEVALUATE = "去评价";
    public static String COMPLETE = "完成";
    public static String DELETE = "删除";




    /**
     * 购物车
     *
     * **/
    // str 已选
    public static String SELECTED = "已选:";
    public static String PIECE = "件";
    public static String SETTLE_ACCOUNTS = "结算";
    // 合计
    public static String TOTAL = "合计:￥";
    /**
     * Has the same two-decimal shape that Utill.get_two_float produces; for example
     * get_two_float(0) returns "0.00", so an empty total reads the same as a computed one.
     */
    public static String ZERO = "0.00";
    public static String EDIT = "编辑";
    public static String STR_DEL = "结算";
    public static String DEL_ZERO = "删除";
    /**
     * 接口地址
     */
    public static String interfaceheadfortext_ip = "http://203.0.113.1/qjh1.0/index.php?m=API&c=";
    public static String interfacehead = "http://203.0.113.2/qjh1.0/index.php?m=API&c=";
    public static String interfaceheadfortest_web = "http://test.api.example/qjh1.0/index.php?m=API&c=";
    public static String interfacehead_web="";

    /**
     * Root of every endpoint URL below. Reassigning it on its own rebuilds nothing, so it must be
     * followed by a call to chage().
     */
    public static String use_ip = "https://203.0.113.2/qjh1.0/index.php?m=";

    /**
     * Derived once at class load. Static initializers run in textual order, so this line must stay
     * below use_ip and above every endpoint field that reads it. It does not follow later changes
     * to use_ip unless chage() runs.
     */
    public static String interfaceheadtest = use_ip + "API&c=";

    /**
     * Each endpoint is interfaceheadtest plus "Controller&a=action"; for example LOG_IN is use_ip
     * + "API&c=" + "User&a=login". The value is fixed at class load. Code that copied a URL string
     * before chage() ran keeps the old one.
     */
    public static String FIRSTCLASSIFYURL = interfaceheadtest + "Goods&a=firstCate";//一级分类
    public static String SECONDCLASSIFYURL = interfaceheadtest + "Goods&a=secondCate";//二级分类
    public static String THREEDCLASSIFYURL = interfaceheadtest + "Goods&a=goodsInfo";//三级分类商品信息
    public static String LOG_IN = interfaceheadtest + "User&a=login";//登录
    public static String GET_AUTH_CODE = interfaceheadtest + "Reg&a=sendSms";//短信验证码
    public static String REGISTER = interfaceheadtest + "User&a=register";//注册
    public static String USERINFO = interfaceheadtest + "User&a=userInfo";//用户资料
    public static String REVISENICKNAME = interfaceheadtest + "User&a=reviseNickname";//修改用户资料（昵称，性别）
    public static String REVISESHOP = interfaceheadtest + "User&a=reviseShop";//跟换门店
    public static String ORDER = interfaceheadtest + "Order&a=order";//下单
    public static String DEALORDER = interfaceheadtest + "Order&a=dealOrderAndroid";//处理支付
    public static String ORDERsuccess = interfaceheadtest + "PayAlibaba&a=pay";//订单成功初始化支付宝支付信息
    public static String ADDADDRESS = interfaceheadtest + "Address&a=addAddressAndroid";//添加收货信息
    public static String DELADDRESS = interfaceheadtest + "Address&a=delAddress";//删除收货信息
    public static String UPDATEADDRESS = interfaceheadtest + "Address&a=updateAddressAndroid";//修改收货信息
    public static String DEFAULTADDRESS = interfaceheadtest + "Address&a=defaultAddress";//设置默认地址
    public static String VIEWADDRESS = interfaceheadtest + "Address&a=viewAddressAndroid";//收货地址列表
    public static String VIEWCART = interfaceheadtest + "Cart&a=viewCart";//获取用户购物车信息
    public static String ADDCARTANDROID = interfaceheadtest + "Cart&a=addCartAndroid";//增加购物车商品
    public static String FORGETPASSWORD = interfaceheadtest + "User&a=forgetPassword";//忘记密码提交
    public static String REVISEPASSWORD = interfaceheadtest + "User&a=revisePassword";//修改密码
    public static String DELCART = interfaceheadtest + "Cart&a=delCartAndroid";//删除购物车
    public static String SETPAYPASSWORDANDROID = interfaceheadtest + "Payment&a=setPayPasswordAndroid";//设置支付密码
    public static String REVISEPAYPASSWOED = interfaceheadtest + "Payment&a=revisePayPassword";//修改支付密码
    public static String FORGETPAYPASSWOED = interfaceheadtest + "Payment&a=forgetPayPassword";//忘记支付密码
    public static String VIEWPAYMENT = interfaceheadtest + "Payment&a=viewPayment1";//钱包信息
    public static String VIEWINVITECODE = interfaceheadtest + "User&a=viewInviteCode";//获取邀请码
    public static String USERRELATION = interfaceheadtest + "UserRelation&a=userRelation";//查看我的邀请二级好友
    public static String GOODSSEARCH = interfaceheadtest + "GoodsSearch&a=goodsSearch";//按关键字搜索商品
    public static String ONEGOODSINFO = interfaceheadtest + "Goods&a=oneGoodsInfo";//商品详情
    public static String RECOMMEND = interfaceheadtest + "Finance&a=recommend";//推荐明细
    public static String REVISEHEAD = interfaceheadtest + "Hnihao&a=reviseHead2";//修改头像
    public static String REWARD = interfaceheadtest + "Finance&a=reward";//奖励账户
    public static String GETREWARD = interfaceheadtest + "Finance&a=getreward";//从奖励账户提到现金账户
    public static String GOODSFIND = interfaceheadtest + "GoodsFind&a=goodsFind";//根据条形码查询商品
    public static String RECHARGE = interfaceheadtest + "Recharge&a=recharge";//充值提交
    public static String CHANGE = interfaceheadtest + "Change&a=change";//转账提交
    public static String ANNAL = interfaceheadtest + "Annal&a=annal";//账号记录
    public static String Version = interfaceheadtest + "Version&a=version";//版本
    public static String YHPRICE = interfaceheadtest + "Yh&a=yhAndroid";//享受立降额度，享更多优惠
    public static String NEWS = interfaceheadtest + "News&a=news";//消息列表
    public static String NEWSONE = interfaceheadtest + "News&a=newsOne";//消息查看与删除
    public static String NEWSCONTENT = interfaceheadtest + "News&a=newsContent";//消息查看与删除
    public static String CATE = interfaceheadtest + "History&a=cate";//查询全部分类
    public static String TIME = interfaceheadtest + "Tool&a=time";//获取服务器时间戳
    public static String ORDERREFUND = interfaceheadtest + "Order&a=orderrefund";//订单退款
    public static String QZGX = interfaceheadtest + "Version&a=qzgx";
    public static String MONTH = interfaceheadtest + "Ranking&a=month";//查询本机上月完成的订单金额
    public static String QUARTER = interfaceheadtest + "Ranking&a=quarter";//查询本机上季度完成的订单金额
    public static String YEAR = interfaceheadtest + "Ranking&a=year";//查询本机今年完成的订单金额
    public static String ALWAYSBUY = interfaceheadtest + "History&a=search";//经常购买
    public static String InvitationCode = interfaceheadtest + "UserRelation&a=userUrl";//邀请码
    public static String COUPON = interfaceheadtest + "Coupon&a=coupon";//领取优惠券
    public static String Lottery = interfaceheadtest + "Lottery&a=lottery";//中奖名单
    public static String GetLottery = interfaceheadtest + "Lottery&a=detail";
    public static String SignIn = interfaceheadtest + "Sign&a=sign";//签到
    public static String YHQ = interfaceheadtest + "Yhj&a=index";//优惠券列表
    public static String LotteryActivity = interfaceheadtest + "Lottery&a=open";//中奖名单页
    public static String LuckBack = interfaceheadtest + "Bg&a=bg";//签到返回图片
    /**
     * Re-derives every URL field from the current use_ip. The fields are rewritten one by one with
     * no locking, so this must run after use_ip is reassigned and before other code reads the
     * endpoints.
     */
    public static void chage() {
        // Must be rebuilt first. Every assignment below concatenates this field, so running them
        // before it would reuse the old prefix.
        interfaceheadtest = use_ip + "API&c=";

        // This list mirrors the field initializers one for one. An endpoint added above but not
        // here keeps its class-load host after a switch.
        FIRSTCLASSIFYURL = interfaceheadtest + "Goods&a=firstCate";//一级分类
        SECONDCLASSIFYURL = interfaceheadtest + "Goods&a=secondCate";//二级分类
        THREEDCLASSIFYURL = interfaceheadtest + "Goods&a=goodsInfo";//三级分类商品信息
        LOG_IN = interfaceheadtest + "User&a=login";//登录
        GET_AUTH_CODE = interfaceheadtest + "Reg&a=sendSms";//短信验证码
        REGISTER = interfaceheadtest + "User&a=register";//注册
        USERINFO = interfaceheadtest + "User&a=userInfo";//用户资料
        REVISENICKNAME = interfaceheadtest + "User&a=reviseNickname";//修改用户资料（昵称，性别）
        REVISESHOP = interfaceheadtest + "User&a=reviseShop";//跟换门店
        ORDER = interfaceheadtest + "Order&a=order";//下单
        DEALORDER = interfaceheadtest + "Order&a=dealOrderAndroid";//处理支付
        ORDERsuccess = interfaceheadtest + "PayAlibaba&a=pay";//订单成功初始化支付宝支付信息
        ADDADDRESS = interfaceheadtest + "Address&a=addAddressAndroid";//添加收货信息
        DELADDRESS = interfaceheadtest + "Address&a=delAddress";//删除收货信息
        UPDATEADDRESS = interfaceheadtest + "Address&a=updateAddressAndroid";//修改收货信息
        DEFAULTADDRESS = interfaceheadtest + "Address&a=defaultAddress";//设置默认地址
        VIEWADDRESS = interfaceheadtest + "Address&a=viewAddressAndroid";//收货地址列表
        VIEWCART = interfaceheadtest + "Cart&a=viewCart";//获取用户购物车信息
        ADDCARTANDROID = interfaceheadtest + "Cart&a=addCartAndroid";//增加购物车商品
        FORGETPASSWORD = interfaceheadtest + "User&a=forgetPassword";//忘记密码提交
        REVISEPASSWORD = interfaceheadtest + "User&a=revisePassword";//修改密码
        DELCART = interfaceheadtest + "Cart&a=delCartAndroid";//删除购物车
        SETPAYPASSWORDANDROID = interfaceheadtest + "Payment&a=setPayPasswordAndroid";//设置支付密码
        REVISEPAYPASSWOED = interfaceheadtest + "Payment&a=revisePayPassword";//修改支付密码
        FORGETPAYPASSWOED = interfaceheadtest + "Payment&a=forgetPayPassword";//忘记支付密码
        VIEWPAYMENT = interfaceheadtest + "Payment&a=viewPayment1";//钱包信息
        VIEWINVITECODE = interfaceheadtest + "User&a=viewInviteCode";//获取邀请码
        USERRELATION = interfaceheadtest + "UserRelation&a=userRelation";//查看我的邀请二级好友
        GOODSSEARCH = interfaceheadtest + "GoodsSearch&a=goodsSearch";//按关键字搜索商品
        ONEGOODSINFO = interfaceheadtest + "Goods&a=oneGoodsInfo";//商品详情
        RECOMMEND = interfaceheadtest + "Finance&a=recommend";//推荐明细
        REVISEHEAD = interfaceheadtest + "Hnihao&a=reviseHead2";//修改头像
        REWARD = interfaceheadtest + "Finance&a=reward";//奖励账户
        GETREWARD = interfaceheadtest + "Finance&a=getreward";//从奖励账户提到现金账户
        GOODSFIND = interfaceheadtest + "GoodsFind&a=goodsFind";//根据条形码查询商品
        RECHARGE = interfaceheadtest + "Recharge&a=recharge";//充值提交
        CHANGE = interfaceheadtest + "Change&a=change";//转账提交
        ANNAL = interfaceheadtest + "Annal&a=annal";//账号记录
        Version = interfaceheadtest + "Version&a=version";//版本
        YHPRICE = interfaceheadtest + "Yh&a=yhAndroid";//享受立降额度，享更多优惠
        NEWS = interfaceheadtest + "News&a=news";//消息列表
        NEWSONE = interfaceheadtest + "News&a=newsOne";//消息查看与删除
        NEWSCONTENT = interfaceheadtest + "News&a=newsContent";//消息查看与删除
        CATE = interfaceheadtest + "History&a=cate";//查询全部分类
        TIME = interfaceheadtest + "Tool&a=time";//获取服务器时间戳
        ORDERREFUND = interfaceheadtest + "Order&a=orderrefund";//订单退款
        QZGX = interfaceheadtest + "Version&a=qzgx";
        MONTH = interfaceheadtest + "Ranking&a=month";//查询本机上月完成的订单金额
        QUARTER = interfaceheadtest + "Ranking&a=quarter";//查询本机上季度完成的订单金额
        YEAR = interfaceheadtest + "Ranking&a=year";//查询本机今年完成的订单金额
        ALWAYSBUY = interfaceheadtest + "History&a=search";//经常购买
        InvitationCode = interfaceheadtest + "UserRelation&a=userUrl";//邀请码
        COUPON = interfaceheadtest + "Coupon&a=coupon";//领取优惠券
        Lottery = interfaceheadtest + "Lottery&a=lottery";//中奖名单
        GetLottery = interfaceheadtest + "Lottery&a=detail";
        SignIn = interfaceheadtest + "Sign&a=sign";//签到
        YHQ = interfaceheadtest + "Yhj&a=index";//优惠券列表
        LotteryActivity = interfaceheadtest + "Lottery&a=open";//中奖名单页
        LuckBack = interfaceheadtest + "Bg&a=bg";//签到返回图片
    }

}
