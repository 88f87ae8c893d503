/*
 * Fills the home feed header from one HomeHeadData item. onCreateViewHolder inflates
 * home_head_view, and onBindViewHolder passes holder.itemView and the item to the static bindView,
 * which sets the love-day text, the sign-in count, the group photo, a banner area and two city
 * labels. The banner (bangding_layout) and main_layout are always toggled as a pair, so only one
 * of them shows. Every branch sets visibility explicitly, so a reused view does not keep what an
 * earlier bind left.
 */
package com.dratevan.dev.ui.home

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.business.LoverBusiness
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.share.ShareFrom
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.ui.account.BindTelephoneActivity
import com.dratevan.dev.ui.activity.ActivityFactory
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.MyLog
import com.dratevan.dev.util.PrefereInfo
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.ItemViewBinder

class HomeHeadViewBinder : ItemViewBinder<HomeHeadData, CommonViewHolder> () {

    companion object {

        /**
         * Works on any view that has the home_head_view ids, not just a holder's itemView.
         * PrefereInfo values are read at bind time, so later changes appear only when the view is
         * bound again.
         */
        @JvmStatic
        fun bindView(view: View, item: HomeHeadData) {

            val userPreferences = item.userPreferences
            val context = view.context

            val days = view.findViewById<BaseTextView>(R.id.feed_love_day)
            days.text = LoverBusiness.getLoveDayText(userPreferences)


            // The daily sign-in count is shown as its decimal string.
            val founddays = PrefereInfo.dailySigninNumber.value.toString()+""
            val cd = view.findViewById<BaseTextView>(R.id.feed_continuous_day)
            cd.text = founddays
            // Tapping the day row opens whatever URL dailySigninURL holds at click time, through
            // UrlHelper.
            view.findViewById<LinearLayout>(R.id.feed_day_layout).setOnClickListener{
                UrlHelper().jumpActivity(PrefereInfo.dailySigninURL.value, context);
            }


            val groupPhoto = userPreferences.loverSettings.groupPhoto
            // An empty groupPhoto shows the bundled default drawable instead of starting an image
            // load.
            if (groupPhoto.isEmpty()) {
                view.findViewById<AppCompatImageView>(R.id.feed_photo_imageview).setImageResource(R.drawable.default_group_photo)
            } else {
                LovenoteImageLoader.loadCenterCroppedImage(context, groupPhoto, view.findViewById<AppCompatImageView>(R.id.feed_photo_imageview))
            }


            view.findViewById<AppCompatImageView>(R.id.feed_photo_imageview).setOnClickListener {
                // The analytics event carries the user's gender map and is sent before navigating.
                MobclickAgent.onEvent(context, "6_feed_click_photo", userPreferences.userGenderMap())
                ActivityFactory.goShowOffLover(context)
            }

            // This is a lambda so the firstReg click handler can run it again after the flag is
            // cleared. There are three outcomes: with no preferred account, a bind-phone banner;
            // with an account and showInvite equal to 1, an invite banner; otherwise the main
            // layout.
            val setBangdingHeadView = {
                val account = userPreferences.preferedAccount()
                if (TextUtils.isEmpty(account)) {
                    MyLog.e("隐藏")

                    view.findViewById<TextView>(R.id.bangding_desc_text).text = "绑定手机号后才能和另一半一起使用哦"
                    view.findViewById<TextView>(R.id.button_text).text = "绑定手机号"

                    view.findViewById<RelativeLayout>(R.id.main_layout).visibility = View.GONE
                    view.findViewById<RelativeLayout>(R.id.bangding_layout).visibility = View.VISIBLE

                    view.findViewById<RelativeLayout>(R.id.bangding_layout).setBackgroundResource(R.drawable.default_group_photo)
                    view.findViewById<AppCompatImageView>(R.id.bangding_image).setImageResource(R.drawable.default_group_photo)
                    view.findViewById<TextView>(R.id.button_text).setOnClickListener{

                        // The intent comes from BindTelephoneActivity and is started directly from
                        // the view's context.
                        val intent = BindTelephoneActivity.createIntentForBindTelephoneWithPassword(context)
                        context.startActivity(intent)


                    }
                } else {
                    val showInvite = PrefereInfo.showInvite
                    // Only the value 1 shows the invite banner. Any other value falls to the main
                    // layout.
                    if (showInvite.value == 1) {
                        view.findViewById<TextView>(R.id.bangding_desc_text).text = "另一半使用同一账号（$account)登陆后你会立刻接到通知"
                        view.findViewById<TextView>(R.id.button_text).text = "邀请另一半"
                        view.findViewById<RelativeLayout>(R.id.main_layout).visibility = View.GONE
                        view.findViewById<RelativeLayout>(R.id.bangding_layout).visibility = View.VISIBLE
                        view.findViewById<AppCompatImageView>(R.id.bangding_image).setImageResource(R.drawable.default_group_photo)
                        view.findViewById<TextView>(R.id.button_text).setOnClickListener{

                            // The share text embeds the account string and the shape_reg_url
                            // string resource.
                            val title = "亲爱的我刚下载了“恋爱记”，我们可以用它记录我们的恋爱时光。现在只要我们一起连续登录21天，就可以将恋爱记录免费印成书～我们共同的账号是${account}，密码你自己猜。恋爱记下载地址>" + App.getInstance().getString(R.string.shape_reg_url)

                            val shareAction = ShareContent.TextContent(title)
                            // Sharing is limited to the three listed platforms, with no result
                            // handling beyond the listener passed.
                            val platforms = Platform.platforms(Platform.QQ, Platform.WX_SESSION, Platform.SMS)
                            ShareHelper.share(context, ShareFrom.OTHER, shareAction, platforms, ShareHelper.dummyShareListener)
                        }
                    } else {
                        view.findViewById<RelativeLayout>(R.id.main_layout).visibility = View.VISIBLE
                        view.findViewById<RelativeLayout>(R.id.bangding_layout).visibility = View.GONE
                    }

                }
            }

            // firstReg takes precedence. While it is true, the account and invite states are not
            // shown until the button is tapped.
            if (PrefereInfo.firstReg.value) {
                view.findViewById<TextView>(R.id.bangding_desc_text).text = "连续登陆21天，免费制作《恋爱笔记》"
                view.findViewById<TextView>(R.id.button_text).text = "立即参与21天活动"
                view.findViewById<TextView>(R.id.button_text).setOnClickListener{

                    val topBarTitle = "活动首页"
                    val intent = Intent(context, WebViewActivity::class.java)
                    // The page URL is the env host from an ExternalLinkMaker built with
                    // devHostOther for both arguments, plus Day21Suffix.
                    intent.putExtra("url", ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.devHostOther).getEnvHost() + LoveNoteApiClient.Day21Suffix)
                    intent.putExtra("title", topBarTitle)
                    intent.putExtra("enableAuth", true)
                    context.startActivity(intent)
                    PrefereInfo.firstReg.value = false // 点击进入activity,这个状态立刻失效
                    // Re-running the lambda right after the flag is cleared switches this header
                    // in place to the bind, invite or main state without waiting for a rebind.
                    setBangdingHeadView()

                }

                view.findViewById<RelativeLayout>(R.id.main_layout).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.bangding_layout).visibility = View.VISIBLE

                // Only this branch uses the 21days image. The other banner paths set
                // default_group_photo.
                view.findViewById<AppCompatImageView>(R.id.bangding_image).setImageResource(R.drawable.default_group_photo_21days)
            } else {
                setBangdingHeadView()
            }

