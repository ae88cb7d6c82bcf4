/*
 * Declares the asynchronous HTTP calls for login, password recovery, profile update, registration
 * and game records, called through a proxy that Retrofit's RestAdapter builds. Every method takes
 * a timestamp and an API key as per-call headers, adds a fixed User-Agent, and returns void, so
 * the result or failure arrives later on the Callback passed last. The POST methods send
 * form-encoded bodies built from their @Field arguments, while the two GET methods put their
 * arguments in the query string.
 */
package ir.belnetec.Brain_pointer.API;

import ir.belnetec.Brain_pointer.Model.RanksModal;
import ir.belnetec.Brain_pointer.Model.RecordModal;
import ir.belnetec.Brain_pointer.Model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RestServices {

    @Headers("User-Agent: MokhApp")
    @FormUrlEncoded
    @POST("/userlogin")
    void UserLogin(
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Field("Username") String username,
            @Field("Password") String password,
            Callback<User> response);

    @Headers("User-Agent: MokhApp")
    @FormUrlEncoded
    @POST("/userforgetpassword")
    void UserForgetPass(
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Field("Username") String username,
            Callback<Integer> response);

    /**
     * Sends the current Password and NewPassword together with every profile field in one form, so
     * callers must supply all values even when only one changes.
     */
    @Headers("User-Agent: MokhApp")
    @FormUrlEncoded
    @POST("/userprofile")
    void UserProfile(
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Field("Username") String username,
            @Field("Password") String password,
            @Field("NewPassword") String newPassword,
            @Field("Name") String name,
            @Field("Gender") int gender,
            @Field("Age") int age,
            @Field("Education") int education,
            Callback<Boolean> response);

    @Headers("User-Agent: MokhApp")
    @FormUrlEncoded
    @POST("/userregister")
    void UserRegister(
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Field("Username") String username,
            @Field("Password") String password,
            @Field("Name") String name,
            @Field("Gender") int gender,
            @Field("Age") int age,
            @Field("Education") int education,
            Callback<Integer> response);

    /**
     * Shares the /Records path with UserRecords; only the extra rank, mode and level query
     * parameters and the RanksModal result type tell the two requests apart.
     */
    @Headers("User-Agent: MokhApp")
    @GET("/Records")
    void getRanks (
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Query("Username") String Username,
            @Query("rank") int rank,
            @Query("mode") int mode,
            @Query("level") int level, Callback<RanksModal> response);

    @Headers("User-Agent: MokhApp")
    @GET("/Records")
    void UserRecords (
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Query("Username") String Username, Callback<List<RecordModal>> response);

    /**
     * Score is a double and is form-encoded as its decimal text, while DateTime is sent as the
     * caller's string with no formatting applied here.
     */
    @FormUrlEncoded
    @Headers("User-Agent: MokhApp")
    @POST("/records")
    void submitRecord(
            @Header("TS") String ts,
            @Header("MokhAPIKey") String apiKey,
            @Field("Duration") int duration,
            @Field("ShapeCount") int shapeCount,
            @Field("SameCount") int sameCount,
            @Field("Rank") int mRank,
            @Field("Score") double score,
            @Field("Level") int level,
            @Field("Mode") int mode,
            @Field("DateTime") String dateTime,
            @Field("Username") String username,
            Callback<Boolean> response);
}
