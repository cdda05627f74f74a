/*
 * Gives subclasses a Retrofit ApiInterface aimed at AppUtils.appupi with Gson conversion, building
 * a new Retrofit instance on every getInterfaceService call. Its onCreateView returns null, so
 * each subclass must inflate its own view.
 */
package com.music.musstucio.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.music.musstucio.helper.AppUtils
import com.music.musstucio.retrofit.ApiInterface
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class BasicFragment : Fragment() {
    fun getInterfaceService(): ApiInterface {
        val retrofit = Retrofit.Builder()
            .baseUrl(AppUtils.appupi)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(ApiInterface::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }
}