            val weatherViewLove = view.findViewById<BaseTextView>(R.id.feed_weather_me_city)
            val weatherViewTa = view.findViewById<BaseTextView>(R.id.feed_weather_ta_city)

            val loveWeather = item.meWeather
            val taWeather = item.taWeather
            // Each weather object counts only if it is non-null and isValid. For example, if both
            // are valid with the same city, only the "me" label shows. With different cities, both
            // labels and the location_line separator show.
            if (loveWeather != null && loveWeather.isValid) {
                weatherViewLove.visibility = View.VISIBLE
                weatherViewLove.text = loveWeather.citynamecn

                if (taWeather != null && taWeather.isValid) {
                    // Cities are compared by citynamecn alone, so identical names are treated as
                    // one place.
                    if (taWeather.citynamecn == loveWeather.citynamecn) {
                        view.findViewById<View>(R.id.location_line).visibility = View.GONE
                        weatherViewTa.visibility = View.GONE
                    } else {
                        view.findViewById<View>(R.id.location_line).visibility = View.VISIBLE
                        weatherViewTa.visibility = View.VISIBLE
                        weatherViewTa.text = taWeather.citynamecn
                    }
                } else {
                    weatherViewTa.visibility = View.GONE
                    view.findViewById<View>(R.id.location_line).visibility = View.GONE
                }

            } else if (taWeather != null && taWeather.isValid) {
                weatherViewTa.visibility = View.VISIBLE
                weatherViewTa.text = taWeather.citynamecn
                weatherViewLove.visibility = View.GONE
                view.findViewById<View>(R.id.location_line).visibility = View.GONE
            } else {
                weatherViewLove.visibility = View.GONE
                weatherViewTa.visibility = View.GONE
                view.findViewById<View>(R.id.location_line).visibility = View.GONE
            }

        }
    }
    /**
     * The view is inflated with attachToRoot false; the parent only supplies layout params.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder {
        val root = inflater.inflate(R.layout.home_head_view, parent, false)
        return CommonViewHolder(root)

    }

    /**
     * Binding is delegated so that all header logic stays in the one static function.
     */
    override fun onBindViewHolder(holder: CommonViewHolder, item: HomeHeadData) {
        Companion.bindView(holder.itemView, item)
    }
}
