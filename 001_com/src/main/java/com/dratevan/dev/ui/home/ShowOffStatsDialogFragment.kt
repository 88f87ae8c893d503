/*
 * Shows a non-cancelable dialog of the couple's stats as one vertical list: a header card, five
 * count rows, an other-half row and a close row. onCreateView first sets up the dialog window,
 * then registers one binder per item class on the MultiTypeAdapter, and only then fills the list.
 * The counts come from a ShowOffStatsData parcelable that the caller puts in the arguments under
 * ARGUMENT_FLAG. Each button callback in the list ends by calling dismiss(), which is the only way
 * the dialog closes.
 */
package com.dratevan.dev.ui.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.business.LoverBusiness
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.common.BaseDialogFragment
import com.dratevan.dev.ui.setting.InfoActivity
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.PrefereInfo
import me.drakeet.multitype.MultiTypeAdapter
import javax.inject.Inject

class ShowOffStatsDialogFragment : BaseDialogFragment(), HasUserInjection {
    companion object {
        /**
         * Tag used when this dialog is added to a fragment manager.
         */
        const val FRAGMENT_TAG_FLAG = "tag_showoffstats"
        /**
         * Arguments key for the ShowOffStatsData parcelable that populateContent reads.
         */
        const val ARGUMENT_FLAG = "argument_showoffstats"
    }

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    /**
     * Binders must be registered on this adapter before items are bound, so onCreateView registers
     * them ahead of populateContent.
     */
    private var adapter = MultiTypeAdapter()
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Done first because requestWindowFeature only takes effect before the dialog's content
        // view is set.
        setupDialogWindow()

        val rootView = inflater.inflate(R.layout.showoff_stats_dialog_layout, container, false)

        adapter.run {
            register(CoupleInformation::class.java, CoupleInformationViewBinder(object : CoupleInformationViewBinder.ClickBtn {
                override fun changeBg() {
                    EventTracker.trackEvent("6_main_photo_check")
                    ImageUtils.justGetPhotoPath(activity, 237)
                    dismiss()
                }

                override fun changeLoveTime() {
                    EventTracker.trackEvent("6_main_photo_modify")
                    startActivity(Intent(activity, InfoActivity::class.java))
                    dismiss()
                }

            }))

            register(LoveData::class.java, LoveDatqViewBinder())
            register(ViewTheOtherHalf::class.java, ViewTheOtherHalfViewBinder(
                    object : ViewTheOtherHalfViewBinder.OnClickListener {
                        override fun onClick() {
                            EventTracker.trackEvent("6_main_photo_time")

                            dismiss()
                        }
                    }
            )
            )

            register(CloseDialogFlag::class.java, CloseDialogViewBinder(object : CloseDialogViewBinder.ClickCloseDialog {
                override fun close() {
                    dismiss()
                }
            }))
        }

        recyclerView = rootView.findViewById(R.id.showoff_stats_rl)
        // Uses the view just looked up, so the list is filled on every onCreateView.
        populateContent(recyclerView)

        return rootView
    }

    private fun populateContent(recyclerView: RecyclerView?) {
        // Null when the arguments lack the parcelable; each template below then renders the
        // literal text "null" ahead of its unit.
        val data = arguments?.getParcelable<ShowOffStatsData>(ARGUMENT_FLAG)

        val headItemLiss = listOf(
                CoupleInformation(LoverBusiness.getLoveDayText(userPreferences), "${PrefereInfo.dailySigninNumber.value.toInt()}")
        )

        // Row order on screen follows this concatenation: the header, then notes, videos, photos,
        // anniversaries and voice.
        val coreData = headItemLiss +
                listOf(LoveData(R.drawable.icon_tanchuang_lovejilu, "恋爱记录", "${data?.noteCount}条")) +
                listOf(LoveData(R.drawable.icon_tanchuang_video, "视频", "${data?.videoCount}段")) +
                listOf(LoveData(R.drawable.icon_tanchuang_picture, "照片", "${data?.photoCount}张")) +
                listOf(LoveData(R.drawable.icon_tanchuang_jilianri, "纪念日", "${data?.anniversaryCount}个")) +
                listOf(LoveData(R.drawable.icon_tanchuang_yuyin, "语音", "${data?.voiceCount}段"))

        val otherHalfContent = listOf(ViewTheOtherHalf("${data?.otherHalfContent}"))

        // Always the last row, so the close button sits below all the content.
        val closeFlag = listOf(CloseDialogFlag(""))

        // Yields eight items in total: one header, five counts, one other-half row and one close
        // row.
        adapter.items = coreData + otherHalfContent + closeFlag
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter

    }


    private fun setupDialogWindow() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Together with the next line, this stops the back key and outside taps from closing the
        // dialog, leaving the row callbacks' dismiss() calls as the only way out.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.attributes?.windowAnimations = R.style.MainPageDialogAnimation
    }


    @SuppressLint("AutoDispose")
    override fun onResume() {
        super.onResume()
    }

}
