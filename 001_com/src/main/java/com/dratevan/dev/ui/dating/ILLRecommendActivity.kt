/*
 * Collects a place recommendation (a title for the chosen place kind, a city, body text, an
 * optional qq contact and up to nine picked images) and submits it. onCreate wires the views: the
 * commit button and image grid call back into this activity, the spinner swaps the title hint, a
 * text watcher keeps the character counter current, and the switch shows or hides the qq row.
 * Picked images return through onActivityResult into the adapter, whose item count limits later
 * picks. commit checks the fields in order, uploads the images, then posts the note with their
 * joined URLs.
 */
package com.dratevan.dev.ui.dating

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.core.UploadResult
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.body.DatingNoteBody
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.CommonImageAdapter
import com.dratevan.dev.ui.common.CommonImageViewHolder
import com.dratevan.dev.ui.common.SimpleTextWatcher
import com.dratevan.dev.ui.dialog.CityPickerDialog
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils
import com.dratevan.dev.ui.view.BaseEditText
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CheckSwitchButton
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util2.RxSchedulers2
import javax.inject.Inject

class ILLRecommendActivity : BaseSwipeActivity(), HasUserInjection, CommonImageAdapter.ImageItemClickListener {
  companion object {
    /**
     * Total image cap; onMoreItemClicked subtracts the adapter's current count from it, so with 7
     * images already added the picker opens with maxCount 2.
     */
    const val MAX_IMAGE_COUNT = 9
    /**
     * Request code that onActivityResult matches to route image picker results into the adapter.
     */
    const val SELECT_IMAGE_RESULT = 404
    /**
     * Counter limit for the body text; setFontSize turns the counter red and shakes it once the
     * length passes this, e.g. 2001 characters shows "2001/2000".
     */
    const val MAX_CONNECT = 2000
    /**
     * Spinner labels; SpinnerSelectedListener uses the selected position both to index this array
     * and to pick a title hint, so the order here must match its branches 0 to 2.
     */
    private val mSpinners = arrayOf("店铺名称", "景点名称", "场馆名称")
  }

  @Inject
  lateinit var userPreferences: UserPreferences

  /**
   * Created in onCreate before the grid can deliver any click to onMoreItemClicked.
   */
  private lateinit var mImageAdapter: CommonImageAdapter
  /**
   * Loaded in onCreate before the first setFontSize call, which passes it to startAnimation.
   */
  private var shake: Animation? = null
  private var mSpinnerItem: String? = null
  private lateinit var adapter: ArrayAdapter<String>
  // time (in seconds) when the first images were picked
  private var tmpFileNamePrefix: Long = 0

  override fun onImageItemClicked(holder: CommonImageViewHolder, position: Int) {
  }

