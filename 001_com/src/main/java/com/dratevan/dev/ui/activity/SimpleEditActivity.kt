package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.SimpleTextWatcher
import com.dratevan.dev.ui.widget.BackableActionBar

/**
 * Edits one text (a nickname, a love declaration) opened by PageNavigator.openSimpleTextEditor or
 * ActivityFactory.callSimpleTextEditor: shows initVal under setTitle, holds at most charCntLimit
 * characters (no limit when 0) and returns the text as "content", with goThroughType and
 * goThroughData handed back as they came.
 */
class SimpleEditActivity : BaseSwipeActivity() {

    private lateinit var editText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_edit_activity)
        val limit = intent.getIntExtra("charCntLimit", 0)
        editText = findViewById(R.id.simple_edit_text)
        val counter = findViewById<TextView>(R.id.simple_edit_count)
        if (limit > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(limit))
        }
        counter.visibility = if (limit > 0) View.VISIBLE else View.GONE
        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(p0: Editable?) {
                counter.text = "${p0?.length ?: 0}/$limit"
            }
        })
        editText.setText(intent.getStringExtra("initVal").orEmpty())
        editText.setSelection(editText.text.length)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this).run {
            setCenterTitleText(intent.getStringExtra("setTitle").orEmpty())
            setRightText("完成", View.OnClickListener { finishWithText() })
            restoreDefaultStyle()
        }
        return true
    }

    private fun finishWithText() {
        val data = Intent()
        data.putExtra("goThroughType", intent.getStringExtra("goThroughType"))
        data.putExtra("goThroughData", intent.getStringExtra("goThroughData"))
        data.putExtra("content", editText.text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
