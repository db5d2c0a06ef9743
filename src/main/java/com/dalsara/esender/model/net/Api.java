/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, from login and registration
 * through calls, SMS, avatars and account settings to banners and ads. Retrofit builds the
 * implementation at runtime; each method yields the raw response body as a String inside an RxJava
 * Observable, and the request is only sent when that Observable is subscribed. Requests take one
 * of three shapes. The first is a form-encoded POST whose values come from @Field parameters. The
 * second is a POST whose body the caller builds as a RequestBody, for example with
 * NetParameter.getBody. The third is the single GET, getMessageNew, which puts its values in the
 * query string. Many api/esenderMemMember and api/esenderCommon calls also take a token that goes
 * out as a request header.
 */
package com.dalsara.esender.model.net;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {
    //公版地址
    String HTTP_URL_HEAD = "https://app.service-a.example:9000/2943/";
    //家店 多品牌版本地址
    String HTTP_URL_HEAD_EM = "https://api.service-b.example/";
    //MEMBER接口地址
    String HTTP_URL_HEAD_MBM = "api/esenderMemMember/";
    //common接口地址
    String HTTP_URL_HEAD_ESC = "api/esenderCommon/";

    /**
     * 检测电话是否存在
     * @param loginID
     * @param loginType
     * @param loginPWD
     * @param verision
     * @param tearmType
     * @param teamBrand
     * @param teamModel
     * @param agentId
     * @return
     */
    @FormUrlEncoded
    @POST("login/checkUserInterface")
    Observable<String>checkUser(@Field("loginID")String loginID,
                                @Field("loginType")String loginType,
                                @Field("loginPWD")String loginPWD,
                                @Field("version")String verision,
                                @Field("teamType")String tearmType,
                                @Field("teamBrand")String teamBrand, @Field("teamModel")String teamModel, @Field("agentId")String agentId);


    /**
     * 初始化个人信息
     * @param loginID
     * @param verision
     * @param agentId
     * @return
     */
    @FormUrlEncoded
    @POST("common/getAppPersonInfo")
    Observable<String> getAppPersonInfo(@Field("loginID")String loginID, @Field("version") String verision, @Field("agentId") String agentId);



    /**
     * 提交个人信息
     * @param custID
     * @param loginID
     * @param verision
     * @param nickName
     * @param netAge
     * @param gender
     * @param imgUrl
     * @return
     */
    @FormUrlEncoded
    @POST("common/saveAppPersonInfo")
    Observable<String> saveAppPersonInfo(@Field("custID")String custID, @Field("loginID")String loginID,
                                         @Field("version") String verision, @Field("nickName") String nickName,
                                         @Field("netAge") String netAge, @Field("gender") String gender,
                                         @Field("imgUrl") String imgUrl, @Field("agentId") String agentId,
                                         @Field("country") String country,@Field("prvinice") String province,
                                         @Field("city") String city,@Field("BeginDate") String beginDate
    );
    @POST("common/saveAppPersonInfo")
    Observable<String> saveAppPersonInfos(@Body RequestBody body);

    /***
     * 获取多用户号码
     */

    @FormUrlEncoded
    @POST("login/getUserNbrs")
    Observable<String> getUserNbrs(@Field("loginID")String loginID, @Field("loginType") String loginType, @Field("loginPWD") String password, @Field("version") String verision, @Field("agentId") String agentId);

    /***
     * 获取sip account
     */
    @FormUrlEncoded
    @POST("login/getSipAccount")
    Observable<String> getSipAccount(@Field("loginID")String loginID, @Field("version") String verision, @Field("agentId") String agentId);


    /**
     * 获取Balance
     */
    @FormUrlEncoded
    @POST("login/getUserBalance")
    Observable<String> getUserBalance(@Field("loginID") String loginId, @Field("usrNbr") String localUsrNbr, @Field("remoteNbr") String remoteNbr, @Field("version") String version, @Field("agentId") String agentId);

    /**
     * 支付密码
     * @param body
     * @return
     */
    @POST("login/payment")
    Observable<String> payment(@Body RequestBody body);

    /**
     * 获取包列表
     * @param body
     * @return
     */
    @POST("login/getPackageList")
    Observable<String> getPackageList(@Body RequestBody body);


    /**
     * 获取免费电话
     * @param body
     * @return
     */
    @POST("login/getFreeNum")
    Observable<String> getFreeNum(@Body RequestBody body);

    /**
     * 是否显示按钮
     */
    @FormUrlEncoded
    @POST("login/ifShowBtn")
    Observable<String> openTourists(@Field("version") String version, @Field("teamType") String teamType, @Field("agentId") String agentId);


    /**
     * 通话详情记录添加
     */
    @FormUrlEncoded
    @POST("userCall/add")
    Observable<String> getUserCallAdd(@Field("loginID") String loginId,
                                      @Field("localNbr") String localNbr,
                                      @Field("remoteNbr") String remoteNbr,
                                      @Field("callType") int callType,
                                      @Field("callStatus") int callStatus,
                                      @Field("beginTime") String beginTime,
                                      @Field("endTime") String endTime,
                                      @Field("callDur") int callDur,
                                      @Field("sipAct") String sipAct,
                                      @Field("teamType") String teamType,
                                      @Field("teamBrand") String teamBrand,
                                      @Field("teamModel") String teamModel,
                                      @Field("x") String x,
                                      @Field("y") String y,
                                      @Field("callErrorCode") String callErrorCode,
                                      @Field("version") String version,
                                      @Field("network") String network,
                                      @Field("agentId") String agentId,
                                      @Field("upRate") String upRate,
                                      @Field("downRate") String downRate);


    /**
     * 发送短信接口
     */
    @FormUrlEncoded
    @POST("smsInfo/sendSMS")
    Observable<String> sendSMS(@Field("loginID") String loginId,
                               @Field("localNbr") String localNbr,
                               @Field("remoteNbr") String remoteNbr,
                               @Field("smsContent") String smsContent);

    /**
     * 注册
     */
    @POST("login/preRegister")
    Observable<String> preRegister(@Body RequestBody body);




    /**
     * 发送短信接口
     */
    @POST("smsInfo/sendSMS")
    Observable<String>sendSMSBody(@Body RequestBody body);

    /**
     * 发送短信接口 V2
     */
    @POST("smsInfo/sendSMSV2")
    Observable<String>sendSMSBodyNew(@Body RequestBody body);

    /**
     * 获取短信接口
     */
    @GET("api/esenderMemMember/getMessageV2")
    Observable<String> getMessageNew(@Query("loginID") String loginID, @Query("version") String verision, @Query("smsId") String sendSMSID, @Query("agentId") String agentId, @Query("teamBrand") String teamBrand, @Query("teamModel") String teamModel, @Query("teamType") String teamType,@Header("token") String token);

    /**
     * 发送短信接口(新)
     */
    @POST("api/esenderMemMember/esSendSMSV3")
    Observable<String>sendSMSNew(@Body RequestBody body,@Header("token") String token);
    /**
     * 发送密码
     */
    @POST("login/sendPwd")
    Observable<String>initPwd(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("login/changePwd")
    Observable<String>changePwd(@Body RequestBody body);


    /***
     * 获取短信
     */
    @FormUrlEncoded
    @POST("smsInfo/getMessage")
    Observable<String>  getMessage(@Field("loginID") String loginID, @Field("version") String verision, @Field("smsId") String sendSMSID, @Field("agentId") String agentId, @Field("teamBrand") String teamBrand, @Field("teamModel") String teamModel, @Field("teamType") String teamType);


    /**
     * 重置密码
     */
    @POST("login/resetPassword")
    Observable<String>resetPassword(@Body RequestBody body);

    /**
     * 重置密码(新)
     */
    @POST("login/resetPasswordV2")
    Observable<String>resetPasswordNew(@Body RequestBody body);

    /**
     * 更新成功后，调用服务器获取TOKEN
     */
    @POST("login/bindUserV2")
    Observable<String>bindUser(@Body RequestBody body);


    /**
     * 修改用户头像/或上传家店头像
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esChangeAvatarV3")
    Observable<String>getChangeAvatar(@Body RequestBody body, @Header("token") String token);


    /**
     * 修改用户头像/或上传家店头像
     * @param apiToken
     * @param fileName
     * @param file
     * @param custId
     * @param version
     * @param teamBrand
     * @param teamModel
     * @param teamType
     * @param lang
     * @param agentId
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("api/esenderMemMember/esChangeAvatarV3")
    Observable<String>getChangeAvatarFile(@Field("apiToken") String apiToken,
                                          @Field("fileName") String fileName,
                                          @Field("base64File") String file,
                                          @Field("custId") String custId,
                                          @Field("version") String version, @Field("teamBrand") String teamBrand,
                                          @Field("teamModel") String teamModel,
                                          @Field("teamType") String teamType,
                                          @Field("lang") String lang,
                                          @Field("agentId") String agentId, @Header("token") String token);



    /**
     * 删除用户头像/或上传家店头像
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esDeleteAvatarV3")
    Observable<String>deleteAvatar(@Body RequestBody body, @Header("token") String token);


    /**
     * 注册
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esMemberRegisterV3")
    Observable<String>getMemberRegister(@Body RequestBody body);


    /**
     * 多品牌
     * 登录
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esMemberLoginV3")
    Observable<String>loginMember(@Body RequestBody body);

    /**
     * 多品牌
     * 忘记密码获取验证码
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esForgetPasswdCodeV3")
    Observable<String>getForgetPasswd(@Body RequestBody body);

    /**
     * 多品牌
     * 获取更改密码短信验证码
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esPasswdValidV3")
    Observable<String>getPasswdValidCode(@Body RequestBody body);

    /**
     * 多品牌
     * 获取重置密码短信验证码
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esVerificationCodeValidV3")
    Observable<String>getVerificationCodeValid(@Body RequestBody body);


    /**
     * 多品牌
     * 邮箱验证码
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esEmailValidV3")
    Observable<String>getEmailValid(@Body RequestBody body);


    /**
     * 多品牌
     * 重置登录密码
     * @param body
     * @return
     */
    @POST("api/esenderMemMember/esVerificationCodeValidTokenV3")
    Observable<String>getVerificationCodeValidToken(@Body RequestBody body, @Header("token") String token);

    /**多品牌登入**/
    @POST("api/esenderMemMember/esBindLoginV3")
    Observable<String>getBindLogin(@Body RequestBody body, @Header("token") String token);

    /**
     * Most token-taking member calls from here down share one shape: a body built by the caller
     * plus the token passed on each call as a header, since this interface holds no session state.
     * deleteAcc and logOut send no body at all, so the token is their only input.
     */
    @POST("api/esenderMemMember/esUnBindLoginV3")
    Observable<String>unBindLogin(@Body RequestBody body, @Header("token") String token);

    /**修改语言**/
    @POST("api/esenderMemMember/esChangeLanguageV3")
    Observable<String>changeLanguage(@Body RequestBody body, @Header("token") String token);

    /**修改密码**/
    @POST("api/esenderMemMember/esChangePasswdV3")
    Observable<String>changePasswd(@Body RequestBody body, @Header("token") String token);

    /**实名制检测**/
    @POST("api/esenderMemMember/esCheckRealnameV3")
    Observable<String>checkRealname(@Body RequestBody body, @Header("token") String token);

    /**账户删除申请**/
    @POST("api/esenderMemMember/esAccountCancelV3")
    Observable<String>deleteAcc(@Header("token") String token);

    /***发送key***/
    @POST("api/esenderMemMember/esSendNewEmailValidCodeTokenV3")
    Observable<String>sendNewEmailValidCodeToken(@Body RequestBody body, @Header("token") String token);

    /**新增记录接口**/
    @POST("api/esenderMemMember/addV2")
    Observable<String>getUserCallAddNew(@Body RequestBody body, @Header("token") String token);

    /**修改邮箱**/
    @POST("api/esenderMemMember/esChangeEmailV3")
    Observable<String>getChangeEmail(@Body RequestBody body, @Header("token") String token);
    /**修改昵称**/
    @POST("api/esenderMemMember/esChangeNickNameV3")
    Observable<String>getChangeNickName(@Body RequestBody body, @Header("token") String token);
    /**我的应用列表**/
    @POST("api/esenderMemMember/esMyProductInfoV3")
    Observable<String>getMyProductInfo(@Body RequestBody body, @Header("token") String token);
    /**忘记密码修改**/
    @POST("api/esenderMemMember/esForgetPasswdChangeV3")
    Observable<String>getChangePasswd(@Body RequestBody body);
    /**发送验证码**/
    @POST("api/esenderMemMember/esSendValidCodeTokenV3")
    Observable<String>sendValidCodeToken(@Body RequestBody body, @Header("token") String token);
    /**登出**/
    @POST("api/esenderMemMember/esLogoutV3")
    Observable<String>logOut(@Header("token") String token);
    /**记录日志**/
    @POST("api/esenderMemMember/saveLinkLog")
    Observable<String>saveLinkLog(@Body RequestBody body, @Header("token") String token);
    /**订单查询**/
    @POST("api/esenderMemMember/esOrderInfoV3")
    Observable<String>getOrderInfo(@Body RequestBody body, @Header("token") String token);
    /**新消息设置**/
    @POST("api/esenderMemMember/esSetNotificationV3")
    Observable<String>setNotification(@Body RequestBody body, @Header("token") String token);

    /**
     * Unlike the member calls around it, this one and getGoChannelDetail below take only a body
     * and no token header, so they can be called without one.
     */
    @POST("api/esenderCommon/esGoChannelListV3")
    Observable<String>getGoChannelList(@Body RequestBody body);

    /**
     * Same body-only shape as getGoChannelList on its own path under the api/esenderCommon prefix;
     * getHomeBannerInfo and getBusinessButton, which follow, also send no token.
     */
    @POST("api/esenderCommon/esGoChannelDetailV3")
    Observable<String>getGoChannelDetail(@Body RequestBody body);
    /**家店 获取图片列表*/
    @POST("api/esenderCommon/esHomeBannerInfoV3")
    Observable<String> getHomeBannerInfo(@Body RequestBody body);

    /**家店 获取业务按钮*/
    @POST("api/esenderCommon/esBusinessButtonV3")
    Observable<String> getBusinessButton(@Body RequestBody body);

    /**
     * Unlike the other api/esenderCommon calls here, the pop-up ad calls carry the token header as
     * well as a body.
     */
    @POST("api/esenderCommon/esPopUpAds")
    Observable<String> getPopAds(@Body RequestBody body, @Header("token") String token);

    /**
     * Same body-plus-token shape as getPopAds; the two calls share no state in this interface, so
     * the caller alone decides their order.
     */
    @POST("api/esenderCommon/esPopUpAdsDone")
    Observable<String> closePopAds(@Body RequestBody body, @Header("token") String token);


    /**申请免提密码*/
    @POST("api/esenderMemMember/esInitPasswdV3")
    Observable<String> getInitPasswd(@Body RequestBody body, @Header("token") String token);

    /**
     * Needs both a body and the token like the other member calls; the reply comes back as an
     * unparsed String, so the caller decodes the refreshed data itself.
     */
    @POST("api/esenderMemMember/esRefreshUserInfoV3")
    Observable<String> refreshUserInfo(@Body RequestBody body, @Header("token") String token);



    /**
     * JSON-body and token counterpart of the form-encoded getUserNbrs; it declares no fields of
     * its own, so every value has to be in the caller's body.
     */
    @POST("api/esenderMemMember/getUserNbrsV2")
    Observable<String> getUserNbrsNew(@Body RequestBody body, @Header("token") String token);

    /***
     * 获取版本信息
     */
    @FormUrlEncoded
    @POST("login/getLatestAppVersion")
    Observable<String> getLatestAppVersion(@Field("version")String version, @Field("teamType") String teamType, @Field("loginID") String loginID, @Field("agentId") String agentId);


    /**
     * Body-based counterpart of the form-encoded checkUser on a separate path; it takes no token
     * header, so it can be called without one.
     */
    @POST("login/checkUserInterfaceNew")
    Observable<String> checkUserInterfaceNew(@Body RequestBody body);

}