  /**
   * When no slots remain (nine images already added) a toast is shown instead of opening the
   * picker.
   */
  override fun onMoreItemClicked() {
    val remainingCount = MAX_IMAGE_COUNT - mImageAdapter.items.size
    if (remainingCount > 0) {
      val intent = ImagePickerActivity.buildIntentFor(
              this,
              ImagePickerOptions(maxCount = remainingCount)
      )
      startActivityForResult(intent, SELECT_IMAGE_RESULT)
    } else {
      ToastHelper.showToast("最多选9张图片哦~")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.illrecommend_layout)

    shake = AnimationUtils.loadAnimation(this, R.anim.shake)
    mSpinnerItem = mSpinners[0]

    // Prefills the city from the stored location; when no city is stored the name is null.
    val cityName = userPreferences.preferences.locationCity?.name

    findViewById<BaseEditText>(R.id.cityName).setText(cityName)

    // A gender value of 1 selects the blue commit background and any other value the pink one; the
    // same value is also handed to the image adapter.
    if (userPreferences.getUserInfo2().getGender() == 1) {
      (findViewById<View>(R.id.commit) as LinearLayout).setBackgroundResource(R.drawable.date_bg_round_blue)
    } else {
      (findViewById<View>(R.id.commit) as LinearLayout).setBackgroundResource(R.drawable.date_bg_round_pink)
    }
    (findViewById<View>(R.id.commit) as LinearLayout).setOnClickListener(this)
    // The adapter's items are the single source for both the remaining-slot count and the upload
    // in commit.
    mImageAdapter = CommonImageAdapter(this, userPreferences.getUserInfo2().getGender())
    (findViewById<View>(R.id.zhengwen_listview) as RecyclerView).layoutManager = GridLayoutManager(this, 4)
    (findViewById<View>(R.id.zhengwen_listview) as RecyclerView).adapter = mImageAdapter
    // Registered after the adapter exists so image taps and the add tile reach this activity.
    mImageAdapter.itemClickListener = this
    adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, mSpinners)
    //设置下拉列表的风格
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    //将adapter 添加到spinner中
    (findViewById<View>(R.id.guide_title_text) as Spinner).adapter = adapter
    //添加事件Spinner事件监听
    (findViewById<View>(R.id.guide_title_text) as Spinner).onItemSelectedListener = SpinnerSelectedListener()
    (findViewById<View>(R.id.guide_title_text) as Spinner).visibility = View.VISIBLE //设置默认显示
    // Runs once up front so the counter shows the current length before any typing.
    setFontSize()
    (findViewById<View>(R.id.guide_connect_edit) as BaseEditText).addTextChangedListener(object : SimpleTextWatcher() {
      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        super.beforeTextChanged(p0, p1, p2, p3)
      }

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        super.onTextChanged(p0, p1, p2, p3)
      }

