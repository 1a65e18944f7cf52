/*
 * Turns JSON response strings into typed objects, one static method per response class, so callers
 * pass the raw body and read the result through getters. Every method builds a fresh Gson with
 * default settings and calls fromJson with the target class. Gson fills fields whose names equal
 * JSON keys, ignores extra keys, and leaves absent fields at null, 0 or false. No method catches
 * anything, so malformed JSON or a value of the wrong type reaches the caller as Gson's
 * JsonSyntaxException, while a null or empty input yields null.
 */
package com.valneria.jsonObject;

import com.valneria.JSONforaddress.DataForaddreaaview;
import com.valneria.JSlist.DataforJSlist;
import com.valneria.JsonforAlwaysbuyClassify.AlwaysbuyClassify;
import com.valneria.JsonforAlwaysbuyClassify.AlwaysbuyGoods;
import com.valneria.JsonforBuyerList.DataforBuyerList;
import com.valneria.JsonforMessage.MessageInfo;
import com.valneria.JsonforMessageDetails.MessageDetailsInfo;
import com.valneria.JsonforOnegoodsinfo.OneGoodInfo;
import com.valneria.JsonforOrder.DataOrdercheck;
import com.valneria.JsonforPayment.DataForPayment;
import com.valneria.JsonforRechargeHistory.RechargeHistory;
import com.valneria.JsonforRecommend.DataforRecommend;
import com.valneria.JsonforScan.DataforScan;
import com.valneria.JsonforSign_in.JsonforSign;
import com.valneria.JsonforVersion.DataforVersion;
import com.valneria.Jsonforcart.DataforviewCart;
import com.valneria.Jsonforfirsrgoodcate.DataContextFirstClassify;
import com.valneria.Jsonforreward.Dataforreward;
import com.valneria.Jsonforsecondgoodcate.DataContextSecondeClassify;
import com.valneria.Jsonforthiregoodcate.DataContextThirdClassify;
import com.valneria.utills.FeedBack;
import com.google.gson.Gson;

/**
 * Holds no fields; each call constructs its own Gson, so nothing carries over between calls.
 */
public class JsonUtils {

	/**
	 * A null return means the input string was null or empty; a parse failure throws instead.
	 */
	public static JsonforSign getSign(String result) {
		Gson gson=new Gson();
		JsonforSign sign=gson.fromJson(result, JsonforSign.class);
	return sign;
	}

	public static LuckDrawHistory getLuckDrawHistory(String result) {
		Gson gson=new Gson();
		LuckDrawHistory luckDrawHistory=gson.fromJson(result, LuckDrawHistory.class);
	return luckDrawHistory;
	}
	
	/**
	 * In the parsed LuckyDraw, goods and data come back null when their keys are missing, while
	 * bout and open fall back to 0.
	 */
	public static LuckyDraw getLuckyDraw(String result){
	  Gson gson=new Gson();
	  LuckyDraw luckyDraw=gson.fromJson(result, LuckyDraw.class);
	  return luckyDraw;
	}
	
	/**
	 * The three classify parsers differ only in target class; each level's JSON must use that
	 * class's field names as keys.
	 */
	public static DataContextThirdClassify getThirdClassify(String result){
		Gson gson=new Gson();
		DataContextThirdClassify thirdClassify=gson.fromJson(result, DataContextThirdClassify.class);
		return thirdClassify;
	}
	public static Coupon getCoupon(String result){
		Gson gson=new Gson();
		Coupon coupon=gson.fromJson(result,Coupon.class);
		return coupon;
	}
	public static DataContextFirstClassify getFirstClassify(String result) {
		Gson gson=new Gson();
		DataContextFirstClassify FirstClassify=gson.fromJson(result, DataContextFirstClassify.class);
		return FirstClassify;
	}
	public static DataContextSecondeClassify getSecondeClassify(String result) {
	
		Gson gson=new Gson();
		DataContextSecondeClassify secondeClassify=gson.fromJson(result, DataContextSecondeClassify.class);
		return secondeClassify;
	}
	 /**
	  * Returns a DataContextLoginin despite the method name; its errcode and payPassword read 0
	  * when the response omits them.
	  */
	 public static DataContextLoginin getLongin(String result){
    	 Gson gson=new Gson();
    	 DataContextLoginin login=gson.fromJson(result, DataContextLoginin.class);
    	 return login;
     }
	 /**
	  * DataAuthCode reads its message text from the key massage, so a response using another
	  * spelling leaves that field null.
	  */
	 public static DataAuthCode getAuthCode(String result){
    	 Gson gson=new Gson();
    	 DataAuthCode authCode=gson.fromJson(result, DataAuthCode.class);
    	 return authCode;
     }
	 public static DataContextRegister getRegister(String result){
    	 Gson gson=new Gson();
    	 DataContextRegister register=gson.fromJson(result, DataContextRegister.class);
    	 return register;
     }
	 /**
	  * The fully qualified class literal names the same jsonObject DataUserinfo type as the return
	  * type.
	  */
	 public static DataUserinfo getUserinfo(String result){
		 Gson gson=new Gson();
		 DataUserinfo userinfo=gson.fromJson(result, com.valneria.jsonObject.DataUserinfo.class);
		 return userinfo;
	 }


