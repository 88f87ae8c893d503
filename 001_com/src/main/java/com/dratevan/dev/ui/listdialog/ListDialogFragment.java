/*
 * Shows a title-less dialog listing the strings of a ListDialogParams, which must be passed
 * through setParams before the dialog is shown. onCreateView inflates the list layout and
 * setupListView attaches an adapter and a click handler: the params' own listener if set,
 * otherwise one that forwards the tapped position to the host activity when it implements
 * ItemSelectedCallback.
 */
package com.dratevan.dev.ui.listdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;

public class ListDialogFragment extends DialogFragment
{
    private ListDialogParams params;
    private ListView listView;


    public void setParams(ListDialogParams params) {
        this.params = params;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // params and its listener are not kept in the saved state, so a dialog that the system
        // re-creates without them is closed instead of showing an empty list.
        if (savedInstanceState != null && params == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs ahead
        // of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_list,container);
        setupListView(view);
        return view;
    }



    private void  setupListView(View view)
    {
        // Without params or items no adapter is set and the list stays empty.
        if(params != null && params.getItems() != null)
        {
            listView = (ListView)view.findViewById(R.id.listview);
            listView.setAdapter(new ListAdapter2(params.getItems()));

            if(params.getItemClickListener()!=null)
            {
                listView.setOnItemClickListener(params.getItemClickListener());
            }
            else
            {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                    {
                        // Taps are ignored when the host activity does not implement
                        // ItemSelectedCallback.
                        if (!(getActivity() instanceof ItemSelectedCallback))
                            return;

                        ((ItemSelectedCallback)getActivity()).onItemSelected(position);
                    }
                });

            }
        }
    }


    /**
     * Implemented by a host activity to receive the tapped position when the params carry no
     * listener.
     */
    public interface ItemSelectedCallback
    {
        public void onItemSelected(int position);
    }



    /**
     * Adapter over a string array in which each item's id is its position.
     */
    public class ListAdapter2 extends BaseAdapter
    {
        private String[] items;

        public ListAdapter2( String[] list)
        {

            items = list;
        }

        @Override
        public int getCount() {
            // A null array would throw here, but setupListView builds the adapter only for
            // non-null items.
            return items.length;
        }

        @Override
        public Object getItem(int arg0) {
            return items[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2)
        {
            TextItemHolder itemHolder = null;
            if(arg1 == null)
            {
                // Inflated without a parent, so the item layout's root layout params are not
                // applied; the holder goes into the tag so recycled rows skip the lookup.
                arg1 = LayoutInflater.from(arg2.getContext()).inflate(R.layout.listitem_dialog_list, null);
                itemHolder = new TextItemHolder(arg1);
                arg1.setTag(itemHolder);
            }
            else
            {
                itemHolder = (TextItemHolder) arg1.getTag();
            }
            itemHolder.textView.setText(items[arg0]);
            return arg1;
        }


        /**
         * Extends RecyclerView.ViewHolder only to hold the text view; no RecyclerView uses it.
         */
        public class TextItemHolder extends RecyclerView.ViewHolder
        {
            public final TextView textView;

            public TextItemHolder(View itemView)
            {
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.textview);
            }
        }

    };
}