      // Recomputes the counter after every edit to the body text.
      override fun afterTextChanged(p0: Editable?) {
        setFontSize()
      }

    })

    //checkbox监听事件，通过切换控制qq输入框
    (findViewById<View>(R.id.connectme) as CheckSwitchButton).isChecked = true
    (findViewById<View>(R.id.qqLayout) as LinearLayout).visibility = View.VISIBLE
    (findViewById<View>(R.id.connectme) as CheckSwitchButton).setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked) {
        (findViewById<View>(R.id.qqLayout) as LinearLayout).visibility = View.VISIBLE
      } else {
        (findViewById<View>(R.id.qqLayout) as LinearLayout).visibility = View.GONE
      }
    }
  }

  /**
   * Reads the body text length and writes "length/2000" into the counter; above the limit the text
   * turns red and shakes, otherwise it is gray.
   */
  @SuppressLint("SetTextI18n")
  private fun setFontSize() {
    if ((findViewById<View>(R.id.guide_connect_edit) as BaseEditText).text.toString().length > MAX_CONNECT) {
      (findViewById<View>(R.id.font_size_text) as BaseTextView).text = (findViewById<View>(R.id.guide_connect_edit) as BaseEditText).text.toString().length.toString() + "/" + MAX_CONNECT
      (findViewById<View>(R.id.font_size_text) as BaseTextView).setTextColor(ContextCompat.getColor(this, R.color.red))
      (findViewById<View>(R.id.font_size_text) as BaseTextView).startAnimation(shake)
    } else {
      (findViewById<View>(R.id.font_size_text) as BaseTextView).text = (findViewById<View>(R.id.guide_connect_edit) as BaseEditText).text.toString().length.toString() + "/" + MAX_CONNECT
      (findViewById<View>(R.id.font_size_text) as BaseTextView).setTextColor(ContextCompat.getColor(this, R.color.text_gray))
    }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    // Uses a custom action bar; returning false keeps the system options menu from being shown.
    val actionBar = BackableActionBar(this)
    actionBar.setCenterTitleText("我要推荐")
    actionBar.restoreDefaultStyle()
    return false
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A null intent, as on a cancelled pick, leaves the adapter untouched.
    if (data == null) {
      return
    }
    if (resultCode == Activity.RESULT_OK) {
      when (requestCode) {
        SELECT_IMAGE_RESULT -> {
          val result = ImagePickerActivity.parseResult(data)
          mImageAdapter.appendItems(result.items)
          // Stamped only on the first successful pick, in seconds since the epoch; later picks
          // keep the first value.
          if (tmpFileNamePrefix == 0L) {
            tmpFileNamePrefix = System.currentTimeMillis() / 1000L
          }
        }
      }
    }
  }

  /**
   * The chosen city string is written straight into the given view, which commit later reads as
   * the city.
   */
  private fun showWhereDialog(textView: TextView) {
    CityPickerDialog(
            this,
            "选择城市",
            object : CityPickerDialog.CitySelectListener {
              override fun onCitySelected(cityToString: String) {
                textView.text = cityToString
              }

            }
    ).show()
  }

  override fun onClick(v: View) {
    super.onClick(v)
    val i = v.id
    // Dispatches by view id: the commit button submits, the city row opens the city picker.
    if (i == R.id.commit) {
      commit()
    } else if (i == R.id.dating_where_note_city_layout) {
      showWhereDialog(findViewById<View>(R.id.cityName) as BaseEditText)
    }
  }

  private fun commit() {
    val title = (findViewById<View>(R.id.guide_title_edit) as BaseEditText).text.toString()
    val cityName = (findViewById<View>(R.id.cityName) as BaseEditText).text.toString()
    val content = (findViewById<View>(R.id.guide_connect_edit) as BaseEditText).text.toString()
    val qq = (findViewById<View>(R.id.guide_qq_edit) as EditText).text.toString()

    // Checks run in this order and stop at the first empty field, so only one toast appears; qq is
    // required only while the switch is on.
    if (StringUtil.isEmpty(cityName)) {
      ToastHelper.showToast("请填写城市")
    } else if (StringUtil.isEmpty(title)) {
      ToastHelper.showToast("请填写标题")
    } else if (StringUtil.isEmpty(content)) {
      ToastHelper.showToast("请填写内容")
    } else if (findViewById<CheckSwitchButton>(R.id.connectme).isChecked && StringUtil.isEmpty(qq)) {
      ToastHelper.showToast("请填写QQ")
    } else {
      val body = DatingNoteBody()
      body.setStore_name(title)
      body.setWhere(cityName)
      body.setContent(content)
      // The qq text is sent as typed whatever the switch state.
      body.setQq(qq)

      // Images upload first; flatMap posts the note only after the upload emits, with the download
      // URLs joined by commas, e.g. two images give "u1,u2" and no images give an empty string.
      ImagePickerUtils.uploadItems(mImageAdapter.items)
              .flatMap { images: List<UploadResult> ->
                body.images = images.map(UploadResult::downloadUrl)
                        .joinToString(separator = ",")
                App.getInstance().applicationComponent.aiyaApiServiceV2()
                        .postDatingDraft(body)
                        .compose(RxSchedulers2.schedulers())
              }
              .compose(RxSchedulers2.withLoading(this, "正在上传..."))
              .subscribe({
                // Success closes the screen; a failure in either the upload or the post reaches
                // the error lambda and leaves the form filled for another try.
                ToastHelper.showToast("反馈成功")
                finish()
              }, {
                ToastHelper.showToast("上传失败，请重试")
              })
    }
  }


  /**
   * Inner class so it can reach the activity's views and the selected-label field.
   */
  inner class SpinnerSelectedListener : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(arg0: AdapterView<*>, arg1: View, arg2: Int, arg3: Long) {
      // The position indexes mSpinners directly, so it must stay within its three entries.
      mSpinnerItem = mSpinners[arg2]
      when (arg2) {
        0 -> {
          (findViewById<View>(R.id.guide_title_edit) as BaseEditText).hint = "好吃好看好玩的店铺"
        }
        1 -> {
          (findViewById<View>(R.id.guide_title_edit) as BaseEditText).hint = "如人文景点、艺术区、..."
        }
        2 -> {
          (findViewById<View>(R.id.guide_title_edit) as BaseEditText).hint = "如体育馆、图书馆"
        }
      }
    }

    /**
     * Nothing to reset; the last hint and label stay in place.
     */
    override fun onNothingSelected(arg0: AdapterView<*>) {
    }

  }


}
