/*
 * Shows a form for creating or editing the one CheckListItem held inside a CheckListTemplate,
 * which arrives through the controller's bundle. onViewCreated reads the template and renders its
 * item, or an empty default, through fillViews. Before each re-render (setImage, setTime) and
 * before commit, collectInputs copies the typed description and place back into `item`, so the
 * working copy stays current. commit validates that copy and posts it, and deleteActually removes
 * a saved item after a confirmation dialog. Both need `viewModel` and `checkListRouter`, which
 * onContextAvailable takes from the hosting context.
 */
package com.dratevan.dev.ui.checklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.shake
import com.dratevan.dev.contextutil.defaultZoneOffset
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.getObject
import com.dratevan.dev.contextutil.putObject
import com.dratevan.dev.contextutil.setImageUrl
import com.dratevan.dev.contextutil.showDatePicker
import com.dratevan.dev.core.UploadResult
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.body.CheckListItemBody
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.common.BaseController
import com.dratevan.dev.ui.common.ViewModelHost
import com.dratevan.dev.ui.dialog.TwoChoicesDialog
import com.dratevan.dev.ui.imagepicker.AspectRatio
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.checkResponse
import com.dratevan.dev.util2.mainIO
import com.dratevan.dev.util2.with
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class CheckListCreateItemController @JvmOverloads constructor(bundle: Bundle? = null) : BaseController(bundle), HasUserInjection {

  companion object {

    /**
     * Request code checked in onActivityResult to tell image-picker results apart from any other
     * result.
     */
    const val PICK_IMAGE_REQUEST_CODE = 1

    /**
     * Bundle key that newController writes the template under and onViewCreated reads it back
     * from.
     */
    const val ARGUMENT_KEY = "ARGUMENT_KEY"

    /**
     * Builds the controller with the template already stored in its arguments; a controller built
     * without this bundle has nothing for onViewCreated to read.
     */
    fun newController(item: CheckListTemplate): CheckListCreateItemController {
      val bundleOf = Bundle()
      bundleOf.putObject(ARGUMENT_KEY, item)
      return CheckListCreateItemController(bundleOf)
    }
  }

  /**
   * Working copy of the template, replaced with a `copy` on every edit; its nested `item` is the
   * entry being edited.
   */
  lateinit var item: CheckListTemplate
  
  lateinit var viewModel: CheckListViewModel
  lateinit var checkListRouter: CheckListRouter

  /**
   * Set only after a successful commit, so onDestroy can tell a save apart from leaving without
   * one.
   */
  var hasCreated = false

  override fun layoutId(): Int {
    return R.layout.checklist_create_item
  }

  override fun onViewCreated(view: View) {
    item = args.getObject<CheckListTemplate>(ARGUMENT_KEY)

    // fillViews also stores the item it is given into `item`, so from here on `item.item` is at
    // least the empty default.
    fillViews(view, defaultTemplateItem(item.item))

    view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getTitleView().text = "用一张图记录你们的甜蜜"

    view.findViewById<SwitchEditField>(R.id.checklist_switch_edit_field).titleView.text = "上传照片将被公开并且允许其他用户点赞"
    view.findViewById<TextEditField>(R.id.checklist_desc_edit_field).titleView.text = "用一句话分享你的心情"
    view.findViewById<LabelEditField>(R.id.checklist_time_edit_field).titleView.text = "任务完成时间"
    view.findViewById<TextEditField>(R.id.checklist_place_edit_field).titleView.text = "任务完成地点"
    view.findViewById<TextEditField>(R.id.checklist_place_edit_field).textField.hint = "最多10个字"
    view.findViewById<SwitchEditField>(R.id.checklist_switch_edit_field).getSwitch().setChecked(item.item == null || item.item!!.is_public)
    view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().setOnClickListener { launchImagePicker() }
    view.findViewById<LabelEditField>(R.id.checklist_time_edit_field).textField.setOnClickListener { pickDate() }
    view.findViewById<Button>(R.id.checklist_create_button).setOnClickListener{ commit() }
    // An id of 0 marks an item that has never been saved, so there is nothing on the server to
    // delete.
    if (item.item == null || item.item!!.id == 0) {
      view.findViewById<Button>(R.id.checklist_delete_button).visibility = View.GONE
    } else {
      view.findViewById<Button>(R.id.checklist_delete_button).visibility = View.VISIBLE

      view.findViewById<Button>(R.id.checklist_delete_button).setOnClickListener{ confirmDelete() }
    }

    // Without this, onCreateOptionsMenu is not called and the action bar never gets the template
    // name.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    val actionBar = BackableActionBar(compatActivity as AppCompatActivity?)
    actionBar.setLeftTitle(item.name)
    actionBar.attachToActionBar()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Logs a "back" event only when the screen closes without a save, using different event names
    // for new and existing items.
    if (!hasCreated) {
      if (item.item == null || item.item!!.id == 0) {
        trackEvent("5_checklist_newphoto_write_back")
      } else {
        trackEvent("5_checklist_oldphoto_edit_back")
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only picker results that carry data are handled here; everything else falls through to
    // super.
    if (data != null && requestCode == PICK_IMAGE_REQUEST_CODE) {
      // Only the first picked image is used, which matches the picker's maxCount of 1.
      val type: ItemType? = ImagePickerActivity.parseResult(data).items.firstOrNull()
      if (null != type) {
        ImagePickerUtils.uploadItems(listOf(type))
                .mainIO()
                .with(compatActivity, "正在上传")
                .subscribeWith(RxActions.observer { results: List<UploadResult> ->
                  val result = results.first()
                  // The upload can finish after the view is gone, so the image is applied only
                  // while a view exists.
                  if (view != null) {
                    setImage(result.downloadUrl())
                  }
                })
                .disposeBy(this)

        // Returning here stops super from also receiving a result that has already been handled.
        return
      }
    }

    super.onActivityResult(requestCode, resultCode, data)
  }

  private fun confirmDelete() {
    trackEvent("7_checklist_edit_delete")
    val listener = object: TwoChoicesDialog.ChoiceListener {
      override fun onChoiceClick(name: String?, clickedIndex: Int) {
        // Index 1 is the second of the two button labels passed to show below; any other choice
        // does nothing.
        if (clickedIndex == 1) {
          deleteActually()
        }
      }
    }
    TwoChoicesDialog.show((compatActivity).supportFragmentManager, "checkList", "提示", "确认删除后该任务上传图片将会被清空，且该任务将会变更为未完成状态", "取消", "删除", false, listener)
  }

  private fun deleteActually() {
    if (item.item == null || item.item!!.id == 0) {
      return
    }
    val id = item.item!!.id

    // Deletes by template id and item id, and on success pops this controller; errors are shown as
    // a toast with the message.
    viewModel.repo.apiService.deleteCheckListItem(item.id, id).mainIO().checkResponse().subscribe({
      ToastHelper.showToast("删除成功")
      router.popCurrentController()
    }, {
      ToastHelper.showToast(it.message ?: "")
    }).disposeBy(this)
  }

  private fun commit() {
    trackEvent("5_checklist_photo_edit_confirm")
    // Reads the text fields into `item` first, so the checks below see what the user typed.
    collectInputs()
    
    view?.apply {
      // Checks run in this order, and the first failure shakes its field, shows a toast and stops
      // the commit.
      if ((item.item?.image ?: "").isEmpty()) {
        findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().shake()
        ToastHelper.showToast("请上传图片")
        return
      }

      // The limit counts characters, so a 15-character description passes and one of 16 is
      // rejected.
      if ((item.item?.desc ?: "").length > 15) {
        findViewById<TextEditField>(R.id.checklist_desc_edit_field).textField.shake()
        ToastHelper.showToast("心情太长，最多15个字")
        return
      }

      // A time of 0 is what the empty default holds, meaning no date has been picked yet.
      if ((item.item?.time ?: 0L) == 0L) {
        findViewById<LabelEditField>(R.id.checklist_time_edit_field).textField.shake()
        ToastHelper.showToast("请选择时间")
        return
      }

      if ((item.item?.place ?: "").length > 10) {
        findViewById<TextEditField>(R.id.checklist_place_edit_field).textField.shake()
        ToastHelper.showToast("地点太长，最多10个字")
        return
      }
      // The public flag is read straight from the switch here; it is never stored into `item`.
      viewModel.repo.apiService.createOrUpdateCheckListItem(
              item.id,
              CheckListItemBody(
                      item.item?.image ?: "",
                      findViewById<SwitchEditField>(R.id.checklist_switch_edit_field).switch.isChecked,
                      item.item?.desc ?: "",
                      item.item?.time ?: 0L,
                      item.item?.place ?: ""
              )
      ).mainIO().checkResponse().with(findViewById<Button>(R.id.checklist_create_button)).subscribe({
        ToastHelper.showToast("创建成功")
        // Set before navigating away, so onDestroy skips its "back" tracking event.
        hasCreated = true
        checkListRouter.showCheckListTemplateInfo(item)
        viewModel.updateItem(item)
      }, {
        ToastHelper.showToast(it.message ?: "")
      }).disposeBy(this@CheckListCreateItemController)
    }
  }

  /**
   * Sets up the picker for a single square-cropped, compressed image, with the camera offered as a
   * source.
   */
  private fun launchImagePicker() {
    trackEvent("5_checklist_photo_upload")
    val options = ImagePickerOptions()
    options.maxCount = 1
    options.cropEnabled = true
    options.aspectRatio = AspectRatio.UNIT_ASPECT_RATIO
    options.showCamera = true
    options.compress = true
    startActivityForResult(ImagePickerActivity.buildIntentFor((compatActivity), options), PICK_IMAGE_REQUEST_CODE)
  }

  private fun pickDate() {
    compatActivity.showDatePicker { pickedTime ->
      if (System.currentTimeMillis() / 1000 < pickedTime) {
        ToastHelper.showToast("不能选择未来的日期")
      } else {
        setTime(pickedTime)
      }
    }
  }

  /**
   * Rendering and state update happen together: the given item first replaces `item.item`, then
   * every field is redrawn from it.
   */
  private fun fillViews(view: View, item:  CheckListItem) {
    this.item = this.item.copy(item = item)
    view.findViewById<TextView>(R.id.checklist_create_title).text = "恋爱任务：${this.item.name}"
    // An empty image string shows the upload placeholder, centered and not cropped.
    if (item.image.length > 0) {
      view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().scaleType = ImageView.ScaleType.CENTER_CROP
      view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().setImageUrl(item.image, R.drawable.checklist_upload)
    } else {
      view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().scaleType = ImageView.ScaleType.CENTER
      view.findViewById<ImageEditField>(R.id.checklist_image_edit_field).getImageView().setImageResource(R.drawable.checklist_upload)
    }
    view.findViewById<SwitchEditField>(R.id.checklist_switch_edit_field).switch.textOff

    if (item.desc.length > 0) {
      view.findViewById<TextEditField>(R.id.checklist_desc_edit_field).textField.setText(item.desc)
    } else {
      view.findViewById<TextEditField>(R.id.checklist_desc_edit_field).textField.setText("")
    }

    // A time of 0 or less leaves the date label blank.
    if (item.time > 0) {
      view.findViewById<LabelEditField>(R.id.checklist_time_edit_field).textField.text = formattedDateString(item.time)
    } else {
      view.findViewById<LabelEditField>(R.id.checklist_time_edit_field).textField.text = ""
    }

    if (item.place.length > 0) {
      view.findViewById<TextEditField>(R.id.checklist_place_edit_field).textField.setText(item.place)
    } else {
      view.findViewById<TextEditField>(R.id.checklist_place_edit_field).textField.setText("")
    }
  }

  /**
   * Treats `time` as epoch seconds, the same unit pickDate checks, and formats it in the app's
   * default offset as year/month/day.
   */
  private fun formattedDateString(time: Long): String {
    val datetime = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), defaultZoneOffset())
    return DateTimeFormatter.ofPattern("yyyy/MM/dd").format(datetime)
  }

  /**
   * Gives an unsaved placeholder with id 0 and empty text fields when the template has no item
   * yet.
   */
  private fun defaultTemplateItem(item: CheckListItem?): CheckListItem {
    return item ?: CheckListItem(0, "", "", 1, 0L, "")
  }

  private fun setImage(image: String) {
    // Saves the typed text first, because fillViews rewrites every field from `item` and would
    // otherwise wipe unsaved edits.
    collectInputs()
    view?.let {
      fillViews(it, defaultTemplateItem(item.item).copy(image = image))
    }
  }

  private fun setTime(time: Long) {
    // Same order as setImage: keep the typed text, then re-render with only the time replaced.
    collectInputs()
    view?.let {
      fillViews(it, defaultTemplateItem(item.item).copy(time = time))
    }
  }

  /**
   * Only the description and place come from the views; the image and time change through setImage
   * and setTime, and the switch is read at commit.
   */
  private fun collectInputs() {
    view?.let {
      val defaultTemplateItem = defaultTemplateItem(this.item.item)
      this.item = this.item.copy(
              item = defaultTemplateItem.copy(
                desc = it.findViewById<TextEditField>(R.id.checklist_desc_edit_field).textField.text.toString(),
                place = it.findViewById<TextEditField>(R.id.checklist_place_edit_field).textField.text.toString()

              ))
    }
  }

  /**
   * Both dependencies come from the host context. If the host implements neither interface, the
   * lateinit fields stay unset, and commit or delete would throw
   * UninitializedPropertyAccessException.
   */
  override fun onContextAvailable(context: Context) {
    super.onContextAvailable(context)

    if (context is ViewModelHost) {
      this.viewModel = context.getViewModel() as CheckListViewModel
    }

    if (context is CheckListRouterProvider) {
      this.checkListRouter = context.getCheckListRouter()
    }
  }
}
