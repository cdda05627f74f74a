/*
 * Declares the app's POST endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, resolving each path against the Retrofit instance's base URL. Each method only
 * returns a Call, and nothing is sent until that Call is executed or enqueued. Request bodies and
 * responses go through the Retrofit instance's converter.
 */
package com.music.musstucio.retrofit

import com.music.musstucio.model.GroupRequest
import com.music.musstucio.model.GroupResponce
import com.music.musstucio.model.HistoryRequest
import com.music.musstucio.model.HistoryResponce
import com.music.musstucio.model.NotiResponce
import com.music.musstucio.model.RechargeRequest
import com.music.musstucio.model.RechargeResponce
import com.music.musstucio.model.RemunerationResponce
import com.music.musstucio.model.SettingResponse
import com.music.musstucio.model.TaskData
import com.music.musstucio.model.TaskRequest
import com.music.musstucio.model.TaskRequest1

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiInterface {

    @POST("sdfsahgghsdgchs")
    fun globalSetting(): Call<SettingResponse>

    @POST("yhertuydfjjnbdfhug")
    fun Notification(): Call<NotiResponce>

    /**
     * These static headers are added to every History request, as they are for Recharge and Group.
     */
    @Headers("Content-Type: application/json", "cache-control:no-cache")
    @POST("reyghfdsghvfdgf")
    fun History(
        @Body form: HistoryRequest
    ): Call<HistoryResponce>


    @Headers("Content-Type: application/json", "cache-control:no-cache")
    @POST("rteyfvgfdfhggduyf")
    fun Recharge(
        @Body form: RechargeRequest
    ): Call<RechargeResponce>

    @Headers("Content-Type: application/json", "cache-control:no-cache")
    @POST("uyihdfjhdfhjdv")
    fun Group(
        @Body form: GroupRequest
    ): Call<GroupResponce>


    @POST("rthdxgfhsdghjfgd")
    fun CheckPayment(@Body jsonObjectData: TaskRequest): Call<RemunerationResponce>

    @POST("sfdzfgdffascdg")
    fun getlist(
        @Body taskData: TaskRequest1
    ): Call<TaskData>


}
