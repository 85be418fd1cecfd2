/*
 * Declares the HTTP endpoints as a Retrofit interface: each method maps to a path in ApiConst.Path
 * and returns an RxJava Observable of ResponseEntity wrapping the typed payload that Gson decodes
 * from the reply. Methods marked @FormUrlEncoded send their @Field arguments as a form body, GET
 * methods put @Query arguments in the URL, and the remaining POSTs send no parameters. The
 * platform, version, token and session headers are not declared here; they come from the client
 * that ApiService attaches.
 */
package com.valrorel.sahua.api;

import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.Main.entity.UpdateEntity;
import com.valrorel.sahua.creditcard.entity.CreditCardListEntity;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.loan.entity.LoanDetailsEntity;
import com.valrorel.sahua.loan.entity.LoanListEntity;
import com.valrorel.sahua.loan.entity.MessageEntity;
import com.valrorel.sahua.login.entity.ImageCodeEntity;
import com.valrorel.sahua.login.entity.UserInfoEntity;
import com.valrorel.sahua.login.entity.VerifyCodeEntity;
import com.valrorel.sahua.money.Model.CoinHistoryEntity;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.InvateInfoEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.Model.SignEntity;
import com.valrorel.sahua.money.Model.TotalMoneyEntity;
import com.valrorel.sahua.money.Model.UserCoinEntity;
import com.valrorel.sahua.money.Model.WithdrawHistoryEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface FlowApi {
	
	/**
	 * The request is sent when the returned Observable is subscribed, not when the method is
	 * called, and each subscription sends it again.
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.LOAN_LIST)
	rx.Observable<ResponseEntity<LoanListEntity>> getLoanList(@Field("pageNum") int pageNum, @Field("device") String device);

	/**
	 * The argument replaces {loanPkid} in the path, URL-encoded by Retrofit.
	 */
	@GET(ApiConst.Path.LOAN_DETAILS)
	rx.Observable<ResponseEntity<LoanDetailsEntity>> getLoanDetail(@Path("loanPkid") String loanPkid);

	@FormUrlEncoded
	@POST(ApiConst.Path.CREDIT_CARD_LIST)
	rx.Observable<ResponseEntity<CreditCardListEntity>> getCreditCardList(@Field("pageNum") int pageNum, @Field("device") String device);

	@FormUrlEncoded
	@POST(ApiConst.Path.LOGIN)
	rx.Observable<ResponseEntity<UserInfoEntity>> login(@Field("phone") String phone, @Field("code") String smsCode);

	/**
	 * Both arguments go into the query string, so the phone number appears in the request URL.
	 */
	@GET(ApiConst.Path.GET_SMS_VERIFY_CODE)
	rx.Observable<ResponseEntity<VerifyCodeEntity>> getSmsVerifyCode(@Query("phone") String phone, @Query("validcode") String imageCode);

	/**
	 * All five values travel as form fields; the caller supplies timestamp and hash already
	 * formatted as strings.
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.POST_EVENT)
	rx.Observable<ResponseEntity<EventResultEntity>> postEvent(
			@Field("phone") String phone, @Field("event") String event,
			@Field("params") String params, @Field("timestamp") String timestamp, @Field("hash") String hash);

	@FormUrlEncoded
	@POST(ApiConst.Path.COIN_USER)
	rx.Observable<ResponseEntity<UserCoinEntity>> getCoinUser(@Field("phone") String phone);

	@FormUrlEncoded
	@POST(ApiConst.Path.REGISTER)
	rx.Observable<ResponseEntity<UserInfoEntity>> register(
			@Field("phone") String phone, @Field("code") String smsCode,
			@Field("channelNo") String channelNo, @Field("device") String device);

	@POST(ApiConst.Path.GET_IMG_VERIFY_CODE)
	rx.Observable<ResponseEntity<ImageCodeEntity>> getImageCode();

	@FormUrlEncoded
	@POST(ApiConst.Path.INVATE_INFO)
	Observable<ResponseEntity<InvateInfoEntity>> getInvateInfo(@Field("phone")String phone);

	@FormUrlEncoded
	@POST(ApiConst.Path.LUCKY_COUNT)
	Observable<ResponseEntity<LuckyCountEntity>> getLuckyCount(@Field("phone")String phone);

	@FormUrlEncoded
	@POST(ApiConst.Path.TOTAL_MONEY)
	Observable<ResponseEntity<TotalMoneyEntity>> getTotalMoney(@Field("phone")String phone);

	/**
	 * Gson decodes the payload as a JSON array of integers into int[].
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.LUCKY_BOX)
	Observable<ResponseEntity<int[]>> getLuckyBoxStatus(@Field("phone")String phone);

	/**
	 * pageNum and pageSize together choose the slice of history returned; getWithdrawHistory takes
	 * the same pair.
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.COIN_HISTORY)
	Observable<ResponseEntity<ArrayList<CoinHistoryEntity>>> getCoinHistory(
			@Field("phone")String phone, @Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

	/**
	 * The amount is sent as a string, exactly as the caller formats it.
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.COIN_WITHDRAW)
	Observable<ResponseEntity<String>> requestWithdraw(
			@Field("phone")String phone, @Field("amount")String amount
			, @Field("account")String account, @Field("realname")String realname);

	@FormUrlEncoded
	@POST(ApiConst.Path.WITHDRAW_HISTORY)
	Observable<ResponseEntity<ArrayList<WithdrawHistoryEntity>>> getWithdrawHistory(
			@Field("phone")String phone, @Field("pageNum")int pageNum, @Field("pageSize")int pageSize);

	@POST(ApiConst.Path.SERVER_TIME)
	Observable<ResponseEntity<String>> getCurrentTime();

	@FormUrlEncoded
	@POST(ApiConst.Path.VIDEO_TIME)
	Observable<ResponseEntity<String>> getVideoLeftTime(@Field("phone")String phone);

	@FormUrlEncoded
	@POST(ApiConst.Path.SIGN_LIST)
	Observable<ResponseEntity<ArrayList<SignEntity>>> getSignList(@Field("phone")String phone);

	@FormUrlEncoded
	@POST(ApiConst.Path.ADD_INVATER)
	Observable<ResponseEntity<String>> addInvater(@Field("phone")String phone, @Field("code")String code);

	/**
	 * platform and version are sent here as form fields, in addition to the headers of the same
	 * names the client adds.
	 */
	@FormUrlEncoded
	@POST(ApiConst.Path.APP_CONFIG)
	Observable<ResponseEntity<ConfigEntity>> getAppConfig(
			@Field("platform")String platform, @Field("channel")String channel, @Field("version")String version);

	@FormUrlEncoded
	@POST(ApiConst.Path.BANNER)
	Observable<ResponseEntity<List<BannerEntity>>> getBanner(@Field("bussinessType")int bussinessType);

	@POST(ApiConst.Path.MESSAGE)
	Observable<ResponseEntity<MessageEntity>> getMessage();

	@FormUrlEncoded
	@POST(ApiConst.Path.APP_UPDATE)
	Observable<ResponseEntity<UpdateEntity>> getAppUpdateInfo(
			@Field("platform")String platform, @Field("version")String version);
}