	 /**
	  * The target is a class, so a response whose top level is a JSON array rather than an object
	  * throws JsonSyntaxException.
	  */
	 public static DataOrdercheck getOrdercheck(String result){
		 Gson gson=new Gson();
		 DataOrdercheck ordercheck=gson.fromJson(result,DataOrdercheck.class);
		 return ordercheck;
	 }
	 public static DataForaddreaaview getAddressview(String result) {
		 Gson gson=new Gson();
		 DataForaddreaaview addressView=gson.fromJson(result, DataForaddreaaview.class);
		 return addressView;
	 }
	 public static Datadelaaddress getdelaAddress(String result) {
		 Gson gson=new Gson();
		 Datadelaaddress delAddress=gson.fromJson(result, Datadelaaddress.class);
		 return delAddress;
	 }
	 public static Dataupdaaddress getupdaaddress(String result) {
		 Gson gson=new Gson();
		 Dataupdaaddress updAddress=gson.fromJson(result, Dataupdaaddress.class);
		 return updAddress;
	 }
	 public static DataforviewCart getviewCart(String result) {
		 Gson gson=new Gson();
		 DataforviewCart viewCart=gson.fromJson(result, DataforviewCart.class);
	 return viewCart;
	 }
	 public static Datainvatecode getinvatecode(String result) {
		 Gson gson=new Gson();
		 Datainvatecode invateCode=gson.fromJson(result, Datainvatecode.class);
		 return invateCode;
	 }
	 public static DataforRecommend getRecommend(String result) {
		 Gson gson=new Gson();
		 DataforRecommend recommend=gson.fromJson(result, DataforRecommend.class);
		 return recommend;
	 }
	 public static Dataforreward getreward(String result) {
		 Gson gson=new Gson();
		 Dataforreward reward=gson.fromJson(result, Dataforreward.class);
		 return reward;
	 }
	 public static DataforScan getScanresult(String result) {
		 Gson gson=new Gson();
		 DataforScan scanResult=gson.fromJson(result, DataforScan.class);
		 return scanResult;
	 }

	 public static DataForPayment getPayment(String result) {
		 Gson gson = new Gson();
		 DataForPayment payment = gson.fromJson(result, DataForPayment.class);
		 return payment;
	 }
	 public static DataforSearch getSearchResult(String result) {
		 Gson gson = new Gson();
		 DataforSearch searchResult = gson.fromJson(result, DataforSearch.class);
		 return searchResult;
	 }
	 public static OneGoodInfo getOneGoodInfo(String result){
		 Gson gson = new Gson();
		 OneGoodInfo oneGoodInfo = gson.fromJson(result, OneGoodInfo.class);
		 return oneGoodInfo;
	 }

	 public static DataforJSlist getDataforJSlist(String result) {
		 Gson gson = new Gson();
		 DataforJSlist dataforJSlist = gson.fromJson(result, DataforJSlist.class);
		 return dataforJSlist;
	 }
	 /**
	  * Returns null for an empty body, so callers must handle null before reading any field.
	  */
	 public static DataforVersion getVersion(String result){
		 Gson gson = new Gson();
		 DataforVersion version = gson.fromJson(result, DataforVersion.class);
		 return version;
	 }

	public static MessageInfo getMessageInfo(String result){
		Gson gson = new Gson();
		MessageInfo messageInfo = gson.fromJson(result, MessageInfo.class);
		return messageInfo;
	}

	public static MessageDetailsInfo getMessageDetailsInfo(String result){
		Gson gson = new Gson();
		MessageDetailsInfo messageDetailsInfo = gson.fromJson(result, MessageDetailsInfo.class);
		return messageDetailsInfo;
	}

	public static AlwaysbuyClassify getAlwaysbuyClassify(String result){
		Gson gson = new Gson();
		AlwaysbuyClassify alwaysbuyClassify = gson.fromJson(result, AlwaysbuyClassify.class);
		return alwaysbuyClassify;
	}

	public static AlwaysbuyGoods getAlwaysbuyGoods(String result){
		Gson gson = new Gson();
		AlwaysbuyGoods alwaysbuyGoods = gson.fromJson(result, AlwaysbuyGoods.class);
		return alwaysbuyGoods;
	}

	/**
	 * Like every method here, it returns the errcode without checking it, so deciding what a code
	 * means is left to the caller.
	 */
	public static Errcode getErrcode(String result){
		Gson gson = new Gson();
		Errcode errcode = gson.fromJson(result, Errcode.class);
		return errcode;
	}

	/**
	 * Amounts in OrderPrivilege are primitive doubles, so a response missing them parses to 0.0
	 * without any error.
	 */
	public static OrderPrivilege getOrderPrivilege(String result){
		Gson gson = new Gson();
		OrderPrivilege orderPrivilege = gson.fromJson(result, OrderPrivilege.class);
		return orderPrivilege;
	}

	/**
	 * FeedBack comes from the utills package but goes through the same default Gson path.
	 */
	public static FeedBack getFeedBack(String result){
		Gson gson = new Gson();
		FeedBack feedBack = gson.fromJson(result, FeedBack.class);
		return feedBack;
	}

	public static RechargeHistory getRechargeHistory(String result){
		Gson gson = new Gson();
		RechargeHistory rechargeHistory = gson.fromJson(result, RechargeHistory.class);
		return rechargeHistory;
	}

	public static DataforBuyerList getDataforBuyerList(String result){
		Gson gson = new Gson();
		DataforBuyerList buyerList = gson.fromJson(result, DataforBuyerList.class);
		return buyerList;
	}

	public static invate getInvate(String result){
		Gson gson = new Gson();
		invate invateInfo = gson.fromJson(result, invate.class);
		return invateInfo;
	}

	/**
	 * The user_coupon list in the result is null rather than empty when the key is absent, so
	 * check it before iterating.
	 */
	public static DataYHQ getYHQdata(String result){
		Gson gson = new Gson();
		DataYHQ yhq = gson.fromJson(result, DataYHQ.class);
		return yhq;
	}

}
