/*
 * Base fragment for the picker's media screen. It inflates fragment_media_content and turns off
 * pull-to-refresh and load-more on refresh_layout. On attach it pulls its collaborators from the
 * host context through the provider interfaces. The host must supply the selection collection and
 * the options, or attaching throws. The check-state and capture-click listeners are optional and
 * stay null when the host does not provide them.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseFragment
import kotlinx.android.synthetic.main.fragment_media_content.*

open class ImagePickerFragment : BaseFragment() {

    // Assigned in onAttach, so reading it before the fragment is attached throws
    // UninitializedPropertyAccessException.
    lateinit var selectedCollection: SelectedCollection
    lateinit var options: ImagePickerOptions
    // Null unless the host implements CheckStateListenerProvider, so callers must null-check it.
    var checkStateListener: CheckStateListener? = null
    var captureItemClickListener: CaptureItemClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_media_content, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // refresh_layout is looked up through the synthetic view binding, so this needs the view
        // already returned by onCreateView.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setEnableLoadMore(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is SelectionProvider) {
            throw IllegalStateException("Context must implement SelectionProvider.")
        }

        // The smart cast from the check above guarantees that context is a SelectionProvider here.
        selectedCollection = context.provideSelectedItemCollection()

        // If this check fails and throws, selectedCollection has already been assigned.
        if (context is ImagePickerOptionsProvider) {
            options = context.providerImagePickerOption()
        } else {
            throw IllegalStateException("Context must implement ImagePickerOptionsProvider.")
        }

        if (context is CheckStateListenerProvider) {
            checkStateListener = context.provideCheckStateListener()
        }
        if (context is CaptureItemClickListenerProvider) {
            captureItemClickListener = context.provideCaptureItemClickListener()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /* ***************** Listener Provider interfaces ****************** */

    interface SelectionProvider {
        fun provideSelectedItemCollection(): SelectedCollection
    }

    interface ImagePickerOptionsProvider {
        fun providerImagePickerOption(): ImagePickerOptions
    }

    interface CheckStateListenerProvider {
        fun provideCheckStateListener(): CheckStateListener
    }

    interface CaptureItemClickListenerProvider {
        fun provideCaptureItemClickListener(): CaptureItemClickListener
    }

    /* ********************* listeners interfaces *********************** */

    interface CaptureItemClickListener {
        fun onCaptureItemClicked()
    }
}
