/*
 * Retrofit service for the server's endpoints, all sent as POST. Each method takes the full target
 * URL through @Url, so the address comes from the caller rather than the base URL. Each returns
 * Call<String>, since ApiClient converts bodies and responses as plain strings. All but
 * callRetrofitApi send an Authorization value and a raw string body marked as JSON, while
 * callRetrofitApi sends form fields.
 */
package com.norvebex.clan.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustomerMobileRegister(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> VerifyCustomerOTP(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CreateCustCredential(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CreateCustMpin(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppSessionLogout(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppTransaction(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> GetOffers(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> VerifyCustomerClientID(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppConfig(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppContactDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppModule(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppProfile(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppApplnStatus(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> AuthenticateCustomer(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGoPaymentIntegration(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetTransactionData(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callFingPayAPIIntegration(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetPayUPaymentDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    /**
     * A lower-case "authorization" still reaches ApiClient's interceptor, because OkHttp matches
     * header names without regard to case; the same holds for the other lower-case methods.
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callUpdatePayUPaymentStatus(@Header("authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetPayUPaymentStatus(@Header("authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetGoPaymentDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetGoPaymentStatus(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callUpdateGoPaymentStatus(@Header("Authorization") String auth, @Url String url, @Body String body);

    /**
     * Sends params as url-encoded form fields with no Authorization header, and a null value in
     * the map makes Retrofit throw. "Accept-Encoding: identity" asks the server for an
     * uncompressed body and turns off OkHttp's transparent gzip for this call.
     */
    @FormUrlEncoded
    @POST
    @Headers({"Accept-Encoding: identity"})
    Call<String> callRetrofitApi(@Url String url, @FieldMap Map<String, String> params);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callPostCustApplyLoanDet(@Header("authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustLoanDetails(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> CustAppLoanDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callPostGoPaymentDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callPostPayUPaymentDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetOnlinePaymentDetail(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callGetOnlinePaymentStatus(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> callPostTransactionStatus(@Header("Authorization") String auth, @Url String url, @Body String body);

    @Headers({"Content-Type:application/json"})
    @POST
    Call<String> ViewLoanCardDetails(@Header("Authorization") String auth, @Url String url, @Body String body);
}
